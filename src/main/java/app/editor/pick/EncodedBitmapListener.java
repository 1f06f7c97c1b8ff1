/*
 * Receives the downloaded bytes of a resource item and stores them through a SaveBitmapTransaction
 * run synchronously on the default Realm. The fields carry the request's context back to that
 * transaction: the owning handler, the item, its list position, the target feature kind and a
 * shared holder. The transaction uses them to update the list and hand the decoded bitmap to the
 * editor.
 */
package app.editor.pick;

import com.google.android.gms.tasks.OnSuccessListener;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import io.realm.Realm;
import kotlin.jvm.internal.Ref;

import app.editor.model.FaceFeatureKind;

public final class EncodedBitmapListener implements OnSuccessListener<byte[]> {
    public final ItemSelectHandler host;

    public final ResourceItemInApp item;
    public final FaceFeatureKind featureKind;
    public final int position;
    /**
     * Mutable holder that the transaction fills with the decoded Bitmap.
     */
    public final Ref.ObjectRef resultRef;

    public EncodedBitmapListener(ItemSelectHandler host, ResourceItemInApp item, int position, Ref.ObjectRef resultRef, FaceFeatureKind featureKind) {
        this.host = host;
        this.item = item;
        this.position = position;
        this.resultRef = resultRef;
        this.featureKind = featureKind;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        Realm.getDefaultInstance().executeTransaction(new SaveBitmapTransaction(this, bytes));
    }
}
