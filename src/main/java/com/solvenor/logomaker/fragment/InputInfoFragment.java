/*
 * Collects a company name, a slogan and an industry for a stepper step and saves each one to
 * shared preferences as it changes. Industry names come from IndustryBO in onCreate, and the
 * spinner position is saved as the industry index. Both text watchers tell the host through
 * InputInfoFragmentListener whether name and slogan are both non-blank. onSelected repeats this
 * check using the fields loaded from preferences, so it works before the user types anything.
 */
package com.solvenor.logomaker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;
import com.solvenor.logomaker.databinding.FragmentInputInfoBinding;
import com.solvenor.logomaker.model.IndustryBO;
import com.solvenor.logomaker.model.LogoIndustry;
import com.solvenor.logomaker.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class InputInfoFragment extends Fragment implements Step {

    /**
     * Filled in onCreate before the spinner adapter is built; spinner position i is the i-th
     * industry returned by IndustryBO.
     */
    List<String> industryNames = new ArrayList<>();

    public interface InputInfoFragmentListener {
        void isValidInfo(boolean isValidInfo);
    }

    private InputInfoFragmentListener mListener;
    private FragmentInputInfoBinding binding;
    /**
     * These mirror the saved text and start empty; onSelected checks them.
     */
    private String companyName = "";
    private String slogan = "";

    /**
     * Fills the fields from preferences in onCreate, so onSelected can judge validity before any
     * text is typed.
     */
    private void loadDataFromPref() {
        if (SharedPreferencesUtils.getInstance(getContext()).containUserCompany()) {
            companyName = SharedPreferencesUtils.getInstance(getContext()).getUserCompnayName();
        }
        if (SharedPreferencesUtils.getInstance(getContext()).containUserSlogan()) {
            slogan = SharedPreferencesUtils.getInstance(getContext()).getUserSlogan();
        }
    }

    public InputInfoFragment() {
        // Required empty public constructor
    }

    public static InputInfoFragment newInstance() {
        return new InputInfoFragment();
    }

    /**
     * Hides the soft keyboard when the background is tapped; with no focused view there is nothing
     * to hide.
     */
    private void onRootClick() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InputInfoFragmentListener) {
            mListener = (InputInfoFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement InputInfoFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<LogoIndustry> industries = new IndustryBO(getContext()).getListIndustry();
        for (LogoIndustry industry : industries) {
            industryNames.add(industry.getName());
        }
        loadDataFromPref();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentInputInfoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    @Nullable
    public VerificationError verifyStep() {
        //return null if the user can go to the next step, create a new VerificationError instance otherwise
        return null;
    }

    @Override
    public void onSelected() {
        if (mListener != null) {
            if (companyName.trim().isEmpty() || slogan.trim().isEmpty()) {
                mListener.isValidInfo(false);
            } else {
                mListener.isValidInfo(true);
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
        ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, industryNames);
        binding.spinnerIndustry.setAdapter(adapter);
        // This default is replaced further down when a saved industry index exists.
        binding.spinnerIndustry.setSelection(0);
        binding.spinnerIndustry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the spinner position, not the industry name.
                SharedPreferencesUtils.getInstance(getContext()).putUserIndustryIndex(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do nothing
            }
        });

        binding.edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Uses this field's new text and the slogan box's current text, because
                // onTextChanged runs before afterTextChanged updates companyName.
                if (!charSequence.toString().trim().isEmpty() && !binding.edtSlogan.getText().toString().trim().isEmpty()) {
                    mListener.isValidInfo(true);
                } else {
                    mListener.isValidInfo(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Saves the raw, untrimmed text; trimming happens only in the validity checks.
                companyName = editable.toString();
                SharedPreferencesUtils.getInstance(getContext()).putUserCompanyName(companyName);
            }
        });
        binding.edtSlogan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the name watcher, reading the name box directly for the same ordering
                // reason.
                if (!charSequence.toString().trim().isEmpty() && !binding.edtName.getText().toString().trim().isEmpty()) {
                    mListener.isValidInfo(true);
                } else {
                    mListener.isValidInfo(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                slogan = editable.toString();
                SharedPreferencesUtils.getInstance(getContext()).putUserSlogan(slogan);
            }
        });

        // Saved values are restored after the watchers are added, so each setText call triggers
        // them. The host then gets the current validity, and the same values are saved again.
        if (SharedPreferencesUtils.getInstance(getContext()).containIndustryIndex()) {
            binding.spinnerIndustry.setSelection(SharedPreferencesUtils.getInstance(getContext()).getUserIndustryIndex());
        }
        if (SharedPreferencesUtils.getInstance(getContext()).containUserCompany()) {
            binding.edtName.setText(SharedPreferencesUtils.getInstance(getContext()).getUserCompnayName());
        }
        if (SharedPreferencesUtils.getInstance(getContext()).containUserSlogan()) {
            binding.edtSlogan.setText(SharedPreferencesUtils.getInstance(getContext()).getUserSlogan());
        }
        // A tap on the background hides the keyboard.
        binding.layoutRoot.setOnClickListener(view1 -> onRootClick());
    }
}
