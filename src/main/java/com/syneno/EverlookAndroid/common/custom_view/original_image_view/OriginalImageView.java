/*
 * A frame that holds one ImageOverlayHolder covering its whole area, and passes each bitmap given
 * to setBitmap straight on to that holder.
 */
package com.syneno.EverlookAndroid.common.custom_view.original_image_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.watermark.ImageOverlayHolder;

/**
 * Shows the photo being edited, with the watermark preview of the saved image over it.
 */
public class OriginalImageView extends FrameLayout {
    public final ImageOverlayHolder overlay;

    public OriginalImageView(Context context) {
        // Passing null attributes sends this constructor through the two-argument one, so the
        // holder is created in one place.
        this(context, null);
    }

    public OriginalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlay = new ImageOverlayHolder(context);
        // MATCH_PARENT in both directions makes the holder fill the frame at any size.
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBitmap(Bitmap bitmap) {
        overlay.setImageBitmap(bitmap);
    }
}
