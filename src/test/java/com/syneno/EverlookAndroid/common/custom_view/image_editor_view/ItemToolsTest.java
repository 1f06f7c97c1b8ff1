/*
 * Tests the item tools, which place a catalogue item on the photo. Each test opens the editor on a
 * flat grey 2:1 photo as wide as the screen and clicks a tool button. It then taps an item by its
 * catalogue id, in the panel's list or in the picker's grid. Once the tool's ImageEditorContainer
 * holds the item, apply confirms it, and the centre pixel of the new history bitmap is checked.
 * Expected colours are either the item's own colour or mix() of it with the grey photo at some
 * alpha. The helpers map item ids to adapter positions and scroll to them before tapping.
 */
package com.syneno.EverlookAndroid.common.custom_view.image_editor_view;

import static com.syneno.EverlookAndroid.EditorTestSupport.openEditor;
import static com.syneno.EverlookAndroid.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.widget.ImageView;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.editor.EditorActivity;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;
import com.syneno.EverlookAndroid.model.ResourceItemInRealm;
import com.syneno.EverlookAndroid.shop.ShopActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.beard.editor.CropShape;
import app.editor.model.history.BitmapHistory;
import app.editor.pick.ResourceAdapter;
import editor.panel.ResourcePanelFragment;
import io.realm.Realm;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import ui.resourcepicker.ItemAdapter;

