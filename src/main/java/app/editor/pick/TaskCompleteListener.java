/*
 * Hides the editor's loading indicator when a byte-array task finishes. onComplete fires on both
 * success and failure, so the indicator is cleared either way.
 */
package app.editor.pick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class TaskCompleteListener implements OnCompleteListener<byte[]> {
    public final ItemSelectHandler host;

    public TaskCompleteListener(ItemSelectHandler itemSelectHandler) {
        this.host = itemSelectHandler;
    }

    @Override
    public final void onComplete(Task<byte[]> task) {
        Intrinsics.checkNotNullParameter(task, "it");
        PickItemFragment.getEditorActivity(this.host.fragment).hideLoading();
    }
}
