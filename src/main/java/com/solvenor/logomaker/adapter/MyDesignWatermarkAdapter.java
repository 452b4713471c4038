/*
 * Lists saved watermark designs, each shown with a preview image and a name. In pick mode, an
 * extra first row asks the listener to pick an image. Row types follow each entry's class: the
 * pick-image placeholder gets its own layout and every other entry gets the design layout.
 * setPickMode and setWMFiles both keep the placeholder at index 0 when pick mode is on and remove
 * it when it is off, so their call order does not matter. Taps and long taps on design rows report
 * the entry and its adapter position to the listener, which must be set before the first tap.
 */
package com.solvenor.logomaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.model.watermarkfile.PNGWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.PickImageWMFile;
import com.solvenor.logomaker.model.watermarkfile.WatermarkFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyDesignWatermarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for the pick-image placeholder row; TYPE_FILE covers every other entry.
     */
    private final int TYPE_IMAGE =0;
    private final int TYPE_FILE =1;
    private List<WatermarkFile> dirs = new ArrayList<>();
    private MyDesignAdapterListener mListener;
    private Context mContext;
    /**
     * When true, dirs starts with a PickImageWMFile placeholder.
     */
    private boolean isPickMode =false;
    public MyDesignWatermarkAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return dirs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the placeholder class gets TYPE_IMAGE, so PNG files and design folders share
        // TYPE_FILE.
        if (dirs.get(position) instanceof PickImageWMFile)
            return TYPE_IMAGE;
        else
            return TYPE_FILE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows have nothing to bind.
        if (holder instanceof DesignViewHolder){
            DesignViewHolder designViewHolder = (DesignViewHolder) holder;
            WatermarkFile dir = dirs.get(position);
            // A PNG entry is itself the image, so it is loaded directly and labelled with its file
            // name.
            if (dir instanceof PNGWatermarkFile){
                Glide.with(mContext).load(dir.dir).into(designViewHolder.mImageView);
                designViewHolder.mTextView.setText(dir.dir.getName());
            }
            else {
                // Any other entry is treated as a design folder whose thumbnail is its
                // preview.png. For example, folder logo1 shows logo1/preview.png with the name
                // logo1.
                File file = dirs.get(position).dir;
                String name = file.getName();
                File preview = new File(file,"preview.png");
                Glide.with(mContext).load(preview).into(designViewHolder.mImageView);
                designViewHolder.mTextView.setText(name);
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType==TYPE_FILE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watermark_design, parent, false);
            return new DesignViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_image, parent, false);
            return new PickImageViewHolder(view);
        }
    }

    /**
     * Does not notify the RecyclerView. The index is an adapter position, so in pick mode it
     * counts the placeholder at 0.
     */
    public void removeItem(int index) {
        dirs.remove(index);
    }

    public void setListener(MyDesignAdapterListener listener) {
        this.mListener = listener;
    }

    public void setPickMode(boolean isPickMode) {
        this.isPickMode = isPickMode;
        // Checking index 0 first keeps repeated calls from adding a second placeholder.
        if (isPickMode == true){
            // add first item is Pick IMAGE
            if (dirs.size()==0 || !(dirs.get(0) instanceof PickImageWMFile))
                dirs.add(0,new PickImageWMFile());
        }
        else {
            // Removes only a leading placeholder, so turning pick mode off twice leaves design
            // entries alone.
            if (dirs.size()!=0 && (dirs.get(0) instanceof PickImageWMFile))
                dirs.remove(0);
        }
    }

    public interface MyDesignAdapterListener {
        void onDesignImageSelect(WatermarkFile dir);
        void onDesignImageLongClick(int index, WatermarkFile dir);
        void onPickImage();
    }


    public void setWMFiles(List<WatermarkFile> files) {
        // Keeps the caller's list and edits it in place, so the caller's list gains or loses the
        // placeholder too. That list must be modifiable whenever a placeholder has to be added or
        // removed.
        this.dirs = files;
        if (isPickMode == true){
            if (dirs.size()==0 || !(dirs.get(0) instanceof PickImageWMFile))
                dirs.add(0,new PickImageWMFile());
        }
        else {
            if (dirs.size()!=0 && (dirs.get(0) instanceof PickImageWMFile))
                dirs.remove(0);
        }
    }

    /**
     * Removes by equality, so the placeholder stays unless it is the object passed.
     */
    public void removeItem(WatermarkFile file) {
        dirs.remove(file);
    }

    public class PickImageViewHolder extends RecyclerView.ViewHolder {
        public PickImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // No position lookup is needed, because the placeholder row always triggers the same
            // action.
            itemView.setOnClickListener(view -> mListener.onPickImage());
        }
    }
    public class DesignViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView mImageView;
        @BindView(R.id.textView)
        TextView mTextView;

        public DesignViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                // Ignores taps on rows that are being removed or not yet laid out.
                if (position == RecyclerView.NO_POSITION) return;
                mListener.onDesignImageSelect(dirs.get(position));
            });
            itemView.setOnLongClickListener(view -> {
                int position = getAdapterPosition();
                // Returning true consumes the long press, so a normal click does not follow it.
                if (position == RecyclerView.NO_POSITION) return true;
                mListener.onDesignImageLongClick(position,dirs.get(position));
                return true;
            });
        }
    }
}
