/*
 * Stores a downloaded byte array for one clicked item. Unless the fragment ignores the download,
 * it runs a SaveBitmapTask in the default Realm and passes itself, so the task can reach the item,
 * its list position and the fragment.
 */
package editor.panel;

import com.google.android.gms.tasks.OnSuccessListener;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import io.realm.Realm;

public final class DownloadSuccessListener implements OnSuccessListener<byte[]> {
    public final ResourceItemInApp item;
    public final ResourcePanelFragment.ItemClickHandler owner;
    public final int position;

    public DownloadSuccessListener(ResourcePanelFragment.ItemClickHandler resourceOwner, ResourceItemInApp resourceItemInApp, int position) {
        this.owner = resourceOwner;
        this.item = resourceItemInApp;
        this.position = position;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(byte[] bytes) {
        // The downloaded bytes are stored only while the download is not ignored
        if (!this.owner.fragment.ignoreDownload) {
            // executeTransaction runs synchronously, so the instance can be closed right after.
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new SaveBitmapTask(this, bytes));
            realm.close();
        }
    }
}
