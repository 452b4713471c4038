/*
 * Feeds a RecyclerView with a camera tile at position 0 and then one tile per image of the current
 * folder, loaded from its path through Glide. Selection state lives in the shared ImagesCache
 * singleton rather than in the adapter. getItemViewType asks ImagesCache whether each path is
 * selected and picks a plain layout or a layout with a counter, and getCount tells how many times
 * the path appears there. After the selection changes, notifyImage must be called so the tile's
 * type and counter are recomputed. Clicks report either the camera or the image's list index.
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
import com.darsh.multipleimageselect.helpers.ImagesCache;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter hiện thị tất cả các ảnh của từng thư mục cụ thể
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view types, and a tile switches between IMAGE_TYPE and IMAGE_SELECT_TYPE
     * purely by whether ImagesCache holds its path.
     */
    private static final int CAMERA_TYPE = 0;
    private static final int IMAGE_SELECT_TYPE = 2;
    private static final int IMAGE_TYPE = 1;
    private OnImageClickListener mOnImageClickListener;
    private Context mContext;
    private List<Image> mImages;


    public ImageAdapter(Context context) {
        this.mContext = context;
        this.mImages = new ArrayList<>();
    }

    /**
     * Đếm số lần ảnh này có trong danh sách ảnh đã chọn
     */
    private int getCount(Image image) {
        // The cached selection may hold the same path more than once, and each copy adds to the
        // number shown on the tile, so a path stored twice shows 2.
        List<Image> images = ImagesCache.getInstance().getImages();
        int count = 0;
        for (Image image1 : images) {
            // Paths are compared with equals, so distinct Image objects for the same file count
            // together.
            if (image.path.equals(image1.path)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // The extra item is the camera tile at position 0.
        return mImages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return CAMERA_TYPE;
        }
        Image image = mImages.get(position - 1);
        // The type is recomputed on every query, so a tile's layout follows the current selection
        // once it is rebound.
        return ImagesCache.getInstance().contains(image.path) ? IMAGE_SELECT_TYPE : IMAGE_TYPE;
    }

    /**
     * @param img cập nhật adapter tại vị trí của ảnh này
     */
    public void notifyImage(Image img) {
        if (mImages.contains(img)) {
            // indexOf relies on the equality Image defines, and the +1 turns list index 2 into
            // adapter position 3.
            notifyItemChanged(mImages.indexOf(img) + 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            // Adapter position p shows mImages[p - 1], and the camera holder needs no binding.
            Glide.with(mContext).load(mImages.get(position - 1).path).into(((ImageViewHolder) holder).mImg);
        } else if (holder instanceof ImageSelectViewHolder) {
            Glide.with(mContext).load(mImages.get(position - 1).path).into(((ImageSelectViewHolder) holder).mImg);
            ((ImageSelectViewHolder) holder).mTvCount.setText(String.valueOf(getCount(mImages.get(position - 1))));
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each type gets its own layout, which is why a change of type caused by selection brings
        // in a different holder.
        if (i == CAMERA_TYPE) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_camera, viewGroup, false);
            return new CameraViewHolder(inflate);
        } else if (i == IMAGE_SELECT_TYPE) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_image_2, viewGroup, false);
            return new ImageSelectViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_image, viewGroup, false);
            return new ImageViewHolder(inflate);
        }
    }

    /**
     * @param images Danh sách ảnh của từng thư mục cụ thể
     */
    public void setImages(List<Image> images) {
        // Copies into the adapter's own list and redraws every tile, including the camera.
        this.mImages.clear();
        this.mImages.addAll(images);
        notifyDataSetChanged();
    }

    /**
     * @param onImageClickListener {@link OnImageClickListener} lắng nghe các sự kiện click items
     */
    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    /**
     * ViewHolder cho các items là Camera
     */
    class CameraViewHolder extends RecyclerView.ViewHolder {

        private CameraViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onCameraClick();
                    }
                }
            });
        }
    }

    /**
     * ViewHolder cho các items là ảnh được chọn
     */
    class ImageSelectViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView mTvCount;

        private ImageSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            mTvCount = itemView.findViewById(R.id.tvCount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Passes the list index, not the adapter position; clicks during a pending
                        // layout change are ignored.
                        mOnImageClickListener.onImageClick(getAdapterPosition() - 1);
                    }
                }
            });
        }
    }

    /**
     * ViewHolder cho các items là ảnh chưa được chọn
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;

        private ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Uses the same index translation as the selected tile, so position 1
                        // reports index 0.
                        mOnImageClickListener.onImageClick(getAdapterPosition() - 1);
                    }
                }
            });
        }
    }

    /**
     * Listener xử lý các sự kiện click trong adapter
     */
    public interface OnImageClickListener {
        void onCameraClick();

        /**
         * position is the index into the image list, already shifted past the camera tile.
         */
        void onImageClick(int position);
    }
}
