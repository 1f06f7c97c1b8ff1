/*
 * Runs when a thumbnail address for a resource row arrives. If the row's context is usable and the
 * row still shows the same item, it hides the row's spinner and loads the image into the row with
 * Glide. Whenever the context is usable, it also records the address on the in-memory item and
 * queues a SaveThumbnailTransaction so the stored item gets it too.
 */
package app.editor.pick;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.syneno.EverlookAndroid.R;
import com.syneno.EverlookAndroid.model.ResourceItemInApp;

import app.bitmaps.GraphicsExtensionsKt;
import io.realm.Realm;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailLoadListener implements OnSuccessListener<Uri> {
    public final ResourceAdapter.ItemViewHolder holder;

    public final ResourceItemInApp item;

    public ThumbnailLoadListener(ResourceAdapter.ItemViewHolder itemViewHolder, ResourceItemInApp resourceItemInApp) {
        this.holder = itemViewHolder;
        this.item = resourceItemInApp;
    }

    @Override
    public void onSuccess(Uri uri) {
        View view = this.holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        Context context = view.getContext();
        // Only touch the views while the hosting activity is still alive.
        boolean isActive;
        // A null context counts as inactive and skips everything below. A context that is not an
        // AppCompatActivity is treated as active.
        if (context != null) {
            if (context instanceof AppCompatActivity) {
                Activity activity = (AppCompatActivity) context;
                isActive = !(activity.isDestroyed() || activity.isFinishing());
            } else {
                isActive = true;
            }
        } else {
            isActive = false;
        }
        if (isActive) {
            timber.log.Timber.d(String.valueOf(this.item.getId()));
            timber.log.Timber.d(String.valueOf(uri));
            // The spinner is hidden before the image load starts, and the placeholder covers the
            // gap. A row since bound to another item is left as it is.
            if (this.holder.itemView.getTag() == this.item) {
                GraphicsExtensionsKt.makeInvisible((SpinKitView) this.holder.itemView.findViewById(R.id.iv_item_loading));
                RequestBuilder<Drawable> requestBuilder = Glide.with(this.holder.itemView.getContext()).asDrawable();
                requestBuilder.load(uri);
                RequestBuilder<Drawable> placeholderBuilder = requestBuilder.placeholder(R.drawable.custom_image_placeholder);
                View rowView = this.holder.itemView;
                Intrinsics.checkNotNullExpressionValue(rowView, "itemView");
                placeholderBuilder.into((ImageView) rowView.findViewById(R.id.iv_item));
            }
            // The address is recorded on the item, and in Realm, even when the row now shows
            // another item.
            ResourceItemInApp resourceItemInApp = this.item;
            String uriString = uri.toString();
            Intrinsics.checkNotNullExpressionValue(uriString, "it.toString()");
            resourceItemInApp.setThumbnailUrl(uriString);
            Realm realm = Realm.getDefaultInstance();
            // Written asynchronously with no success or error callbacks, so this method does not
            // wait for the stored copy.
            realm.executeTransactionAsync(new SaveThumbnailTransaction(this, uri), null, null);
            realm.close();
        }
    }
}
