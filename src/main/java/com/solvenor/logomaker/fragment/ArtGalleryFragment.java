/*
 * The host activity must implement ArtGalleryFragmentListener, otherwise attaching fails. The host
 * supplies the art list for the folder in the arguments and receives every tap. The adapter reads
 * the arts field on each bind and each click. Whether an item is locked is worked out from its
 * position and isPremium at each bind and at each tap, so a change to premium status shows on
 * items as they are bound again.
 */
package com.solvenor.logomaker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.common.Constants;
import com.solvenor.logomaker.model.Art;
import com.solvenor.logomaker.utils.AssetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Grid of the arts of one category folder. The first Constants.FREE_ART_NUMBER arts are free; on
 * an unpaid app a later one shows a lock and a tap on it asks the host to offer a rewarded ad.
 */
public class ArtGalleryFragment extends Fragment {
    /**
     * newInstance stores the folder under this key. onViewCreated reads it with requireArguments,
     * which throws if the fragment has no arguments.
     */
    private static final String KEY_DIRECTORY = "key_directory";
    private static final int COLUMNS = 4;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_root)
    LinearLayout layout_root;

    private ArtGalleryFragmentListener mListener;
    private Unbinder unbinder;
    /**
     * Empty until onViewCreated replaces it with the host's list, so the adapter shows nothing
     * before then.
     */
    private List<Art> arts = new ArrayList<>();

    public static ArtGalleryFragment newInstance(String directory) {
        ArtGalleryFragment fragment = new ArtGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DIRECTORY, directory);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Checks the host when the fragment attaches, so a wrong host fails at once rather than on
        // the first tap.
        if (context instanceof ArtGalleryFragmentListener) {
            mListener = (ArtGalleryFragmentListener) context;
        } else {
            throw new RuntimeException(context + " must implement ArtGalleryFragmentListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_art_gallery, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is fetched once each time the view is created.
        arts = mListener.requestListArt(requireArguments().getString(KEY_DIRECTORY));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        mRecyclerView.setAdapter(new ArtAdapter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the item click handler skips taps while it is null.
        mListener = null;
    }

    /**
     * Locking depends on the position, not the art. With FREE_ART_NUMBER = n, positions 0..n-1 are
     * never locked, and later positions are locked only when the host reports no premium.
     */
    boolean isLocked(int position) {
        return position >= Constants.FREE_ART_NUMBER && !mListener.isPremium();
    }

    public interface ArtGalleryFragmentListener {
        List<Art> requestListArt(String directory);

        boolean isPremium();

        void onArtSelect(Art art);

        void inviteViewAdsReward(Art art);
    }

    class ArtAdapter extends RecyclerView.Adapter<ArtAdapter.ArtViewHolder> {
        @Override
        public int getItemCount() {
            return arts.size();
        }

        @NonNull
        @Override
        public ArtViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ArtViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ArtViewHolder holder, int position) {
            // A failed asset read is only logged, and the lock icon below is still updated.
            try {
                holder.imageView.setImageDrawable(AssetUtils.getInstance(holder.itemView.getContext()).getArtDrawable(arts.get(position).getPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // INVISIBLE rather than GONE keeps the same cell layout whether or not the lock shows.
            holder.imgLock.setVisibility(isLocked(position) ? View.VISIBLE : View.INVISIBLE);
        }

        class ArtViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final ImageView imgLock;

            ArtViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                imgLock = itemView.findViewById(R.id.imgLock);
                itemView.setOnClickListener(v -> {
                    // The position is read at click time. NO_POSITION, which the adapter reports
                    // while its items are changing, is ignored.
                    int position = getAdapterPosition();
                    if (mListener == null || position == RecyclerView.NO_POSITION) return;
                    // A locked art goes to the reward invitation instead of being selected.
                    if (isLocked(position)) {
                        mListener.inviteViewAdsReward(arts.get(position));
                    } else {
                        mListener.onArtSelect(arts.get(position));
                    }
                });
            }
        }
    }
}
