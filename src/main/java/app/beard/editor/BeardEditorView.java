/*
 * Keeps a stack of bitmap layers over the view, each drawn as a free four-corner quad, and lets
 * touch gestures select, move, reshape, stretch, rotate and pinch-scale them. addSubBitmap adds a
 * layer centered at a third of the view size. When faces are set, it fits the layer to the first
 * face's contours and roll angle, and for BEARD it also warps the bitmap through a three-column
 * mesh pulled toward the face outline. ACTION_DOWN picks the topmost hit layer and snapshots its
 * corners, side midpoints and center-relative vectors, and ACTION_MOVE rebuilds the live points
 * from those snapshots. After any corner change the midpoint, center, vector and hit-bounds
 * helpers must run again, so that drawing and hit testing agree. The active layer is shared with
 * the erasing overlay and the tool panel, which are told when the selection changes.
 */
package app.beard.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.view.ViewKt;

import app.bitmaps.GraphicsExtensionsKt;
import app.watermark.BaseOverlayView;
import app.editor.model.FaceFeatureKind;
import app.util.CommonUtils;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceLandmark;
import app.log.Logger;
import kotlin.collections.CollectionsKt;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * All geometry is in view pixels. Face points from setFaces are used unchanged, so they must
 * already be in this view's coordinate space.
 */
public final class BeardEditorView extends BaseOverlayView {

    /**
     * Handle and stroke sizes in pixels, converted once from dp; the live sizes below are derived
     * from these.
     */
    public final float baseHandleRadius;
    public final float baseActiveHandleRadius;
    public final float baseDotRadius;
    public final float baseEdgeHandleRadius;
    public final float baseStrokeWidth;

    /**
     * Live sizes: the base values divided by scaleRatio in setCurrentScaleRatioOfView, and read by
     * drawSubBitmap and isTouchNear.
     */
    public float strokeWidth;
    public float handleRadius;
    public float activeHandleRadius;
    public float dotRadius;
    public float edgeHandleRadius;

    /**
     * Layer stack. onDraw paints it in list order, and ACTION_DOWN hit-tests it from the end, so
     * the last element is the top layer; a touched layer is moved to the end.
     */
    public ArrayList<CropShape> subBitmaps;
    /**
     * The layer that the gestures, fitting helpers and handle-update methods act on; null when
     * nothing is selected, in which case those helpers do nothing.
     */
    public CropShape activeSubBitmap;
    /**
     * Optional overlay that is told about every change of active layer and is invalidated after
     * every handled touch event.
     */
    public ErasingOverlayLayout imageOverlayForErasing;

    // Interaction state
    public float lastTouchX;
    /**
     * Position of the first finger, set on ACTION_DOWN and advanced on each INSIDE drag. A pinch
     * uses it as the first finger's starting point.
     */
    public float lastTouchY;
    /**
     * Second finger position captured on ACTION_POINTER_DOWN; with lastTouchX and lastTouchY it
     * gives the pinch's starting distance.
     */
    public float secondTouchX;
    public float secondTouchY;
    /**
     * Vector from the active layer's center to the current touch; corner and side drags in SIZE
     * mode compare it with the saved handle vectors.
     */
    public DragVector touchOffsetVector;
    /**
     * The pinch's starting finger-to-finger vector and the current one; the angle between them is
     * the pinch rotation.
     */
    public DragVector currentPinchVector;
    public DragVector initialPinchVector;
    /**
     * True only while both fingers went down inside the active layer; it switches ACTION_MOVE to
     * the pinch branch until ACTION_UP or ACTION_CANCEL.
     */
    public boolean isMultiTouchResize;

    /**
     * Shared paint for all layer bitmaps; drawSubBitmap sets its alpha per layer before each draw,
     * so the value from the last draw stays on it.
     */
    public final Paint bitmapPaint;
    public final Paint borderPaint;
    /**
     * Corner, side-midpoint and touched-handle paints are all set to white fill below;
     * activeHandlePaint is used only for the handle named by touchedHandle.
     */
    public final Paint handlePaint;
    public final Paint centerHandlePaint;
    public final Paint activeHandlePaint;

    /**
     * Tool panel told when a layer gets selected (onToolsReady and setAlpha) and when the
     * selection is cleared (hideToolButtons).
     */
    public ToolPanel viewToReceiveCallback;
    /**
     * Handle hit by the current gesture. OUTSIDE means none, which draws every handle at the
     * normal radius; any other value enlarges that handle and shrinks the rest to dots.
     */
    public HandlePosition touchedHandle;
    /**
     * SIZE rotates, scales and stretches; RESHAPE moves single corners freely; the eraser modes
     * hide the border and handles.
     */
    public ToolMode editMode;
    /**
     * Set false when a press hits a layer and back to true on ACTION_UP or ACTION_CANCEL, so
     * during ACTION_DOWN it tells whether this press missed every layer.
     */
    public boolean isNothingSelected;
    /**
     * Zoom ratio last given to setCurrentScaleRatioOfView; starts at 1, and the live handle sizes
     * are the base sizes divided by it.
     */
    public float scaleRatio;

    /**
     * Faces used by addSubBitmap; only the element at index 0 is read, and an empty list skips all
     * fitting.
     */
    public ArrayList<Face> detectedFaces;
    /**
     * Reusable vertex buffer for the beard mesh, cleared and refilled on each BEARD fit.
     */
    public final ArrayList<PointF> meshPoints;

    public BeardEditorView(Context context) {
        super(context);

        // dp values: handle 5, touched handle 15, dot 2, extra touch slop 12, border stroke 1.
        baseHandleRadius = GraphicsExtensionsKt.dpToPx(5, getContext());
        baseActiveHandleRadius = GraphicsExtensionsKt.dpToPx(15, getContext());
        baseDotRadius = GraphicsExtensionsKt.dpToPx(2, getContext());
        baseEdgeHandleRadius = GraphicsExtensionsKt.dpToPx(12, getContext());
        baseStrokeWidth = GraphicsExtensionsKt.dpToPx(1, getContext());

        // With scaleRatio at 1, the live sizes start equal to the base sizes.
        handleRadius = baseHandleRadius;
        activeHandleRadius = baseActiveHandleRadius;
        dotRadius = baseDotRadius;
        edgeHandleRadius = baseEdgeHandleRadius;
        strokeWidth = baseStrokeWidth;

        subBitmaps = new ArrayList<>();
        touchOffsetVector = new DragVector(null, null, 3);
        currentPinchVector = new DragVector(null, null, 3);
        initialPinchVector = new DragVector(null, null, 3);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        touchedHandle = HandlePosition.OUTSIDE;
        editMode = ToolMode.SIZE;
        isNothingSelected = true;
        scaleRatio = 1.0f;
        detectedFaces = new ArrayList<>();

        // Without this, a view marked as not drawing would skip onDraw, and no layer would appear.
        setWillNotDraw(false);
        // The border is a white stroke whose width is changed later by setCurrentScaleRatioOfView;
        // round caps and joins smooth the quad's corners.
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);

        // The stroke settings have no visible effect on these FILL paints, since they are only
        // used by drawCircle.
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setStrokeJoin(Paint.Join.BEVEL);
        handlePaint.setStrokeCap(Paint.Cap.BUTT);
        handlePaint.setColor(Color.WHITE);

        centerHandlePaint.setStyle(Paint.Style.FILL);
        centerHandlePaint.setStrokeJoin(Paint.Join.BEVEL);
        centerHandlePaint.setStrokeCap(Paint.Cap.BUTT);
        centerHandlePaint.setColor(Color.WHITE);

        activeHandlePaint.setStyle(Paint.Style.FILL);
        activeHandlePaint.setStrokeJoin(Paint.Join.BEVEL);
        activeHandlePaint.setStrokeCap(Paint.Cap.BUTT);
        activeHandlePaint.setColor(Color.WHITE);

