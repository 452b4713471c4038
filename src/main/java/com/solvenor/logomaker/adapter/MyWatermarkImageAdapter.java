/*
 * A RecyclerView adapter shows a mixed list of watermark images and folder entries, with an
 * optional multi-select mode. Items that are FolderWatermark get the folder layout and holder, and
 * all other items get the image layout. Selection is tracked two ways: by the isSelected flag on
 * each Image, and by the selectedIndexs list of positions. The selection methods update both and
 * report the list's size to the listener. setImageList and setListener must be called before the
 * adapter is shown or any selection is made, because item counting, binding, clicks and selection
 * all dereference imageList and mListener.
 */
package com.solvenor.logomaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.models.Image;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.model.foldermodel.FolderWatermark;
import com.solvenor.logomaker.utils.GraphicsUtils;

import java.util.ArrayList;
import java.util.List;

public class MyWatermarkImageAdapter extends RecyclerView.Adapter<MyWatermarkImageAdapter.WatermarkImageViewHolder> {
    private Context mContext;
    private List<Image> imageList;
    private boolean isSelectMode;
    private MyDesignImageAdapterListener mListener;

    /**
     * Adapter positions of the selected items. Its size is the count passed to
     * onUpdateSelectCount, so it must move with every insertion or removal in imageList.
     */
    private List<Integer> selectedIndexs = new ArrayList<>();

    /**
     * When true, every bound image row shows its play button. Otherwise the button is INVISIBLE
     * rather than GONE, so it still takes up layout space.
     */
    private boolean isShowVideoPlayButton=false;
    private static final int TYPE_FOLDER = 0;
    private static final int TYPE_IMAGE = 1;
    public MyWatermarkImageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The view type is chosen per item by its runtime class, since FolderWatermark is a subtype of
     * Image.
     */
    @Override
    public int getItemViewType(int position) {
        final Image item = imageList.get(position);
        if (item instanceof FolderWatermark) {
            return TYPE_FOLDER;
        } else {
            return TYPE_IMAGE;
        }
    }

