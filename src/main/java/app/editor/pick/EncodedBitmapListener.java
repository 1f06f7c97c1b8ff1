package app.editor.pick;

import com.google.android.gms.tasks.OnSuccessListener;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import io.realm.Realm;
import kotlin.jvm.internal.Ref;

import app.editor.model.FaceFeatureKind;

/**
 * Runs on download success. Carries the item, its list position, the mode and the shared result
 * holder into the save transaction.
 */
public final class EncodedBitmapListener<TResult> implements OnSuccessListener<byte[]> {
    public final ItemSelectHandler host;

    public final ResourceItemInApp item;
    public final FaceFeatureKind mode;
    public final int position;
    public final Ref.ObjectRef resultRef;

    public EncodedBitmapListener(ItemSelectHandler itemSelectHandler, ResourceItemInApp resourceItemInApp, int i, Ref.ObjectRef objectRef, FaceFeatureKind faceFeatureKind) {
        this.host = itemSelectHandler;
        this.item = resourceItemInApp;
        this.position = i;
        this.resultRef = objectRef;
        this.mode = faceFeatureKind;
    }

    @Override
    public void onSuccess(byte[] arr) {
        // A blocking transaction on the calling thread. SaveBitmapTransaction touches views, so
        // this has to run on the UI thread.
        Realm.getDefaultInstance().executeTransaction(new SaveBitmapTransaction(this, arr));
    }
}
