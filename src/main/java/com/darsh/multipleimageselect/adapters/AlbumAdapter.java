/*
 * Feeds a RecyclerView with a fixed camera tile at position 0, followed by one tile per album
 * showing its cover through Glide and its name. Because of that leading tile, every album sits one
 * position above its list index, so binding and clicks subtract one. Taps go to the single
 * OnAlbumClickListener: the camera tile reports onCameraClick, and an album tile reports its name
 * through onAlbumClick. setAlbums replaces the whole list and redraws everything.
 */
package com.darsh.multipleimageselect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ALBUM_TYPE = 1;
    private static final int CAMERA_TYPE = 0;
    /**
     * Kept in the adapter's own list, because setAlbums copies the entries in rather than keeping
     * the caller's list.
     */
    private List<Album> mAlbums;
    private Context mContext;
    private OnAlbumClickListener mOnAlbumClickListener;


    public AlbumAdapter(Context context) {
        this.mContext = context;
        mAlbums = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        // The extra item is the camera tile, so an empty album list still yields one item.
        return mAlbums.size() + 1;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) viewHolder).onBind();
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == CAMERA_TYPE) {
            View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.item_camera, viewGroup, false);
            return new CameraViewHolder(inflate);
        }
        View inflate2 = LayoutInflater.from(this.mContext).
                inflate(R.layout.grid_view_item_album_select, viewGroup, false);
        return new AlbumViewHolder(inflate2);
    }

    /**
     * @param albums: Danh sách các albums
     */
    public void setAlbums(List<Album> albums) {
        this.mAlbums.clear();
        this.mAlbums.addAll(albums);
        notifyDataSetChanged();
    }


    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.mOnAlbumClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the camera, so for example position 3 maps to album index 2 in onBind
        // and onClick.
        return position == 0 ? CAMERA_TYPE : ALBUM_TYPE;
    }

    /**
     * ViewHolder cho các items là Album
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView mTv;


        private void onBind() {
            // Reads its own adapter position instead of the bound index, and the minus one skips
            // the camera tile.
            Album album = mAlbums.get(getAdapterPosition() - 1);
            if (album != null) {
                Glide.with(mContext).load(album.cover).into(mImg);
                mTv.setText(album.name);
            }
        }

        private AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.image_view_album_image);
            mTv = itemView.findViewById(R.id.text_view_album_name);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    // Shifts past the camera tile, so NO_POSITION (-1) becomes -2 and a click
                    // while the holder is detached is dropped by the >= 0 check.
                    adapterPosition--;
                    if (mOnAlbumClickListener != null && adapterPosition >= 0) {
                        mOnAlbumClickListener.onAlbumClick(mAlbums.get(adapterPosition).name);
                    }
                }
            });

        }
    }

    /**
     * ViewHolder cho items là camera
     */
    class CameraViewHolder extends RecyclerView.ViewHolder {

        private CameraViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap does nothing.
                    if (mOnAlbumClickListener != null) {
                        mOnAlbumClickListener.onCameraClick();

                    }
                }
            });
        }
    }

    /**
     * Listener xử lí các sự kiện click items trong Adapter
     */
    public interface OnAlbumClickListener {
        void onCameraClick();

        /**
         * Receives the album's name rather than the Album object or its position.
         */
        void onAlbumClick(String bucketName);
    }
}
