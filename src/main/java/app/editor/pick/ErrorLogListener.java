/*
 * Logs a failed task at debug level through Timber, first with the item's id and then with the
 * exception. It changes no UI or stored state.
 */
package app.editor.pick;

import com.google.android.gms.tasks.OnFailureListener;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorLogListener implements OnFailureListener {
    public final ResourceItemInApp item;

    public ErrorLogListener(ResourceItemInApp resourceItemInApp) {
        this.item = resourceItemInApp;
    }

    @Override
    public final void onFailure(Exception exc) {
        Exception exc2 = exc;
        Intrinsics.checkNotNullParameter(exc2, "it");
        timber.log.Timber.d("error " + this.item.getId());
        timber.log.Timber.d("error " + exc2);
    }
}
