// Stand-in for ML Kit internals: a field-property builder, as app/util/CommonUtils names it
// (see README).
package com.google.android.gms.internal.mlkit_vision_common;

import java.lang.annotation.Annotation;

public interface zzag {
    /** The built property. */
    Annotation a();
}
