/*
 * Stores a downloaded resource image and applies it to the open editor. Inside the Realm
 * transaction it finds the stored item by id and writes the Base64 text of the bytes to both the
 * stored and the in-memory item. It then saves the row, puts the item back into the picking
 * fragment's list and refreshes that row. Finally it decodes the bytes into a Bitmap, leaves it in
 * the listener's shared holder, hands it to the matching editor fragment and reports the item as
 * applied.
 */
package app.editor.pick;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;
import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.bitmaps.GraphicsExtensionsKt;
import app.editor.model.FaceFeatureKind;
import app.editor.faceaccessories.FaceAccessoriesFragment;
import app.editor.facestickers.FaceStickersFragment;
import app.editor.ads.tattoo.TattooFragment;

public final class SaveBitmapTransaction implements Realm.Transaction {

    public final EncodedBitmapListener listener;

    public final byte[] bytes;

    public SaveBitmapTransaction(EncodedBitmapListener listener, byte[] bytes) {
        this.listener = listener;
        this.bytes = bytes;
    }

    @Override
    public final void execute(Realm realm) {
        // Tattoos and face stickers are added with this NONE kind. Only accessories receive the
        // listener's own feature kind.
        FaceFeatureKind faceFeatureKind = FaceFeatureKind.NONE;
        RealmQuery query = realm.where(ResourceItemInRealm.class);
        query.equalTo("id", this.listener.item.getId());
        ResourceItemInRealm resourceItemInRealm = (ResourceItemInRealm) query.findFirst();
        // Throws if no stored item has this id, which aborts the transaction before anything is
        // written.
        Intrinsics.checkNotNull(resourceItemInRealm);
        // Both copies use Base64.DEFAULT, so the stored and in-memory
        // strings match.
        String encodedBytes = Base64.encodeToString(this.bytes, Base64.DEFAULT);
        Intrinsics.checkNotNullExpressionValue(encodedBytes, "Base64.encodeToString(byte, Base64.DEFAULT)");
        resourceItemInRealm.setResourceBitmapInBytes(encodedBytes);
        ResourceItemInApp resourceItemInApp = this.listener.item;
        String encodedBytesForApp = Base64.encodeToString(this.bytes, Base64.DEFAULT);
        Intrinsics.checkNotNullExpressionValue(encodedBytesForApp, "Base64.encodeToString(byte, Base64.DEFAULT)");
        resourceItemInApp.setResourceBitmapInBytes(encodedBytesForApp);
        realm.insertOrUpdate(resourceItemInRealm);
        EncodedBitmapListener encodedBitmapListener = this.listener;
        // Replaces the list entry at the recorded position with the updated item. That position
        // must still be within the list, or set throws.
        encodedBitmapListener.host.fragment.getItems().set(encodedBitmapListener.position, encodedBitmapListener.item);
        // Loading is hidden here, before the check below, so it is cleared even when the rows view
        // is missing.
        PickItemFragment.getEditorActivity(this.listener.host.fragment).hideLoading();
        RecyclerView recyclerView = (RecyclerView) this.listener.host.fragment.findCachedViewById(R.id.rv_items);
        // Without the cached rows view, neither the decoding nor the editor hand-off happens,
        // although the data is already saved.
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                // Refreshes only the one changed row.
                adapter.notifyItemRangeChanged(this.listener.position, 1);
            }
            Ref.ObjectRef resultRef = this.listener.resultRef;
            byte[] byteArray = this.bytes;
            Intrinsics.checkNotNullExpressionValue(byteArray, "byte");
            // Decoded from the same bytes that were just saved. The branches below read the bitmap
            // from this holder.
            resultRef.element = GraphicsExtensionsKt.createBitmapFromBytesWithoutOOM(byteArray, 1);
            // The three type checks are independent. Each matching editor adds the bitmap (tattoos
            // and stickers also get onToolsReady), and then onItemApplied is called.
            Fragment fragment = PickItemFragment.getEditorFragment(this.listener.host.fragment);
            if (fragment != null && (fragment instanceof FaceAccessoriesFragment)) {
                ((FaceAccessoriesFragment) fragment).addAccessory((Bitmap) this.listener.resultRef.element, this.listener.featureKind);
                PickItemFragment.getEditorActivity(this.listener.host.fragment).onItemApplied();
            }
            if (fragment != null && (fragment instanceof TattooFragment)) {
                TattooFragment tattooFragment = (TattooFragment) fragment;
                Bitmap bitmap = (Bitmap) this.listener.resultRef.element;
                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                ((ImageEditorContainer) tattooFragment.findCachedView(R.id.image_editor_container_body_tattoo)).addImage(bitmap, faceFeatureKind);
                tattooFragment.onToolsReady();
                PickItemFragment.getEditorActivity(this.listener.host.fragment).onItemApplied();
            }
            if (fragment != null && (fragment instanceof FaceStickersFragment)) {
                FaceStickersFragment faceStickersFragment = (FaceStickersFragment) fragment;
                Bitmap bitmap = (Bitmap) this.listener.resultRef.element;
                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                ((ImageEditorContainer) faceStickersFragment.findCachedView(R.id.image_editor_container_face_stickers)).addImage(bitmap, faceFeatureKind);
                faceStickersFragment.onToolsReady();
                PickItemFragment.getEditorActivity(this.listener.host.fragment).onItemApplied();
            }
        }
    }
}
