package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syneno.EverlookAndroid.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The picker's photo grid. It shows the paths of the list it was given, which the picker refills.
 */
public final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PhotoHolder> {
    /**
     * The list is kept by reference, not copied, so changes the picker makes to it show here once
     * this adapter is notified.
     */
    public final ArrayList<String> paths;
    /** Called with the path of the tapped photo. */
    public Function1<String, Unit> onPhotoClick;

    public GalleryAdapter(ArrayList<String> paths) {
        this.paths = paths;
    }

    /**
     * Paths under sample/ are bundled assets, read through the android_asset file URL; other paths
     * are device files.
     */
    public static String loadPath(String path) {
        // A null path is passed through unchanged.
        return path != null && path.startsWith("sample/") ? "file:///android_asset/" + path : path;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_photo, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        Glide.with(holder.photo).load(loadPath(paths.get(position))).into(holder.photo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, because items can
                // move after binding. NO_POSITION means the holder is being removed, so the tap is
                // ignored.
                int current = holder.getAdapterPosition();
                if (onPhotoClick != null && current != RecyclerView.NO_POSITION) {
                    onPhotoClick.invoke(paths.get(current));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static final class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;

        public PhotoHolder(View itemView) {
            super(itemView);
            this.photo = itemView.findViewById(R.id.iv_photo);
        }
    }
}
