/*
 * Shows the background controls of a watermark design: a horizontal list of shapes, an opacity
 * slider, a texture-scale slider, and buttons that open pickers for a background image, a texture,
 * a solid colour, a gradient or a cropped gallery image. Every choice the user makes is pushed to
 * the host activity through BackgroundFragmentListener, and the colour and gradient pickers are
 * seeded by reading the current state through its request methods. Setup follows the fragment
 * lifecycle: onAttach captures the listener, onCreate builds the shape adapter, onCreateView
 * inflates the binding, and onViewCreated wires the widgets and restores state from the arguments.
 * After a fill is picked, checkIfFillBackground replaces a transparent shape with a filled one so
 * the fill can be seen.
 */
package com.solvenor.logomaker.fragment;

import static com.xiaopo.flying.sticker.StickerConstants.SHAPE.*;
import static com.xiaopo.flying.sticker.StickerUtils.createPath;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.solvenor.logomaker.App;
import com.solvenor.logomaker.adapter.RVShapeAdapter;
import com.solvenor.logomaker.base.BaseFragment;
import com.solvenor.logomaker.databinding.FragmentBackgroundBinding;
import com.solvenor.logomaker.design.BackgroundPickerActivity;
import com.solvenor.logomaker.design.ColorPickerActivity;
import com.solvenor.logomaker.design.GradientPickerActivity;
import com.solvenor.logomaker.design.TexturePickerActivity;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.helper.NumberHelper;
import com.solvenor.logomaker.model.BGShape;
import com.xiaopo.flying.sticker.StickerConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's listener so that shape taps arrive in onShapeClick.
 */
public class BackgroundFragment extends BaseFragment implements RVShapeAdapter.BGShapeAdapterListener {
    /**
     * updateUIFromBundle reads the style, shape, alpha and texture-scale keys from the arguments.
     * The two path keys name the extras that the background and texture pickers return.
     */
    public static final String KEY_BACKGROUND_STYLE = "key_bg_style";
    public static final String KEY_BACKGROUND_SHAPE = "key_bg_shape";
    public static final String KEY_BACKGROUND_PATH = "BACKGROUND_PATH";
    public static final String KEY_TEXTURE_PATH = "TEXTURE_PATH";

    public static final String KEY_BG_ALPHA = "key_bg_alpha";
    public static final String KEY_TEXTURE_SCALE = "key_txt_scale";

    /**
     * Held only in a field, not in the arguments bundle, so a fragment rebuilt through the empty
     * constructor has it null; the close button checks for that.
     */
    private WatermarkDesignActivity.CloseExpandToolsCallback closeExpandToolsCallback;


    public static BackgroundFragment newInstance(WatermarkDesignActivity.CloseExpandToolsCallback callback) {

        BackgroundFragment fragment = new BackgroundFragment();
        fragment.closeExpandToolsCallback = callback;
        return fragment;
    }

    /**
     * onActivityResult switches on these request codes to tell which picker answered, so each must
     * stay distinct.
     */
    private static final int RC_PICK_BACKGROUND = 1;
    private static final int RC_PICK_TEXTURE = 2;
    private static final int RC_PICK_COLOR = 3;
    private static final int RC_PICK_GRADIENT_COLOR = 4;

    /**
     * Set in onAttach only when the host activity implements the interface, and cleared in
     * onDetach, so it can be null before attach or after detach. The shape and opacity paths test
     * for that.
     */
    private BackgroundFragmentListener mListener;
    private FragmentBackgroundBinding binding;
    private RVShapeAdapter mShapeAdapter;


    private static final float TEXTURE_SCALE_FACTOR = 4f;
    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed, before it is created, as the Activity Result API requires.
     */
    private ActivityResultLauncher<CropImageContractOptions> cropImage = registerForActivityResult(new CropImageContract(), result -> {
        // A cancelled or failed crop changes nothing. On success the image becomes the background
        // and the texture-scale row is hidden, because it applies only to textures.
        if (result.isSuccessful()) {
            // use the returned uri
            Uri uriContent = result.getUriContent();
            mListener.onBackgroundImageSelect(uriContent);
            binding.layoutTextureScale.setVisibility(View.GONE);
            checkIfFillBackground();
        }
    });

