// Stand-in for MaterialDialog (dev.shreyaspatil; the real 2.2.3 needs resources aapt rejects): an
// android.app.AlertDialog with the given title, message and two buttons, shown by show().
package dev.shreyaspatil.MaterialDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.widget.TextView;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import dev.shreyaspatil.MaterialDialog.model.DialogMessage;
import dev.shreyaspatil.MaterialDialog.model.DialogTitle;

public class MaterialDialog extends AbstractDialog {

    /**
     * The last three arguments choose an animation above the title; the caller passes -111 (none)
     * and nulls, and this stand-in shows no animation.
     */
    public MaterialDialog(Activity activity, DialogTitle title, DialogMessage message, boolean cancelable,
                          DialogButton positiveButton, DialogButton negativeButton,
                          int animationResId, String animationFile, Object animationView) {
        TextView titleView = new TextView(activity);
        titleView.setText(title.text);
        titleView.setGravity(title.alignment.gravity);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                activity.getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, 0);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(titleView)
                .setMessage(message.text)
                .setCancelable(cancelable)
                .setPositiveButton(positiveButton.text, forward(positiveButton))
                .setNegativeButton(negativeButton.text, forward(negativeButton))
                .create();
        final int messageGravity = message.alignment.gravity;
        // The message view exists only once the dialog is shown.
        dialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
            @Override
            public void onShow(android.content.DialogInterface shown) {
                TextView messageView = dialog.findViewById(android.R.id.message);
                if (messageView != null) {
                    messageView.setGravity(messageGravity);
                }
            }
        });
        mDialog = dialog;
    }

    private android.content.DialogInterface.OnClickListener forward(final DialogButton button) {
        return new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                if (button.listener != null) {
                    button.listener.onClick(MaterialDialog.this, which);
                }
            }
        };
    }
}
