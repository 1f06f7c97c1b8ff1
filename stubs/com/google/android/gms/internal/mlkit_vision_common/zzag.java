// Stand-in for an ML Kit internal: gives the property annotation of an encoder field descriptor
// (see README).
package com.google.android.gms.internal.mlkit_vision_common;

import java.lang.annotation.Annotation;

public interface zzag {
    /** The built property. */
    Annotation a();
}