        meshPoints = new ArrayList<>();
    }

    /**
     * Adds a layer from bitmap, selects it and makes it active, then fits it to the first detected
     * face when one exists. The layout steps must run in order: corners, side midpoints, center,
     * handle vectors, hit bounds. Any checked exception, such as one from opening the asset, is
     * rethrown unchecked through sneakyThrow.
     */
    public final void addSubBitmap(Bitmap bitmap, FaceFeatureKind itemType) {
        try {
            // Resizes the source to fit a third of the view's width and height. The original
            // bitmap is still used below for aspect ratios and for the beard warp.
            Bitmap scaledBitmap = GraphicsExtensionsKt.resizeWithoutOOM(bitmap, this.getWidth() / 3, this.getHeight() / 3);
            CropShape subBitmap = new CropShape();
            subBitmap.bitmap = scaledBitmap;

            // Centers the layer. For example, with a 900x1200 view and a 300x200 scaled bitmap,
            // left=300, top=500, right=600, bottom=700.
            subBitmap.left = (float) (this.getWidth() - subBitmap.bitmap.getWidth()) / 2;
            subBitmap.top = (float) (this.getHeight() - subBitmap.bitmap.getHeight()) / 2;
            subBitmap.right = (float) (this.getWidth() + subBitmap.bitmap.getWidth()) / 2;
            subBitmap.bottom = (float) (this.getHeight() + subBitmap.bitmap.getHeight()) / 2;

            PointF corner = subBitmap.topLeft;
            corner.x = subBitmap.left;
            corner.y = subBitmap.top;

            corner = subBitmap.topRight;
            corner.x = subBitmap.right;
            corner.y = subBitmap.top;

            corner = subBitmap.bottomLeft;
            corner.x = subBitmap.left;
            corner.y = subBitmap.bottom;

            corner = subBitmap.bottomRight;
            corner.x = subBitmap.right;
            corner.y = subBitmap.bottom;

            // Side midpoints use integer division of the bitmap size; in the example, centerLeft
            // is (300, 500+100) = (300, 600).
            corner = subBitmap.centerLeft;
            corner.x = subBitmap.left;
            corner.y = subBitmap.top + subBitmap.bitmap.getHeight() / 2;

            corner = subBitmap.centerTop;
            corner.x = subBitmap.left + subBitmap.bitmap.getWidth() / 2;
            corner.y = subBitmap.top;

            corner = subBitmap.centerRight;
            corner.x = subBitmap.right;
            corner.y = subBitmap.top + subBitmap.bitmap.getHeight() / 2;

            corner = subBitmap.centerBottom;
            corner.x = subBitmap.left + subBitmap.bitmap.getWidth() / 2;
            corner.y = subBitmap.bottom;

            // Center is where the lines joining opposite side midpoints cross, (450, 600) in the
            // example. If lineIntersection returns null, the center keeps its previous value.
            PointF intersection = GeometryUtils.lineIntersection(subBitmap.centerLeft, subBitmap.centerRight, subBitmap.centerTop, subBitmap.centerBottom);
            if (intersection != null) {
                PointF center = subBitmap.center;
                center.x = intersection.x;
                center.y = intersection.y;
            }

            // Stores each handle's offset from the center; ACTION_DOWN copies these into the saved
            // vectors that SIZE-mode drags compare against.
            subBitmap.topLeftVector.setFromPointAndCenter(subBitmap.topLeft, subBitmap.center);
            subBitmap.topRightVector.setFromPointAndCenter(subBitmap.topRight, subBitmap.center);
            subBitmap.bottomLeftVector.setFromPointAndCenter(subBitmap.bottomLeft, subBitmap.center);
            subBitmap.bottomRightVector.setFromPointAndCenter(subBitmap.bottomRight, subBitmap.center);
            subBitmap.centerLeftVector.setFromPointAndCenter(subBitmap.centerLeft, subBitmap.center);
            subBitmap.centerTopVector.setFromPointAndCenter(subBitmap.centerTop, subBitmap.center);
            subBitmap.centerRightVector.setFromPointAndCenter(subBitmap.centerRight, subBitmap.center);
            subBitmap.centerBottomVector.setFromPointAndCenter(subBitmap.centerBottom, subBitmap.center);

            // Corners are given clockwise from top-left, and containsPoint later uses them for
            // INSIDE hits.
            QuadrilateralBounds bounds = subBitmap.bounds;
            float[] xs = new float[]{subBitmap.topLeft.x, subBitmap.topRight.x, subBitmap.bottomRight.x, subBitmap.bottomLeft.x};
            float[] ys;
            ys = new float[]{subBitmap.topLeft.y, subBitmap.topRight.y, subBitmap.bottomRight.y, subBitmap.bottomLeft.y};
            bounds.setCorners(xs, ys);
            // The new layer becomes the active one before fitting, because the fitting code and
            // the update helpers all act on activeSubBitmap.
            this.activeSubBitmap = subBitmap;
            ErasingOverlayLayout overlay = this.imageOverlayForErasing;
            if (overlay != null) {
                overlay.setActiveSubBitmapObject(subBitmap);
            }

            // Clears the selection on every existing shape so that only the new one is selected.
            Iterable<CropShape> shapes = this.subBitmaps;

            Iterator<CropShape> shapeIterator = shapes.iterator();

            while (shapeIterator.hasNext()) {
                CropShape shape = shapeIterator.next();
                shape.isSelected = false;
            }

            // Added last, so it is on top and tested first on the next press.
            subBitmap.isSelected = true;
            this.subBitmaps.add(subBitmap);
            // Face fitting uses only the first detected face. With no faces, the shape stays
            // centered at a third of the view's size.
            if (this.detectedFaces.size() > 0) {
                // Each case places the already active layer's corners around face features, then
                // turns the quad by the head roll; if a needed feature is missing, the centered
                // placement stays.
                switch (itemType) {
                    case GLASSES: {
                        // Each feature point is taken only when its contour exists, and stays null
                        // otherwise, so the guard below can skip the fit.
                        FaceContour noseContour = this.detectedFaces.get(0).getContour(FaceContour.NOSE_BRIDGE);
                        PointF noseTop;
                        if (noseContour != null) {
                            noseTop = noseContour.getPoints().get(0);
                        } else {
                            noseTop = null;
                        }
                        FaceContour leftEyeContour = this.detectedFaces.get(0).getContour(FaceContour.LEFT_EYE);
                        PointF leftEyePoint;
                        if (leftEyeContour != null) {
                            leftEyePoint = leftEyeContour.getPoints().get(0);
                        } else {
                            leftEyePoint = null;
                        }
                        FaceContour rightEyeContour = this.detectedFaces.get(0).getContour(FaceContour.RIGHT_EYE);
                        PointF rightEyePoint;
                        if (rightEyeContour != null) {
                            // The left eye uses contour point 0 and the right eye point 8; only
                            // their x values set the width.
                            rightEyePoint = rightEyeContour.getPoints().get(8);
                        } else {
                            rightEyePoint = null;
                        }
                        // Only the Z angle is used for placement; the X and Y angles are just
                        // logged here.
                        float rotX = this.detectedFaces.get(0).getHeadEulerAngleX();
                        float rotY = this.detectedFaces.get(0).getHeadEulerAngleY();
                        float rotZ = this.detectedFaces.get(0).getHeadEulerAngleZ();
                        Logger.debug("rotationX " + rotX);
                        Logger.debug("rotationY " + rotY);
                        CropShape shape = this.activeSubBitmap;
                        // The fit needs the active layer and all three points; otherwise the layer
                        // stays centered.
                        if (shape != null
                                && noseTop != null
                                && leftEyePoint != null
                                && rightEyePoint != null) {
                            // For example, eye points at x=400 and x=600 give width 300; a 600x200
                            // source gives height 100, keeping the source aspect ratio.
                            float width = (rightEyePoint.x - leftEyePoint.x) * 1.5F;
                            float height = width / bitmap.getWidth() * bitmap.getHeight();
                            float centerX = noseTop.x;
                            // The box is centered 30 pixels below the nose-bridge point.
                            float centerY = noseTop.y + 30;
                            float halfWidth = width / (float) 2;
                            float halfHeight = height / (float) 2;

                            // Sets an upright box first; in the example, with the nose point at
                            // (500, 370), the corners span x 350..650 and y 350..450.
                            shape.topLeft.x = centerX - halfWidth;
                            shape.topLeft.y = centerY - halfHeight;
                            shape.topRight.x = centerX + halfWidth;
                            shape.topRight.y = centerY - halfHeight;
                            shape.bottomLeft.x = centerX - halfWidth;
                            shape.bottomLeft.y = centerY + halfHeight;
                            shape.bottomRight.x = centerX + halfWidth;
                            shape.bottomRight.y = centerY + halfHeight;

                            // The midpoints and the center must be rebuilt from the new corners
                            // before rotating, since the rotation turns the corners about
                            // shape.center.
                            this.updateTopCenterHandle();
                            this.updateBottomCenterHandle();
                            this.updateLeftCenterHandle();
                            this.updateRightCenterHandle();
                            this.updateCenterHandle();
                            // The head roll in degrees, negated and converted to radians; a roll
                            // of 10 gives about -0.1745.
                            float angle = -rotZ * (float) Math.PI / 180;
                            Logger.debug("angle: " + angle);
                            // Each corner is replaced by the rotatePoint result for the center and
                            // the angle.
                            shape.setTopLeft(GeometryUtils.rotatePoint(shape.center, shape.topLeft, angle));
                            shape.setTopRight(GeometryUtils.rotatePoint(shape.center, shape.topRight, angle));
                            shape.setBottomLeft(GeometryUtils.rotatePoint(shape.center, shape.bottomLeft, angle));
                            shape.setBottomRight(GeometryUtils.rotatePoint(shape.center, shape.bottomRight, angle));
                            // The midpoints and the center are rebuilt again from the turned
                            // corners, then the vectors and hit bounds are refreshed so the next
                            // touch sees the fitted quad.
                            this.updateTopCenterHandle();
                            this.updateBottomCenterHandle();
                            this.updateLeftCenterHandle();
                            this.updateRightCenterHandle();
                            this.updateCenterHandle();
                            this.syncHandleAnchors();
                            this.updateHitBounds();
                        }
                        break;
                    }
                    // HAT and NOSE_RING use the helper methods below, which follow the same
                    // upright-box, rotate and refresh order.
                    case HAT:
                        this.fitToFaceOval(bitmap);
                        break;
                    case NOSE_RING:
                        this.fitToNoseBottom(bitmap);
                        break;
                    case HAIR: {
                        // Uses FACE contour point 0 and both ear landmarks; the ears are read only
                        // when the FACE contour exists.
                        FaceContour contour = this.detectedFaces.get(0).getContour(FaceContour.FACE);
                        PointF faceTop = null;
                        PointF rightEarPoint = null;
                        PointF leftEarPoint = null;
                        if (contour != null) {
                            faceTop = contour.getPoints().get(0);
                            FaceLandmark rightEar = this.detectedFaces.get(0).getLandmark(FaceLandmark.RIGHT_EAR);
                            if (rightEar != null) {
                                rightEarPoint = rightEar.getPosition();
                            }

                            FaceLandmark leftEar = this.detectedFaces.get(0).getLandmark(FaceLandmark.LEFT_EAR);
                            if (leftEar != null) {
                                leftEarPoint = leftEar.getPosition();
                            }
                        }

                        float rotZ = this.detectedFaces.get(0).getHeadEulerAngleZ();
                        CropShape shape = this.activeSubBitmap;
                        if (shape != null
                                && faceTop != null
                                && rightEarPoint != null
                                && leftEarPoint != null) {
                            // For example, ears at x=300 and x=700 give width 480; a 800x400
                            // source gives height 240.
                            float width = (rightEarPoint.x - leftEarPoint.x) * 1.2f;
                            float height = width / bitmap.getWidth() * bitmap.getHeight();

                            // Unlike the glasses case, the box is centered on the face-contour
                            // point itself, with no vertical offset.
                            PointF target = shape.topLeft;
                            target.x = faceTop.x - width / (float) 2;
                            target.y = faceTop.y - height / (float) 2;

                            target = shape.topRight;
                            target.x = faceTop.x + width / (float) 2;
                            target.y = faceTop.y - height / (float) 2;

                            target = shape.bottomLeft;
                            target.x = faceTop.x - width / (float) 2;
                            target.y = faceTop.y + height / (float) 2;

                            target = shape.bottomRight;
                            target.x = faceTop.x + width / (float) 2;
                            target.y = faceTop.y + height / (float) 2;

                            this.updateTopCenterHandle();
                            this.updateBottomCenterHandle();
                            this.updateLeftCenterHandle();
                            this.updateRightCenterHandle();
                            this.updateCenterHandle();
                            // Same roll handling as the glasses case: negated degrees converted to
                            // radians, applied about the refreshed center.
                            float angle = -rotZ * (float) Math.PI / 180;
                            Logger.debug("angle: " + angle);
                            shape.setTopLeft(GeometryUtils.rotatePoint(shape.center, shape.topLeft, angle));
                            shape.setTopRight(GeometryUtils.rotatePoint(shape.center, shape.topRight, angle));
                            shape.setBottomLeft(GeometryUtils.rotatePoint(shape.center, shape.bottomLeft, angle));
                            shape.setBottomRight(GeometryUtils.rotatePoint(shape.center, shape.bottomRight, angle));
                            this.updateTopCenterHandle();
                            this.updateBottomCenterHandle();
                            this.updateLeftCenterHandle();
                            this.updateRightCenterHandle();
                            this.updateCenterHandle();
                            this.syncHandleAnchors();
                            this.updateHitBounds();
                        }
                        break;
                    }
                    case BEARD: {
                        // The beard fit uses FACE contour points 8 to 28 for its sides and width,
                        // and UPPER_LIP_BOTTOM point 4 as its anchor.
                        FaceContour contour = this.detectedFaces.get(0).getContour(FaceContour.FACE);
                        FaceContour lipContour = this.detectedFaces.get(0).getContour(FaceContour.UPPER_LIP_BOTTOM);
                        PointF lipPoint;
                        if (lipContour != null) {
                            // The lip point is the horizontal center of the box and the base of
                            // its vertical placement.
                            lipPoint = lipContour.getPoints().get(4);
                        } else {
                            lipPoint = null;
                        }
                        PointF oval8 = null;
                        PointF oval9 = null;
                        PointF oval10 = null;
                        PointF oval11 = null;
                        PointF oval12 = null;
                        PointF oval13 = null;
                        PointF oval14 = null;
                        PointF oval15 = null;
                        PointF oval16 = null;
                        PointF oval17 = null;
                        PointF oval18 = null;
                        PointF oval19 = null;
                        PointF oval20 = null;
                        PointF oval21 = null;
                        PointF oval22 = null;
                        PointF oval23 = null;
                        PointF oval24 = null;
                        PointF oval25 = null;
                        PointF oval26 = null;
                        PointF oval27 = null;
                        PointF oval28 = null;
                        // Points 8 to 28 are read only when the FACE contour exists; otherwise all
                        // stay null, and the loop below never reaches the fitting step.
                        if (contour != null) {
                            oval8 = contour.getPoints().get(8);
                            oval9 = contour.getPoints().get(9);
                            oval10 = contour.getPoints().get(10);
                            oval11 = contour.getPoints().get(11);
                            oval12 = contour.getPoints().get(12);
                            oval13 = contour.getPoints().get(13);
                            oval14 = contour.getPoints().get(14);
                            oval15 = contour.getPoints().get(15);
                            oval16 = contour.getPoints().get(16);
                            oval17 = contour.getPoints().get(17);
                            oval18 = contour.getPoints().get(18);
                            oval19 = contour.getPoints().get(19);
                            oval20 = contour.getPoints().get(20);
                            oval21 = contour.getPoints().get(21);
                            oval22 = contour.getPoints().get(22);
                            oval23 = contour.getPoints().get(23);
                            oval24 = contour.getPoints().get(24);
                            oval25 = contour.getPoints().get(25);
                            oval26 = contour.getPoints().get(26);
                            oval27 = contour.getPoints().get(27);
                            oval28 = contour.getPoints().get(28);
                        }

                        CropShape shape = this.activeSubBitmap;
                        if (shape != null) {
                            // The loop walks the 21 points and stops at the first null, which
                            // leaves the fit undone; the body only runs once the iterator is
                            // exhausted.
                            Iterator<PointF> ovalIterator = CollectionsKt.arrayListOf(oval8, oval9, oval10, oval11, oval12, oval13, oval14, oval15, oval16, oval17, oval18, oval19, oval20, oval21, oval22, oval23, oval24, oval25, oval26, oval27, oval28).iterator();

                            // Runs the fitting only once every oval point was found.
                            do {
                                // Reached only after every point proved non-null; a missing lip
                                // point still skips the fit.
                                if (!ovalIterator.hasNext()) {
                                    if (lipPoint == null) {
                                        break;
                                    }

                                    // Width is five thirds of the span from point 26 to point 10.
                                    // For example, x=500 and x=200 give 300*5/3 = 500; a 1000x600
                                    // source then gives beardHeight 300.
                                    float beardWidth = (oval10.x - oval26.x) * 5 / 3;
                                    float beardHeight = beardWidth / bitmap.getWidth() * bitmap.getHeight();
                                    // The ratio of source height to fitted height: 600/300 = 2 in
                                    // the example.
                                    float heightScale = bitmap.getHeight() / beardHeight;
                                    int newW = (int) beardWidth;
                                    int newH = (int) beardHeight;
                                    // The source scaled to the fitted size; it is the image the
                                    // mesh warps, and the fallback layer bitmap if the mesh bitmap
                                    // can't be allocated.
                                    Bitmap scaledBeard = GraphicsExtensionsKt.createScaledBitmapWithoutOOM(bitmap, newW, newH);
                                    // Mask used to find the opaque span of each mesh row
                                    Bitmap maskBitmap = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
                                    Canvas maskCanvas = new Canvas(maskBitmap);

                                    // The mask image comes from the app assets; a failure to open
                                    // it escapes through the outer catch.
                                    InputStream maskStream = getContext().getAssets().open("beard_sample/test_beard.png");
                                    Bitmap maskSource = BitmapFactory.decodeStream(maskStream);
                                    maskStream.close();
                                    // The mask is drawn at the fitted width with height
                                    // beardWidth/860*568: about 330 for width 500, cut down to an
                                    // int. Rows past newH are clipped by the mask bitmap.
                                    Bitmap scaledMask = GraphicsExtensionsKt.createScaledBitmapWithoutOOM(maskSource, newW, (int) (beardWidth / 860.0F * 568.0F));
                                    maskCanvas.drawBitmap(scaledMask, 0.0F, 0.0F, bitmapPaint);
                                    // One mesh row per pixel row of the scaled beard, 300 in the
                                    // example.
                                    int rowCount = scaledBeard.getHeight() / 1;

                                    float centerX = lipPoint.x;
                                    // In the example, (300 - 568/2)/2 = 8, so the box center sits
                                    // 8 pixels below the lip point.
                                    float centerY = (beardHeight - 568.0F / heightScale) / 2 + lipPoint.y;
                                    float halfWidth = beardWidth / (float) 2;
                                    float halfHeight = beardHeight / (float) 2;
                                    PointF target = shape.topLeft;
                                    target.x = centerX - halfWidth;
                                    target.y = centerY - halfHeight;
                                    target = shape.topRight;
                                    target.x = centerX + halfWidth;
                                    target.y = centerY - halfHeight;
                                    target = shape.bottomLeft;
                                    target.x = centerX - halfWidth;
                                    target.y = centerY + halfHeight;
                                    target = shape.bottomRight;
                                    target.x = centerX + halfWidth;
                                    target.y = centerY + halfHeight;
                                    this.updateTopCenterHandle();
                                    this.updateBottomCenterHandle();
                                    this.updateLeftCenterHandle();
                                    this.updateRightCenterHandle();
                                    this.updateCenterHandle();
                                    // zAngle turns the box as in the other cases; yAngle, the head
                                    // yaw in radians, later weights the left and right edge pulls
                                    // in opposite directions.
                                    float zAngle = -this.detectedFaces.get(0).getHeadEulerAngleZ() * (float) Math.PI / 180;
                                    float yAngle = -this.detectedFaces.get(0).getHeadEulerAngleY() * (float) Math.PI / 180;
                                    shape.setTopLeft(GeometryUtils.rotatePoint(shape.center, shape.topLeft, zAngle));
                                    shape.setTopRight(GeometryUtils.rotatePoint(shape.center, shape.topRight, zAngle));
                                    shape.setBottomLeft(GeometryUtils.rotatePoint(shape.center, shape.bottomLeft, zAngle));
                                    shape.setBottomRight(GeometryUtils.rotatePoint(shape.center, shape.bottomRight, zAngle));
                                    this.updateTopCenterHandle();
                                    this.updateBottomCenterHandle();
                                    this.updateLeftCenterHandle();
                                    this.updateRightCenterHandle();
                                    this.updateCenterHandle();
                                    this.syncHandleAnchors();
                                    this.updateHitBounds();

                                    Bitmap meshBitmap;
                                    Canvas meshCanvas;
                                    try {
                                        // If the target bitmap cannot be allocated, the layer
                                        // keeps the unwarped scaled beard and the fit ends here.
                                        meshBitmap = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
                                        meshCanvas = new Canvas(meshBitmap);
                                    } catch (OutOfMemoryError error) {
                                        shape.bitmap = scaledBeard;
                                        break;
                                    }

                                    // Regular grid of three columns and rowCount + 1 rows
                                    meshPoints.clear();
                                    // Builds 3*(rowCount+1) points, row by row, which is the
                                    // vertex count drawBitmapMesh needs for a mesh two cells wide
                                    // and rowCount cells high.
                                    if (rowCount >= 0) {
                                        int gridRow = 0;

                                        while (true) {
                                            int gridColumn = 0;

                                            while (true) {
                                                PointF point = new PointF();
                                                // In the example, with halfWidth 250 and beardHeight
                                                // 300 over 300 rows, row 10 gets x 0, 250, 500 and y
                                                // 10. The points are in the mesh bitmap's own
                                                // coordinates.
                                                point.x = gridColumn * halfWidth;
                                                point.y = beardHeight / rowCount * gridRow;
                                                meshPoints.add(point);
                                                if (gridColumn == 2) {
                                                    break;
                                                }

                                                ++gridColumn;
                                            }

                                            if (gridRow == rowCount) {
                                                break;
                                            }

                                            ++gridRow;
                                        }
                                    }

                                    // The left edge lists points 28 down to 19 and the right edge
                                    // points 8 up to 17; findIntersection is given each list
                                    // together with a row line.
                                    ArrayList<PointF> leftEdge = CollectionsKt.arrayListOf(oval28, oval27, oval26, oval25, oval24, oval23, oval22, oval21, oval20, oval19);
                                    ArrayList<PointF> rightEdge = CollectionsKt.arrayListOf(oval8, oval9, oval10, oval11, oval12, oval13, oval14, oval15, oval16, oval17);
                                    PointF leftEdgeBottom = shape.bottomLeft;
                                    PointF leftEdgeTop = shape.topLeft;
                                    // rowStep is the box's left side divided into rowCount parts.
                                    // Adding row*rowStep to both top corners gives that row's line
                                    // across the turned box.
                                    float rowFraction = 1.0F / rowCount;
                                    PointF rowStep = new PointF(leftEdgeBottom.x - leftEdgeTop.x, leftEdgeBottom.y - leftEdgeTop.y);
                                    rowStep.x *= rowFraction;
                                    rowStep.y *= rowFraction;

                                    // Pull the left mesh column toward the left face outline, row by row
                                    DragVector lastLeftVector = null;
                                    // Only rows 0 to rowCount-1 are visited, so the bottom row of
                                    // mesh points keeps its grid position.
                                    for (int row = 0; row < rowCount; row++) {
                                        float rowIndex = row;
                                        PointOffset rowOffset = new PointOffset(null, 1);
                                        PointF offset = rowOffset.head;
                                        offset.x = rowStep.x * rowIndex;
                                        offset.y = rowStep.y * rowIndex;
                                        // The row line runs from the shifted top-left corner to
                                        // the shifted top-right corner, in view coordinates.
                                        PointF rowStart = GeometryUtils.addOffset(shape.topLeft, rowOffset);
                                        PointF rowEnd = GeometryUtils.addOffset(shape.topRight, rowOffset);
                                        // The crossing of this row line with the left face
                                        // outline; null when findIntersection finds none.
                                        PointF edgePoint = GeometryUtils.findIntersection(leftEdge, rowStart, rowEnd);
                                        // A row is adjusted when it meets the outline, or when an
                                        // earlier row left a vector to reuse.
                                        if (edgePoint != null || lastLeftVector != null) {
                                            int width = maskBitmap.getWidth();
                                            int column = 0;
                                            float firstOpaqueX;
                                            // Finds the first mask pixel in this row with any
                                            // opacity, scanning left to right; -1 means the row is
                                            // fully transparent.
                                            while (true) {
                                                if (column >= width) {
                                                    firstOpaqueX = -1.0F;
                                                    break;
                                                }
                                                if (Color.alpha(maskBitmap.getPixel(column, row)) > 0) {
                                                    firstOpaqueX = column;
                                                    break;
                                                }
                                                column++;
                                            }
                                            DragVector rowVector;
                                            if (firstOpaqueX != -1.0F) {
                                                // For example, a width of 500, firstOpaqueX 100 and
                                                // yAngle 0 give a ratio of 0.8; a yaw of 0.1 gives
                                                // (500 - 0.9*100)/500 = 0.82.
                                                float ratio = (scaledBeard.getWidth() - (1 - yAngle) * firstOpaqueX)
                                                        / scaledBeard.getWidth();
                                                // span points from top-right toward top-left, scaled
                                                // by the ratio. Adding it to rowEnd lands edgeTarget
                                                // at the first opaque column along the row, 100 in
                                                // from the left in the example.
                                                PointF span = new PointF(shape.topLeft.x - shape.topRight.x, shape.topLeft.y - shape.topRight.y);
                                                span.x *= ratio;
                                                span.y *= ratio;
                                                PointF edgeTarget = new PointF();
                                                edgeTarget.x = rowEnd.x + span.x;
                                                edgeTarget.y = rowEnd.y + span.y;
                                                // A new vector is made, and remembered, only when
                                                // this row met the outline. A transparent row, or a
                                                // row with no crossing, falls back to the last
                                                // vector.
                                                if (edgePoint != null) {
                                                    rowVector = new DragVector(edgePoint, edgeTarget);
                                                    lastLeftVector = rowVector;
                                                } else {
                                                    rowVector = null;
                                                }
                                            } else {
                                                rowVector = null;
                                            }
                                            if (rowVector != null || lastLeftVector != null) {
                                                // Index row*3 is the left column of this mesh row.
                                                int index = row * 3;
                                                PointF meshPoint = meshPoints.get(index);
                                                if (rowVector == null) {
                                                    rowVector = lastLeftVector;
                                                }
                                                // The row's vector is turned into an offset, whose
                                                // head is added to the grid point.
                                                PointOffset move = rowVector.toVector();
                                                PointF moved = new PointF();
                                                moved.x = meshPoint.x + move.head.x;
                                                moved.y = meshPoint.y + move.head.y;
                                                meshPoints.set(index, moved);
                                            }
                                        }
                                    }

                                    // Same for the right mesh column and the right face outline
                                    DragVector lastRightVector = null;
                                    // Mirror of the left pass for column 2, scanning the mask from
                                    // the right and reusing lastRightVector the same way.
                                    for (int row = 0; row < rowCount; row++) {
                                        float rowIndex = row;
                                        PointOffset rowOffset = new PointOffset(null, 1);
                                        PointF offset = rowOffset.head;
                                        offset.x = rowStep.x * rowIndex;
                                        offset.y = rowStep.y * rowIndex;
                                        PointF rowStart = GeometryUtils.addOffset(shape.topLeft, rowOffset);
                                        PointF edgePoint = GeometryUtils.findIntersection(rightEdge, rowStart, GeometryUtils.addOffset(shape.topRight, rowOffset));
                                        if (edgePoint != null || lastRightVector != null) {
                                            // Finds the last mask pixel in this row with any
                                            // opacity, scanning right to left; -1 means a fully
                                            // transparent row.
                                            int column = maskBitmap.getWidth() - 1;
                                            float lastOpaqueX;
                                            while (true) {
                                                if (column < 0) {
                                                    lastOpaqueX = -1.0F;
                                                    break;
                                                }
                                                if (Color.alpha(maskBitmap.getPixel(column, row)) > 0) {
                                                    lastOpaqueX = column;
                                                    break;
                                                }
                                                column--;
                                            }
                                            DragVector rowVector;
                                            if (lastOpaqueX != -1.0F) {
                                                // The gap is the transparent run after the last
                                                // opaque column. For example, a width of 500 and
                                                // lastOpaqueX 399 give gap 101 and, at zero yaw, a
                                                // ratio of 0.798; yaw weights this side by (1 +
                                                // yAngle), against (1 - yAngle) on the left.
                                                float gap = scaledBeard.getWidth() - lastOpaqueX;
                                                float ratio = (scaledBeard.getWidth() - (1 + yAngle) * gap)
                                                        / scaledBeard.getWidth();
                                                // span points from top-left toward top-right, so
                                                // edgeTarget is measured from the row's left end.
                                                PointF span = new PointF(shape.topRight.x - shape.topLeft.x, shape.topRight.y - shape.topLeft.y);
                                                span.x *= ratio;
                                                span.y *= ratio;
                                                PointF edgeTarget = new PointF();
                                                edgeTarget.x = rowStart.x + span.x;
                                                edgeTarget.y = rowStart.y + span.y;
                                                if (edgePoint != null) {
                                                    rowVector = new DragVector(edgePoint, edgeTarget);
                                                    lastRightVector = rowVector;
                                                } else {
                                                    rowVector = null;
                                                }
                                            } else {
                                                rowVector = null;
                                            }
                                            if (rowVector != null || lastRightVector != null) {
                                                // Index row*3 + 2 is the right column of this mesh
                                                // row.
                                                int index = row * 3 + 2;
                                                PointF meshPoint = meshPoints.get(index);
                                                if (rowVector == null) {
                                                    rowVector = lastRightVector;
                                                }
                                                PointOffset move = rowVector.toVector();
                                                PointF moved = new PointF();
                                                moved.x = meshPoint.x + move.head.x;
                                                moved.y = meshPoint.y + move.head.y;
                                                meshPoints.set(index, moved);
                                            }
                                        }
                                    }

                                    // Flattens the points into x, y pairs in row-major order, the
                                    // layout drawBitmapMesh reads.
                                    ArrayList<Float> coordinates = new ArrayList<>();
                                    int size = meshPoints.size();
                                    for (int index = 0; index < size; index++) {
                                        coordinates.add(meshPoints.get(index).x);
                                        coordinates.add(meshPoints.get(index).y);
                                    }
                                    float[] vertices = new float[coordinates.size()];
                                    Iterator<Float> coordinateIterator = coordinates.iterator();
                                    int position = 0;
                                    while (coordinateIterator.hasNext()) {
                                        vertices[position] = coordinateIterator.next().floatValue();
                                        position++;
                                    }

                                    // A mesh two cells wide and rowCount cells high; the vertex
                                    // array holds exactly 2*3*(rowCount+1) floats, as built above.
                                    meshCanvas.drawBitmapMesh(scaledBeard, 2, rowCount, vertices, 0, null, 0, this.bitmapPaint);
                                    // The warped result replaces the layer bitmap; drawSubBitmap
                                    // then maps it onto the fitted quad.
                                    shape.bitmap = meshBitmap;
                                    break;
                                }
                            } while (ovalIterator.next() != null);
                        }
                        break;
                    }
                }
            }

            // Redraws for every path, including when no face fit was applied.
            this.invalidate();
        } catch (Throwable error) {
            // Rethrows the caught throwable as-is, including checked exceptions, without declaring
            // them.
            throw sneakyThrow(error);
        }
    }

    /**
     * Fits the active layer above the first face, using FACE contour points 0, 5 and 31, then
     * turns it by the head roll. It expects detectedFaces to be non-empty, which addSubBitmap
     * checks before calling.
     */
    public final void fitToFaceOval(Bitmap bitmap) {
        FaceContour contour = this.detectedFaces.get(0).getContour(FaceContour.FACE);
        PointF faceTop = null;
        PointF rightPoint;
        PointF leftPoint;
        if (contour != null) {
            faceTop = contour.getPoints().get(0);
            // Points 5 and 31 are used only for their x span; point 0 sets the center.
            rightPoint = contour.getPoints().get(5);
            leftPoint = contour.getPoints().get(31);
        } else {
            leftPoint = null;
            rightPoint = null;
        }
        float rotZ = this.detectedFaces.get(0).getHeadEulerAngleZ();
        CropShape shape = this.activeSubBitmap;
        if (shape != null
                && faceTop != null
                && rightPoint != null
                && leftPoint != null) {
            // For example, x=650 and x=350 give width 300*1.6 = 480; a 960x480 source gives height
            // 240.
            float width = (rightPoint.x - leftPoint.x) * 1.6F;
            float height = width / bitmap.getWidth() * bitmap.getHeight();
            float centerX = faceTop.x;
            // Unlike the glasses fit, the box center sits 30 pixels above the contour point.
            float centerY = faceTop.y - 30;

            PointF topLeft = shape.topLeft;
            topLeft.x = centerX - width / (float) 2;
            topLeft.y = centerY - height / (float) 2;
            PointF topRight = shape.topRight;
            topRight.x = centerX + width / (float) 2;
            topRight.y = centerY - height / (float) 2;
            PointF bottomLeft = shape.bottomLeft;
            bottomLeft.x = centerX - width / (float) 2;
            bottomLeft.y = centerY + height / (float) 2;
            PointF bottomRight = shape.bottomRight;
            bottomRight.x = centerX + width / (float) 2;
            bottomRight.y = centerY + height / (float) 2;
            this.updateTopCenterHandle();
            this.updateBottomCenterHandle();
            this.updateLeftCenterHandle();
            this.updateRightCenterHandle();
            this.updateCenterHandle();
            float angle = -rotZ * (float) Math.PI / 180;
            Logger.debug("angle: " + angle);
            shape.setTopLeft(GeometryUtils.rotatePoint(shape.center, shape.topLeft, angle));
            shape.setTopRight(GeometryUtils.rotatePoint(shape.center, shape.topRight, angle));
            shape.setBottomLeft(GeometryUtils.rotatePoint(shape.center, shape.bottomLeft, angle));
            shape.setBottomRight(GeometryUtils.rotatePoint(shape.center, shape.bottomRight, angle));
            this.updateTopCenterHandle();
            this.updateBottomCenterHandle();
            this.updateLeftCenterHandle();
            this.updateRightCenterHandle();
            this.updateCenterHandle();
            this.syncHandleAnchors();
            this.updateHitBounds();
        }
    }

    /**
     * Fits the active layer to NOSE_BOTTOM points 0 to 2, centering it on point 1 and turning it
     * by the head roll; it expects a non-empty face list.
     */
    public final void fitToNoseBottom(Bitmap bitmap) {
        FaceContour contour = this.detectedFaces.get(0).getContour(FaceContour.NOSE_BOTTOM);
        PointF startPoint = null;
        PointF middlePoint;
        PointF endPoint;
        if (contour != null) {
            startPoint = contour.getPoints().get(0);
            middlePoint = contour.getPoints().get(1);
            endPoint = contour.getPoints().get(2);
        } else {
            endPoint = null;
            middlePoint = null;
        }
        float rotZ = this.detectedFaces.get(0).getHeadEulerAngleZ();
        CropShape shape = this.activeSubBitmap;

        if (shape != null && startPoint != null && middlePoint != null && endPoint != null) {
            // For example, end points at x=460 and x=540 give width 80*0.6 = 48; a 100x50 source
            // gives height 24.
            float width = (endPoint.x - startPoint.x) * 0.6F;
            float height = width / bitmap.getWidth() * bitmap.getHeight();

            shape.topLeft.x = middlePoint.x - width / 2;
            shape.topLeft.y = middlePoint.y - height / 2;

            shape.topRight.x = middlePoint.x + width / 2;
            shape.topRight.y = middlePoint.y - height / 2;

            shape.bottomLeft.x = middlePoint.x - width / 2;
            shape.bottomLeft.y = middlePoint.y + height / 2;

            shape.bottomRight.x = middlePoint.x + width / 2;
            shape.bottomRight.y = middlePoint.y + height / 2;

            this.updateTopCenterHandle();
            this.updateBottomCenterHandle();
            this.updateLeftCenterHandle();
            this.updateRightCenterHandle();
            this.updateCenterHandle();
            float angle = -rotZ * (float) Math.PI / 180;
            Logger.debug("angle: " + angle);
            shape.setTopLeft(GeometryUtils.rotatePoint(shape.center, shape.topLeft, angle));
            shape.setTopRight(GeometryUtils.rotatePoint(shape.center, shape.topRight, angle));
            shape.setBottomLeft(GeometryUtils.rotatePoint(shape.center, shape.bottomLeft, angle));
            shape.setBottomRight(GeometryUtils.rotatePoint(shape.center, shape.bottomRight, angle));
            this.updateTopCenterHandle();
            this.updateBottomCenterHandle();
            this.updateLeftCenterHandle();
            this.updateRightCenterHandle();
            this.updateCenterHandle();
            this.syncHandleAnchors();
            this.updateHitBounds();
        }
    }

    /**
     * Draws one layer: its bitmap stretched over the four live corners, then, if the layer is
     * selected, the border and handles.
     */
    public final void drawSubBitmap(CropShape shape, Canvas canvas) {
        bitmapPaint.setAlpha(shape.alpha);
        Bitmap image = shape.bitmap;
        // Vertices go in row-major order (top-left, top-right, bottom-left, bottom-right),
        // matching a one-by-one mesh, so the bitmap follows even a non-rectangular quad.
        float[] vertices = new float[]{shape.topLeft.x, shape.topLeft.y, shape.topRight.x, shape.topRight.y, shape.bottomLeft.x, shape.bottomLeft.y, shape.bottomRight.x, shape.bottomRight.y};
        canvas.drawBitmapMesh(image, 1, 1, vertices, 0, null, 0, bitmapPaint);
        // The eraser modes show only the bitmap, so the border and handles don't cover the area
        // being erased.
        if (shape.isSelected) {
            if (editMode != ToolMode.ERASER_ERASE &&
                    editMode != ToolMode.ERASER_RESTORE) {
                canvas.drawLine(shape.topLeft.x, shape.topLeft.y,
                        shape.topRight.x, shape.topRight.y, borderPaint);
                canvas.drawLine(shape.topRight.x, shape.topRight.y,
                        shape.bottomRight.x, shape.bottomRight.y, borderPaint);
                canvas.drawLine(shape.bottomRight.x, shape.bottomRight.y,
                        shape.bottomLeft.x, shape.bottomLeft.y, borderPaint);
                canvas.drawLine(shape.bottomLeft.x, shape.bottomLeft.y,
                        shape.topLeft.x, shape.topLeft.y, borderPaint);

                // With no handle touched, every handle uses handleRadius. During a gesture, the
                // touched one grows to activeHandleRadius and the others shrink to dotRadius.
                canvas.drawCircle(shape.topLeft.x, shape.topLeft.y,
                        touchedHandle == HandlePosition.OUTSIDE ? handleRadius
                                : touchedHandle == HandlePosition.TOP_LEFT ? activeHandleRadius : dotRadius,
                        touchedHandle == HandlePosition.TOP_LEFT ? activeHandlePaint : handlePaint);
                canvas.drawCircle(shape.topRight.x, shape.topRight.y,
                        touchedHandle == HandlePosition.OUTSIDE ? handleRadius
                                : touchedHandle == HandlePosition.TOP_RIGHT ? activeHandleRadius : dotRadius,
                        touchedHandle == HandlePosition.TOP_RIGHT ? activeHandlePaint : handlePaint);
                canvas.drawCircle(shape.bottomLeft.x, shape.bottomLeft.y,
                        touchedHandle == HandlePosition.OUTSIDE ? handleRadius
                                : touchedHandle == HandlePosition.BOTTOM_LEFT ? activeHandleRadius : dotRadius,
                        touchedHandle == HandlePosition.BOTTOM_LEFT ? activeHandlePaint : handlePaint);
                canvas.drawCircle(shape.bottomRight.x, shape.bottomRight.y,
                        touchedHandle == HandlePosition.OUTSIDE ? handleRadius
                                : touchedHandle == HandlePosition.BOTTOM_RIGHT ? activeHandleRadius : dotRadius,
                        touchedHandle == HandlePosition.BOTTOM_RIGHT ? activeHandlePaint : handlePaint);

                // Side handles are hidden in RESHAPE, which only reacts to corner and INSIDE
                // drags.
                if (editMode != ToolMode.RESHAPE) {
                    canvas.drawCircle(shape.centerLeft.x, shape.centerLeft.y,
                            touchedHandle == HandlePosition.OUTSIDE ? handleRadius
                                    : touchedHandle == HandlePosition.CENTER_LEFT ? activeHandleRadius : dotRadius,
                            touchedHandle == HandlePosition.CENTER_LEFT ? activeHandlePaint : centerHandlePaint);
                    canvas.drawCircle(shape.centerTop.x, shape.centerTop.y,
                            touchedHandle == HandlePosition.OUTSIDE ? handleRadius
                                    : touchedHandle == HandlePosition.CENTER_TOP ? activeHandleRadius : dotRadius,
                            touchedHandle == HandlePosition.CENTER_TOP ? activeHandlePaint : centerHandlePaint);
                    canvas.drawCircle(shape.centerRight.x, shape.centerRight.y,
                            touchedHandle == HandlePosition.OUTSIDE ? handleRadius
                                    : touchedHandle == HandlePosition.CENTER_RIGHT ? activeHandleRadius : dotRadius,
                            touchedHandle == HandlePosition.CENTER_RIGHT ? activeHandlePaint : centerHandlePaint);
                    canvas.drawCircle(shape.centerBottom.x, shape.centerBottom.y,
                            touchedHandle == HandlePosition.OUTSIDE ? handleRadius
                                    : touchedHandle == HandlePosition.CENTER_BOTTOM ? activeHandleRadius : dotRadius,
                            touchedHandle == HandlePosition.CENTER_BOTTOM ? activeHandlePaint : centerHandlePaint);
                }
            }
        }
    }

    /**
     * Hit test for a handle, using a radius of handleRadius plus edgeHandleRadius. For example,
     * with 10 + 24 = 34, a touch 30 right and 20 below gives 900 + 400 = 1300, which is above
     * 1156, so it misses.
     */
    public final boolean isTouchNear(MotionEvent event, PointF point) {
        float touchRadius = this.handleRadius + this.edgeHandleRadius;
        return Math.pow(event.getX() - point.x, 2) + Math.pow(event.getY() - point.y, 2) < Math.pow(touchRadius, 2);
    }

    /**
     * Recomputes the center as the crossing of the lines joining opposite side midpoints, so the
     * side midpoints must be current first; a null crossing leaves the center unchanged.
     */
    public final void updateCenterHandle() {
        CropShape shape = this.activeSubBitmap;
        if (shape != null) {
            PointF intersection = GeometryUtils.lineIntersection(shape.centerLeft, shape.centerRight, shape.centerTop, shape.centerBottom);
            if (intersection != null) {
                PointF center = shape.center;
                center.x = intersection.x;
                center.y = intersection.y;
            }
        }
    }

    /**
     * Sets centerBottom to the midpoint of the bottom corners. For example, (100,300) and
     * (300,340) give (200,320).
     */
    public final void updateBottomCenterHandle() {
        CropShape shape = this.activeSubBitmap;
        if (shape != null) {
            PointF handle = shape.centerBottom;
            PointF start = shape.bottomLeft;
            float startX = start.x;
            PointF end = shape.bottomRight;
            handle.x = (end.x - startX) / (float) 2 + startX;
            handle.y = start.y + (end.y - start.y) / (float) 2;
        }
    }

    public final float getCurrentScaleRatioOfView() {
        return this.scaleRatio;
    }

    /**
     * Deselects all layers and clears the active one, so onDraw draws no border or handles, then
     * renders the view into a new ARGB bitmap. The selection is not restored afterwards.
     */
    public final Bitmap getSubBitmapLayer() {
        Iterable<CropShape> shapes = this.subBitmaps;
        Iterator<CropShape> shapeIterator = shapes.iterator();
        while (shapeIterator.hasNext()) {
            CropShape shape = shapeIterator.next();
            shape.isSelected = false;
        }
        this.activeSubBitmap = null;
        this.invalidate();
        // drawToBitmap draws the view directly into the bitmap, so the cleared selection applies
        // even though invalidate only schedules a redraw.
        return ViewKt.drawToBitmap(this, Bitmap.Config.ARGB_8888);
    }

    /**
     * Midpoint of the left side, from top-left and bottom-left.
     */
    public final void updateLeftCenterHandle() {
        CropShape shape = this.activeSubBitmap;
        if (shape != null) {
            PointF handle = shape.centerLeft;
            PointF start = shape.topLeft;
            float startX = start.x;
            PointF end = shape.bottomLeft;
            handle.x = (end.x - startX) / (float) 2 + startX;
            handle.y = start.y + (end.y - start.y) / (float) 2;
        }
    }

    /**
     * Midpoint of the right side, from top-right and bottom-right.
     */
    public final void updateRightCenterHandle() {
        CropShape shape = this.activeSubBitmap;
        if (shape != null) {
            PointF handle = shape.centerRight;
            PointF start = shape.topRight;
            float startX = start.x;
            PointF end = shape.bottomRight;
            handle.x = (end.x - startX) / (float) 2 + startX;
            handle.y = start.y + (end.y - start.y) / (float) 2;
        }
    }

    /**
     * Midpoint of the top side, from top-left and top-right.
     */
    public final void updateTopCenterHandle() {
        CropShape shape = this.activeSubBitmap;
        if (shape != null) {
            PointF handle = shape.centerTop;
            PointF start = shape.topLeft;
            float startX = start.x;
            PointF end = shape.topRight;
            handle.x = (end.x - startX) / (float) 2 + startX;
            handle.y = start.y + (end.y - start.y) / (float) 2;
        }
    }

    /**
     * Moves a corner to the first pointer's position, as used by RESHAPE corner drags.
     */
    public final void setPointToTouch(PointF point, MotionEvent event) {
        point.x = event.getX();
        point.y = event.getY();
    }

    /**
     * Fills result from CommonUtils.interpolate per axis, with the target coordinate passed as
     * both the end and the last argument.
     */
    public final void interpolatePoint(PointF result, PointF from, PointF to, float fraction) {
        float toX = to.x;
        result.x = CommonUtils.interpolate(from.x, toX, fraction, toX);
        float toY = to.y;
        result.y = CommonUtils.interpolate(from.y, toY, fraction, toY);
    }

    /**
     * Like interpolatePoint, but with the active layer's center as the target; it does nothing
     * when no layer is active.
     */
    public final void interpolateTowardCenter(PointF point, PointF from, float fraction) {
        CropShape shape = this.activeSubBitmap;
        if (shape != null) {
            PointF center = shape.center;
            float centerX = center.x;
            point.x = CommonUtils.interpolate(from.x, centerX, fraction, centerX);
            float centerY = center.y;
            point.y = CommonUtils.interpolate(from.y, centerY, fraction, centerY);
        }
    }

    /**
     * Rebuilds the live corners from the snapshot taken at the press: it turns the saved corners
     * about the center by the angle, then blends each turned corner toward the center by the
     * scale. Starting from the snapshot each time keeps repeated move events from piling up. The
     * callers refresh the side midpoints and vectors afterwards.
     */
    public final void applyRotationAndScale(float rotationAngle, float scale) {
        CropShape shape = this.activeSubBitmap;
        if (shape != null) {
            shape.rotatedTopLeft = GeometryUtils.rotatePoint(shape.center, shape.savedTopLeft, rotationAngle);
            shape.rotatedTopRight = GeometryUtils.rotatePoint(shape.center, shape.savedTopRight, rotationAngle);
            shape.rotatedBottomLeft = GeometryUtils.rotatePoint(shape.center, shape.savedBottomLeft, rotationAngle);
            shape.rotatedBottomRight = GeometryUtils.rotatePoint(shape.center, shape.savedBottomRight, rotationAngle);
            shape = this.activeSubBitmap;
            if (shape != null) {
                // Writes into the live corner points; the rotated fields keep the turned snapshot.
                this.interpolateTowardCenter(shape.topLeft, shape.rotatedTopLeft, scale);
                this.interpolateTowardCenter(shape.topRight, shape.rotatedTopRight, scale);
                this.interpolateTowardCenter(shape.bottomLeft, shape.rotatedBottomLeft, scale);
                this.interpolateTowardCenter(shape.bottomRight, shape.rotatedBottomRight, scale);
            }
        }
    }

    /**
     * Recomputes the hit region from the live corners, in the clockwise order used by
     * addSubBitmap; INSIDE hits test against it.
     */
    public final void updateHitBounds() {
        CropShape shape = this.activeSubBitmap;
        if (shape != null) {
            QuadrilateralBounds bounds = shape.bounds;
            bounds.setCorners(new float[]{shape.topLeft.x, shape.topRight.x, shape.bottomRight.x, shape.bottomLeft.x}, new float[]{shape.topLeft.y, shape.topRight.y, shape.bottomRight.y, shape.bottomLeft.y});
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<CropShape> shapeIterator = this.subBitmaps.iterator();

        while (true) {
            CropShape shape;
            do {
                // The active layer is drawn after every other layer, and only if it has a bitmap.
                if (!shapeIterator.hasNext()) {
                    shape = this.activeSubBitmap;
                    if (shape == null) {
                        return;
                    }

                    if (shape.bitmap == null) {
                        return;
                    }

                    this.drawSubBitmap(shape, canvas);
                    return;
                }

                shape = shapeIterator.next();
            } while (shape.bitmap == null);

            // A selected layer is skipped here, so the active one is not painted twice.
            if (!shape.isSelected) {
                this.drawSubBitmap(shape, canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        HandlePosition outside = HandlePosition.OUTSIDE;
        int action = event.getActionMasked();
        // Set only by corner cases and the default case, which rotate or scale the snapshot
        // through applyRotationAndScale.
        boolean shouldApply = false;

        if (action == MotionEvent.ACTION_DOWN) {
            // Index of the hit layer in subBitmaps, or -1 when no layer was hit.
            int activeIndex = -1;
            Collection<CropShape> shapes = this.subBitmaps;
            List<CropShape> reversedShapes;
            // Tests a reversed copy, so the top (last) layer wins where layers overlap.
            if (shapes.size() <= 1) {
                reversedShapes = CollectionsKt.toList(shapes);
            } else {
                reversedShapes = CollectionsKt.toMutableList(shapes);
                Collections.reverse(reversedShapes);
            }
            for (CropShape shape : reversedShapes) {
                HandlePosition touched;
                // For each layer, corners are tested before side midpoints, and both before the
                // inside, so a handle near the edge wins over a plain drag.
                if (this.isTouchNear(event, shape.topLeft)) {
                    touched = HandlePosition.TOP_LEFT;
                } else if (this.isTouchNear(event, shape.topRight)) {
                    touched = HandlePosition.TOP_RIGHT;
                } else if (this.isTouchNear(event, shape.bottomLeft)) {
                    touched = HandlePosition.BOTTOM_LEFT;
                } else if (this.isTouchNear(event, shape.bottomRight)) {
                    touched = HandlePosition.BOTTOM_RIGHT;
                } else if (this.isTouchNear(event, shape.centerLeft)) {
                    touched = HandlePosition.CENTER_LEFT;
                } else if (this.isTouchNear(event, shape.centerTop)) {
                    touched = HandlePosition.CENTER_TOP;
                } else if (this.isTouchNear(event, shape.centerRight)) {
                    touched = HandlePosition.CENTER_RIGHT;
                } else if (this.isTouchNear(event, shape.centerBottom)) {
                    touched = HandlePosition.CENTER_BOTTOM;
                } else if (shape.bounds.containsPoint(event.getX(), event.getY())) {
                    touched = HandlePosition.INSIDE;
                } else {
                    touched = outside;
                }

                // Written for every layer tested, so after a full miss it stays OUTSIDE.
                this.touchedHandle = touched;
                if (touched == outside) {
                    continue;
                }

                // On a hit, only this layer stays selected and it becomes active, and the scan
                // stops.
                activeIndex = this.subBitmaps.indexOf(shape);
                Iterable<CropShape> allShapes = this.subBitmaps;
                Iterator<CropShape> shapeIterator = allShapes.iterator();
                while (shapeIterator.hasNext()) {
                    shapeIterator.next().isSelected = false;
                }
                shape.isSelected = true;
                this.activeSubBitmap = shape;
                // The erasing overlay outlines the selected shape, so it follows the selection.
                ErasingOverlayLayout selectedOverlay = this.imageOverlayForErasing;
                if (selectedOverlay != null) {
                    selectedOverlay.setActiveSubBitmapObject(shape);
                }

                // Notify UI
                ToolPanel callback = this.viewToReceiveCallback;
                // The panel is told that tools are ready and is given the layer's alpha.
                if (callback != null) {
                    callback.onToolsReady();
                }
                ToolPanel alphaCallback = this.viewToReceiveCallback;
                if (alphaCallback != null) {
                    alphaCallback.setAlpha(this.activeSubBitmap.alpha);
                }
                this.isNothingSelected = false;
                break;
            }

            // IsNothingSelected is true here only if no shape was hit on this press, because
            // ACTION_UP and ACTION_CANCEL reset it. It returns false so the gesture goes to
            // other views.
            if (this.isNothingSelected) {
                Iterable<CropShape> allShapes = this.subBitmaps;
                Iterator<CropShape> shapeIterator = allShapes.iterator();

                while (shapeIterator.hasNext()) {
                    shapeIterator.next().isSelected = false;
                }

                this.activeSubBitmap = null;
                ErasingOverlayLayout clearedOverlay = this.imageOverlayForErasing;
                if (clearedOverlay != null) {
                    clearedOverlay.setActiveSubBitmapObject(null);
                }
                ToolPanel callback = this.viewToReceiveCallback;
                if (callback != null) {
                    callback.hideToolButtons();
                }
                this.invalidate();
                return false;
            }

            // Move the touched shape to the top of the stack
            if (activeIndex >= 0) {
                CropShape selected = this.subBitmaps.get(activeIndex);
                this.subBitmaps.remove(activeIndex);
                this.subBitmaps.add(selected);
            }

            CropShape active = this.activeSubBitmap;
            if (active != null) {
                // Snapshots the press: the offset from the center, the finger position, and every
                // corner, side midpoint and vector. The MOVE cases rebuild from these.
                this.touchOffsetVector.setFromTouchAndCenter(event.getX(), event.getY(), active.center);
                this.lastTouchX = event.getX();
                this.lastTouchY = event.getY();
                active.savedTopLeft.set(active.topLeft);
                active.savedTopRight.set(active.topRight);
                active.savedBottomLeft.set(active.bottomLeft);
                active.savedBottomRight.set(active.bottomRight);
                active.savedCenterLeft.set(active.centerLeft);
                active.savedCenterTop.set(active.centerTop);
                active.savedCenterRight.set(active.centerRight);
                active.savedCenterBottom.set(active.centerBottom);
                CropShape current = this.activeSubBitmap;
                if (current != null) {
                    // These are the handle vectors last set by syncHandleAnchors; SIZE drags
                    // measure angle and scale against them.
                    current.savedTopLeftVector.copyFrom(current.topLeftVector);
                    current.savedTopRightVector.copyFrom(current.topRightVector);
                    current.savedBottomLeftVector.copyFrom(current.bottomLeftVector);
                    current.savedBottomRightVector.copyFrom(current.bottomRightVector);
                    current.savedCenterLeftVector.copyFrom(current.centerLeftVector);
                    current.savedCenterTopVector.copyFrom(current.centerTopVector);
                    current.savedCenterRightVector.copyFrom(current.centerRightVector);
                    current.savedCenterBottomVector.copyFrom(current.centerBottomVector);
                }
            }
        } else if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            if (action != MotionEvent.ACTION_MOVE) {
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    CropShape active = this.activeSubBitmap;
                    if (active != null) {
                        this.touchOffsetVector.setFromTouchAndCenter(event.getX(), event.getY(), active.center);
                        // Pointer index 1 is the second finger; the first finger's start is still
                        // lastTouchX and lastTouchY.
                        this.secondTouchX = event.getX(1);
                        this.secondTouchY = event.getY(1);
                        this.initialPinchVector.setFromPoints(this.lastTouchX, this.lastTouchY, this.secondTouchX, this.secondTouchY);
                        // A pinch only starts when both fingers are inside the active layer's
                        // bounds. Otherwise later moves use the one-finger handling with pointer
                        // 0.
                        this.isMultiTouchResize = active.bounds.containsPoint(this.lastTouchX, this.lastTouchY)
                                && active.bounds.containsPoint(this.secondTouchX, this.secondTouchY);
                        if (this.isMultiTouchResize) {
                            // The pinch starts from the shape as it stands now, which a drag may
                            // have moved since the press.
                            this.updateCenterHandle();
                            active.savedTopLeft.set(active.topLeft);
                            active.savedTopRight.set(active.topRight);
                            active.savedBottomLeft.set(active.bottomLeft);
                            active.savedBottomRight.set(active.bottomRight);
                        }
                    }
                }
            } else {
                CropShape active = this.activeSubBitmap;
                if (active != null) {
                    this.touchOffsetVector.setFromTouchAndCenter(event.getX(), event.getY(), active.center);
                    // Pinch: the pointer-down snapshot is scaled by the ratio of finger distances
                    // and turned by the change in the finger vector's angle.
                    if (this.isMultiTouchResize && event.getPointerCount() > 1) {
                        // For example, fingers 200 apart at the second press and 300 apart now
                        // give a scale of 1.5.
                        float startDistance = (float) Math.hypot(this.lastTouchX - this.secondTouchX, this.lastTouchY - this.secondTouchY);
                        float scale = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) / startDistance;
                        this.currentPinchVector.setFromPoints(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        // The angle from the starting pinch vector to the current one turns the
                        // snapshot, then the side midpoints and vectors are refreshed; the center
                        // stays where it was at pointer down.
                        this.applyRotationAndScale(this.initialPinchVector.angleTo(this.currentPinchVector), scale);
                        this.updateLeftCenterHandle();
                        this.updateTopCenterHandle();
                        this.updateRightCenterHandle();
                        this.updateBottomCenterHandle();
                        this.syncHandleAnchors();
                    } else {
                        ToolMode mode = this.editMode;
                        // RESHAPE lets corners move one at a time, so the quad may stop being a
                        // rectangle.
                        if (mode == ToolMode.RESHAPE && !this.isMultiTouchResize) {
                            // INSIDE moves the whole shape and a corner handle drags that corner;
                            // any other handle ends the event unchanged.
                            HandlePosition handle = this.touchedHandle;
                            if (handle != HandlePosition.INSIDE) {
                                if (handle != HandlePosition.TOP_LEFT) {
                                    if (handle != HandlePosition.TOP_RIGHT) {
                                        if (handle != HandlePosition.BOTTOM_LEFT) {
                                            if (handle != HandlePosition.BOTTOM_RIGHT) {
                                                return true;
                                            }
                                            // The dragged corner jumps to the finger's position,
                                            // with no offset kept from where the press landed.
                                            this.setPointToTouch(active.bottomRight, event);
                                        } else {
                                            this.setPointToTouch(active.bottomLeft, event);
                                        }
                                    } else {
                                        this.setPointToTouch(active.topRight, event);
                                    }
                                } else {
                                    this.setPointToTouch(active.topLeft, event);
                                }
                            } else {
                                if (this.isMultiTouchResize) {
                                    return true;
                                }
                                // Moves all four corners by the distance since the last event,
                                // then advances the reference point so the next move adds only its
                                // own delta.
                                float xDiff = event.getX() - this.lastTouchX;
                                float yDiff = event.getY() - this.lastTouchY;
                                active.topLeft.x += xDiff;
                                active.topRight.x += xDiff;
                                active.bottomLeft.x += xDiff;
                                active.bottomRight.x += xDiff;
                                active.topLeft.y += yDiff;
                                active.topRight.y += yDiff;
                                active.bottomLeft.y += yDiff;
                                active.bottomRight.y += yDiff;
                                this.lastTouchX = event.getX();
                                this.lastTouchY = event.getY();
                            }
                            // Rebuilds the midpoints and the center from the moved corners. The
                            // vectors are not refreshed here.
                            this.updateLeftCenterHandle();
                            this.updateTopCenterHandle();
                            this.updateRightCenterHandle();
                            this.updateBottomCenterHandle();
                            this.updateCenterHandle();
                        } else if (mode == ToolMode.SIZE && !this.isMultiTouchResize) {
                            float scale = 1.0F;
                            float angle;
                            // In size mode, OUTSIDE returns false, which ends the gesture.
                            // Corner drags rotate and scale about the center, and side drags
                            // stretch only the two corners on that side.
                            switch (this.touchedHandle) {
                                // A press that hit no handle ends here without redrawing.
                                case OUTSIDE:
                                    return false;
                                case INSIDE: {
                                    if (this.isMultiTouchResize) {
                                        return true;
                                    }
                                    float xDiff = event.getX() - this.lastTouchX;
                                    float yDiff = event.getY() - this.lastTouchY;
                                    active.topLeft.x += xDiff;
                                    active.topRight.x += xDiff;
                                    active.bottomLeft.x += xDiff;
                                    active.bottomRight.x += xDiff;
                                    active.topLeft.y += yDiff;
                                    active.topRight.y += yDiff;
                                    active.bottomLeft.y += yDiff;
                                    active.bottomRight.y += yDiff;
                                    this.lastTouchX = event.getX();
                                    this.lastTouchY = event.getY();
                                    angle = 0.0F;
                                    break;
                                }
                                case TOP_LEFT:
                                    // Angle and scale compare the vector saved at the press with
                                    // the current vector from the center to the touch. The turn
                                    // and the scale are applied together after the switch.
                                    angle = active.savedTopLeftVector.angleTo(this.touchOffsetVector);
                                    scale = GeometryUtils.computeScaleFactor(active.savedTopLeftVector, this.touchOffsetVector);
                                    shouldApply = true;
                                    break;
                                case TOP_RIGHT:
                                    angle = active.savedTopRightVector.angleTo(this.touchOffsetVector);
                                    scale = GeometryUtils.computeScaleFactor(active.savedTopRightVector, this.touchOffsetVector);
                                    shouldApply = true;
                                    break;
                                case BOTTOM_LEFT:
                                    angle = active.savedBottomLeftVector.angleTo(this.touchOffsetVector);
                                    scale = GeometryUtils.computeScaleFactor(active.savedBottomLeftVector, this.touchOffsetVector);
                                    shouldApply = true;
                                    break;
                                case BOTTOM_RIGHT:
                                    angle = active.savedBottomRightVector.angleTo(this.touchOffsetVector);
                                    scale = GeometryUtils.computeScaleFactor(active.savedBottomRightVector, this.touchOffsetVector);
                                    shouldApply = true;
                                    break;
                                case CENTER_LEFT: {
                                    // The touch is replaced by the touch x paired with the y that
                                    // computeYForX gives for the saved left-midpoint vector, and
                                    // the scale is measured from that point.
                                    this.touchOffsetVector.set(event.getX(), GeometryUtils.computeYForX(event.getX(), active.savedCenterLeftVector));
                                    scale = GeometryUtils.computeScaleFactor(active.savedCenterLeftVector, this.touchOffsetVector);
                                    CropShape current = this.activeSubBitmap;
                                    if (current != null) {
                                        // Chooses the sign of the fraction from the angle to the
                                        // saved top-midpoint vector, together with the saved
                                        // quad's orientation: is top-left left or right of
                                        // top-right, and above or below bottom-left. Each
                                        // orientation expects its own angle sign; if the sign
                                        // differs, the fraction is negated.
                                        float sideAngle = this.touchOffsetVector.angleTo(current.savedCenterTopVector);
                                        boolean sameDirection;
                                        if (sideAngle > 0 && current.savedTopLeft.x < current.savedTopRight.x && current.savedTopLeft.y < current.savedBottomLeft.y) {
                                            sameDirection = true;
                                        } else if (this.touchOffsetVector.angleTo(current.savedCenterTopVector) < 0 && current.savedTopLeft.x > current.savedTopRight.x && current.savedTopLeft.y < current.savedBottomLeft.y) {
                                            sameDirection = true;
                                        } else if (this.touchOffsetVector.angleTo(current.savedCenterTopVector) < 0 && current.savedTopLeft.x < current.savedTopRight.x && current.savedTopLeft.y > current.savedBottomLeft.y) {
                                            sameDirection = true;
                                        } else {
                                            sameDirection = this.touchOffsetVector.angleTo(current.savedCenterTopVector) > 0 && current.savedTopLeft.x > current.savedTopRight.x
                                                    && current.savedTopLeft.y > current.savedBottomLeft.y;
                                        }
                                        // The corner is shifted by the step that would carry the
                                        // left midpoint onto the center. For example, saved
                                        // top-left (100,100), left midpoint (100,200) and center
                                        // (250,200) give a target of (250,100); bottom-left
                                        // (100,300) gives (250,300).
                                        PointF topLeftTarget = new PointF(current.center.x - current.savedCenterLeft.x + current.savedTopLeft.x,
                                                current.center.y - current.savedCenterLeft.y + current.savedTopLeft.y);
                                        this.interpolatePoint(current.topLeft, current.savedTopLeft, topLeftTarget, sameDirection ? scale : -scale);
                                        PointF bottomLeftTarget = new PointF(current.center.x - current.savedCenterLeft.x + current.savedBottomLeft.x,
                                                current.center.y - current.savedCenterLeft.y + current.savedBottomLeft.y);
                                        this.interpolatePoint(current.bottomLeft, current.savedBottomLeft, bottomLeftTarget, sameDirection ? scale : -scale);
                                    }
                                    angle = 0.0F;
                                    break;
                                }
                                case CENTER_TOP: {
                                    // Top-side version: the x comes from computeXForY on the saved
                                    // top-midpoint vector, the sign test uses the left-midpoint
                                    // vector with its own sign pattern, and the two top corners
                                    // move.
                                    this.touchOffsetVector.set(GeometryUtils.computeXForY(event.getY(), active.savedCenterTopVector), event.getY());
                                    scale = GeometryUtils.computeScaleFactor(active.savedCenterTopVector, this.touchOffsetVector);
                                    CropShape current = this.activeSubBitmap;
                                    if (current != null) {
                                        float sideAngle = this.touchOffsetVector.angleTo(current.savedCenterLeftVector);
                                        boolean sameDirection;
                                        if (sideAngle < 0 && current.savedTopLeft.y < current.savedBottomLeft.y && current.savedTopLeft.x < current.savedTopRight.x) {
                                            sameDirection = true;
                                        } else if (this.touchOffsetVector.angleTo(current.savedCenterLeftVector) > 0 && current.savedTopLeft.y > current.savedBottomLeft.y && current.savedTopLeft.x < current.savedTopRight.x) {
                                            sameDirection = true;
                                        } else if (this.touchOffsetVector.angleTo(current.savedCenterLeftVector) > 0 && current.savedTopLeft.y < current.savedBottomLeft.y && current.savedTopLeft.x > current.savedTopRight.x) {
                                            sameDirection = true;
                                        } else {
                                            sameDirection = this.touchOffsetVector.angleTo(current.savedCenterLeftVector) < 0 && current.savedTopLeft.y > current.savedBottomLeft.y
                                                    && current.savedTopLeft.x > current.savedTopRight.x;
                                        }
                                        PointF topLeftTarget = new PointF(current.center.x - current.savedCenterTop.x + current.savedTopLeft.x,
                                                current.center.y - current.savedCenterTop.y + current.savedTopLeft.y);
                                        this.interpolatePoint(current.topLeft, current.savedTopLeft, topLeftTarget, sameDirection ? scale : -scale);
                                        PointF topRightTarget = new PointF(current.center.x - current.savedCenterTop.x + current.savedTopRight.x,
                                                current.center.y - current.savedCenterTop.y + current.savedTopRight.y);
                                        this.interpolatePoint(current.topRight, current.savedTopRight, topRightTarget, sameDirection ? scale : -scale);
                                    }
                                    angle = 0.0F;
                                    break;
                                }
                                case CENTER_RIGHT: {
                                    // Right-side mirror of the left case: the right corners move
                                    // toward targets built from the saved right midpoint, with the
                                    // expected angle signs reversed.
                                    this.touchOffsetVector.set(event.getX(), GeometryUtils.computeYForX(event.getX(), active.savedCenterRightVector));
                                    scale = GeometryUtils.computeScaleFactor(active.savedCenterRightVector, this.touchOffsetVector);
                                    CropShape current = this.activeSubBitmap;
                                    if (current != null) {
                                        float sideAngle = this.touchOffsetVector.angleTo(current.savedCenterTopVector);
                                        boolean sameDirection;
                                        if (sideAngle < 0 && current.savedTopLeft.x < current.savedTopRight.x && current.savedTopLeft.y < current.savedBottomLeft.y) {
                                            sameDirection = true;
                                        } else if (this.touchOffsetVector.angleTo(current.savedCenterTopVector) > 0 && current.savedTopLeft.x > current.savedTopRight.x && current.savedTopLeft.y < current.savedBottomLeft.y) {
                                            sameDirection = true;
                                        } else if (this.touchOffsetVector.angleTo(current.savedCenterTopVector) > 0 && current.savedTopLeft.x < current.savedTopRight.x && current.savedTopLeft.y > current.savedBottomLeft.y) {
                                            sameDirection = true;
                                        } else {
                                            sameDirection = this.touchOffsetVector.angleTo(current.savedCenterTopVector) < 0 && current.savedTopLeft.x > current.savedTopRight.x
                                                    && current.savedTopLeft.y > current.savedBottomLeft.y;
                                        }
                                        PointF topRightTarget = new PointF(current.center.x - current.savedCenterRight.x + current.savedTopRight.x,
                                                current.center.y - current.savedCenterRight.y + current.savedTopRight.y);
                                        this.interpolatePoint(current.topRight, current.savedTopRight, topRightTarget, sameDirection ? scale : -scale);
                                        PointF bottomRightTarget = new PointF(current.center.x - current.savedCenterRight.x + current.savedBottomRight.x,
                                                current.center.y - current.savedCenterRight.y + current.savedBottomRight.y);
                                        this.interpolatePoint(current.bottomRight, current.savedBottomRight, bottomRightTarget, sameDirection ? scale : -scale);
                                    }
                                    angle = 0.0F;
                                    break;
                                }
                                case CENTER_BOTTOM: {
                                    // Bottom-side mirror of the top case: the bottom corners move
                                    // toward targets built from the saved bottom midpoint.
                                    this.touchOffsetVector.set(GeometryUtils.computeXForY(event.getY(), active.savedCenterBottomVector), event.getY());
                                    scale = GeometryUtils.computeScaleFactor(active.savedCenterBottomVector, this.touchOffsetVector);
                                    CropShape current = this.activeSubBitmap;
                                    if (current != null) {
                                        float sideAngle = this.touchOffsetVector.angleTo(current.savedCenterLeftVector);
                                        boolean sameDirection;
                                        if (sideAngle > 0 && current.savedTopLeft.y < current.savedBottomLeft.y && current.savedTopLeft.x < current.savedTopRight.x) {
                                            sameDirection = true;
                                        } else if (this.touchOffsetVector.angleTo(current.savedCenterLeftVector) < 0 && current.savedTopLeft.y > current.savedBottomLeft.y && current.savedTopLeft.x < current.savedTopRight.x) {
                                            sameDirection = true;
                                        } else if (this.touchOffsetVector.angleTo(current.savedCenterLeftVector) < 0 && current.savedTopLeft.y < current.savedBottomLeft.y && current.savedTopLeft.x > current.savedTopRight.x) {
                                            sameDirection = true;
                                        } else {
                                            sameDirection = this.touchOffsetVector.angleTo(current.savedCenterLeftVector) > 0 && current.savedTopLeft.y > current.savedBottomLeft.y
                                                    && current.savedTopLeft.x > current.savedTopRight.x;
                                        }
                                        PointF bottomLeftTarget = new PointF(current.center.x - current.savedCenterBottom.x + current.savedBottomLeft.x,
                                                current.center.y - current.savedCenterBottom.y + current.savedBottomLeft.y);
                                        this.interpolatePoint(current.bottomLeft, current.savedBottomLeft, bottomLeftTarget, sameDirection ? scale : -scale);
                                        PointF bottomRightTarget = new PointF(current.center.x - current.savedCenterBottom.x + current.savedBottomRight.x,
                                                current.center.y - current.savedCenterBottom.y + current.savedBottomRight.y);
                                        this.interpolatePoint(current.bottomRight, current.savedBottomRight, bottomRightTarget, sameDirection ? scale : -scale);
                                    }
                                    angle = 0.0F;
                                    break;
                                }
                                // Any other handle value rebuilds the corners from the snapshot
                                // with no turn and a scale of 1.
                                default:
                                    angle = 0.0F;
                                    shouldApply = true;
                                    break;
                            }

                            // Side and inside drags already wrote the corners, so they skip this
                            // step.
                            if (shouldApply) {
                                this.applyRotationAndScale(angle, scale);
                            }

                            // The SIZE branch does not recompute the center, so every move turns
                            // and stretches about the center fixed at the press; ACTION_UP or
                            // ACTION_CANCEL recomputes it.
                            this.updateLeftCenterHandle();
                            this.updateTopCenterHandle();
                            this.updateRightCenterHandle();
                            this.updateBottomCenterHandle();
                            this.syncHandleAnchors();
                        }
                    }
                }
            }
        } else {
            // The end of a gesture clears the pinch flag and the touched handle, and sets
            // isNothingSelected back to true for the next press. It also brings the center and hit
            // bounds up to date with the final corners.
            this.isMultiTouchResize = false;
            this.isNothingSelected = true;
            this.touchedHandle = outside;
            this.updateCenterHandle();
            this.updateHitBounds();
        }

        // The overlay outlines the active layer, so it is redrawn whenever the layer may have
        // moved.
        FrameLayout layout = this.imageOverlayForErasing;
        if (layout != null) {
            layout.invalidate();
        }
        this.invalidate();
        return true;
    }

    /**
     * Stores each handle's offset from the current center. The next ACTION_DOWN copies these into
     * the saved vectors, so they must be refreshed after any change to the corners or the center.
     */
    public final void syncHandleAnchors() {
        CropShape shape = this.activeSubBitmap;
        if (shape != null) {
            shape.topLeftVector.setFromPointAndCenter(shape.topLeft, shape.center);
            shape.topRightVector.setFromPointAndCenter(shape.topRight, shape.center);
            shape.bottomLeftVector.setFromPointAndCenter(shape.bottomLeft, shape.center);
            shape.bottomRightVector.setFromPointAndCenter(shape.bottomRight, shape.center);
            shape.centerLeftVector.setFromPointAndCenter(shape.centerLeft, shape.center);
            shape.centerTopVector.setFromPointAndCenter(shape.centerTop, shape.center);
            shape.centerRightVector.setFromPointAndCenter(shape.centerRight, shape.center);
            shape.centerBottomVector.setFromPointAndCenter(shape.centerBottom, shape.center);
        }
    }

    /**
     * Divides every handle size and the border width by the ratio. For example, a ratio of 2
     * halves the 5 dp handle, so if the view is drawn scaled by 2 it still appears at about 5 dp.
     */
    public final void setCurrentScaleRatioOfView(float scale) {
        this.scaleRatio = scale;
        this.handleRadius = this.baseHandleRadius / scale;
        this.activeHandleRadius = this.baseActiveHandleRadius / scale;
        this.dotRadius = this.baseDotRadius / scale;
        this.edgeHandleRadius = this.baseEdgeHandleRadius / scale;
        this.borderPaint.setStrokeWidth(this.baseStrokeWidth / scale);
        this.invalidate();
    }

    /**
     * Keeps the given list itself, without copying; addSubBitmap reads only its first face.
     */
    public final void setFaces(ArrayList<Face> faces) {
        this.detectedFaces = faces;
    }

    /**
     * The overlay is told about selection changes and redrawn after touches; it may be null.
     */
    public final void setImageOverlayForErasingView(ErasingOverlayLayout imageOverlayForErasing) {
        this.imageOverlayForErasing = imageOverlayForErasing;
    }

    /**
     * The panel gets selection and alpha callbacks; it may be null.
     */
    public final void setViewToReceiveCallback(ToolPanel view) {
        this.viewToReceiveCallback = view;
    }

    /**
     * The unchecked cast lets a checked throwable pass up without a throws clause. It always
     * throws, and the RuntimeException return type only lets a caller write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
