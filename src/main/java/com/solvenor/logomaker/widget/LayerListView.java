/*
 * Shows a canvas's stickers as a draggable, slide-in list of layers with a lock-all checkbox, and
 * reports user actions to one LayerListViewListener. Callers push state in through
 * updateLayerList, updateSelectSticker, updateLockState and removeAllLayer; each refreshes the
 * LayerListAdapter, and most of them also refresh the empty-state message and the lock-all box.
 * Row clicks, lock toggles and drag swaps come back from the adapter and are forwarded unchanged
 * to the listener. The tag image toggles isExpand and animates the list in or out by rewriting its
 * constraints. setListener must be called before the user can touch a row or the checkbox, because
 * every forward dereferences mListener directly.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.helper.OnStartDragListener;
import com.solvenor.logomaker.helper.SimpleItemTouchHelperCallback;
import com.xiaopo.flying.sticker.Sticker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayerListView extends ConstraintLayout implements OnStartDragListener {
    /**
     * False means the list is parked just past the root's left edge; true means it is aligned to
     * the root's start.
     */
    private boolean isExpand;
    /**
     * Reused on every toggle, but re-cloned from the root each time, so it never carries stale
     * constraints.
     */
    private ConstraintSet mConstrainSet;
    private LayerListAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Kept in a field so updateLockState can detach and reattach this same listener.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private LayerListViewListener mListener;

    @BindView(R.id.tvNoLayer)
    TextView mTvNoLayer;
    @BindView(R.id.checkboxLockAll)
    CheckBox mCheckboxLockAll;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.imageViewLayerTag)
    ImageView mImageViewLayerTag;
    @BindView(R.id.layout_layer_list)
    LinearLayout layout_layer_list;
    @BindView(R.id.rootView)
    ConstraintLayout mRootView;

    public LayerListView(Context context) {
        super(context);
        init(context, null);
    }

    public LayerListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LayerListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view and binds the fields first, because every later step uses
     * them. The adapter's callbacks are then wired to forward to mListener. The ItemTouchHelper is
     * attached so rows can be dragged. The lock-all listener is installed before the initial UI
     * pass.
     */
    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.layout_layer_list_view, this);
        ButterKnife.bind(this, view);
        isExpand = false;
        mConstrainSet = new ConstraintSet();

        mAdapter = new LayerListAdapter(this);
        mAdapter.setListener(new LayerListAdapter.LayerListAdpaterListener() {
            @Override
            public void onLayerClick(Sticker sticker) {
                mListener.onLayerClick(sticker);
            }

            @Override
            public void onLockToggle(Sticker sticker) {
                mListener.onLockToggle(sticker);
            }

            @Override
            public void onLayerSwap(int fromPosition, int toPosition) {
                mListener.onLayerSwap(fromPosition, toPosition);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The callback wraps the adapter for drag handling, and mItemTouchHelper is what
        // onStartDrag later uses.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Each user check or uncheck asks the listener to lock or unlock every layer.
        mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mListener.lockAll(isChecked);
            }
        };
        mCheckboxLockAll.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // Runs with isExpand false, so the list starts collapsed; this first pass also goes
        // through the animated transition.
        updateExpandStateUI();
        updateLayerListState();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        mItemTouchHelper.startDrag(holder);
    }

    public void setListener(LayerListViewListener listener) {
        mListener = listener;
    }

    /**
     * The list is copied before reversing, so the caller's list keeps its order, and the last
     * sticker becomes the first row. For example, [A, B, C] shows rows C, B, A.
     * notifyDataSetChanged rebuilds every row, and then the empty state and lock-all box are
     * refreshed from the new items.
     */
    public void updateLayerList(List<Sticker> stickers) {
        List<Sticker> reversedStickers = new ArrayList<>(stickers);
        Collections.reverse(reversedStickers);
        mAdapter.setStickers(reversedStickers);
        mAdapter.notifyDataSetChanged();
        updateLayerListState();
        updateLockState();
    }

    /**
     * Marks the given sticker as selected in the adapter and redraws all rows; the empty message
     * and the lock-all box are left as they are.
     */
    public void updateSelectSticker(Sticker sticker) {
        mAdapter.updateSelectSticker(sticker);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * INVISIBLE hides the checkbox but keeps its space in the layout, while GONE on the no-layer
     * text gives that space up.
     */
    private void updateLayerListState() {
        if (mAdapter.getItemCount() == 0) {
            mCheckboxLockAll.setVisibility(INVISIBLE);
            mTvNoLayer.setVisibility(View.VISIBLE);
        } else {
            mCheckboxLockAll.setVisibility(View.VISIBLE);
            mTvNoLayer.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.imageViewLayerTag)
    void onLayerTagClick() {
        // Each tap flips between the collapsed and expanded states.
        isExpand = !isExpand;
        updateExpandStateUI();
    }

    /**
     * Collapsed: the list's start constraint is cleared and its end is tied to the parent's start,
     * which places it just outside the left edge. Expanded: its end is cleared and its start is
     * tied to the parent's start. beginDelayedTransition must run before applyTo so that the
     * bounds change is animated instead of jumping.
     */
    private void updateExpandStateUI() {
        mConstrainSet.clone(mRootView);
        if (!isExpand) {
            mImageViewLayerTag.setImageResource(R.drawable.ic_layers_white_24dp);
            mConstrainSet.clear(layout_layer_list.getId(), ConstraintSet.START);
            mConstrainSet.connect(layout_layer_list.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.START);
        } else {
            mImageViewLayerTag.setImageResource(R.drawable.ic_keyboard_arrow_left_white_24dp);
            mConstrainSet.clear(layout_layer_list.getId(), ConstraintSet.END);
            // layer list's start to parent's start
            mConstrainSet.connect(layout_layer_list.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        }
        TransitionManager.beginDelayedTransition(mRootView, getTransition());
        mConstrainSet.applyTo(mRootView);
    }

    /**
     * Builds a new ChangeBounds on each call, lasting 200 ms at linear speed.
     */
    private static Transition getTransition() {
        Transition transition = new ChangeBounds();
        transition.setDuration(200);
        transition.setInterpolator(new LinearInterpolator());
        return transition;
    }

    /**
     * Clears the adapter's stickers and its selection, then refreshes the rows, the empty message
     * and the lock-all box, in that order.
     */
    public void removeAllLayer() {
        mAdapter.removeAllLayer();
        mAdapter.updateSelectSticker(null);
        mAdapter.notifyDataSetChanged();
        updateLayerListState();
        updateLockState();
    }

    /**
     * The listener is removed while setChecked runs, so syncing the box to isAllLocked does not
     * fire lockAll back at the listener. It is put back afterwards.
     */
    public void updateLockState() {
        mAdapter.notifyDataSetChanged();
        mCheckboxLockAll.setOnCheckedChangeListener(null);
        mCheckboxLockAll.setChecked(mAdapter.isAllLocked());
        mCheckboxLockAll.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * Receives every user action from this view; onLayerSwap gets the adapter's from and to
     * positions exactly as passed.
     */
    public interface LayerListViewListener {
        void lockAll(boolean isChecked);

        void onLayerSwap(int fromPosition, int toPosition);

        void onLayerClick(Sticker sticker);

        void onLockToggle(Sticker sticker);
    }
}
