/*
 * Receives the storage download URL for one item's thumbnail. If the row's context is still
 * usable, it hides the spinner and loads the image with Glide, but only when the row is still
 * bound to the same item. In either case it then stores the URL on the item and in Realm, so later
 * binds skip the lookup.
 */
package ui.resourcepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.bitmaps.GraphicsExtensionsKt;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import app.log.Logger;
import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailLoadSuccessListener implements OnSuccessListener<Uri> {
    public final ItemAdapter.ItemViewHolder holder;
    public final ResourceItemInApp item;

    public ThumbnailLoadSuccessListener(ItemAdapter.ItemViewHolder holder, ResourceItemInApp item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onSuccess(Uri uri) {
        Context context;
        boolean canLoad = true;
        View itemView = this.holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        context = itemView.getContext();
        // Only load into the view while its activity is still alive
        if (context != null) {
            {
                // Only an AppCompatActivity context is checked for being destroyed or finishing;
                // any other non-null context is treated as usable.
                if (context instanceof AppCompatActivity) {
                    Activity compatActivity = (AppCompatActivity) context;

                    if (compatActivity.isDestroyed() || compatActivity.isFinishing()) {
                        canLoad = false;
                    }
                }
            }
        } else {
            canLoad = false;
        }
        // When the context is unusable nothing happens at all: the URL is neither shown nor saved.
        if (canLoad) {
            Logger.debug(String.valueOf(this.item.getId()));
            Logger.debug(String.valueOf(uri));
            // A row since bound to another item is left as it is.
            if (holder.itemView.getTag() == this.item) {
                SpinKitView spinKitView = (SpinKitView) holder.itemView.findViewById(R.id.iv_horizontal_list_item_loading);
                Intrinsics.checkNotNullExpressionValue(spinKitView, "itemView.iv_horizontal_list_item_loading");
                GraphicsExtensionsKt.makeInvisible(spinKitView);
                RequestBuilder<Drawable> requestBuilder = Glide.with(holder.itemView.getContext()).asDrawable();
                requestBuilder = requestBuilder.load(uri);
                requestBuilder.into((ImageView) holder.itemView.findViewById(R.id.iv_horizontal_list_item));
            }
            // The URL is cached on the in-memory item even if the row now shows another item, so
            // the next bind of this item takes the cached-URL branch.
            ResourceItemInApp resourceItemInApp = this.item;
            String uriString = uri.toString();
            Intrinsics.checkNotNullExpressionValue(uriString, "it.toString()");
            resourceItemInApp.setThumbnailUrl(uriString);
            Realm realm = Realm.getDefaultInstance();
            // The write runs asynchronously with no success or error callback, so a failure there
            // is not reported here.
            realm.executeTransactionAsync(new ThumbnailSaveTransaction(this, uri), null, null);
            realm.close();
        }
    }
}
