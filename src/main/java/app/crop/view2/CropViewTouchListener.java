/*
 * Turns pinch, double-tap and drag gestures into changes to a CropView's imageMatrix. Pinches
 * scale it live about the focus point, and when a pinch ends the image is animated back to
 * covering the crop rect. Double taps animate to either a centred fit or a 2x zoom, and drags
 * translate directly. State lives in the CropView's matrices, rects and touchPoint.
 */
package app.crop.view2;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lyrebirdstudio.croppylib.cropview.CropView;

import kotlin.jvm.internal.Intrinsics;

import app.crop.matrix.MatrixUtils;

/**
 * A gesture handler with the responsibility of processing the gestures at {@link CropView}
 */
public final class CropViewTouchListener implements CropGestureDetector.CropGestureListener {

    public final CropView cropView;

    public CropViewTouchListener(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void onScale(float scale, float focusX, float focusY) {
        if (CropView.canScale(cropView, scale)) {
            return;
        }
        cropView.inverseMatrix.reset();
        cropView.imageMatrix.invert(cropView.inverseMatrix);
        cropView.touchPoint[0] = focusX;
        cropView.touchPoint[1] = focusY;
        cropView.inverseMatrix.mapPoints(cropView.touchPoint); // map the touch point coordinates to image matrix coordinates
        // preScale applies before the existing transform, so its pivot is in image coordinates;
        // using the mapped point keeps the image spot under the fingers fixed.
        cropView.imageMatrix.preScale(scale, scale, cropView.touchPoint[0], cropView.touchPoint[1]);
        cropView.updateCropBounds();
        cropView.invalidate();
    }

    @Override
    public void onScaleEnd() {
        final RectF imageDraw = new RectF();
        cropView.imageMatrix.mapRect(imageDraw, cropView.imageRect);

        // Ratios above 1 mean the drawn image is narrower or shorter than the crop rect, e.g. a
        // 400 wide crop over a 200 wide image gives 2.
        final float widthScale = cropView.cropRect.width() / imageDraw.width();
        final float heightScale = cropView.cropRect.height() / imageDraw.height();
        // scale up only when the image no longer covers the crop rect
        float deltaScale = 1F;
        if (widthScale > 1F || heightScale > 1F) {
            deltaScale = Math.max(widthScale, heightScale);
        }

        final Matrix targetMatrix = new Matrix();
        // Predicts the rect after the same origin-based scale that is later post-concatenated, so
        // dx and dy are measured against the final size and position.
        targetMatrix.setScale(deltaScale, deltaScale);
        targetMatrix.mapRect(imageDraw);

        float dx = 0F;
        float dy = 0F;
        // Each gap is closed by moving the image edge onto the crop edge, e.g. image left 50
        // against crop left 20 gives dx -30; a right or bottom gap overrides the left or top
        // value.
        if (imageDraw.left > cropView.cropRect.left) {
            dx = cropView.cropRect.left - imageDraw.left;
        }
        if (imageDraw.right < cropView.cropRect.right) {
            dx = cropView.cropRect.right - imageDraw.right;
        }
        if (imageDraw.top > cropView.cropRect.top) {
            dy = cropView.cropRect.top - imageDraw.top;
        }
        if (imageDraw.bottom < cropView.cropRect.bottom) {
            dy = cropView.cropRect.bottom - imageDraw.bottom;
        }

        final Matrix imageMatrixCopy = MatrixUtils.copy(cropView.imageMatrix);
        final Matrix matrix = new Matrix();
        matrix.setScale(deltaScale, deltaScale);
        matrix.postTranslate(dx, dy);
        // Scale then translate are applied after the current transform on a copy, and animate
        // moves imageMatrix toward it with CropViewResetAction as the callback.
        imageMatrixCopy.postConcat(matrix);
        MatrixUtils.animate(cropView.imageMatrix, imageMatrixCopy, new CropViewResetAction(cropView));
    }

    @Override
    public void onDoubleTap(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        if (CropView.canScale(cropView, 2f)) {
            // reset the image so that it fits the crop rect
            final Matrix matrix = new Matrix();

            // The larger ratio makes the image cover the crop rect, e.g. a 300 by 300 crop over a
            // 600 by 400 image gives 0.75, drawing it 450 by 300.
            final float fitScale = Math.max(
                    cropView.cropRect.width() / cropView.imageRect.width(),
                    cropView.cropRect.height() / cropView.imageRect.height());

            matrix.setScale(fitScale, fitScale);

            // Centres the scaled image across viewWidth and viewHeight, then shifts it by padding.
            final float dx = (cropView.viewWidth - cropView.imageRect.width() * fitScale) / 2F + cropView.padding;
            final float dy = (cropView.viewHeight - cropView.imageRect.height() * fitScale) / 2F + cropView.padding;
            matrix.postTranslate(dx, dy);

            MatrixUtils.animate(cropView.imageMatrix, matrix, new CropAnimationAction(0, this));
        } else {
            // zoom in twice around the tapped point
            final Matrix imageMatrix = cropView.imageMatrix;
            final Matrix targetMatrix = MatrixUtils.copy(imageMatrix);
            final Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(2F, 2F, motionEvent.getX(), motionEvent.getY());
            // postConcat applies the scale after the current transform, so the pivot is the tap
            // point in view coordinates, unlike the preScale in onScale.
            targetMatrix.postConcat(scaleMatrix);
            MatrixUtils.animate(imageMatrix, targetMatrix, new CropAnimationAction(1, this));
        }
    }

    @Override
    public void onScroll(float distanceX, float distanceY) {
        // Drag distances are applied negated in view space, without clamping to the crop rect.
        cropView.imageMatrix.postTranslate(-distanceX, -distanceY);
        cropView.invalidate();
    }


}
