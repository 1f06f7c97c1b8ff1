/*
 * Binds resource items into a horizontal list of thumbnails. An item with no cached thumbnail URL
 * shows a grey placeholder and a spinner while a storage download URL is requested.
 * ThumbnailLoadSuccessListener then loads the image and saves the URL, while
 * DownloadFailureListener only logs the failure. Row 0 is always drawn as the original entry, with
 * no thumbnail or badges. Other rows show a download icon and a premium badge according to the
 * item's data and a stored preference flag, and an overlay marks the item whose id equals
 * selectedPosition, which ItemClickListener updates before rebinding all rows.
 */
package ui.resourcepicker;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.bitmaps.GraphicsExtensionsKt;
import app.editor.model.PreferenceHolder;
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

public final class ItemAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and read on each bind; a row's index and its item's id are separate values
     * here.
     */
    public final ArrayList<ResourceItemInApp> itemInApps;
    public final Function2<ResourceItemInApp, Integer, Unit> onItemClick;
    /**
     * Holds an item id, not a row index: it is compared with getId when binding and set from getId
     * on click. It starts at 0.
     */
    public int selectedPosition;

    public ItemAdapter(ArrayList<ResourceItemInApp> itemInApps, Function2<? super ResourceItemInApp, ? super Integer, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(itemInApps, "itemInApps");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.itemInApps = itemInApps;
        this.onItemClick = (Function2<ResourceItemInApp, Integer, Unit>) onItemClick;
    }

    /**
     * Keeps a reference to its adapter so the click and thumbnail listeners can reach
     * selectedPosition, onItemClick and the row's views through the holder.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        final ItemAdapter adapter = ItemAdapter.this;

        public ItemViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_list, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.itemInApps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object entry = itemInApps.get(position);
        Intrinsics.checkNotNullExpressionValue(entry, "itemInApps[position]");
        ResourceItemInApp resourceItemInApp = (ResourceItemInApp) entry;
        Intrinsics.checkNotNullParameter(resourceItemInApp, "resourceItemInApp");
        // The row remembers its item, so a thumbnail address that resolves after the row was
        // bound to another item is not shown in it.
        holder.itemView.setTag(resourceItemInApp);
        // Without a cached thumbnail URL, fetch it from storage first
        if (resourceItemInApp.getThumbnailUrl().length() == 0) {
            {
                // A load still pending from the row's earlier item is cancelled first.
                Glide.with(holder.itemView.getContext()).clear((ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item));
                ((ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item))
                        .setImageResource(R.color.colorGrayForBackground);
                // The spinner stays visible until ThumbnailLoadSuccessListener hides it; after a
                // failure it is left showing.
                SpinKitView spinKitView = (SpinKitView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_loading);
                Intrinsics.checkNotNullExpressionValue(spinKitView, "itemView.iv_horizontal_list_item_loading");
                GraphicsExtensionsKt.makeVisible(spinKitView);
                // The item's thumbnailLocation is resolved as a path in the default Firebase
                // Storage instance.
                StorageReference storageReference = StorageKt.getStorage(Firebase.INSTANCE).getReference(resourceItemInApp.getThumbnailLocation());
                Intrinsics.checkNotNullExpressionValue(storageReference, "Firebase.storage\n       \u2026InApp.thumbnailLocation))");
                // getDownloadUrl completes asynchronously, so the row may be recycled before
                // either listener fires; the success listener checks the tag set above before
                // touching the views.
                Task downloadUrl = storageReference.getDownloadUrl();
                {
                    Intrinsics.checkNotNullExpressionValue(downloadUrl, "Firebase.storage\n       \u2026t\")\n                    }");
                    // Both listeners run on the main thread, because the success path changes
                    // views.
                    downloadUrl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ThumbnailLoadSuccessListener(holder, resourceItemInApp));
                    downloadUrl.addOnFailureListener(TaskExecutors.MAIN_THREAD, new DownloadFailureListener(resourceItemInApp));
                }

            }
        } else {
            // A cached URL goes straight to Glide with no placeholder, and a spinner left from the
            // row's earlier item is hidden.
            GraphicsExtensionsKt.makeInvisible((SpinKitView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_loading));
            // Loading into the same ImageView replaces any earlier Glide request for that view.
            RequestBuilder<Drawable> requestBuilder = Glide.with(holder.itemView.getContext()).load(resourceItemInApp.getThumbnailUrl());
            Intrinsics.checkNotNullExpressionValue(requestBuilder.into((ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item)), "Glide.with(itemView.cont\u2026.iv_horizontal_list_item)");
        }
        // Row 0 is the original entry whatever item is stored there: it shows the original layout
        // and hides the thumbnail, premium badge and download icon. This runs after the thumbnail
        // step, so a download URL lookup may already have started for row 0.
        if (position == 0) {
            {
                RelativeLayout originalLayout = (RelativeLayout) holder.itemView.findViewById(R.id.iv_horizontal_list_item_original);
                Intrinsics.checkNotNullExpressionValue(originalLayout, "itemView.iv_horizontal_list_item_original");
                GraphicsExtensionsKt.makeVisible(originalLayout);
                ImageView thumbnail = (ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item);
                Intrinsics.checkNotNullExpressionValue(thumbnail, "itemView.iv_horizontal_list_item");
                GraphicsExtensionsKt.makeGone(thumbnail);
                ImageView premiumBadge = (ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_premium);
                Intrinsics.checkNotNullExpressionValue(premiumBadge, "itemView.iv_horizontal_list_item_premium");
                GraphicsExtensionsKt.makeGone(premiumBadge);
                ImageView downloadIcon = (ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_download);
                Intrinsics.checkNotNullExpressionValue(downloadIcon, "itemView.iv_horizontal_list_item_download");
                GraphicsExtensionsKt.makeGone(downloadIcon);
                // The original row has no thumbnail to wait for.
                GraphicsExtensionsKt.makeInvisible((SpinKitView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_loading));
            }
        } else {
            {
                // Other rows undo what a recycled row 0 may have hidden, restoring the thumbnail
                // and hiding the original layout.
                RelativeLayout originalLayout = (RelativeLayout) holder.itemView.findViewById(R.id.iv_horizontal_list_item_original);
                Intrinsics.checkNotNullExpressionValue(originalLayout, "itemView.iv_horizontal_list_item_original");
                GraphicsExtensionsKt.makeGone(originalLayout);
                ImageView thumbnail = (ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item);
                Intrinsics.checkNotNullExpressionValue(thumbnail, "itemView.iv_horizontal_list_item");
                GraphicsExtensionsKt.makeVisible(thumbnail);
                // The download icon shows while the resource is not stored locally
                if (resourceItemInApp.getResourceBitmapInBytes().length() == 0) {
                    {
                        ImageView downloadIcon = (ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_download);
                        Intrinsics.checkNotNullExpressionValue(downloadIcon, "itemView.iv_horizontal_list_item_download");
                        GraphicsExtensionsKt.makeVisible(downloadIcon);
                    }
                } else {
                    {
                        ImageView downloadIcon = (ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_download);
                        Intrinsics.checkNotNullExpressionValue(downloadIcon, "itemView.iv_horizontal_list_item_download");
                        GraphicsExtensionsKt.makeInvisible(downloadIcon);
                    }
                }
                // The shared preferences must be set before any bind; if they are still null, the
                // Kotlin uninitialized-property exception is thrown.
                SharedPreferences sharedPreferences = PreferenceHolder.preferences;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                JNIManager.Companion companion = JNIManager.Companion;
                // While the flag under the key8FromJNI key is absent or false, isPremium values 1
                // and 2 show the badge and any other value, such as 0, hides it. When the flag is
                // true, the badge is hidden for every item.
                if (!sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)) {
                    switch (resourceItemInApp.isPremium()) {
                        case 1:
                            ImageView imageView7 = (ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_premium);
                            Intrinsics.checkNotNullExpressionValue(imageView7, "itemView.iv_horizontal_list_item_premium");
                            GraphicsExtensionsKt.makeVisible(imageView7);
                            break;
                        case 2:
                            ImageView imageView8 = (ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_premium);
                            Intrinsics.checkNotNullExpressionValue(imageView8, "itemView.iv_horizontal_list_item_premium");
                            GraphicsExtensionsKt.makeVisible(imageView8);
                            break;
                        default:
                            ImageView imageView9 = (ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_premium);
                            Intrinsics.checkNotNullExpressionValue(imageView9, "itemView.iv_horizontal_list_item_premium");
                            GraphicsExtensionsKt.makeInvisible(imageView9);
                            break;
                    }
                } else {
                    ImageView premiumBadge = (ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_premium);
                    Intrinsics.checkNotNullExpressionValue(premiumBadge, "itemView.iv_horizontal_list_item_premium");
                    GraphicsExtensionsKt.makeInvisible(premiumBadge);
                }
            }
        }
        // The overlay shows only when the item's id equals selectedPosition and the row is not 0.
        // For example, with selectedPosition 7, an item with id 7 gets the overlay at row 3 but
        // not at row 0. Because selectedPosition starts at 0, an item with id 0 outside row 0
        // shows the overlay before any tap.
        if (resourceItemInApp.getId() != holder.adapter.selectedPosition || position == 0) {
            RelativeLayout opaqueOverlay = (RelativeLayout) holder.itemView.findViewById(R.id.item_opaque_view);
            Intrinsics.checkNotNullExpressionValue(opaqueOverlay, "itemView.item_opaque_view");
            GraphicsExtensionsKt.makeInvisible(opaqueOverlay);
        } else {
            {
                RelativeLayout opaqueOverlay = (RelativeLayout) holder.itemView.findViewById(R.id.item_opaque_view);
                Intrinsics.checkNotNullExpressionValue(opaqueOverlay, "itemView.item_opaque_view");
                GraphicsExtensionsKt.makeVisible(opaqueOverlay);
            }
        }
        // The listener captures this item and row index, replacing the listener from the row's
        // earlier item.
        holder.itemView.setOnClickListener(new ItemClickListener(holder, resourceItemInApp, position));
    }
}
