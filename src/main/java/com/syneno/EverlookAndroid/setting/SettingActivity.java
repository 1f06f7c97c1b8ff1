/*
 * Builds the settings screen: a close button guarded by setOnSafeClickListener, and five item
 * buttons that all share SettingItemClickListener. The buttons are told apart only by the index
 * passed in along with this activity.
 */
package com.syneno.EverlookAndroid.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.EverlookAndroid.R;

import app.bitmaps.GraphicsExtensionsKt;
import app.settings.SettingCloseListener;

import java.util.HashMap;

import unnamed.SettingItemClickListener;

public final class SettingActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Lazily created id-to-View map consulted by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void finish() {
        super.finish();
        GraphicsExtensionsKt.dismissFromTop(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ImageView closeButton = (ImageView) findCachedView(R.id.bt_close);
        // 1000L is setOnSafeClickListener's default interval in GraphicsExtensionsKt.
        GraphicsExtensionsKt.setOnSafeClickListener(closeButton, 1000L, new SettingCloseListener(this));
        // Indexes map premium to 0, rate to 1, privacy policy to 2, terms to 3 and contact to 4;
        // renumbering changes what each button passes to the listener.
        findCachedView(R.id.bt_premium).setOnClickListener(new SettingItemClickListener(0, this));
        findCachedView(R.id.bt_rate).setOnClickListener(new SettingItemClickListener(1, this));
        findCachedView(R.id.bt_privacy_policy).setOnClickListener(new SettingItemClickListener(2, this));
        findCachedView(R.id.bt_terms).setOnClickListener(new SettingItemClickListener(3, this));
        findCachedView(R.id.bt_contact).setOnClickListener(new SettingItemClickListener(4, this));
    }

    /**
     * A cached view is returned when present; otherwise findViewById runs and its result, even
     * null, is stored, so an absent view is looked up again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
