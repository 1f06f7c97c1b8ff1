/*
 * Binds the picker's album list to a RecyclerView. Each row inflates item_album, shows the bucket
 * name and loads the cover through Glide, and a tap passes the album and its position to
 * onAlbumClick. The adapter keeps the list it was given rather than a copy, so later changes to
 * that list show once the adapter is notified.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syneno.EverlookAndroid.R;

import java.util.ArrayList;

import app.media.gallery.loader.model.Album;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The picker's album strip: each album's cover and name.
 */
public final class AlbumGalleryAdapter extends RecyclerView.Adapter<AlbumGalleryAdapter.AlbumHolder> {
    public final ArrayList<Album> albums;
    /** Called with the tapped album and its position. */
    public Function2<Album, Integer, Unit> onAlbumClick;

    public AlbumGalleryAdapter(ArrayList<Album> albums) {
        this.albums = albums;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(final AlbumHolder holder, int position) {
        Album album = albums.get(position);
        holder.name.setText(album.bucketName);
        if (album.coverPath != null) {
            // loadPath turns sample/ paths into android_asset file URLs; device paths pass through
            // unchanged.
            Glide.with(holder.cover).load(GalleryAdapter.loadPath(album.coverPath)).into(holder.cover);
        } else {
            // A recycled holder would otherwise keep showing the previous album's cover.
            Glide.with(holder.cover).clear(holder.cover);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than at bind time because items can move
                // after binding; NO_POSITION means the holder is leaving the list.
                int current = holder.getAdapterPosition();
                // With no callback set, or a stale holder, the tap is ignored.
                if (onAlbumClick != null && current != RecyclerView.NO_POSITION) {
                    onAlbumClick.invoke(albums.get(current), current);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public static final class AlbumHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView name;

        public AlbumHolder(View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.iv_album_cover);
            this.name = itemView.findViewById(R.id.tv_album_name);
        }
    }
}
