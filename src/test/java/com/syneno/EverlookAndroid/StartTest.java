/*
 * Starts the app as the launcher does. It runs SplashActivity, takes the intent the splash
 * started, and builds HomeActivity from that intent. It then prints each visible view that has an
 * id, adding the text of TextViews, and saves a picture of Home's whole window. The qualifiers fix
 * the screen at 360×640 dp at xhdpi, which is a scale of 2, so the saved picture is 720×1280
 * pixels.
 */
package com.syneno.EverlookAndroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syneno.EverlookAndroid.home.HomeActivity;
import com.syneno.EverlookAndroid.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a user sees it: the launcher's splash passes to Home. Also the README's start
 * command: it prints the screen reached and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void splashOpensHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash moves on after a delay, so its clock is advanced by two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric does not launch started activities; it only records their intents, so Home
        // is built by hand from the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen reached: " + home.getClass().getName());
        View root = home.getWindow().getDecorView();
        printVisible(root);
        // The bitmap takes the decor view's size, which setup() has already laid out.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory. The target folder must already exist, or
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with its whole
     * subtree. A visible view without an id is not printed, but its children are still visited.
     */
    private static void printVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            // TextView subclasses such as buttons also print their text, for example `  title
            // "Hello"`.
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printVisible(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
