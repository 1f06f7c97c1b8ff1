/*
 * When run, reads a stored counter from the shared preferences and, once it is above 12, shows a
 * MaterialDialog over the held activity. Its title, message and both button labels come from
 * JNIManager. The positive button passes the activity to JNIManager.method3FromJNI, and the
 * negative one uses a shared callback. The dialog is built and shown inside run, so run must be
 * called on the UI thread.
 */
package editor.panel;

import android.content.SharedPreferences;

import app.editor.model.PreferenceHolder;

import com.syneno.EverlookAndroid.common.base.BaseEditorActivity;

import com.syneno.EverlookAndroid.common.util.JNIManager;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import dev.shreyaspatil.MaterialDialog.model.DialogMessage.TextMessage;
import dev.shreyaspatil.MaterialDialog.model.DialogTitle;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import kotlin.jvm.internal.Intrinsics;

public final class DialogTask implements Runnable {
    public final BaseEditorActivity activity;

    @Override
    public final void run() {
        SharedPreferences sharedPreferences = PreferenceHolder.preferences;
        // Preferences must be set first, or run throws before reading anything.
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        // The dialog is shown only once the stored value exceeds 12
        if (12 < sharedPreferences.getLong(JNIManager.key15FromJNI(), 1L)) {
            // A missing key reads as 1, which is below the limit, so nothing shows; for example, a
            // stored 13 shows the dialog and 12 does not.
            DialogTitle title = new DialogTitle(JNIManager.key30FromJNI(), TextAlignment.CENTER);
            TextMessage message = new TextMessage(JNIManager.key31FromJNI(), TextAlignment.CENTER);
            String positiveText = JNIManager.key32FromJNI();
            AbstractDialog.OnClickListener positiveCallback = new AbstractDialog.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // Uses the activity held since construction.
                    JNIManager.method3FromJNI(DialogTask.this.activity);
                }
            };
            DialogButton positiveButton = new DialogButton(positiveText, AbstractDialog.NO_ICON, positiveCallback);
            DialogButton negativeButton = new DialogButton(JNIManager.key33FromJNI(), AbstractDialog.NO_ICON, NoOpDialogCallback.INSTANCE);
            MaterialDialog materialDialog = new MaterialDialog(this.activity, title, message, false, positiveButton, negativeButton, AbstractDialog.NO_ANIMATION, null, null);
            Intrinsics.checkNotNullExpressionValue(materialDialog, "MaterialDialog.Builder(t…                 .build()");
            materialDialog.show();
        }
    }

    public DialogTask(BaseEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Stateless shared callback; its click calls key31FromJNI and discards the result, so the
     * negative button triggers nothing else here.
     */
    public static final class NoOpDialogCallback implements AbstractDialog.OnClickListener {
        public static final NoOpDialogCallback INSTANCE = new NoOpDialogCallback();

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            JNIManager.key31FromJNI();
        }
    }
}
