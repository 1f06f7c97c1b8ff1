package editor.panel;

import android.app.Dialog;
import android.content.SharedPreferences;

import app.editor.model.PreferenceHolder;

import com.syneno.EverlookAndroid.common.util.JNIManager;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a two-button dialog once a stored counter passes a threshold. All texts come from
 * JNIManager.
 */
public final class DialogTask implements Runnable {
    public final EditorActivity activity;

    @Override
    public final void run() {
        SharedPreferences sharedPreferences = PreferenceHolder.preferences;
        // Preferences must be initialised before this runs, or it throws.
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        // The dialog is shown only once the stored value exceeds 12
        if (12 < sharedPreferences.getLong(JNIManager.key15FromJNI(), 1L)) {
            o.a.a.h.c title = new o.a.a.h.c(JNIManager.key30FromJNI(), o.a.a.h.d_2.CENTER);
            o.a.a.h.b.b_2 message = new o.a.a.h.b.b_2(JNIManager.key31FromJNI(), o.a.a.h.d_2.CENTER);
            String positiveText = JNIManager.key32FromJNI();
            o.a.a.c.a positiveCallback = new o.a.a.c.a() {
                @Override
                public final void a(o.a.a.g.a dialogInterface, int which) {
                    JNIManager.method3FromJNI(DialogTask.this.activity);
                }
            };
            o.a.a.h.a positiveButton = new o.a.a.h.a(positiveText, -111, positiveCallback);
            o.a.a.h.a negativeButton = new o.a.a.h.a(JNIManager.key33FromJNI(), -111, NoOpDialogCallback.INSTANCE);
            o.a.a.c materialDialog = new o.a.a.d_2(this.activity, title, message, false, positiveButton, negativeButton, -111, null, null);
            Intrinsics.checkNotNullExpressionValue(materialDialog, "MaterialDialog.Builder(t…                 .build()");
            Dialog dialog = materialDialog.a_4;
            // Stops show() from being called when the builder produced no Dialog.
            Objects.requireNonNull(dialog, "Called method on null Dialog. Create dialog using `Builder` before calling on Dialog");
            dialog.show();
        }
    }

    public DialogTask(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Shared callback for the negative button. It starts nothing and only makes the call below,
     * ignoring its result.
     */
    public static final class NoOpDialogCallback implements o.a.a.c.a {
        public static final NoOpDialogCallback INSTANCE = new NoOpDialogCallback();

        @Override
        public final void a(o.a.a.g.a dialogInterface, int which) {
            JNIManager.key31FromJNI();
        }
    }
}
