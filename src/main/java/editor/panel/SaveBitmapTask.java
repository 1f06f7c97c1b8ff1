/*
 * Runs inside a Realm transaction after a download succeeds. It stores the bytes as Base64 text on
 * both the Realm record and the in-app item and writes the record back. It then puts the item at
 * its list position, refreshes that row, hides the editor's loading state and hands the decoded
 * bitmap to the fragment. The item, position and fragment all come from the
 * DownloadSuccessListener it holds. Because it changes views, the transaction must run on the UI
 * thread.
 */
package editor.panel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.EverlookAndroid.model.ResourceItemInApp;
import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.internal.Intrinsics;

public final class SaveBitmapTask implements Realm.Transaction {
    public final DownloadSuccessListener successListener;
    public final byte[] bytes;

    public SaveBitmapTask(DownloadSuccessListener downloadSuccessListener, byte[] bytes) {
        this.successListener = downloadSuccessListener;
        this.bytes = bytes;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery realmQuery = realm.where(ResourceItemInRealm.class);
        realmQuery.equalTo("id", this.successListener.item.getId());
        ResourceItemInRealm resourceItemInRealm = (ResourceItemInRealm) realmQuery.findFirst();
        // With no matching record this throws before anything is stored.
        Intrinsics.checkNotNull(resourceItemInRealm);
        // Base64.DEFAULT wraps lines and ends with a newline. For example, 3
        // bytes give 4 characters plus "\n". The record and the app item get the same string.
        String encodedBytes = Base64.encodeToString(this.bytes, Base64.DEFAULT);
        Intrinsics.checkNotNullExpressionValue(encodedBytes, "Base64.encodeToString(byte, Base64.DEFAULT)");
        resourceItemInRealm.setResourceBitmapInBytes(encodedBytes);
        ResourceItemInApp resourceItemInApp = this.successListener.item;
        String encodedBytesForApp = Base64.encodeToString(this.bytes, Base64.DEFAULT);
        Intrinsics.checkNotNullExpressionValue(encodedBytesForApp, "Base64.encodeToString(byte, Base64.DEFAULT)");
        resourceItemInApp.setResourceBitmapInBytes(encodedBytesForApp);
        realm.insertOrUpdate(resourceItemInRealm);
        // The position is the one captured when the item was clicked, and the updated item
        // replaces that slot.
        this.successListener.owner.fragment.resourceItems.set(this.successListener.position, this.successListener.item);
        RecyclerView resourceItemRecyclerView = this.successListener.owner.fragment.resourceItemRecyclerView;
        if (resourceItemRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resourceItemRecyclerView");
            throw null;
        }
        RecyclerView.Adapter adapter = resourceItemRecyclerView.getAdapter();
        if (adapter != null) {
            // A range of one starting at position, so only that row rebinds with the updated item.
            adapter.notifyItemRangeChanged(this.successListener.position, 1);
        }
        ResourcePanelFragment.editorActivityOf(this.successListener.owner.fragment).hideLoading();
        ResourcePanelFragment resourcePanelFragment = this.successListener.owner.fragment;
        // An empty or undecodable array yields null, and then nothing is applied.
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(this.bytes, 0, this.bytes.length);
        if (decodeByteArray != null) {
            // Decoding uses the raw bytes, not the Base64 text, and runs after the list refresh
            // and after the loading state is hidden.
            resourcePanelFragment.applyBitmap(decodeByteArray);
        }
    }
}