    /**
     * The folder holder extends the image holder, so one adapter type parameter covers both
     * layouts.
     */
    @NonNull
    @Override
    public WatermarkImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_watermark_image, parent, false);
            return new WatermarkImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_watermark_folder, parent, false);
            return new WatermarkFolderViewHolder(view);
        }
    }

    /**
     * bind is dispatched virtually, so folder rows use the override in WatermarkFolderViewHolder
     * and skip the image load.
     */
    @Override
    public void onBindViewHolder(@NonNull WatermarkImageViewHolder holder, int position) {
        Image item = imageList.get(position);
        holder.bind(item);
    }
    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * Clears all selection state without notifying. setSelectMode does the redraw.
     */
    private void removeSelectState() {
        for (Image designImage : imageList) {
            designImage.isSelected = false;
        }

        selectedIndexs.clear();
    }

    /**
     * Built from the per-item flags in list order, not from selectedIndexs.
     */
    public List<Image> getSelectedItems() {
        List<Image> selectedImages = new ArrayList<>();

        for (Image designImage : imageList) {
            if (designImage.isSelected) {
                selectedImages.add(designImage);
            }
        }

        return selectedImages;
    }
    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * The list is changed and indexes are shifted before notifying, so the stored positions
     * already match the new list.
     */
    public void removeItem(int position) {
        imageList.remove(position);
        shiftSelectedIndexs(position);
        notifyItemRemoved(position);
    }
    public void removeItem(Image item) {
        // The index is captured before removal, because the item can no longer be found
        // afterwards.
        int position = imageList.indexOf(item);
        imageList.remove(item);
        shiftSelectedIndexs(position);
        notifyItemRemoved(position);
    }

    /**
     * Drops the removed position and moves later positions down by one. For example, selected [1,
     * 4, 6] with position 4 removed becomes [1, 5]. Integer.valueOf makes remove() delete by value
     * rather than by index. A negative position changes nothing.
     */
    private void shiftSelectedIndexs(int position) {
        if (position < 0) {
            return;
        }
        selectedIndexs.remove(Integer.valueOf(position));
        for (int i = 0; i < selectedIndexs.size(); i++) {
            int index = selectedIndexs.get(i);
            if (index > position) {
                selectedIndexs.set(i, index - 1);
            }
        }
    }

    /**
     * Folders cannot be selected. Repeated calls do not add duplicate indexes, so the reported
     * count stays correct.
     */
    public void select(int position) {
        if (imageList.get(position) instanceof FolderWatermark) {
            return;
        }

        if (selectedIndexs.indexOf(position) == -1) {
            selectedIndexs.add(position);
        }

        imageList.get(position).isSelected = true;
        notifyItemChanged(position);
        mListener.onUpdateSelectCount(selectedIndexs.size());
    }

    /**
     * Rebuilds the index list from scratch and skips folders. For example, [folder, image, image]
     * gives indexes [1, 2] and a count of 2.
     */
    public void selectAll() {
        selectedIndexs.clear();

        for (int i = 0; i < imageList.size(); i++) {
            Image designImage = imageList.get(i);
            if (designImage instanceof FolderWatermark) {
                continue;
            }

            designImage.isSelected = true;
            selectedIndexs.add(i);
        }

        mListener.onUpdateSelectCount(selectedIndexs.size());
        notifyDataSetChanged();
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public void setListener(MyDesignImageAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Entering and leaving select mode both clear any existing selection, then redraw every row.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        removeSelectState();
        notifyDataSetChanged();
    }

    public void setShowVideoPlayButton(boolean showVideoPlayButton) {
        isShowVideoPlayButton = showVideoPlayButton;
        notifyDataSetChanged();
    }

    /**
     * Flips the index entry and the item's flag separately and does not notify the adapter. The
     * caller has to refresh the row itself, for example through the holder's updateUI.
     */
    public void toggleSelect(int position) {
        if (imageList.get(position) instanceof FolderWatermark) {
            return;
        }

        if (selectedIndexs.indexOf(position) == -1) {
            selectedIndexs.add(position);
        } else {
            selectedIndexs.remove(Integer.valueOf(position));
        }

        imageList.get(position).isSelected = !imageList.get(position).isSelected;
        mListener.onUpdateSelectCount(selectedIndexs.size());
    }

    /**
     * Same clearing as removeSelectState, plus a full redraw and a count of 0 sent to the
     * listener.
     */
    public void unselectAll() {
        for (Image designImage : imageList) {
            designImage.isSelected = false;
        }

        selectedIndexs.clear();
        notifyDataSetChanged();
        mListener.onUpdateSelectCount(selectedIndexs.size());
    }

    public class WatermarkImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        ConstraintLayout mainLayout;
        ImageView checkImage;
        ConstraintLayout rootLayout;

        ImageView playPauseButton;

        /**
         * Views are looked up once per holder. The folder layout is bound through the same IDs, so
         * it must contain them too.
         */
        public WatermarkImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            mainLayout = itemView.findViewById(R.id.layout_main);
            checkImage = itemView.findViewById(R.id.imgCheck);
            rootLayout = itemView.findViewById(R.id.layout_root);
            playPauseButton = itemView.findViewById(R.id.playPauseButton);
            itemView.setOnClickListener(view -> {
                // The position is read at click time rather than at bind time, and checked against
                // the current list. This keeps a click on a row that is being removed (NO_POSITION
                // is -1) from indexing out of range.
                int currentPosition = getAbsoluteAdapterPosition();
                if (currentPosition < 0 || currentPosition >= imageList.size()) {
                    return;
                }

                mListener.onDesignImageSelect(currentPosition, imageList.get(currentPosition));
            });
            itemView.setOnLongClickListener(view -> {
                int currentPosition = getAbsoluteAdapterPosition();
                if (currentPosition < 0 || currentPosition >= imageList.size()) {
                    // An out-of-range long press is consumed. A long press on a folder returns
                    // false, so the event is not consumed and no long-click callback fires.
                    return true;
                }
                if (imageList.get(currentPosition) instanceof FolderWatermark) {
                    return false;
                } else {
                    mListener.onDesignImageLongClick(currentPosition, imageList.get(currentPosition));
                }
                return true;
            });
        }

        public void bind(Image image) {
            String name = image.name;

            boolean isFolder = image instanceof FolderWatermark;

            if (isFolder) {
                imageView.setImageResource(R.drawable.ic_folder);
            } else {
                // Images are decoded at 600 by 600 pixels instead of full size.
                Glide.with(mContext)
                        .load(image.path)
                        .override(600, 600)
                        .into(imageView);
            }

            textView.setText(name);

            // The check icon appears only in select mode and only for non-folder items. Folders
            // and rows outside select mode are reset to unselected, since recycled holders may
            // still show an earlier state.
            if (isSelectMode && !isFolder) {
                setSelect(image.isSelected);
                updateSelectMode(true);
            } else {
                setSelect(false);
                updateSelectMode(false);
            }
            // This only affects the play button's visibility. The folder holder's bind never
            // reaches this step.
            if (isShowVideoPlayButton) {
                playPauseButton.setVisibility(View.VISIBLE);
            } else {
                playPauseButton.setVisibility(View.INVISIBLE);
            }
        }

        private void changeState(boolean isShow) {
            checkImage.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }

        private Transition getTransition() {
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(200);
            changeBounds.setInterpolator(new AccelerateDecelerateInterpolator());
            return changeBounds;
        }

        /**
         * The icon follows the argument, but the margins follow the item's flag at the holder's
         * current position. If the row has not been laid out yet, the margin change is posted to
         * run after layout.
         */
        public void setSelect(boolean isSelected) {
            checkImage.setImageResource(isSelected ? R.drawable.ic_check_circle : R.drawable.ic_radio_button_unchecked_grey_50_24dp);
            int currentPosition = getAbsoluteAdapterPosition();
            if (currentPosition < 0 || currentPosition >= imageList.size()) {
                return;
            }
            boolean currentSelect = imageList.get(currentPosition).isSelected;
            if (itemView.isLaidOut()) {
                updateSelectedState(currentSelect);
            } else {
                itemView.post(() -> updateSelectedState(currentSelect));
            }
        }

        /**
         * When selected, 16dp margins on all four sides shrink the main layout inside the root.
         * Otherwise the margins are 0. The change applies at once, with no animation, which suits
         * binding.
         */
        private void updateSelectedState(boolean isSelected) {
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            int margin = isSelected ? (int) GraphicsUtils.convertDpToPx(itemView.getContext(), 16) : 0;
            set.setMargin(mainLayout.getId(), ConstraintSet.END, margin);
            set.setMargin(mainLayout.getId(), ConstraintSet.TOP, margin);
            set.setMargin(mainLayout.getId(), ConstraintSet.START, margin);
            set.setMargin(mainLayout.getId(), ConstraintSet.BOTTOM, margin);
            set.applyTo(rootLayout);
        }
        private void updateSelectedStateWithAnimation(boolean isSelected) {
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            int margin = isSelected ? (int) GraphicsUtils.convertDpToPx(itemView.getContext(), 16) : 0;
            set.setMargin(mainLayout.getId(), ConstraintSet.END, margin);
            set.setMargin(mainLayout.getId(), ConstraintSet.TOP, margin);
            set.setMargin(mainLayout.getId(), ConstraintSet.START, margin);
            set.setMargin(mainLayout.getId(), ConstraintSet.BOTTOM, margin);
            // beginDelayedTransition must come before applyTo so the transition records the old
            // bounds and animates the 200 ms change.
            TransitionManager.beginDelayedTransition(rootLayout, getTransition());
            set.applyTo(rootLayout);
        }

        public void updateSelectMode(boolean isSelectMode) {
            changeState(isSelectMode);
        }

        /**
         * Redraws an already bound row after a selection change, with animated margins. It checks
         * only for NO_POSITION, not for the upper bound.
         */
        public void updateUI() {
            int currentPosition = getAbsoluteAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            boolean currentSelect = imageList.get(currentPosition).isSelected;
            checkImage.setImageResource(currentSelect ? R.drawable.ic_check_circle : R.drawable.ic_radio_button_unchecked_grey_50_24dp);
            if (itemView.isLaidOut()) {
                updateSelectedStateWithAnimation(currentSelect);
            } else {
                itemView.post(() -> updateSelectedStateWithAnimation(currentSelect));
            }
        }
    }

    /**
     * Shares the image holder's views and click handling but uses its own bind.
     */
    public class WatermarkFolderViewHolder extends WatermarkImageViewHolder {

        public WatermarkFolderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Image image) {
            String name = image.name;
            setSelect(false);
            updateSelectMode(false);
            textView.setText(name);
        }
    }

    /**
     * Receives row clicks, long clicks on non-folder rows, and the current selected count after
     * each selection change.
     */
    public interface MyDesignImageAdapterListener {
        void onDesignImageSelect(int selectedPosition, Image designImage);

        void onDesignImageLongClick(int selectedPosition, Image designImage);

        void onUpdateSelectCount(int selectedCount);
    }
}
