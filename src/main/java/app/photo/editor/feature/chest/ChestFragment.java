/*
 * Chest panel of the body editor. It supplies the shared resource-panel base with the chest
 * layout, its controls, the CHEST category, a title and the blend mode for its images. Every
 * control lookup goes through findCachedView, which fills an id-to-view map from the fragment's
 * current view as ids are requested. onDestroyView empties that map so views from a destroyed
 * layout are not handed out again. The getters that return a control throw if it is absent, while
 * applyBitmap does nothing in that case.
 */
package app.photo.editor.feature.chest;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer;

import app.beard.editor.BlendMode;
import app.editor.model.BodyCategory;
import editor.panel.ResourcePanelFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Body editing panel for the chest.
 */
public final class ChestFragment extends ResourcePanelFragment {
    /**
     * Maps boxed view ids to the views found in the current layout; it is created on the first
     * lookup and cleared when the view is destroyed.
     */
    public HashMap viewCache;

    @Override
    public BlendMode getImageSettings() {
        return BlendMode.BLEND;
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        ImageEditorContainer editorContainer = (ImageEditorContainer) findCachedView(R.id.image_editor_container_chest);
        // Unlike getEditorContainer, a missing container, before the view exists or after it is
        // destroyed, is skipped instead of causing a throw.
        if (editorContainer != null) {
            editorContainer.updateSubBitmap(bitmap);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_body_chest;
    }

    @Override
    public ImageView getEraseButton() {
        ImageView ivEraser = (ImageView) this.findCachedView(R.id.iv_chest_erase);
        // Throws NullPointerException when the view is absent, so this getter and the others like
        // it may only be called while the layout exists.
        Intrinsics.checkNotNullExpressionValue(ivEraser, "iv_chest_erase");
        return ivEraser;
    }

    @Override
    public ImageView getRestoreButton() {
        ImageView ivRestore = (ImageView) this.findCachedView(R.id.iv_chest_restore);
        Intrinsics.checkNotNullExpressionValue(ivRestore, "iv_chest_restore");
        return ivRestore;
    }

    @Override
    public SeekBar getSeekBar() {
        SeekBar seekBar = (SeekBar) this.findCachedView(R.id.sb_chest_alpha);
        Intrinsics.checkNotNullExpressionValue(seekBar, "sb_chest_alpha");
        return seekBar;
    }

    @Override
    public RecyclerView getCategoryRecyclerView() {
        RecyclerView rvCategories = (RecyclerView) this.findCachedView(R.id.rv_chest_categories);
        Intrinsics.checkNotNullExpressionValue(rvCategories, "rv_chest_categories");
        return rvCategories;
    }

    @Override
    public RecyclerView getItemRecyclerView() {
        RecyclerView itemsRv = (RecyclerView) this.findCachedView(R.id.rv_chest);
        Intrinsics.checkNotNullExpressionValue(itemsRv, "rv_chest");
        return itemsRv;
    }

    @Override
    public int getSeekMax() {
        // The seek bar spans 0 to 255, the range of one alpha byte; the starting progress of 180
        // puts it at about 71 percent.
        return 255;
    }

    @Override
    public int getSeekProgress() {
        return 180;
    }

    @Override
    public BodyCategory getParentCategory() {
        return BodyCategory.CHEST;
    }

    @Override
    public ImageView getTouchView() {
        ImageView ivCompare = (ImageView) this.findCachedView(R.id.iv_chest_compare);
        Intrinsics.checkNotNullExpressionValue(ivCompare, "iv_chest_compare");
        return ivCompare;
    }

    @Override
    public ImageView getReshapeButton() {
        ImageView ivReshape = (ImageView) this.findCachedView(R.id.iv_chest_reshape);
        Intrinsics.checkNotNullExpressionValue(ivReshape, "iv_chest_reshape");
        return ivReshape;
    }

    @Override
    public String getTitle() {
        String string = this.getString(R.string.edit_body_chest);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.edit_body_chest)");
        return string;
    }

    @Override
    public ImageView getFavoriteButton() {
        ImageView ivFavorite = (ImageView) this.findCachedView(R.id.iv_chest_favorite);
        Intrinsics.checkNotNullExpressionValue(ivFavorite, "iv_chest_favorite");
        return ivFavorite;
    }

    @Override
    public ImageEditorContainer getEditorContainer() {
        ImageEditorContainer editorContainer = (ImageEditorContainer) this.findCachedView(R.id.image_editor_container_chest);
        Intrinsics.checkNotNullExpressionValue(editorContainer, "image_editor_container_chest");
        return editorContainer;
    }

    @Override
    public ImageView getSizeButton() {
        ImageView ivSize = (ImageView) this.findCachedView(R.id.iv_chest_size);
        Intrinsics.checkNotNullExpressionValue(ivSize, "iv_chest_size");
        return ivSize;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View findCachedView(int viewId) {
        // The map is created on demand, on whichever lookup comes first.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        // A cached null, from an id that is not in the layout, also falls through here, so such
        // ids are searched again on every call.
        if (view == null) {
            View rootView = this.getView();
            // With no fragment view yet, or none left, null is returned and nothing is cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied after the base class has torn down the view, so a recreated layout
        // is looked up afresh instead of returning the old views.
        this.clearViewCache();
    }
}
