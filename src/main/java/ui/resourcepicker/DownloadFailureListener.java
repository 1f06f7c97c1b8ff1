/*
 * Logs a failed thumbnail URL lookup with the item's id and the error, leaving the row's
 * placeholder and spinner as they were.
 */
package ui.resourcepicker;

import com.google.android.gms.tasks.OnFailureListener;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import app.log.Logger;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadFailureListener implements OnFailureListener {
    public final ResourceItemInApp item;

    public DownloadFailureListener(ResourceItemInApp item) {
        this.item = item;
    }

    @Override
    public final void onFailure(Exception error) {
        Intrinsics.checkNotNullParameter(error, "it");
        Logger.debug("error " + item.getId());
        Logger.debug("error " + error);
    }
}
