/*
 * Runs face detection for the editor and hands the model's category and item lists to the view.
 * detectFaces centers a bitmap on a canvas the size of the editor view and passes it to an ML Kit
 * detector. On the main thread it stores the found faces in faces, then calls
 * onFaceDetectionFinished. detectFacesInBitmap first scales a bitmap to the stored view size. The
 * presenter is also a coroutine scope whose context joins its own job with the default dispatcher.
 */
package app.editor.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.syneno.EverlookAndroid.model.ResourceCategoryInApp;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import app.bitmaps.GraphicsExtensionsKt;
import app.editor.model.BodyCategory;
import app.editor.ui.filter.FilterThumbnail;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class EditorPresenter implements CoroutineScope {
    public final EditorView view;
    public final EditorModel model;

    /**
     * Parent job of every coroutine started in this scope; since it is part of coroutineContext,
     * cancelling it cancels those children.
     */
    public final Job scope;
    public final CoroutineContext coroutineContext;

    public boolean ready;
    /**
     * Last nonzero view size given to detectFaces; both stay 0 until one arrives, and
     * detectFacesInBitmap resizes bitmaps to these values.
     */
    public int viewWidth;
    public int viewHeight;
    public ArrayList<FilterThumbnail> filterThumbnails;
    /**
     * Null before the first detection and while one is pending; otherwise the faces from the
     * latest finished run, empty when none were found, the run failed or no view size was known.
     */
    public ArrayList<Face> faces;
    public boolean detecting;

    public EditorPresenter(EditorView view, EditorModel model) {
        super();
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(model, "model");
        this.view = view;
        this.model = model;
        this.scope = JobKt.Job(null);
        // Coroutines launched in this scope run on the shared background pool of
        // Dispatchers.Default, not on the main thread.
        this.coroutineContext = this.scope.plus(Dispatchers.getDefault());

        this.filterThumbnails = new ArrayList();
    }

    public ArrayList<ResourceCategoryInApp> loadCategories(BodyCategory parentCategory) {
        return model.getCategories(parentCategory);
    }

    /**
     * Only parentCategory is checked for null; category is passed to the model as it is.
     */
    public ArrayList<ResourceItemInApp> loadItems(BodyCategory parentCategory, String category, boolean favouritesOnly) {
        Intrinsics.checkNotNullParameter(parentCategory, "parentCategory");
        return model.getItems(parentCategory, category, favouritesOnly);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    public final void detectFaces(Bitmap bitmap, int newWidth, int newHeight) {
        Task task;
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // The new size is kept only when both sides are nonzero, so a call with 0 for either side,
        // as detectFacesInBitmap makes, reuses the last stored size.
        if (!(newWidth == 0 || newHeight == 0)) {
            this.viewWidth = newWidth;
            this.viewHeight = newHeight;
        }

        // Without a known view size there is nothing to detect on.
        if (this.viewWidth == 0 || this.viewHeight == 0) {
            this.faces = new ArrayList<>();
            this.view.onFaceDetectionFinished();
            return;
        }

        // Cleared first so that a null value marks a run in progress until one of the listeners
        // fills it.
        this.faces = null;
        // Drawing the bitmap centered keeps face coordinates in the view's frame: for a 1080x1920
        // view and a 1080x1440 bitmap the offset is (0, 240). A bitmap larger than the view gets
        // negative offsets and is cropped equally on both sides.
        Bitmap fullViewBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(fullViewBitmap);
        canvas.drawBitmap(bitmap, (float) (this.viewWidth - bitmap.getWidth()) / 2.0f, (float) (this.viewHeight - bitmap.getHeight()) / 2.0f, null);
        // Rotation 0, because the canvas is already drawn upright.
        InputImage image = InputImage.fromBitmap(fullViewBitmap, 0);
        Intrinsics.checkNotNullExpressionValue(image, "InputImage.fromBitmap(fullViewBitmap, 0)");
        FaceDetectorOptions.Builder builder = new FaceDetectorOptions.Builder();
        // Accurate mode with all landmarks and contours, but with no smile or eye-open
        // classification.
        builder.setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE);
        builder.setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL);
        builder.setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL);
        builder.setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE);

        FaceDetectorOptions options = builder.build();
        Intrinsics.checkNotNullExpressionValue(options, "FaceDetectorOptions.Buil…ONE)\n            .build()");

        // A new detector is built on every call and is closed once its detection completes.
        FaceDetector detector = FaceDetection.getClient(options);

        // A closed detector or an image under 32 pixels on either side gives a failed task, so
        // the failure listener runs instead of detection. Detection runs asynchronously; the
        // listeners below are added after the task is created.
        task = detector.process(image);

        final OnSuccessListener successListener = new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // The detector's faces are copied one by one into a fresh list, so faces never
                // shares the result list returned by the task.
                List list = (List) result;
                EditorPresenter.this.faces = new ArrayList<>();
                for (Face face : (List<Face>) list) {
                    ArrayList<Face> detected = EditorPresenter.this.faces;
                    Intrinsics.checkNotNull(detected);
                    detected.add(face);
                }
                EditorPresenter.this.view.onFaceDetectionFinished();
            }
        };
        Task taskImpl = task;
        Objects.requireNonNull(taskImpl);
        Executor executor = TaskExecutors.MAIN_THREAD;
        // Both listeners run on the main thread, and each ends with onFaceDetectionFinished, so
        // the view is told once per task whatever the outcome.
        taskImpl.addOnSuccessListener(executor, successListener);

        taskImpl.addOnFailureListener(executor, new OnFailureListener() {
            @Override
            public final void onFailure(Exception exception) {
                Intrinsics.checkNotNullParameter(exception, "e");
                // Failure leaves an empty list rather than null, so callers see the run as
                // finished with no faces.
                faces = new ArrayList<>();
                view.onFaceDetectionFinished();
                timber.log.Timber.d("FaceDetection failed: " + exception);
            }
        });
        taskImpl.addOnCompleteListener(executor, completed -> detector.close());
        detecting = false;
    }

    public final void detectFacesInBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // The bitmap is scaled to the stored view size, and then 0 is passed for both sizes so
        // that detectFaces keeps that size instead of overwriting it.
        Bitmap resized = GraphicsExtensionsKt.resizeWithoutOOM(bitmap, this.viewWidth, this.viewHeight);
        detectFaces(resized, 0, 0);
    }
}
