/*
 * Backs a RecyclerView strip of selected images, one tile per path string with no camera tile, so
 * adapter positions equal list indexes. Paths are appended or removed with fine-grained
 * notifications, and setImages replaces everything at once. Tapping a tile's delete icon reports
 * its position to OnClickDelImageListener. The adapter removes nothing itself, so the tile
 * disappears only after remove or setImages is called.
 */
package com.darsh.multipleimageselect.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter hiện thị tất cả các ảnh đã chọn
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnClickDelImageListener mOnClickDelImageListener;
    private List<String> mImages = new ArrayList<>();
    private Context mContext;

    public SelectedImageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void addImage(String img) {
        mImages.add(img);
        // The new path is last, so its position is the old size: for example, size 4 after adding
        // notifies position 3.
        notifyItemInserted(mImages.size() - 1);
    }

    public void addImages(List<String> images) {
        // The size before appending is the first new position, so 3 existing paths plus 2 new ones
        // insert positions 3 and 4.
        int count = mImages.size();
        this.mImages.addAll(images);
        notifyItemRangeInserted(count, images.size());
    }

    @Override
    public int getItemCount() {
        return mImages == null ? 0 : mImages.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof SelectedImageViewHolder) {
            ((SelectedImageViewHolder) viewHolder).onBind();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.item_selected_image, viewGroup, false);
        return new SelectedImageViewHolder(inflate);
    }


    public void remove(int index) {
        // Indexes at or past the end are ignored instead of throwing.
        if (mImages.size() > index) {
            mImages.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setImages(List<String> images) {
        this.mImages.clear();
        this.mImages.addAll(images);
        notifyDataSetChanged();
    }

    public void setOnClickDelImageListener(OnClickDelImageListener mOnClickDelImageListener) {
        this.mOnClickDelImageListener = mOnClickDelImageListener;
    }


    /**
     * ViewHolder cho các items là ảnh đã chọn
     */
    class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private ImageView mImgDel;


        private void initViews(View view) {
            mImg = view.findViewById(R.id.img);
            mImgDel = view.findViewById(R.id.imgDel);
        }

        private void onBind() {
            // Reads its own adapter position, which equals the list index here.
            String path = mImages.get(getAdapterPosition());
            // No load is started for a null or empty path.
            if (!TextUtils.isEmpty(path)) {
                Glide.with(mContext).load(path).into(mImg);
            }
        }

        private SelectedImageViewHolder(@NonNull View itemView) {
            super(itemView);
            initViews(itemView);
            mImgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickDelImageListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Reports the holder's current position, so it stays correct after earlier
                        // items were removed.
                        mOnClickDelImageListener.onDel(getAdapterPosition());
                    }
                }
            });

        }
    }

    /**
     * Listener xử lý các sự kiện click trong adapter
     */
    public interface OnClickDelImageListener {
        void onDel(int position);
    }
}
