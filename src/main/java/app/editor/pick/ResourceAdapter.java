/*
 * Binds a list of resource items to rows of the pick screen, one row per list entry. Each bind
 * fills in the thumbnail, the download or favourite icon, the favourite state and the premium
 * badge, then sets the row click listener. A thumbnail is loaded straight from the item's URL
 * through Glide. When the URL is empty, it is looked up as a Firebase Storage download URL, and
 * the result is handled on the main thread by ThumbnailLoadListener and ErrorLogListener. Each
 * branch sets both the shown and the hidden states, so a recycled row does not keep the look of
 * its earlier item.
 */
package app.editor.pick;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.bitmaps.GraphicsExtensionsKt;
import app.editor.model.PreferenceHolder;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.ktx.StorageKt;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.common.util.JNIManager;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ItemViewHolder> {
    /**
     * The list is kept as passed, not copied, so changes the caller makes to it are seen here and
     * need a matching notify call; getItemCount is its size.
     */
    public final ArrayList<ResourceItemInApp> items;
    public final Function2<ResourceItemInApp, Integer, Unit> onItemClick;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Both arguments are null-checked first, each failing with an exception that names the
     * parameter. The wildcard callback type is narrowed by an unchecked cast, which holds because
     * the callback only takes values in.
     */
    public ResourceAdapter(ArrayList<ResourceItemInApp> items, Function2<? super ResourceItemInApp, ? super Integer, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.items = items;
        this.onItemClick = (Function2<ResourceItemInApp, Integer, Unit>) onItemClick;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the layout's parameters are read against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_pick_screen, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, final int position) {
        Intrinsics.checkNotNullParameter(itemViewHolder, "holder");
        // The listeners below capture the position, so rows moved or removed without a notify call
        // hand them a stale index.
        final ResourceItemInApp item = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "items[position]");
        final ResourceItemInApp resourceItemInApp = item;
        Intrinsics.checkNotNullParameter(resourceItemInApp, "resourceItemInApp");
        // The row remembers its item, so a thumbnail address that resolves after the row was
        // bound to another item is not shown in it.
        itemViewHolder.itemView.setTag(resourceItemInApp);
        // An empty URL is the only sign that the thumbnail is still to be resolved; a non-empty
        // one is loaded as it is.
        if (resourceItemInApp.getThumbnailUrl().length() == 0) {
            // No thumbnail URL yet: show a placeholder and resolve the download URL from storage
            View view = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            // A load still pending from the row's earlier item is cancelled first.
            Glide.with(view.getContext()).clear((ImageView) view.findViewById(R.id.iv_item));
            ((ImageView) view.findViewById(R.id.iv_item)).setImageResource(R.color.colorGrayForBackground);
            View view2 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            SpinKitView spinKitView = (SpinKitView) view2.findViewById(R.id.iv_item_loading);
            Intrinsics.checkNotNullExpressionValue(spinKitView, "itemView.iv_item_loading");
            // Nothing in this method hides the spinner again on this path; only the non-empty URL
            // branch of a later bind does.
            GraphicsExtensionsKt.makeVisible(spinKitView);
            // The path is the item's thumbnailLocation; getDownloadUrl only starts the lookup and
            // returns a Task at once.
            StorageReference reference = StorageKt.getStorage(Firebase.INSTANCE).getReference(resourceItemInApp.getThumbnailLocation());
            Intrinsics.checkNotNullExpressionValue(reference, "Firebase.storage\n       …InApp.thumbnailLocation))");
            Task task = reference.getDownloadUrl();
            Intrinsics.checkNotNullExpressionValue(task, "Firebase.storage\n       …t\")\n                    }");
            // Passing TaskExecutors.MAIN_THREAD makes both callbacks run on the UI thread, so they
            // may change views; each gets the holder and item of this bind.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ThumbnailLoadListener(itemViewHolder, resourceItemInApp));
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ErrorLogListener(resourceItemInApp));
        } else {
            View view3 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view3, "itemView");
            // Glide binds requests to the target view, so this load replaces any earlier load on a
            // recycled row. A spinner left from the row's earlier item is hidden.
            GraphicsExtensionsKt.makeInvisible((SpinKitView) view3.findViewById(R.id.iv_item_loading));
            Glide.with(view3.getContext()).load(resourceItemInApp.getThumbnailUrl()).into((ImageView) itemViewHolder.itemView.findViewById(R.id.iv_item));
        }
        // An empty bitmap string means the resource's bytes are not saved yet, so the row shows
        // the download icon and hides the favourite icon. Otherwise it is the reverse, and only
        // then does the favourite icon get a click listener.
        if (resourceItemInApp.getResourceBitmapInBytes().length() == 0) {
            View view4 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view4, "itemView");
            ImageView downloadIcon = (ImageView) view4.findViewById(R.id.iv_item_download);
            Intrinsics.checkNotNullExpressionValue(downloadIcon, "itemView.iv_item_download");
            GraphicsExtensionsKt.makeVisible(downloadIcon);
            View view5 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view5, "itemView");
            ImageView favoriteIcon = (ImageView) view5.findViewById(R.id.iv_item_favorite);
            Intrinsics.checkNotNullExpressionValue(favoriteIcon, "itemView.iv_item_favorite");
            // The favourite icon may keep a listener from an earlier bind, but it is invisible
            // here and an invisible view receives no taps.
            GraphicsExtensionsKt.makeInvisible(favoriteIcon);
        } else {
            View view6 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view6, "itemView");
            ImageView downloadIcon = (ImageView) view6.findViewById(R.id.iv_item_download);
            Intrinsics.checkNotNullExpressionValue(downloadIcon, "itemView.iv_item_download");
            GraphicsExtensionsKt.makeInvisible(downloadIcon);
            View view7 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view7, "itemView");
            ImageView favoriteIcon = (ImageView) view7.findViewById(R.id.iv_item_favorite);
            Intrinsics.checkNotNullExpressionValue(favoriteIcon, "itemView.iv_item_favorite");
            GraphicsExtensionsKt.makeVisible(favoriteIcon);
            View view8 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view8, "itemView");
            ((ImageView) view8.findViewById(R.id.iv_item_favorite)).setOnClickListener(new FavoriteClickListener(itemViewHolder, resourceItemInApp));
        }
        // Only a flag of exactly 1 shows the enabled drawable and the selected state; 0, 2 or any
        // other value shows the disabled one. Both branches set the drawable and the selected
        // state together.
        if (resourceItemInApp.isFavourite() == 1) {
            View view9 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view9, "itemView");
            ImageView imageView5 = (ImageView) view9.findViewById(R.id.iv_item_favorite);
            View view10 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view10, "itemView");
            // A null theme makes getDrawable resolve the drawable without a theme.
            imageView5.setImageDrawable(view10.getResources().getDrawable(R.drawable.ic_favorite_dark_background_enable, null));
            View view11 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view11, "itemView");
            ImageView imageView6 = (ImageView) view11.findViewById(R.id.iv_item_favorite);
            Intrinsics.checkNotNullExpressionValue(imageView6, "itemView.iv_item_favorite");
            imageView6.setSelected(true);
        } else {
            View view12 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view12, "itemView");
            ImageView imageView7 = (ImageView) view12.findViewById(R.id.iv_item_favorite);
            View view13 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view13, "itemView");
            imageView7.setImageDrawable(view13.getResources().getDrawable(R.drawable.ic_favorite_dark_background_disable, null));
            View view14 = itemViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view14, "itemView");
            ImageView imageView8 = (ImageView) view14.findViewById(R.id.iv_item_favorite);
            Intrinsics.checkNotNullExpressionValue(imageView8, "itemView.iv_item_favorite");
            imageView8.setSelected(false);
        }
        // The preferences must be set before any bind. If they are null, the method throws at the
        // end, after the thumbnail and icons were set, and the row click listener is never
        // installed.
        SharedPreferences sharedPreferences = PreferenceHolder.preferences;
        if (sharedPreferences != null) {
            // When this stored boolean is true the badge is hidden for every item and isPremium is
            // not read; a missing key counts as false.
            if (sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)) {
                View view15 = itemViewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view15, "itemView");
                ImageView premiumBadge = (ImageView) view15.findViewById(R.id.iv_item_premium);
                Intrinsics.checkNotNullExpressionValue(premiumBadge, "itemView.iv_item_premium");
                GraphicsExtensionsKt.makeInvisible(premiumBadge);
            } else {
                int premium = resourceItemInApp.isPremium();
                // isPremium values 1 and 2 both show the badge and every other value hides it; for
                // example, 0 or 3 hides it.
                if (premium == 1) {
                    View view16 = itemViewHolder.itemView;
                    Intrinsics.checkNotNullExpressionValue(view16, "itemView");
                    ImageView premiumBadge = (ImageView) view16.findViewById(R.id.iv_item_premium);
                    Intrinsics.checkNotNullExpressionValue(premiumBadge, "itemView.iv_item_premium");
                    GraphicsExtensionsKt.makeVisible(premiumBadge);
                } else if (premium != 2) {
                    View view17 = itemViewHolder.itemView;
                    Intrinsics.checkNotNullExpressionValue(view17, "itemView");
                    ImageView premiumBadge = (ImageView) view17.findViewById(R.id.iv_item_premium);
                    Intrinsics.checkNotNullExpressionValue(premiumBadge, "itemView.iv_item_premium");
                    GraphicsExtensionsKt.makeInvisible(premiumBadge);
                } else {
                    View view18 = itemViewHolder.itemView;
                    Intrinsics.checkNotNullExpressionValue(view18, "itemView");
                    ImageView premiumBadge = (ImageView) view18.findViewById(R.id.iv_item_premium);
                    Intrinsics.checkNotNullExpressionValue(premiumBadge, "itemView.iv_item_premium");
                    GraphicsExtensionsKt.makeVisible(premiumBadge);
                }
            }
            // Set last and only when preferences exist; it gets the holder, the item and the bound
            // position.
            itemViewHolder.itemView.setOnClickListener(new ItemSelectListener(itemViewHolder, resourceItemInApp, position));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        throw null;
    }

    /**
     * Holds only the row view, so every bind looks up each child again with findViewById. As an
     * inner class it refers to its adapter, which the adapter field also keeps.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        final ResourceAdapter adapter = ResourceAdapter.this;

        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }
}
