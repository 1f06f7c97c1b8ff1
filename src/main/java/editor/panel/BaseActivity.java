package editor.panel;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.EverlookAndroid.CustomApplication;

/**
 * Base of the app's screens. The resumed screen records itself as the application's current
 * activity, which the purchase re-check on return to the foreground calls back.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        CustomApplication.instance.currentActivity = this;
    }

    /**
     * Shows or hides the screen's ads for the stored premium flag.
     */
    public void refreshAdState() {
    }

    /**
     * Called after the purchase re-check has stored the premium flag.
     */
    public void refreshPremiumState() {
        refreshAdState();
    }

    /**
     * Called when the app returns to the foreground.
     */
    public void onAppForeground() {
    }
}
