/*
 * Shows one banner page: newInstance stores a title and a drawable resource id in the fragment
 * arguments, and onCreate reads them back. onCreateView inflates the layout, and onViewCreated
 * binds the image and text views with ButterKnife and fills them. Keeping the values in arguments
 * lets the system recreate the fragment with the same content.
 */
package com.solvenor.logomaker.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvenor.logomaker.R;

public class BannerFragment extends Fragment {
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_RESID = "key_resid";
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.textView)
    TextView mTextView;

    private String title;
    private int resId;

    private OnFragmentInteractionListener mListener;

    public BannerFragment() {
        // Required empty public constructor
    }

    /**
     * resId must name a drawable, because onViewCreated passes it to ContextCompat.getDrawable.
     */
    public static BannerFragment newInstance(String title, int resId) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_RESID, resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, title stays null and resId stays 0.
        if (getArguments() != null) {
            title = getArguments().getString(KEY_TITLE);
            resId = getArguments().getInt(KEY_RESID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_banner, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment leaves its host.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the next two lines, because only it sets mImageView and
        // mTextView.
        ButterKnife.bind(this, view);
        mImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
        // A null title leaves the text view empty.
        mTextView.setText(title);
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