    /**
     * nếu người dùng đã chọn background là mode image, gradient, color, texture thì set lại trong suốt
     */
    private void checkIfFillBackground() {
        // Only a TRANSPARENT selection is changed, and only while a listener is attached. Index 1
        // is SQUARE by init's order. Alpha 255 is sent explicitly because setProgress fires
        // onProgressChanged with fromUser false, which updates the label but notifies nobody.
        if (mShapeAdapter.getCurrentSelectedShape().getShape() == StickerConstants.SHAPE.TRANSPARENT) {
            if (mListener != null) {
                mListener.onBackgroundShapeClick(mShapeAdapter.mList.get(1));
                binding.seekbar.setProgress(100);
                mListener.onBackgroundTransparentChange(255);
                mShapeAdapter.setSelectItem(1);
                binding.llOpacity.setVisibility(View.VISIBLE);
            }
        }
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        // seekbar chỉnh gamma từ 10 đến 100
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Values under 10 are pushed back to 10. That setProgress call re-enters this method
            // with progress 10 and fromUser false, which sets the label, while this outer call
            // reports the floor alpha if the user dragged. Example: a drag to 4 shows 10 and sends
            // denormalizeTo255(10).
            if (progress < 10) {
                seekBar.setProgress(10);
                if (fromUser && mListener != null) {
                    mListener.onBackgroundTransparentChange(NumberHelper.INSTANCE.denormalizeTo255(10));
                }
            } else {
                // Programmatic changes, such as restoring from the bundle, arrive with fromUser
                // false, so they refresh only the label and are not sent back to the listener.
                binding.tvTransparent.setText(String.valueOf(progress));
                if (fromUser && mListener != null) {
                    // map 10-100 to 0-255
                    int alpha = NumberHelper.INSTANCE.denormalizeTo255(progress);
                    mListener.onBackgroundTransparentChange(alpha);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    public BackgroundFragment() {
        // Required empty public constructor
    }

    /**
     * Runs in onCreate, before the view exists, so initWidget can attach the finished adapter.
     * List order fixes each shape's position: checkIfFillBackground relies on TRANSPARENT at 0 and
     * SQUARE at 1, and updateUIFromBundle selects by the index that SHAPE.getIndex returns.
     */
    private void init() {
        mShapeAdapter = new RVShapeAdapter();
        List<BGShape> list = new ArrayList<>();
        list.add(new BGShape(createPath(TRANSPARENT, 24), TRANSPARENT.getLabel(), TRANSPARENT));
        list.add(new BGShape(createPath(SQUARE, 24), SQUARE.getLabel(), SQUARE));
        list.add(new BGShape(createPath(ROUND_RECT, 24), ROUND_RECT.getLabel(), ROUND_RECT));
        list.add(new BGShape(createPath(TRIANGLE, 24), TRIANGLE.getLabel(), TRIANGLE));
        list.add(new BGShape(createPath(CIRCLE, 24), CIRCLE.getLabel(), CIRCLE));
        list.add(new BGShape(createPath(HEXAGON, 24), HEXAGON.getLabel(), HEXAGON));
        list.add(new BGShape(createPath(STAR, 24), STAR.getLabel(), STAR));
        list.add(new BGShape(createPath(STAR_2, 24), STAR_2.getLabel(), STAR_2));
        list.add(new BGShape(createPath(VERY_STAR, 24), VERY_STAR.getLabel(), VERY_STAR));
        list.add(new BGShape(createPath(MULTI_STAR, 24), MULTI_STAR.getLabel(), MULTI_STAR));
        list.add(new BGShape(createPath(ROUND_STAR, 24), ROUND_STAR.getLabel(), ROUND_STAR));
        list.add(new BGShape(createPath(HEART, 24), HEART.getLabel(), HEART));
        list.add(new BGShape(createPath(PENTAGON, 24), PENTAGON.getLabel(), PENTAGON));
        list.add(new BGShape(createPath(GEAR, 24), GEAR.getLabel(), GEAR));
        list.add(new BGShape(createPath(SEXY_CIRCLE, 24), SEXY_CIRCLE.getLabel(), SEXY_CIRCLE));
        list.add(new BGShape(createPath(FLOWER_1, 24), FLOWER_1.getLabel(), FLOWER_1));
        list.add(new BGShape(createPath(FLOWER_2, 24), FLOWER_2.getLabel(), FLOWER_2));
        list.add(new BGShape(createPath(FLOWER_3, 24), FLOWER_3.getLabel(), FLOWER_3));
        list.add(new BGShape(createPath(STAMP, 24), STAMP.getLabel(), STAMP));
        mShapeAdapter.setListShape(list);
        mShapeAdapter.notifyDataSetChanged();
        mShapeAdapter.setListener(this);
    }

    /**
     * Called from onViewCreated, once the binding and the adapter exist. The bundle is restored
     * after the slider listeners are set, so its programmatic setProgress calls fill the labels
     * without sending changes out.
     */
    private void initWidget() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.rvShape.setLayoutManager(layoutManager);
        binding.rvShape.setAdapter(mShapeAdapter);
        binding.seekbar.setOnSeekBarChangeListener(onSeekBarChange);
        binding.seekbarTextureScale.setOnSeekBarChangeListener(onSeekBarTextureScaleChange);
        updateUIFromBundle();

    }


    /**
     * The label always shows the raw progress. Only user drags send a scale, converted by
     * progressToScale; for example, progress 75 sends 2.5.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarTextureScaleChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            binding.tvTextureScale.setText(String.valueOf(progress));
            if (fromUser) {
                double scale = progressToScale(progress);
                mListener.onTextureScaleChange(scale);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Each picker label has its own handler. The close button forwards to the callback given to
     * newInstance, if there is one.
     */
    private void setListeners() {
        binding.tvBackground.setOnClickListener(this::onTvBackgroundClick);
        binding.tvTexture.setOnClickListener(this::onTvTextureClick);
        binding.tvImage.setOnClickListener(this::oTvImageClick);
        binding.tvGradient.setOnClickListener(this::onTvGradientClick);
        binding.tvColor.setOnClickListener(this::onTvColorClick);

        binding.btnClosePanel.setOnClickListener(v -> {
            if (closeExpandToolsCallback != null) {
                closeExpandToolsCallback.onCloseExpandTools();
            }
        });
    }

    /**
     * Passes the current colour so the picker opens on it. onActivityResult reads the picked
     * colour string back under the same KEY_COLOR extra.
     */
    private void onTvColorClick(View view) {
        Intent intent = new Intent(getContext(), ColorPickerActivity.class);
        intent.putExtra("KEY_COLOR", mListener.requestCurrentBgColor());
        startActivityForResult(intent, RC_PICK_COLOR);
    }

    /**
     * Seeds the gradient picker with the host's current start and end colours, style, direction
     * label and radius percent. onActivityResult reads the result back under the same extra keys.
     */
    private void onTvGradientClick(View view) {
        Intent intent = new Intent(getContext(), GradientPickerActivity.class);
        int color1 = mListener.requestCurrentBgStartColor();
        int color2 = mListener.requestCurrentBgEndColor();
        StickerConstants.DIRECTION direction = mListener.requestCurrentBgGradientDirection();
        int gradientStyle = mListener.requestCurrentBgGradientStyle();
        float radius = mListener.requestCurrentBgGradientRadiusPercent();
        intent.putExtra("key_start_color", color1);
        intent.putExtra("key_end_color", color2);
        intent.putExtra("key_gradient_style", gradientStyle);
        intent.putExtra("key_gradient_direction", direction.getLabel());
        intent.putExtra("key_gradient_radius_percent", radius);

        startActivityForResult(intent, RC_PICK_GRADIENT_COLOR);
    }


    /**
     * Opens the cropper with the gallery as the only image source, guidelines on and a fixed
     * aspect ratio. The result lands in the cropImage callback.
     */
    private void oTvImageClick(View view) {
        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.imageSourceIncludeGallery = true;
        cropImageOptions.imageSourceIncludeCamera = false;

        CropImageContractOptions cropImageContractOptions = new CropImageContractOptions(null, cropImageOptions);
        // The served cropper has no builder calls on the contract options: the same settings go
        // on the options object (its aspect ratio is 1:1 by default).
        cropImageOptions.guidelines = CropImageView.Guidelines.ON;
        cropImageOptions.fixAspectRatio = true;
        App.skipNextAppOpen();
        cropImage.launch(cropImageContractOptions);
    }


    /**
     * The background and texture pickers take no input. Their chosen path comes back under
     * KEY_BACKGROUND_PATH or KEY_TEXTURE_PATH.
     */
    private void onTvBackgroundClick(View view) {
        startActivityForResult(new Intent(getContext(), BackgroundPickerActivity.class), RC_PICK_BACKGROUND);
    }


    private void onTvTextureClick(View view) {
        startActivityForResult(new Intent(getContext(), TexturePickerActivity.class), RC_PICK_TEXTURE);

    }

    /**
     * Results other than RESULT_OK are ignored for every request code. Each fill choice is
     * forwarded to the listener, and the texture-scale row is shown only for a texture.
     * checkIfFillBackground then swaps a transparent shape for SQUARE. The gradient case leaves
     * the texture-scale row as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_PICK_BACKGROUND:
                if (resultCode == Activity.RESULT_OK) {
                    String backgroundPath = data.getStringExtra(KEY_BACKGROUND_PATH);
                    mListener.onBackgroundSelect(backgroundPath);
                    checkIfFillBackground();
                    binding.layoutTextureScale.setVisibility(View.GONE);
                }
                break;
            case RC_PICK_TEXTURE:
                if (resultCode == Activity.RESULT_OK) {
                    String texturePath = data.getStringExtra(KEY_TEXTURE_PATH);
                    mListener.onTextureSelect(texturePath);
                    binding.layoutTextureScale.setVisibility(View.VISIBLE);
                    checkIfFillBackground();
                }
                break;
            case RC_PICK_COLOR:
                if (resultCode == Activity.RESULT_OK) {
                    String colorCode = data.getStringExtra("KEY_COLOR");
                    mListener.onBackgroundColorSelect(colorCode);
                    binding.layoutTextureScale.setVisibility(View.GONE);
                    checkIfFillBackground();
                }
                break;
            case RC_PICK_GRADIENT_COLOR:
                if (resultCode == Activity.RESULT_OK) {
                    // style 0 is linear, anything else is radial
                    int gradientStyle = data.getIntExtra("key_gradient_style", 0);
                    // If a colour extra is missing, the host's current colour is used, so a
                    // partial result keeps the existing end.
                    int color1 = data.getIntExtra("key_start_color", mListener.requestCurrentBgStartColor());
                    int color2 = data.getIntExtra("key_end_color", mListener.requestCurrentBgEndColor());
                    if (gradientStyle == 0) {
                        String directionName = data.getStringExtra("key_gradient_direction");
                        // Enum valueOf throws if the returned name is null or is not the name of a
                        // DIRECTION constant.
                        StickerConstants.DIRECTION direction = StickerConstants.DIRECTION.valueOf(directionName);
                        mListener.onBgLinearGradientChange(gradientStyle, color1, color2, direction);
                    } else {
                        // Radial gradients use the returned radius percent, or 0.8 when that extra
                        // is absent.
                        float radius_percent = data.getFloatExtra("key_gradient_radius_percent", 0.8f);
                        mListener.onBgRadialGradientChange(gradientStyle, color1, color2, radius_percent);
                    }
                    checkIfFillBackground();
                }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BackgroundFragmentListener) {
            mListener = (BackgroundFragmentListener) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here rather than in onCreateView, so it exists before initWidget
        // and is kept when the view is recreated on the same fragment instance.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view access below goes through this binding, so those calls need the view to have
        // been created.
        binding = FragmentBackgroundBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onShapeClick(BGShape shape) {
        // The listener is told first. The opacity row is then shown for any filled shape and
        // hidden for TRANSPARENT.
        if (mListener != null) {
            mListener.onBackgroundShapeClick(shape);
        }
        if (shape.getShape() != TRANSPARENT) {  // không chọn slider chọn độ trong suốt(khi chọn background là trong suốt thì sẽ không có seekbar)
            binding.llOpacity.setVisibility(View.VISIBLE);
        } else {
            binding.llOpacity.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget();
        setListeners();
    }

    @Override
    public void updateUIFromBundle() {
        // Does nothing without arguments or without a style entry, even when alpha, scale or shape
        // keys are present. The style must be the name of a BG_STYLE constant, since valueOf
        // throws on an unknown name. Only TEXTURE shows the scale row.
        if (getArguments() == null) return;
        Bundle bundle = getArguments();
        if (!bundle.containsKey(KEY_BACKGROUND_STYLE)) return;
        // cho phép hiện texture scale lên UI nếu background là texture
        String bgStyle = bundle.getString(KEY_BACKGROUND_STYLE);
        if (StickerConstants.BG_STYLE.valueOf(bgStyle).equals(StickerConstants.BG_STYLE.TEXTURE)) {
            binding.layoutTextureScale.setVisibility(View.VISIBLE);
        } else {
            binding.layoutTextureScale.setVisibility(View.GONE);
        }
        // cho phép gamma của background hiện lên UI
        if (bundle.containsKey(KEY_BG_ALPHA)) {
            int alpha = bundle.getInt(KEY_BG_ALPHA);
            // normalizeTo100 turns the stored alpha back into slider progress. The label updates
            // through onProgressChanged, which does not report the value back because fromUser is
            // false.
            binding.seekbar.setProgress(NumberHelper.INSTANCE.normalizeTo100(alpha));
        }
        if (bundle.containsKey(KEY_TEXTURE_SCALE)) {
            double scale = bundle.getDouble(KEY_TEXTURE_SCALE);
            binding.seekbarTextureScale.setProgress(scaleToProgress(scale));
        }
        // update shape UI
        if (bundle.containsKey(KEY_BACKGROUND_SHAPE)) {
            String shape = bundle.getString(KEY_BACKGROUND_SHAPE);
            // getIndex's result is used as a position in the list built by init, so the two orders
            // must agree.
            mShapeAdapter.setSelectItem(StickerConstants.SHAPE.getIndex(shape));
            mShapeAdapter.notifyDataSetChanged();
            if (shape.equals(StickerConstants.SHAPE.TRANSPARENT.getLabel())) {
                binding.llOpacity.setVisibility(View.GONE);
            } else {
                binding.llOpacity.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps slider progress to a texture scale, with 50 as 1.0. Above the middle the scale grows
     * linearly up to 1 + scaleFactor; below it, it shrinks to the reciprocal. Examples: 100 gives
     * 4.0, 75 gives 2.5, 50 gives 1.0, 25 gives 1/(1+1.5) = 0.4 and 0 gives 0.25.
     */
    private double progressToScale(int progress) {
        float scaleFactor = 3f;
        float middleValue = 50.0f;
        float scale = 1.0f;

        if (progress >= middleValue) {
            scale = 1.0f + ((progress - middleValue) / middleValue) * scaleFactor;
        } else if (progress < middleValue) {
            scale = 1.0f / (1.0f + ((middleValue - progress) / middleValue) * scaleFactor);
        }

        return scale;
    }

    /**
     * Inverse of progressToScale, used when restoring from the bundle: 2.5 gives 75, and 0.4 gives
     * 50 - (1.5/3)*50 = 25. The result is truncated, not rounded, so 1.1 gives 51.67 and becomes
     * 51, which maps back to 1.06.
     */
    private int scaleToProgress(double scale) {
        float scaleFactor = 3f;
        float middleValue = 50.0f;
        double progress;

        if (scale >= 1.0) {
            progress = middleValue + ((scale - 1.0) / scaleFactor) * middleValue;
        } else {
            progress = middleValue - ((1.0 / scale - 1.0) / scaleFactor) * middleValue;
        }

        return (int) progress;
    }


    /**
     * Implemented by the host activity. The on methods carry each change out of the fragment, and
     * the request methods let the fragment read the current background state to seed the pickers.
     */
    public interface BackgroundFragmentListener {
        void onBackgroundShapeClick(BGShape shape);

        void onTextureScaleChange(double scale);

        void onBackgroundTransparentChange(int alpha);

        void onBackgroundSelect(String path);

        void onTextureSelect(String path);

        void onBackgroundColorSelect(String colorCode);

        void onBackgroundImageSelect(Uri cropUri);

        void onBgLinearGradientChange(int gradientStyle, int color1, int color2, StickerConstants.DIRECTION direction);

        void onBgRadialGradientChange(int gradientStyle, int color1, int color2, float radius_percent);

        int requestCurrentBgStartColor();

        int requestCurrentBgEndColor();

        StickerConstants.DIRECTION requestCurrentBgGradientDirection();

        float requestCurrentBgGradientRadiusPercent();

        int requestCurrentBgGradientStyle();

        String requestCurrentBgColor();


    }
}
