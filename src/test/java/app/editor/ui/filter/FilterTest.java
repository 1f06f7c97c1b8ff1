/*
 * Checks the filter tool under Robolectric. openFilter opens a 400x300 photo of one colour, picks
 * the tool and waits for its 38 thumbnails, and tap scrolls a list to a position, lets it lay out
 * and clicks that row. The tests check which preset names each category lists, how the preview
 * blends the filter at the intensity bar's alpha and what apply commits to BitmapHistory. They
 * also cover premium presets, which open the shop until the flag stored under
 * JNIManager.key8FromJNI() is true, and favourites stored as FavoriteFilterInRealm rows. The
 * Before and After methods reset that Realm data and that flag, since both persist across tests.
 */
package app.editor.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.EverlookAndroid.EditorTestSupport;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import com.syneno.EverlookAndroid.editor.EditorActivity;
import com.syneno.EverlookAndroid.editor.filter.FilterImageView;
import com.syneno.EverlookAndroid.model.FavoriteFilterInRealm;
import com.syneno.EverlookAndroid.shop.ShopActivity;

import java.time.Duration;
import java.util.ArrayList;

import app.editor.model.PreferenceHolder;
import app.editor.model.history.BitmapHistory;
import io.realm.Realm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
    private EditorActivity editor;
    private FilterFragment fragment;

    @Before
    public void clearFavourites() {
        // Removes every favourite row, so the favourite category lists only what a test stores
        // itself.
        Realm.getDefaultInstance().executeTransaction(r -> r.where(FavoriteFilterInRealm.class).findAll().deleteAllFromRealm());
    }

    @After
    public void resetPremium() {
        // commit writes synchronously, so the next test starts with the flag false.
        PreferenceHolder.preferences.edit().putBoolean(JNIManager.key8FromJNI(), false).commit();
    }

    /** B2 = curve lifting red mid-tones, then brightness 0.06: a grey photo turns warmer and lighter. */
    @Test
    public void presetTapPreviewsItsRulesAndApplyWritesThemAtTheBarsIntensity() throws Exception {
        openFilter(Color.rgb(128, 128, 128));
        // A photo loaded with the tool open: the thumbnails are built again and onFiltersLoaded
        // lists the new ones.
        FilterThumbnail old = fragment.getFilteredItems().get(0);
        editor.onImageLoaded(BitmapHistory.getInstance(editor).getBitmap());
        EditorTestSupport.waitFor(() -> fragment.getFilteredItems().size() == 38 && fragment.getFilteredItems().get(0) != old);
        assertEquals(100, fragment.getFilteredItems().get(0).bitmap.getWidth());
        // Category 3 lists Original then B1 to B4, so thumb position 2 is B2.
        tap(R.id.filter_category_recyclerView, 3);
        assertEquals(names("Original", "B1", "B2", "B3", "B4"), shownNames());
        tap(R.id.filter_thumb_recyclerView, 2);

        FilterImageView preview = fragment.requireView().findViewById(R.id.filter_image_view);
        int filtered = preview.getFilteredBitmap().getPixel(5, 5);
        // On a mid-grey photo, B2 must raise red over green by more than 10, keep green equal to
        // blue and lift green above 128.
        assertTrue(Color.red(filtered) > Color.green(filtered) + 10);
        assertEquals(Color.green(filtered), Color.blue(filtered));
        assertTrue(Color.green(filtered) > 128);
        // The bar starts at 190 of 255: the preview lays the filtered photo on at that alpha.
        int shown = drawnCentre(preview);
        // With filtered red 160, the expected shown red is 128 + 32 * 190 / 255 ≈ 151.8, and a
        // difference of up to 2 is accepted.
        assertEquals(128 + (Color.red(filtered) - 128) * 190 / 255f, Color.red(shown), 2);
        assertEquals(128 + (Color.green(filtered) - 128) * 190 / 255f, Color.green(shown), 2);

        fragment.requireView().findViewById(R.id.bt_bottom_right).performClick();
        // Idling the main looper lets the apply finish before history is read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap result = BitmapHistory.getInstance(editor).getBitmap();
        int applied = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        // Apply must write the photo as previewed, i.e. blended at the bar's intensity.
        assertEquals(Color.red(shown), Color.red(applied), 2);
        assertEquals(Color.blue(shown), Color.blue(applied), 2);
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /** D1 (premium) starts with saturation 0: it greys a coloured photo. */
    @Test
    public void premiumPresetOpensTheShopUntilPremiumThenApplies() throws Exception {
        openFilter(Color.rgb(200, 80, 40));
        // The first eleven presets (Original to C2) are free, the rest premium.
        for (int i = 0; i < 38; i++) {
            // Index i is premium exactly when i > 10, so positions 11 to 37 are premium.
            assertEquals(i > 10, editor.editorPresenter.filterThumbnails.get(i).premium);
        }
        tap(R.id.filter_category_recyclerView, 5);
        assertEquals(names("Original", "D1", "D2", "D3", "D4", "D5"), shownNames());
        RecyclerView thumbs = fragment.requireView().findViewById(R.id.filter_thumb_recyclerView);
        assertEquals(View.VISIBLE, thumbs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ic_premium_filter).getVisibility());
        tap(R.id.filter_thumb_recyclerView, 1);
        // With the flag false, tapping a premium preset starts ShopActivity and leaves the preview
        // without a filtered bitmap.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), started.getComponent().getClassName());
        FilterImageView preview = fragment.requireView().findViewById(R.id.filter_image_view);
        assertNull(preview.getFilteredBitmap());

        PreferenceHolder.preferences.edit().putBoolean(JNIManager.key8FromJNI(), true).commit();
        tap(R.id.filter_thumb_recyclerView, 1);
        // Once the flag is true, the same tap starts no activity.
        assertNull(shadowOf(editor).getNextStartedActivity());
        ((SeekBar) fragment.requireView().findViewById(R.id.filter_intensity_seekBar)).setProgress(255);
        // At full intensity the preview is the filter alone, so all three channels must match.
        int grey = drawnCentre(preview);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));

        // Holding compare shows the original; letting go brings the filter back.
        View compare = fragment.requireView().findViewById(R.id.btn_compare_filter);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // While compare is pressed, the centre shows the exact original colour.
        assertEquals(Color.rgb(200, 80, 40), drawnCentre(preview));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(grey, drawnCentre(preview));

        fragment.requireView().findViewById(R.id.bt_bottom_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap result = BitmapHistory.getInstance(editor).getBitmap();
        int applied = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        assertEquals(Color.red(applied), Color.green(applied), 1);
        assertEquals(Color.green(applied), Color.blue(applied), 1);
    }

    /** A1 is saved before the photo loads; B2 is added with the favourite button, then removed. */
    @Test
    public void favouriteButtonStoresTheShownPresetAndTheFavouriteCategoryListsThem() throws Exception {
        // A1 is stored under the category "Natural" before the tool opens, so the favourite list
        // must show it without any button press.
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(new FavoriteFilterInRealm("A1", "Natural")));
        openFilter(Color.rgb(90, 120, 150));
        tap(R.id.filter_category_recyclerView, 3);
        tap(R.id.filter_thumb_recyclerView, 2);
        View favourite = fragment.requireView().findViewById(R.id.btn_favorite);
        assertFalse(favourite.isSelected());
        favourite.performClick();
        // Pressing the button stores B2 with the category name "Strawberry", the one shown at
        // category position 3.
        assertNotNull(Realm.getDefaultInstance().where(FavoriteFilterInRealm.class)
                .equalTo("filter", "B2").equalTo("category", "Strawberry").findFirst());
        tap(R.id.filter_category_recyclerView, 0);
        // Category 0 lists the favourites after Original, here A1 then B2.
        assertEquals(names("Original", "A1", "B2"), shownNames());

        // Shown again from the Favourite list, B2's button is on; a second press removes the row.
        tap(R.id.filter_thumb_recyclerView, 2);
        assertTrue(favourite.isSelected());
        favourite.performClick();
        assertNull(Realm.getDefaultInstance().where(FavoriteFilterInRealm.class).equalTo("filter", "B2").findFirst());
        tap(R.id.filter_category_recyclerView, 0);
        assertEquals(names("Original", "A1"), shownNames());
        // "Original" has no favourite button.
        tap(R.id.filter_thumb_recyclerView, 0);
        // Selecting Original hides the favourite button as INVISIBLE.
        assertEquals(View.INVISIBLE, favourite.getVisibility());
    }

    private void openFilter(int colour) throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        editor = EditorTestSupport.openEditor(photo);
        editor.findViewById(R.id.iv_filter).performClick();
        EditorTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FilterFragment);
        fragment = (FilterFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Listed by the view set-up, or by onFiltersLoaded if the thumbnails were still being built.
        EditorTestSupport.waitFor(() -> fragment.getFilteredItems().size() == 38);
    }

    private void tap(int recyclerId, int position) {
        RecyclerView list = fragment.requireView().findViewById(recyclerId);
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, so the looper
        // is idled after scrolling before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ArrayList<String> shownNames() {
        ArrayList<String> shown = new ArrayList<>();
        for (FilterThumbnail item : fragment.getFilteredItems()) {
            // Items are compared by filterName, so the lists of names in the asserts give category
            // contents in order.
            shown.add(item.filter.filterName);
        }
        return shown;
    }

    private static ArrayList<String> names(String... names) {
        return new ArrayList<>(java.util.Arrays.asList(names));
    }

    /**
     * Draws the view into a bitmap of its own size and reads the centre pixel, giving what is
     * shown (blend or compare state) rather than a stored bitmap.
     */
    private static int drawnCentre(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
