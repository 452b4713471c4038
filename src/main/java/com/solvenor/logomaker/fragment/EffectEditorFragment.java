/*
 * Shows a horizontal strip of background effects that are loaded from assets off the UI thread.
 * The user's choices are passed to the host activity: a picked effect, a transparency from the
 * seek bar, or a cancel. onAttach takes the host as the listener and onDetach drops it.
 * onViewCreated binds the views, builds the list and slider, and then starts the asynchronous load
 * that fills the list.
 */
package com.solvenor.logomaker.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.adapter.EffectAdapter;
import com.solvenor.logomaker.base.BaseFragment;
import com.solvenor.logomaker.model.Background;
import com.solvenor.logomaker.utils.AssetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EffectEditorFragment extends BaseFragment {
    private static final String TAG = EffectEditorFragment.class.getName();
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.seekBarTransparent)
    SeekBar mSeekbarTransparent;

    /**
     * Host activity; it is set in onAttach and cleared in onDetach, and every user action is
     * forwarded to it.
     */
    private EffectEditorFragmentListener mListener;
    private EffectAdapter mEffectAdapter;

    public static EffectEditorFragment newInstance() {
        return new EffectEditorFragment();
    }
    public EffectEditorFragment() {
        // Required empty public constructor
    }
    /**
     * Bound to the cancel image by the view binding; the host decides what cancelling means.
     */
    @OnClick(R.id.imageCancel)
    void onImageCancelClick(){
        mListener.onBackgroundEffectCancel();
    }
    private void initWidget() {
        // Created here before the load task starts, because onPostExecute fills this adapter.
        mEffectAdapter = new EffectAdapter(getContext());
        // Horizontal and not reversed, so the effects scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mEffectAdapter);
        mEffectAdapter.setListener(new EffectAdapter.TextureAdapterListener() {
            @Override
            public void onTextureClick(Background texture) {
                mListener.onBackgroundEffectChange(texture);
            }
        });
        mSeekbarTransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to an alpha: progress 50 gives 50/100*255 = 127.5, which truncates
                // to 127, and progress 100 gives 255. fromUser is not checked, so changes made by
                // code are forwarded too.
                mListener.onBackgroundEffectAlphaChange((int) (progress * 1.0f / 100 * 255));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context fails at attach time with a
        // RuntimeException.
        if (context instanceof EffectEditorFragmentListener) {
            mListener = (EffectEditorFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement EffectEditorFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_effect_editor, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initWidget, which uses the bound RecyclerView and SeekBar.
        // initWidget must come before the task, whose result goes into the adapter it creates.
        ButterKnife.bind(this, view);
        initWidget();
        new InitDataTask().execute();
    }

    @Override
    public void updateUIFromBundle() {

    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, so the adapter is
     * only touched on the UI thread.
     */
    class InitDataTask extends AsyncTask<String, Integer, List<Background>> {
        @Override
        protected List<Background> doInBackground(String... strings) {
            List<Background> filterPackages = new ArrayList<>();
            try {
                // On IOException the empty list created above is returned, so the strip simply
                // shows no effects.
                filterPackages = AssetUtils.getInstance(getContext()).getEffects();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return filterPackages;
        }

        @Override
        protected void onPostExecute(List<Background> filterPackages) {
            super.onPostExecute(filterPackages);
            // The adapter receives the whole new list, so the entire RecyclerView is refreshed.
            mEffectAdapter.setTextures(filterPackages);
            mEffectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks the host receives: the chosen effect, an alpha derived from the slider, and
     * cancel.
     */
    public interface EffectEditorFragmentListener {
        void onBackgroundEffectChange(Background texture);
        void onBackgroundEffectAlphaChange(int alpha);
        void onBackgroundEffectCancel();
    }
}
