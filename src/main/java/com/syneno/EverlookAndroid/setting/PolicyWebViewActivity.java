/*
 * Loads the page only when the launching intent carries that extra; without it the WebView stays
 * empty while the back button still works.
 */
package com.syneno.EverlookAndroid.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.EverlookAndroid.R;

import app.bitmaps.GraphicsExtensionsKt;
import app.settings.PolicyBackListener;

import java.util.HashMap;

/**
 * Shows the page given by EXTRA_URL, with a back button; finish also runs dismissFromTop for the
 * exit transition.
 */
public final class PolicyWebViewActivity extends AppCompatActivity {
    /** Intent extra: the address of the page to show. */
    public static final String EXTRA_URL = "URL";
    public HashMap viewCache;

    @Override
    public void finish() {
        super.finish();
        GraphicsExtensionsKt.dismissFromTop(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_web_view);
        // The id cache is filled inline here for the back button alone; the WebView is fetched
        // directly with findViewById.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(R.id.btn_back_policy));
        if (view == null) {
            view = findViewById(R.id.btn_back_policy);
            this.viewCache.put(Integer.valueOf(R.id.btn_back_policy), view);
        }
        view.setOnClickListener(new PolicyBackListener(this));
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            ((WebView) findViewById(R.id.web_view_policy)).loadUrl(url);
        }
    }
}
