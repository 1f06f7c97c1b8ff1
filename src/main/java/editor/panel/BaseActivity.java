package editor.panel;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.EverlookAndroid.CustomApplication;

import java.util.HashMap;

/**
 * Base of the app's screens. The resumed screen records itself as the application's current
 * activity, which the purchase re-check on return to the foreground calls back.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * One cache per screen. A null from findViewById is stored but reads back as a miss, so that
     * id is looked up again.
     */
    private final HashMap<Integer, View> viewCache = new HashMap<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and not cleared here, so it names the screen that was resumed last.
        CustomApplication.instance.currentActivity = this;
    }

    /**
     * Looks a view of the screen up once and reuses it afterwards.
     */
    public View findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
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
        // By default only the ads follow the new premium flag; screens can add more.
        refreshAdState();
    }

    /**
     * Called when the app returns to the foreground.
     */
    public void onAppForeground() {
    }
}
