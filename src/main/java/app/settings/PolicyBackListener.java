/*
 * Click listener that closes the PolicyWebViewActivity it holds by calling finish whenever the
 * attached view is clicked.
 */
package app.settings;

import android.view.View;

import com.syneno.EverlookAndroid.setting.PolicyWebViewActivity;

public final class PolicyBackListener implements View.OnClickListener {

    public final PolicyWebViewActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public PolicyBackListener(PolicyWebViewActivity activity) {
        this.activity = activity;
    }
}
