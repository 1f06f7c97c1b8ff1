package com.syneno.EverlookAndroid.guideline_gif;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.syneno.EverlookAndroid.R;

import app.bitmaps.GraphicsExtensionsKt;

/**
 * A tool's guide: a picture under a title, with a back button. It comes in from the bottom and
 * leaves through the top.
 */
public final class GuidelineGifActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guideline_gif);
        ((ImageView) findViewById(R.id.iv_guideline)).setImageResource(R.drawable.custom_image_placeholder);
        findViewById(R.id.bt_guideline_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the finish override below, so the exit animation comes with it.
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for the back button and for system back alike, so the screen always leaves through
        // the top, matching its entrance from the bottom.
        GraphicsExtensionsKt.dismissFromTop(this);
    }
}
