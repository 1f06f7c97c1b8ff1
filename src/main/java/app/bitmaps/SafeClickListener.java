/*
 * Click throttle: the action runs only while gate.element is true, and a Runnable posted with
 * delayMillis sets it back to true. Because the BooleanRef comes from the caller, listeners given
 * the same ref block each other's clicks too.
 */
package app.bitmaps;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.BooleanRef;

public final class SafeClickListener implements View.OnClickListener {
    public final BooleanRef gate;
    public final Function0 action;
    public final long delayMillis;

    @Override
    public final void onClick(View view) {
        // run the action, then ignore further clicks until the delay has passed
        if (this.gate.element) {
            Function0 clickAction = this.action;
            clickAction.invoke();
            // Cleared only after invoke returns, so if the action throws, the gate stays open and
            // no reset is posted.
            this.gate.element = false;
            (new Handler()).postDelayed((Runnable)(new Runnable() {
                @Override
                public final void run() {
                    // new Handler() binds to the Looper of the thread that ran onClick, so this
                    // reset runs on that same thread after delayMillis.
                    gate.element = true;
                }
            }), this.delayMillis);
        }

    }

    public SafeClickListener(BooleanRef gate, Function0 action, long delayMillis) {
        this.gate = gate;
        this.action = action;
        this.delayMillis = delayMillis;
    }
}
