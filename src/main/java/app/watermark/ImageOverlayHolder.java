/*
 * Shows a bitmap that fills the layout, with a small watermark pinned near the bottom-end corner
 * that switches between white and black artwork on each tap. The views are built by rebuildViews,
 * which requires resizedBitmap to be set. setImageBitmap stores a bitmap and rebuilds at once, and
 * onLayout rebuilds the first time a layout pass finds a bitmap. isWatermarkWhite tracks which
 * artwork is shown and is reset to white on every rebuild.
 */
package app.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syneno.EverlookAndroid.R;

import app.bitmaps.GraphicsExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ImageOverlayHolder extends RelativeLayout {

    public ImageView imageView;

    public ImageView watermarkView;

    /**
     * Unset until setImageBitmap is called, and rebuildViews throws while it is null.
     */
    public Bitmap resizedBitmap;

    public boolean isWatermarkWhite;

    // The views are built on the first layout pass once a bitmap is available.
    public boolean needsInitialLayout;

    public ImageOverlayHolder(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.imageView = new ImageView(getContext());
        this.watermarkView = new ImageView(getContext());
        this.isWatermarkWhite = true;
        this.needsInitialLayout = true;
    }

    public final void rebuildViews() {
        // Clearing first lets this run repeatedly without stacking duplicate image or watermark
        // views.
        removeAllViews();
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.imageView.setId(100200);
        ImageView imageView = this.imageView;
        Bitmap bitmap = this.resizedBitmap;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            addView(this.imageView, imageParams);
            this.imageView.requestLayout();
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // A fixed 63 by 36 dp size, converted to pixels for the current display density.
            RelativeLayout.LayoutParams watermarkParams = new RelativeLayout.LayoutParams((int) GraphicsExtensionsKt.dpToPx(63, context), (int) GraphicsExtensionsKt.dpToPx(36, getContext()));
            // Pinned to the bottom-end corner.
            watermarkParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            watermarkParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            Context marginContext = getContext();
            Intrinsics.checkNotNullExpressionValue(marginContext, "context");
            // Keeps the watermark 30 dp in from the right edge.
            watermarkParams.rightMargin = (int) GraphicsExtensionsKt.dpToPx(30, marginContext);
            this.watermarkView.setImageResource(R.drawable.ic_watermark_white);
            this.isWatermarkWhite = true;
            // Makes the watermark partly transparent.
            this.watermarkView.setAlpha(0.7058824f);
            addView(this.watermarkView, watermarkParams);
            this.watermarkView.requestLayout();
            this.watermarkView.setOnClickListener(new View.OnClickListener() {

                public final void onClick(View view) {
                    // Flips the flag first and picks the artwork from the new value, so the first
                    // tap after a rebuild switches white to black.
                    boolean white = !ImageOverlayHolder.this.isWatermarkWhite;
                    ImageOverlayHolder.this.isWatermarkWhite = white;
                    if (white) {
                        ImageOverlayHolder.this.watermarkView.setImageResource(R.drawable.ic_watermark_white);
                    } else {
                        ImageOverlayHolder.this.watermarkView.setImageResource(R.drawable.ic_watermark_black);
                    }
                }
            });
            return;
        }
        // Reached only when no bitmap has been set, and the exception names the missing field.
        Intrinsics.throwUninitializedPropertyAccessException("resizedBitmap");
        throw null;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout with a bitmap rebuilds, and later passes keep the existing views.
        // setImageBitmap does not clear the flag, so if it runs before that first layout, the
        // layout rebuilds once more.
        if (this.needsInitialLayout && this.resizedBitmap != null) {
            rebuildViews();
            this.needsInitialLayout = false;
        }
    }

    public final void setImageBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // A null bitmap is rejected before it is stored.
        this.resizedBitmap = bitmap;
        rebuildViews();
    }
}
