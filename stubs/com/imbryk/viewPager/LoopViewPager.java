// Stand-in for LoopViewPager (library not served): a plain ViewPager. The shop only sets an
// adapter and hands it to CircleIndicator, so no looping is added.
package com.imbryk.viewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
