/*
 * Shows a list of stickers as RecyclerView rows, one per sticker: text stickers appear as their
 * text, other stickers as their image, and each row has a lock icon. Rows are inner holders that
 * read the adapter's shared sticker list and report clicks, lock toggles and drag starts through
 * mListener and mDragStartListener. Drag moves arrive through onItemMove, which reorders the list,
 * reports the move in reversed board order and keeps selectIndex on the same sticker. The list is
 * replaced only through setStickers or removeAllLayer, and neither of them notifies the view.
 */
package com.solvenor.logomaker.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.helper.ItemTouchHelperAdapter;
import com.solvenor.logomaker.helper.ItemTouchHelperViewHolder;
import com.solvenor.logomaker.helper.OnStartDragListener;
import com.xiaopo.flying.sticker.BitmapSticker;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    private static final String TAG = LayerListAdapter.class.getName();

    private static final int VIEW_TYPE_TEXT = 0;
    private static final int VIEW_TYPE_STICKER = 1;

    /**
     * Called when a row's handle is pressed, so the caller can start a drag for that holder.
     */
    private final OnStartDragListener mDragStartListener;

    /**
     * Holds the stickers in row order. Per onItemMove's comment, this runs opposite to the board's
     * layer order, so row 0 is board index size - 1.
     */
    private List<Sticker> stickers = new ArrayList<>();
    /**
     * Position of the highlighted row, or -1 when no sticker is selected.
     */
    private int selectIndex = -1;
    /**
     * Must be set before any click, lock toggle or move, since every callback path uses it without
     * a null check.
     */
    private LayerListAdpaterListener mListener;

    public LayerListAdapter(OnStartDragListener dragListener) {
        mDragStartListener = dragListener;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only TextSticker gets the text layout; every other sticker kind, drawable or bitmap
        // alike, gets the sticker layout.
        return stickers.get(position) instanceof TextSticker ? VIEW_TYPE_TEXT : VIEW_TYPE_STICKER;
    }

    /**
     * Returns true for an empty list, since no unlocked sticker is found.
     */
    public boolean isAllLocked(){
        for (Sticker item: stickers) {
            if(!item.isLocked()) return false;
        }
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class was chosen by getItemViewType from the sticker's type, which is why the
        // text branch can cast to TextSticker.
        if (holder instanceof LayerTextViewHolder) {
            Sticker sticker = stickers.get(position);
            ((LayerTextViewHolder) holder).mTextView.setText(((TextSticker) sticker).getText());
            if (stickers.get(position).isLocked()) {
                ((LayerTextViewHolder) holder).mImageViewLock.setImageResource(R.drawable.ic_lock_outline_white_36dp);
            } else {
                ((LayerTextViewHolder) holder).mImageViewLock.setImageResource(R.drawable.ic_lock_open_white_36dp);
            }
        } else if (holder instanceof LayerStickerViewHolder) {
            Sticker sticker = stickers.get(position);
            // Only drawable and bitmap stickers set an image here; other non-text kinds set none.
            if (sticker instanceof DrawableSticker) {
                ((LayerStickerViewHolder) holder).mImageView.setImageDrawable(((DrawableSticker) sticker).getDrawable());
            } else if (sticker instanceof BitmapSticker) {
                ((LayerStickerViewHolder) holder).mImageView.setImageBitmap(((BitmapSticker) sticker).getBitmap());
            }
            if (stickers.get(position).isLocked()) {
                ((LayerStickerViewHolder) holder).mImageViewLock.setImageResource(R.drawable.ic_lock_outline_white_36dp);
            } else {
                ((LayerStickerViewHolder) holder).mImageViewLock.setImageResource(R.drawable.ic_lock_open_white_36dp);
            }
        }
        // Every bind resets the background, so a recycled row that was highlighted goes back to
        // transparent unless it sits at the selected position.
        if (position == selectIndex) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TEXT:
                return new LayerTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_text, parent, false));
            case VIEW_TYPE_STICKER:
                return new LayerStickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_sticker, parent, false));
            // Unknown view types fall back to the sticker layout.
            default:
                return new LayerStickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_sticker, parent, false));
        }
    }

    /**
     * Swipe dismissal has no effect; layers are not removed from here.
     */
    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(stickers, fromPosition, toPosition);
        // Reported indices are mirrored. For example, with 5 stickers, moving row 0 to row 1
        // reports board indices 4 and 3.
        notifyItemMoved(fromPosition, toPosition);
        // board index reversed with stickers index,
        mListener.onLayerSwap(stickers.size() - 1 - fromPosition, stickers.size() - 1 - toPosition);
        // Keeps the highlight on the same sticker. With selectIndex 2, moving row 2 to 3 sets it
        // to 3, moving row 1 to 2 lowers it to 1, and moving row 3 to 2 raises it to 3.
        if (fromPosition == selectIndex) {
            selectIndex = toPosition;
        } else if (fromPosition < selectIndex && toPosition >= selectIndex) {
            selectIndex--;
        } else if (fromPosition > selectIndex && toPosition <= selectIndex) {
            selectIndex++;
        }
        return true;
    }


    /**
     * Sends no notification and leaves selectIndex as it was, so callers have to notify the
     * adapter afterwards.
     */
    public void removeAllLayer() {
        stickers.clear();
    }

    public void setListener(LayerListAdpaterListener listener) {
        mListener = listener;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show here. Like removeAllLayer, it sends no notification.
     */
    public void setStickers(List<Sticker> list) {
        stickers.clear();
        stickers.addAll(list);
    }

    /**
     * indexOf matches by equals and gives -1 when the sticker is absent or null, which clears the
     * highlight. For example, a selection moving from row 1 to row 4 redraws only rows 1 and 4.
     */
    public void updateSelectSticker(Sticker sticker) {
        int oldIndex = selectIndex;
        selectIndex = stickers.indexOf(sticker);
        if(oldIndex != -1 ) notifyItemChanged(oldIndex);
        if(selectIndex != -1 ) notifyItemChanged(selectIndex);
    }

    /**
     * Callbacks to the owner of the list. onLayerSwap receives board indices, already reversed
     * from row positions.
     */
    public interface LayerListAdpaterListener {
        void onLayerClick(Sticker sticker);

        void onLayerSwap(int fromPosition, int toPosition);

        void onLockToggle(Sticker sticker);
    }

    /**
     * Non-static, so its listeners can read the adapter's stickers, mListener and
     * mDragStartListener.
     */
    public class LayerTextViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @BindView(R.id.imageViewHandle)
        ImageView mImageViewHandle;

        @BindView(R.id.textView)
        TextView mTextView;

        @BindView(R.id.imageViewLock)
        ImageView mImageViewLock;

        @SuppressLint("ClickableViewAccessibility")
        public LayerTextViewHolder(View view) {
            super(view);
            // Fills the @BindView fields and hooks up the lock click through the matching binding
            // class.
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is NO_POSITION while the row is being removed or is not yet
                    // laid out, and stickers.get would fail with it.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onLayerClick(stickers.get(getAdapterPosition()));
                    }
                }
            });
            mImageViewHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only the press starts a drag. Returning true for every event keeps the
                    // handle's touches from reaching the row's click handling.
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(LayerTextViewHolder.this);
                    }
                    return true;
                }
            });

        }

        @OnClick(R.id.imageViewLock)
        void onLockClick() {
            // Like the row click, skips clicks that arrive while the holder is unbound or
            // mid-removal.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mListener.onLockToggle(stickers.get(position));
            }
        }

        /**
         * Drag hooks are left empty; the selection colour comes only from selectIndex in
         * onBindViewHolder.
         */
        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {
        }
    }

    /**
     * Same inner-class setup as the text row, with an image in place of the label.
     */
    public class LayerStickerViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @BindView(R.id.imageViewHandle)
        ImageView mImageViewHandle;

        @BindView(R.id.imageView)
        ImageView mImageView;

        @BindView(R.id.imageViewLock)
        ImageView mImageViewLock;

        @SuppressLint("ClickableViewAccessibility")
        public LayerStickerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A single position read serves both the check and the lookup.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onLayerClick(stickers.get(position));
                    }
                }
            });
            mImageViewHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        // Same drag start as the text row.
                        mDragStartListener.onStartDrag(LayerStickerViewHolder.this);
                    }
                    return true;
                }
            });
        }

        @OnClick(R.id.imageViewLock)
        void onLockClick() {
            // Same position check as the text row's lock click.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mListener.onLockToggle(stickers.get(position));
            }
        }

        /**
         * No visual change while dragging.
         */
        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {
        }

    }

}
