/*
 * Shows a confirmation dialog built from a layout, with a title, a message, positive button text,
 * a cancelable flag and two optional callbacks. onCreate fills the views from these fields. The
 * second button is shown only when cancelable is true, and the title row only for a non-blank
 * title. Both buttons get a ButtonClickListener, index 0 for yes and index 1 for no, which runs
 * the matching callback and may dismiss the dialog. A touch outside the dialog never closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.syneno.EverlookAndroid.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.bitmaps.GraphicsExtensionsKt;

public final class ConfirmDialog extends Dialog {
    /**
     * Sets whether the second button is visible; it is never passed to Dialog.setCancelable.
     */
    public boolean cancelable;
    /**
     * Read by ButtonClickListener at tap time; when null, the button simply dismisses.
     */
    public Function0<Unit> negativeCallback;
    public Function0<Unit> positiveCallback;
    public String positiveText;
    public String title;
    public String message;

    // Bits of defaultsMask mark arguments that take their default value.
    public ConfirmDialog(Context context, String title, String message, String positiveTextButton, boolean cancelable, Function0 positiveCallback, Function0 negativeCallback, int defaultsMask) {
        super(context);
        // Bit 2 clears the title; bits 16, 32 and 64 force cancelable to true and drop the
        // positive and negative callbacks. For example, a mask of 18 gives a null title and a
        // visible second button.
        if ((defaultsMask & 2) != 0) {
            title = null;
        }
        cancelable = (defaultsMask & 16) != 0 ? true : cancelable;
        positiveCallback = (defaultsMask & 32) != 0 ? null : positiveCallback;
        negativeCallback = (defaultsMask & 64) != 0 ? null : negativeCallback;
        // These checks run after the mask is applied, so no bit can stand in for a missing message
        // or button text.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(positiveTextButton, "positiveTextButton");
        this.title = title;
        this.message = message;
        this.positiveText = positiveTextButton;
        this.cancelable = cancelable;
        this.positiveCallback = positiveCallback;
        this.negativeCallback = negativeCallback;
        // Only outside touches are blocked; back-button handling keeps Dialog's default.
        setCanceledOnTouchOutside(false);
    }

    // Without a negative callback and with no argument taking its default.
    public ConfirmDialog(Context context, String title, String message, String positiveTextButton, boolean cancelable, Function0 positiveCallback) {
        this(context, title, message, positiveTextButton, cancelable, positiveCallback, null, 0);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_view_dialog);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show, instead of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView messageView = (TextView) findViewById(R.id.tv_message);
        Intrinsics.checkNotNullExpressionValue(messageView, "tv_message");
        messageView.setText(this.message);
        TextView yesButton = (TextView) findViewById(R.id.bt_yes);
        Intrinsics.checkNotNullExpressionValue(yesButton, "bt_yes");
        yesButton.setText(this.positiveText);
        // Visibility is set both ways on every onCreate, so the button always matches the current
        // cancelable value.
        if (this.cancelable) {
            TextView noButton = (TextView) findViewById(R.id.bt_no);
            Intrinsics.checkNotNullExpressionValue(noButton, "bt_no");
            GraphicsExtensionsKt.makeVisible(noButton);
        } else {
            TextView noButton = (TextView) findViewById(R.id.bt_no);
            Intrinsics.checkNotNullExpressionValue(noButton, "bt_no");
            GraphicsExtensionsKt.makeGone(noButton);
        }
        String title = this.title;
        // The title row is gone when the title is null or StringsKt.isBlank rejects it, so no empty header
        // appears.
        if (title == null || StringsKt.isBlank(title)) {
            TextView titleRow = (TextView) findViewById(R.id.tv_title);
            Intrinsics.checkNotNullExpressionValue(titleRow, "tv_title");
            GraphicsExtensionsKt.makeGone(titleRow);
        } else {
            TextView titleRow = (TextView) findViewById(R.id.tv_title);
            Intrinsics.checkNotNullExpressionValue(titleRow, "tv_title");
            GraphicsExtensionsKt.makeVisible(titleRow);
            TextView titleView = (TextView) findViewById(R.id.tv_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "tv_title");
            titleView.setText(this.title);
        }
        // The indices tie each button to its callback in ButtonClickListener: 0 is positive, 1 is
        // negative.
        findViewById(R.id.bt_yes).setOnClickListener(new ButtonClickListener(0, this));
        findViewById(R.id.bt_no).setOnClickListener(new ButtonClickListener(1, this));
    }
}
