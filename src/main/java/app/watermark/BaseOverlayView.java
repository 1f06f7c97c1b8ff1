/*
 * A FrameLayout built only from a context, which must not be null. It adds no behaviour of its
 * own.
 */
package app.watermark;

import android.content.Context;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public class BaseOverlayView extends FrameLayout {
    public BaseOverlayView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