/**
 * The seven item tools (panel: beard, hair, abs, chest; picker: accessories, stickers, tattoo)
 * place a catalogue item from the start-up download on the photo, and apply writes it into the
 * history; and the rules they rest on: alpha, erase, the premium lock, favourites, the cache.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemToolsTest {
    /**
     * The photo's grey is the bottom colour in mix() and the colour the eraser should bring back.
     */
    private static final int PHOTO = Color.rgb(128, 128, 128);

    @Before
    public void catalogue() {
        // CustomApplication downloads the catalogue into Realm at start; rows survive between
        // tests, so the cache and favourites are cleared.
        waitFor(() -> Realm.getDefaultInstance().where(ResourceItemInRealm.class).findAll().size() == 28);
        // One transaction covers every row. An empty resourceBitmapInBytes is what later tests
        // wait on to see that a download has not happened yet.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            for (ResourceItemInRealm row : realm.where(ResourceItemInRealm.class).findAll()) {
                row.setResourceBitmapInBytes("");
                row.setFavourite(0);
            }
        });
    }

    @Test
    public void beardPlacesItem() throws Exception {
        // Item 1 is the beard item. It is applied at full strength, so the centre is the item's
        // own colour.
        assertCentre(placeAndApply(R.id.bt_bread, R.id.image_editor_container_face_beard, 1), Color.rgb(107, 66, 38));
    }

    @Test
    public void hairPlacesItem() throws Exception {
        assertCentre(placeAndApply(R.id.bt_hair, R.id.image_editor_container_face_hair, 5), Color.rgb(46, 46, 46));
    }

    /**
     * Worked through mix at alpha 180, the red channel is (255·180 + 128·75) / 255 = 217, and the
     * result is (217, 173, 92).
     */
    @Test
    public void absBlendsItem() throws Exception {
        // Linear light at the panel's alpha 180: grey 128 with (217, 160, 102) gives (255, 192, 77).
        assertCentre(placeAndApply(R.id.bt_abs, R.id.image_editor_container_abs, 9), mix(Color.rgb(255, 192, 77), 180));
    }

    /**
     * Through mix at alpha 180, (255, 148, 53) becomes (217, 142, 75).
     */
    @Test
    public void chestBlendsItem() throws Exception {
        // Linear light at alpha 180: grey 128 with (201, 138, 90) gives (255, 148, 53).
        assertCentre(placeAndApply(R.id.bt_chest, R.id.image_editor_container_chest, 13), mix(Color.rgb(255, 148, 53), 180));
    }

    @Test
    public void accessoriesPlaceItem() throws Exception {
        assertCentre(placeAndApply(R.id.bt_accessories, R.id.image_editor_container_face_accessories, 17), Color.rgb(30, 136, 229));
    }

    @Test
    public void stickersPlaceItem() throws Exception {
        assertCentre(placeAndApply(R.id.iv_stickers, R.id.image_editor_container_face_stickers, 25), Color.rgb(253, 216, 53));
    }

    @Test
    public void tattooPlacesItem() throws Exception {
        assertCentre(placeAndApply(R.id.bt_tatoo, R.id.image_editor_container_body_tattoo, 21), Color.rgb(74, 20, 140));
    }

    @Test
    public void cancelLeavesPhotoAndClosesPicker() throws Exception {
        EditorActivity editor = openTool(R.id.iv_stickers);
        place(editor, R.id.image_editor_container_face_stickers, 27);
        // This is the history bitmap before cancel. assertSame below requires the very same
        // object, not just equal pixels.
        Bitmap before = BitmapHistory.getInstance(editor).getBitmap();
        // The bottom-left button cancels, while the bottom-right button applies.
        editor.currentFragment().requireView().findViewById(R.id.bt_bottom_left).performClick();
        waitFor(() -> editor.currentFragment() == null);
        assertSame(before, BitmapHistory.getInstance(editor).getBitmap());
        // Cancel removes the picker fragment as well as the tool's fragment.
        assertNull(picker(editor));
    }

    @Test
    public void alphaMixesItemWithPhoto() throws Exception {
        EditorActivity editor = openTool(R.id.bt_bread);
        place(editor, R.id.image_editor_container_face_beard, 1);
        SeekBar alpha = ((ResourcePanelFragment) editor.currentFragment()).getSeekBar();
        // Progress 100 is expected to act as alpha 100 of 255. Mixing beard (107, 66, 38) with
        // grey gives (119, 103, 92).
        alpha.setProgress(100);
        assertCentre(apply(editor), mix(Color.rgb(107, 66, 38), 100));
    }

    @Test
    public void eraseRemovesItemUnderStroke() throws Exception {
        EditorActivity editor = openTool(R.id.bt_bread);
        ImageEditorContainer container = place(editor, R.id.image_editor_container_face_beard, 1);
        ((ResourcePanelFragment) editor.currentFragment()).getEraseButton().performClick();
        // A vertical stroke through the left half of the centred item (the photo fits the
        // container at its own size, so container and history offsets agree).
        float x = container.getWidth() / 2f - 15;
        float y = container.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y - 30, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y + 30, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y + 30, 0));
        Bitmap result = apply(editor);
        // The brush is soft (blurred), and one stroke leaves a trace of the item at its middle.
        assertClose(PHOTO, result.getPixel(result.getWidth() / 2 - 15, result.getHeight() / 2), 16);
        // Right of the stroke the item is untouched.
        assertClose(Color.rgb(107, 66, 38), result.getPixel(result.getWidth() / 2 + 15, result.getHeight() / 2), 4);
    }

    @Test
    public void premiumItemOpensShopWithoutPremium() throws Exception {
        // In these tests nothing marks the user as premium, so items 4 (beard) and 24 (tattoo) are
        // locked.
        EditorActivity editor = openTool(R.id.bt_bread);
        tap(itemList(editor), 4);
        // Tapping a locked item starts ShopActivity and places nothing in the container.
        assertEquals(ShopActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertNull(((ImageEditorContainer) editor.currentFragment().requireView().findViewById(R.id.image_editor_container_face_beard)).itemLayer.activeSubBitmap);

        // A second editor is opened for the picker-style tattoo tool, with its own list of started
        // activities.
        editor = openTool(R.id.bt_tatoo);
        tap(itemList(editor), 24);
        assertEquals(ShopActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertNull(((ImageEditorContainer) editor.currentFragment().requireView().findViewById(R.id.image_editor_container_body_tattoo)).itemLayer.activeSubBitmap);
    }

    @Test
    public void panelFavouriteListsUnderFavorite() throws Exception {
        EditorActivity editor = openTool(R.id.bt_bread);
        // The favourite button marks the placed item 2.
        place(editor, R.id.image_editor_container_face_beard, 2);
        ((ResourcePanelFragment) editor.currentFragment()).getFavoriteButton().performClick();
        RecyclerView categories = editor.currentFragment().requireView().findViewById(R.id.rv_face_beard_categories);
        tapCategory(categories, "Favorite");
        // The list is read after the Favorite category has been tapped.
        List<Integer> ids = ids(itemList(editor));
        // Row 0 is the panel's "original" entry.
        assertEquals(List.of(2), ids.subList(1, ids.size()));
    }

    @Test
    public void pickerFavouriteListsUnderFavorite() throws Exception {
        EditorActivity editor = openTool(R.id.iv_stickers);
        place(editor, R.id.image_editor_container_face_stickers, 26);
        // bt_common_add reopens the picker's grid, where each row carries its own favourite icon.
        editor.currentFragment().requireView().findViewById(R.id.bt_common_add).performClick();
        RecyclerView items = itemList(editor);
        waitFor(() -> holder(items, 26) != null);
        holder(items, 26).itemView.findViewById(R.id.iv_item_favorite).performClick();
        tapCategory(picker(editor).requireView().findViewById(R.id.rv_categories), "Favorite");
        // The picker's Favorite list has no leading "original" row, unlike the panel's list.
        assertEquals(List.of(26), ids(itemList(editor)));
    }

    @Test
    public void panelDownloadIsCachedAndReused() throws Exception {
        EditorActivity editor = openTool(R.id.bt_bread);
        // Placing the item downloads it and caches it in its Realm row.
        place(editor, R.id.image_editor_container_face_beard, 3);
        // This checks the cached bytes decode to the beard colour, then swaps them for a red
        // image.
        assertCachedAndReplaceWithRed(3, Color.rgb(107, 66, 38));
        // "All" reloads the rows from the database; the tap then takes the cached (red) image.
        tapCategory(editor.currentFragment().requireView().findViewById(R.id.rv_face_beard_categories), "All");
        tap(itemList(editor), 3);
        assertCentre(apply(editor), Color.RED);
    }

    @Test
    public void pickerDownloadIsCachedAndReused() throws Exception {
        EditorActivity editor = openTool(R.id.bt_tatoo);
        // The tattoo item is placed and its download cached in the same way.
        place(editor, R.id.image_editor_container_body_tattoo, 22);
        assertCachedAndReplaceWithRed(22, Color.rgb(74, 20, 140));
        editor.currentFragment().requireView().findViewById(R.id.bt_common_add).performClick();
        tapCategory(picker(editor).requireView().findViewById(R.id.rv_categories), "All");
        ImageEditorContainer container = editor.currentFragment().requireView().findViewById(R.id.image_editor_container_body_tattoo);
        tap(itemList(editor), 22);
        // The second tap of item 22 adds a second sub-bitmap to the layer. Waiting for two of them
        // ensures the red copy is there before apply.
        waitFor(() -> container.itemLayer.subBitmaps.size() == 2);
        assertCentre(apply(editor), Color.RED);
    }

    @Test
    public void pinchAfterMovingTheItemStartsWhereItStands() throws Exception {
        // The placed-item layer (beard) and the blended layer (abs), both in size mode.
        for (int[] tool : new int[][]{{R.id.bt_bread, R.id.image_editor_container_face_beard, 1},
                {R.id.bt_abs, R.id.image_editor_container_abs, 9}}) {
            // The beard tool uses the placed-item layer and the abs tool uses the blended layer.
            // shape() picks whichever crop shape is active.
            ImageEditorContainer container = place(openTool(tool[0]), tool[1], tool[2]);
            CropShape shape = shape(container);
            // These are the centre of the crop shape, so the first finger lands inside it.
            float x = (shape.topLeft.x + shape.bottomRight.x) / 2;
            float y = (shape.topLeft.y + shape.bottomRight.y) / 2;
            long now = SystemClock.uptimeMillis();
            container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // One finger moves 10 px to the right, which moves the item.
            container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 10, y, 0));
            PointF moved = new PointF(shape.topLeft.x, shape.topLeft.y);
            // A second finger lands inside and both hold still: no turn, no scale, no jump back.
            container.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_DOWN
                    | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x + 10, y, x + 10, y + 12));
            container.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_MOVE, x + 10, y, x + 10, y + 12));
            // A tolerance of 1 px allows rounding, but no jump back to where the item stood before
            // the move.
            assertEquals(moved.x, shape.topLeft.x, 1);
            assertEquals(moved.y, shape.topLeft.y, 1);
        }
    }

    @Test
    public void undecodableDownloadPlacesNothing() throws Exception {
        EditorActivity editor = openTool(R.id.bt_bread);
        RecyclerView list = itemList(editor);
        waitFor(() -> list.getAdapter() != null && holder(list, 2) != null);
        // Only the in-memory item gets the non-image location, so the tap downloads bytes that do
        // not decode.
        items(list).get(ids(list).indexOf(2)).setResourceLocation("items/not-an-image.b64");
        ImageEditorContainer container = editor.currentFragment().requireView().findViewById(R.id.image_editor_container_face_beard);
        tap(list, 2);
        // Non-empty stored bytes show the download has finished, so the null check below is not
        // early.
        waitFor(() -> !items(list).get(ids(list).indexOf(2)).getResourceBitmapInBytes().isEmpty());
        assertNull(container.itemLayer.activeSubBitmap);
        // The next tap takes the stored bytes, which place nothing either.
        tap(list, 2);
        assertNull(container.itemLayer.activeSubBitmap);
    }

    @Test
    public void rowReboundBeforeItsAddressArrivesShowsItsNewItem() throws Exception {
        EditorActivity editor = openTool(R.id.iv_stickers);
        RecyclerView list = itemList(editor);
        ResourceAdapter adapter = (ResourceAdapter) list.getAdapter();
        // The test waits until row 25 is laid out and item 1 already has its thumbnail address.
        waitFor(() -> holder(list, 25) != null && !adapter.items.get(1).getThumbnailUrl().isEmpty());
        ResourceItemInApp pending = adapter.items.get(0);
        // Clearing item 0's address makes the bind below fetch it again.
        pending.setThumbnailUrl("");
        ResourceAdapter.ItemViewHolder row = (ResourceAdapter.ItemViewHolder) list.findViewHolderForAdapterPosition(0);
        adapter.onBindViewHolder(row, 0);
        // The same holder is rebound to item 1 before the fetch for item 0 returns.
        adapter.onBindViewHolder(row, 1);
        // The fetch for item 0 has now finished. The row must still show item 1's thumbnail, not
        // item 0's.
        waitFor(() -> !pending.getThumbnailUrl().isEmpty());
        // The row shows the same thumbnail as the new item's own row.
        ImageView image = row.itemView.findViewById(R.id.iv_item);
        ImageView own = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && own.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(((BitmapDrawable) own.getDrawable()).getBitmap()));
    }

    private static CropShape shape(ImageEditorContainer container) {
        // A placed item has an active sub-bitmap, and a blended item has only the blend layer's
        // crop shape.
        return container.itemLayer.activeSubBitmap != null ? container.itemLayer.activeSubBitmap : container.blendLayer.cropShape;
    }

    private static MotionEvent twoFingers(long time, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        // The full form of obtain, with two pointers, no meta or button state, precision 1, device
        // 0, no edge flags, a touchscreen source and no flags. Down time and event time are the
        // same.
        return MotionEvent.obtain(time, time, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Opens the editor on a grey photo as wide as the screen (2:1) and clicks the tool's button. */
    private static EditorActivity openTool(int button) throws Exception {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Half the width gives the 2:1 photo, for example 480×240 on a 480 px screen.
        Bitmap photo = Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        EditorActivity editor = openEditor(photo);
        editor.findViewById(button).performClick();
        // The tool's fragment and its view are created on the main looper after the click.
        waitFor(() -> editor.currentFragment() != null && editor.currentFragment().getView() != null);
        return editor;
    }

    private static Bitmap placeAndApply(int button, int containerId, int itemId) throws Exception {
        EditorActivity editor = openTool(button);
        place(editor, containerId, itemId);
        return apply(editor);
    }

    /** Taps the item in the tool's list and waits until the container holds it. */
    private static ImageEditorContainer place(EditorActivity editor, int containerId, int itemId) {
        ImageEditorContainer container = editor.currentFragment().requireView().findViewById(containerId);
        tap(itemList(editor), itemId);
        // Either layer counts as holding the item, so one helper serves both placed tools and
        // blended tools.
        waitFor(() -> container.itemLayer.activeSubBitmap != null || container.blendLayer.cropShape != null);
        return container;
    }

    private static Bitmap apply(EditorActivity editor) {
        Bitmap before = BitmapHistory.getInstance(editor).getBitmap();
        editor.currentFragment().requireView().findViewById(R.id.bt_bottom_right).performClick();
        // The new history bitmap is detected by object identity. If apply kept the same bitmap
        // object, waitFor would fail after ten seconds.
        waitFor(() -> BitmapHistory.getInstance(editor).getBitmap() != before);
        return BitmapHistory.getInstance(editor).getBitmap();
    }


    private static Fragment picker(EditorActivity editor) {
        // The picker lives in its own container, apart from the tool fragment returned by
        // currentFragment().
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container_for_pick_item_screen);
    }

    /** The panel's item list, or for the picker tools the picker's grid once it shows. */
    private static RecyclerView itemList(EditorActivity editor) {
        if (editor.currentFragment() instanceof ResourcePanelFragment) {
            return ((ResourcePanelFragment) editor.currentFragment()).getItemRecyclerView();
        }
        // The picker tools show their grid in the picker fragment, which may appear only after a
        // tap.
        waitFor(() -> picker(editor) != null && picker(editor).getView() != null && picker(editor).isVisible());
        return picker(editor).requireView().findViewById(R.id.rv_items);
    }

    private static List<ResourceItemInApp> items(RecyclerView list) {
        // The picker's ItemAdapter and the panel's ResourceAdapter keep their items in differently
        // named fields.
        return list.getAdapter() instanceof ItemAdapter
                ? ((ItemAdapter) list.getAdapter()).itemInApps : ((ResourceAdapter) list.getAdapter()).items;
    }

    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (ResourceItemInApp item : items(list)) {
            ids.add(item.getId());
        }
        return ids;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int itemId) {
        // An item id maps to its adapter position in the list's current order.
        int position = ids(list).indexOf(itemId);
        list.scrollToPosition(position);
        // A holder exists only for laid-out rows, so this returns null right after scrolling. The
        // callers retry it through waitFor.
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void tap(RecyclerView list, int itemId) {
        waitFor(() -> list.getAdapter() != null && holder(list, itemId) != null);
        holder(list, itemId).itemView.performClick();
        // Running the looper lets the work posted by the click happen before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapCategory(RecyclerView categories, String name) {
        // "Favorite" is at position 0 and every other name taps position 1, which is where these
        // tests expect "All".
        waitFor(() -> categories.findViewHolderForAdapterPosition(name.equals("Favorite") ? 0 : 1) != null);
        categories.findViewHolderForAdapterPosition(name.equals("Favorite") ? 0 : 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The downloaded item is in its database row; the row then gets a red image instead. */
    private static void assertCachedAndReplaceWithRed(int itemId, int itemColour) {
        ResourceItemInRealm row = Realm.getDefaultInstance().where(ResourceItemInRealm.class).equalTo("id", itemId).findFirst();
        // Base64.DEFAULT decodes the text the app stored in the row.
        byte[] cached = Base64.decode(row.getResourceBitmapInBytes(), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(cached, 0, cached.length);
        assertCentre(image, itemColour);
        Bitmap red = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The red image is re-encoded with Base64.DEFAULT and written in a transaction. A later
        // tap of the item should then show red.
        Realm.getDefaultInstance().executeTransaction(realm -> row.setResourceBitmapInBytes(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));
    }

    private static int mix(int colour, int alpha) {
        return Color.rgb(blend(Color.red(colour), Color.red(PHOTO), alpha), blend(Color.green(colour), Color.green(PHOTO), alpha),
                blend(Color.blue(colour), Color.blue(PHOTO), alpha));
    }

    private static int blend(int top, int bottom, int alpha) {
        // Integer division truncates, so blend(255, 128, 180) is 55500 / 255 = 217.
        return (top * alpha + bottom * (255 - alpha)) / 255;
    }

    private static void assertCentre(Bitmap result, int expected) {
        // The centre pixel may differ by up to 4 in each channel.
        assertClose(expected, result.getPixel(result.getWidth() / 2, result.getHeight() / 2), 4);
    }

    private static void assertClose(int expected, int actual, int tolerance) {
        String message = String.format("expected #%08x, was #%08x", expected, actual);
        // Only red, green and blue are compared; alpha is ignored.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }
}
