/*
 * Reaches the panel fragment through the click handler it holds and reads its ignoreDownload flag
 * and editorActivity only when the task completes. Setting the flag after the download started
 * therefore still keeps the loading state from being hidden here.
 */
package editor.panel;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.syneno.EverlookAndroid.editor.EditorActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs when the download finishes, whether it succeeded or failed. It hides the loading state
 * unless the download is ignored.
 */
public final class DownloadCompleteListener implements OnCompleteListener<byte[]> {
    public final ResourcePanelFragment.ItemClickHandler owner;

    public DownloadCompleteListener(ResourcePanelFragment.ItemClickHandler resourceOwner) {
        this.owner = resourceOwner;
    }

    /**
     * The task's result and exception are not read, so success and failure take the same path.
     */
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<byte[]> task) {
        Intrinsics.checkNotNullParameter(task, "it");
        ResourcePanelFragment fragment = this.owner.fragment;
        if (fragment.ignoreDownload) {
            return;
        }
        EditorActivity editorActivity = fragment.editorActivity;
        // editorActivity must be assigned by then, or this throws.
        if (editorActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editorActivity");
            throw null;
        }
        editorActivity.hideLoading();
    }
}
