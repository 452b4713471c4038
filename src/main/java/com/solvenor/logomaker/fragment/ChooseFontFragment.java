/*
 * Lets the user pick one of four font categories in a stepper step, shows the pick on four preview
 * buttons and saves it to shared preferences as an index. The index is read from preferences in
 * onCreate and again in onViewCreated, which runs later, and a stored -1 is turned into 0 first.
 * Each button click sets the index, tells the host through ChooseFontFragmentListener, refreshes
 * which button looks selected and saves the index. onAttach requires the host activity to
 * implement the listener.
 */
package com.solvenor.logomaker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;
import com.solvenor.logomaker.databinding.FragmentChooseFontBinding;
import com.solvenor.logomaker.model.FontCategory;
import com.solvenor.logomaker.model.FontCategoryBO;
import com.solvenor.logomaker.utils.AssetUtils;
import com.solvenor.logomaker.utils.SharedPreferencesUtils;

import java.util.Arrays;
import java.util.List;

public class ChooseFontFragment extends Fragment implements Step {
    private ChooseFontFragmentListener mListener;
    private FragmentChooseFontBinding binding;
    /**
     * Position of the chosen category, or -1 for none. It indexes both buttons and
     * fontCategoryList in the same order: Modern 0, Handwritten 1, Contemporary 2, Calligraphy 3.
     */
    private int selectIndex = -1;
    private FontCategory fontCategory;
    /**
     * Asset font file names that onViewCreated sets on each button, so every button shows its
     * category in a sample face.
     */
    private static final String modern_preview_font = "ffont10.ttf";
    private static final String handwritten_preview_font = "ffont28.ttf";
    private static final String contemporary_preview_font = "ffont14.ttf";
    private static final String calligraphy_preview_font = "ffont32.ttf";
    private List<FontCategory> fontCategoryList;

    /**
     * The host activity implements this and gets true whenever a category is clicked.
     */
    public interface ChooseFontFragmentListener {
        void isFontSelect(boolean isFontSelect);
    }
    /**
     * Filled only in onViewCreated, so updateUI can't run before the view exists.
     */
    private List<Button> buttons;

    /**
     * Runs in onCreate and reads fontCategoryList, so the list must be loaded first. A stored -1
     * is replaced by 0 and written back, so the later read in onViewCreated gets a valid index.
     */
    private void loadDataFromPref() {
        if (SharedPreferencesUtils.getInstance(getContext()).containUserFontIndex()) {
            selectIndex = SharedPreferencesUtils.getInstance(getContext()).getUserFontIndex();
            if(selectIndex == -1){
                selectIndex = 0;
                SharedPreferencesUtils.getInstance(getContext()).putUserFontIndex(selectIndex);
            }
            fontCategory = fontCategoryList.get(selectIndex);
        }
    }

    public ChooseFontFragment() {
        // Required empty public constructor
    }

    public static ChooseFontFragment newInstance() {
        return new ChooseFontFragment();
    }

    /**
     * Each click handler follows the same steps. Its literal index must match the button's
     * position in buttons, or the wrong button is highlighted and the wrong category is saved.
     */
    private void onBtnFontCalligraphyClick(){
        selectIndex = 3;
        mListener.isFontSelect(true);
        updateUI();
        saveInfo2Pref(selectIndex);
    }
    private void onBtnFontContemporaryClick(){
        selectIndex = 2;
        mListener.isFontSelect(true);
        updateUI();
        saveInfo2Pref(selectIndex);
    }
    private void onBtnFontHandWrittenClick(){
        selectIndex = 1;
        mListener.isFontSelect(true);
        updateUI();
        saveInfo2Pref(selectIndex);
    }

    private void saveInfo2Pref(int index){
        SharedPreferencesUtils.getInstance(getContext()).putUserFontIndex(index);
    }

    private void onBtnFontModernClick(){
        selectIndex = 0;
        mListener.isFontSelect(true);
        updateUI();
        saveInfo2Pref(selectIndex);
    }

    private void setListeners() {
        binding.btnFontModern.setOnClickListener(view -> onBtnFontModernClick());
        binding.btnFontHandwritten.setOnClickListener(view -> onBtnFontHandWrittenClick());
        binding.btnFontContemporary.setOnClickListener(view -> onBtnFontContemporaryClick());
        binding.btnFontCalligraphy.setOnClickListener(view -> onBtnFontCalligraphyClick());
    }

    /**
     * Selects the button at selectIndex and clears the rest. For example, selectIndex 2 selects
     * only Contemporary, and -1 clears all four.
     */
    private void updateUI(){
        for (int i = 0; i < buttons.size(); i++) {
            if(selectIndex==i){
                buttons.get(i).setSelected(true);
            }
            else{
                buttons.get(i).setSelected(false);
            }
        }
    }

    /**
     * Null means nothing is chosen; onSelected uses this to report the step as incomplete.
     */
    public FontCategory getFontCategory(){
        if(selectIndex == -1) return null;
        return fontCategoryList.get(selectIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChooseFontFragmentListener) {
            mListener = (ChooseFontFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ChooseFontFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is loaded before loadDataFromPref because that method indexes into it.
        fontCategoryList = new FontCategoryBO(getContext()).getListFontCategory();
        loadDataFromPref();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentChooseFontBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Always null, so the stepper never blocks here; completion is reported through isFontSelect
     * instead.
     */
    @Override
    @Nullable
    public VerificationError verifyStep() {
        //return null if the user can go to the next step, create a new VerificationError instance otherwise
        return null;
    }

    @Override
    public void onSelected() {
        if (mListener != null) {
            if (getFontCategory() == null) {
                mListener.isFontSelect(false);
            } else {
                mListener.isFontSelect(true);
            }
        }
    }

    @Override
    public void onError(@NonNull VerificationError error) {
        //handle error inside of the fragment, e.g. show error on EditText
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AssetUtils assetUtils = AssetUtils.getInstance(getContext());
        binding.btnFontModern.setTypeface(assetUtils.getTypeFace(modern_preview_font));
        binding.btnFontHandwritten.setTypeface(assetUtils.getTypeFace(handwritten_preview_font));
        binding.btnFontCalligraphy.setTypeface(assetUtils.getTypeFace(calligraphy_preview_font));
        binding.btnFontContemporary.setTypeface(assetUtils.getTypeFace(contemporary_preview_font));
        // The order must match the index values used by the click handlers and fontCategoryList.
        buttons = Arrays.asList(new Button[]{
                binding.btnFontModern, binding.btnFontHandwritten, binding.btnFontContemporary, binding.btnFontCalligraphy
        });
        /* Init default value -*/
        if (SharedPreferencesUtils.getInstance(getContext()).containUserFontIndex()) {
            selectIndex = SharedPreferencesUtils.getInstance(getContext()).getUserFontIndex();
        } else {
            selectIndex = 0;
        }
        // Writes the index back, so after the first view creation the preference always holds an
        // index, and 0 is the default when none was stored.
        SharedPreferencesUtils.getInstance(getContext()).putUserFontIndex(selectIndex);
        updateUI();
        setListeners();
    }
}
