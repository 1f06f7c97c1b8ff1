package com.syneno.EverlookAndroid.common.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar whose neutral value is the middle of its range: the thumb starts at max / 2, and
 * moving it to either side gives an offset of the opposite sign (MusclesFragment bloats to the
 * right and pinches to the left, MusclesRestoreCallback puts it back to max / 2).
 */
public class TwoValuesSeekBar extends AppCompatSeekBar {

    public TwoValuesSeekBar(Context context) {
        super(context);
        centre();
    }

    public TwoValuesSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        centre();
    }

    public TwoValuesSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centre();
    }

    /**
     * No caller sets the range or the start, so the bar starts at the centre of the range it was
     * inflated with.
     */
    private void centre() {
        // This runs after super() has read the attributes, so a max from XML applies. A max of 100
        // gives progress 50, and 101 also gives 50. A max set later in code does not re-centre the
        // bar.
        setProgress(getMax() / 2);
    }
}
