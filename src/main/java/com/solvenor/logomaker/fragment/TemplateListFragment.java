/*
 * Builds and lists randomized logo previews for one step of a stepper. When the step is selected,
 * the user's saved company name, slogan, industry and font choices are read from preferences and
 * handed to a background task. The task renders one 256×256 preview bitmap per sticker of the
 * chosen industry. For each it randomly picks a layout, an optional tinted boundary frame, and
 * title and slogan fonts, and it records the matrices it used so the design screen can rebuild the
 * same arrangement. The results fill a two-column grid; picking one stores it and slides an action
 * bar into view, whose button opens WatermarkDesignActivity with that template.
 */
package com.solvenor.logomaker.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.adapter.LogoTemplateAdapter;
import com.solvenor.logomaker.databinding.FragmentTemplateListBinding;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.model.FontCategory;
import com.solvenor.logomaker.model.FontCategoryBO;
import com.solvenor.logomaker.model.FontInfo;
import com.solvenor.logomaker.model.FontInfoBO;
import com.solvenor.logomaker.model.IndustryBO;
import com.solvenor.logomaker.model.LogoIndustry;
import com.solvenor.logomaker.model.LogoTemplate;
import com.solvenor.logomaker.model.MainLogo;
import com.solvenor.logomaker.model.MainLogoBO;
import com.solvenor.logomaker.utils.AssetUtils;
import com.solvenor.logomaker.utils.PurchaseUtils;
import com.solvenor.logomaker.utils.SharedPreferencesUtils;
import com.solvenor.logomaker.widget.LoadingDialogBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TemplateListFragment extends Fragment implements Step {


    /**
     * Size in pixels of every preview bitmap; all layout arithmetic in BuildTemplateTask assumes
     * this 256×256 canvas.
     */
    public static final int DEFAULT_WIDTH = 256;
    public static final int DEFAULT_HEIGHT = 256;
    private static final String TAG = TemplateListFragment.class.getCanonicalName();
    private static final int TEXT_MARGIN = 10;
    private static final float TITLE_SIZE = 30f;
    private static final float DESC_SIZE = 20f;
    private static final float LOGO_PADDING = 10f;
    public static final String KEY_TEMPLATE = "key_template";

    /**
     * Placeholder values, replaced from preferences each time buildTemplate runs.
     */
    private String companyName = "Logo Maker 2019";
    private String slogan = "Sample Description for Logo Maker 2019";
    private FragmentTemplateListBinding binding;
    /**
     * Tracks whether the action bar is currently slid into view, so isShowAction can tell whether
     * there is anything to hide.
     */
    private boolean isShowAction = false;
    private ConstraintSet mConstraintSet;
    private TemplateListFragmentListener mListener;
    private LogoTemplateAdapter mAdapter;
    private LogoTemplate mSelectedTemplate;
    /**
     * Filled by BuildTemplateTask on its background thread: the stickers for the chosen industry
     * and the pool of boundary frames.
     */
    private List<MainLogo> mainLogos;
    private List<MainLogo> boudaries;

    public TemplateListFragment() {
        // Required empty public constructor
    }

    public static TemplateListFragment newInstance() {
        return new TemplateListFragment();
    }

    // Lets other classes in this package read the selected template
    static LogoTemplate getSelectedTemplate(TemplateListFragment fragment) {
        return fragment.mSelectedTemplate;
    }

    /**
     * Runs on every onSelected, so returning to this step regenerates the whole list with fresh
     * random choices. The text fields are set here on the UI thread before the task reads them in
     * the background.
     */
    private void buildTemplate() {
        companyName = SharedPreferencesUtils.getInstance(getContext()).getUserCompnayName();
        slogan = SharedPreferencesUtils.getInstance(getContext()).getUserSlogan();
        int industyIndex = SharedPreferencesUtils.getInstance(getContext()).getUserIndustryIndex();
        int fontIndex = SharedPreferencesUtils.getInstance(getContext()).getUserFontIndex();
        BuildTemplateTask buildTemplateTask = new BuildTemplateTask();
        buildTemplateTask.execute(industyIndex, fontIndex);
    }

    /**
     * A 200 ms ChangeBounds transition, used to animate the action bar when its constraints
     * change.
     */
    private static Transition getTransition() {
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(200);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        return transition;
    }

    private void init() {
        mConstraintSet = new ConstraintSet();
    }

    /**
     * Selecting a grid item stores the template first and then reveals the action bar, so the edit
     * button never opens with a stale selection.
     */
    private void initWidget() {
        mAdapter = new LogoTemplateAdapter();
        mAdapter.setListener(new LogoTemplateAdapter.LogoTemplateListener() {
            @Override
            public void onTemplateSelect(LogoTemplate template) {
                mSelectedTemplate = template;
                showAction(true);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);

        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.setAdapter(mAdapter);

    }

    /**
     * Relies on mSelectedTemplate having been set by a grid selection; the button is only slid
     * into view after one.
     */
    private void onEditAndSaveClick() {
        Intent intent = new Intent(getActivity(), WatermarkDesignActivity.class);
        intent.putExtra(KEY_TEMPLATE, mSelectedTemplate.toSimple());
        startActivity(intent);
    }

    /**
     * Copies the current constraints of layoutRoot, then re-anchors layoutAction. Showing pins its
     * bottom to the parent's bottom. Hiding pins its top to the parent's bottom, pushing it just
     * below the visible area. beginDelayedTransition must come before applyTo so the change
     * animates rather than jumping.
     */
    private void showAction(boolean isShowAction) {
        this.isShowAction = isShowAction;
        mConstraintSet.clone(binding.layoutRoot);
        if (isShowAction) {
            mConstraintSet.clear(binding.layoutAction.getId(), ConstraintSet.TOP);
            mConstraintSet.connect(binding.layoutAction.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        } else {
            mConstraintSet.clear(binding.layoutAction.getId(), ConstraintSet.BOTTOM);
            mConstraintSet.connect(binding.layoutAction.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        }
        TransitionManager.beginDelayedTransition(binding.layoutRoot, getTransition());
        mConstraintSet.applyTo(binding.layoutRoot);
    }

    /**
     * Not a plain getter: if the bar is shown it hides it and returns true, otherwise it returns
     * false and changes nothing.
     */
    public boolean isShowAction() {
        if (isShowAction) {
            showAction(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The host must implement TemplateListFragmentListener, or attaching throws immediately.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof TemplateListFragmentListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement ChooseFontFragmentListener");
        }
        mListener = (TemplateListFragmentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTemplateListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * init must run before any selection can call showAction, which needs mConstraintSet; binding
     * is already set by onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initWidget();
        binding.tvEditAndSave.setOnClickListener(view1 -> onEditAndSaveClick());
    }

    /**
     * Returning null reports no verification error, so this step never blocks the stepper.
     */
    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onSelected() {
        buildTemplate();
    }

    @Override
    public void onError(@NonNull VerificationError error) {

    }

    public interface TemplateListFragmentListener {

        void requestPurchase(PurchaseUtils.OnPurchaseResult onPurchaseResult);

    }

    /**
     * Generates the template list off the UI thread. The loading dialog is shown in onPreExecute
     * and dismissed in onPostExecute.
     */
    class BuildTemplateTask extends AsyncTask<Integer, Integer, List<LogoTemplate>> {
        AlertDialog loadingDialog;

        /**
         * Built in the constructor, on the UI thread, so the fragment must be attached for
         * getContext to return a context.
         */
        public BuildTemplateTask() {
            LoadingDialogBuilder builder = new LoadingDialogBuilder(getContext());
            builder.setText(R.string.process);
            loadingDialog = builder.create();
        }

        /**
         * The first argument is the industry index and the second the font index, matching the
         * order used in buildTemplate.
         */
        @Override
        protected List<LogoTemplate> doInBackground(Integer... integers) {
            int selectedIndustryIndex = integers[0];
            int selectedFontIndex = integers[1];
            // Both stored indexes are passed on plus one.
            LogoIndustry industry = new IndustryBO(getContext()).getIndustry(selectedIndustryIndex + 1);
            FontCategory fontCategory = new FontCategoryBO(getContext()).getCategory(selectedFontIndex + 1);
            MainLogoBO mainLogoBO = new MainLogoBO(getContext());
            mainLogos = mainLogoBO.getListStickerByIndustry(industry);
            boudaries = mainLogoBO.getListBoudarySticker();
            FontInfoBO fontInfoBO = new FontInfoBO(getContext());
            List<FontInfo> titleFonts = fontInfoBO.getTitleFont(fontCategory);
            List<FontInfo> subTitleFonts = fontInfoBO.getSubTitleFont();
            Random random = new Random();
            List<LogoTemplate> logoTemplates = new ArrayList<>();
            AssetUtils assetUtils = AssetUtils.getInstance(getContext());
            // One template per industry sticker; an empty sticker list yields an empty result.
            for (MainLogo mainLogo : mainLogos) {
                try {
                    LogoTemplate logoTemplate = new LogoTemplate();
                    //1. Pick layout type and boundary
                    int layoutType = random.nextInt(2);
                    // nextInt(10) gives 0 to 9, and five of those ten values are even, so about
                    // half the templates get a frame. layoutType is 0 or 1.
                    boolean havingBoundary = random.nextInt(10) % 2 == 0;
                    int boudaryIndex = 0;
                    if (havingBoundary) {
                        boudaryIndex = random.nextInt(boudaries.size());
                        logoTemplate.havingBoundary = true;
                    } else
                        logoTemplate.havingBoundary = false;
                    //2. Get sticker drawable
                    Drawable mainStickerDrawable = assetUtils.getArtDrawable(mainLogo.getResID());
                    // Bounds are set to the intrinsic size so the later matrix maps from that
                    // native rectangle.
                    mainStickerDrawable.setBounds(0, 0, mainStickerDrawable.getIntrinsicWidth(), mainStickerDrawable.getIntrinsicHeight());
                    //3. init present of Layout
                    final Matrix matrix = new Matrix();

                    logoTemplate.mainLogo = mainLogo;
                    logoTemplate.titleSize = TITLE_SIZE;
                    logoTemplate.title = companyName;
                    TextPaint titlePaint = new TextPaint();
                    // The title uses the sticker's primary colour and the slogan its secondary
                    // colour, both parsed from colour strings.
                    titlePaint.setColor(Color.parseColor(mainLogo.getPrimaryColor()));
                    titlePaint.setTextSize(TITLE_SIZE);
                    titlePaint.setAntiAlias(true);
                    //Set titlePaint Font
                    FontInfo titleFont = titleFonts.get(random.nextInt(titleFonts.size()));
                    // A title font is drawn at random from the chosen category, and a slogan font
                    // from the general subtitle list.
                    titlePaint.setTypeface(assetUtils.getTypeFace(titleFont.getResID()));
                    // Wrap width is 256 − 2×10 = 236 px, centred, so long names break onto several
                    // lines and getHeight grows with them.
                    StaticLayout titleLayout = new StaticLayout(companyName, titlePaint, DEFAULT_WIDTH - 2 * TEXT_MARGIN, Layout.Alignment.ALIGN_CENTER, 1, 1, false);
                    logoTemplate.titleFont = titleFont;
                    //4. Description layout
                    logoTemplate.descriptionSize = DESC_SIZE;
                    logoTemplate.description = slogan;
                    TextPaint descPaint = new TextPaint();
                    descPaint.setColor(Color.parseColor(mainLogo.getSecondaryColor()));
                    descPaint.setTextSize(DESC_SIZE);
                    descPaint.setAntiAlias(true);
                    //Set Description Font
                    FontInfo descFont = subTitleFonts.get(random.nextInt(subTitleFonts.size()));
                    descPaint.setTypeface(assetUtils.getTypeFace(descFont.getResID()));
                    StaticLayout descLayout = new StaticLayout(slogan, descPaint, DEFAULT_WIDTH - 2 * TEXT_MARGIN, Layout.Alignment.ALIGN_CENTER, 1, 1, false);
                    logoTemplate.descriptionFont = descFont;
                    // Logo size and position
                    float logoHeight, logoWidth;
                    float logoCenterX, logoCenterY;
                    // Layout 0 puts the logo on top with the title and slogan below it. The logo
                    // gets whatever height the text and margins leave. For example, a 40 px title
                    // and a 30 px slogan give 256 − 20 − 40 − 30 − 30 = 136 px, with the logo's
                    // top at 10. Its width keeps the sticker's aspect ratio.
                    if (layoutType == 0) {
                        logoHeight = DEFAULT_HEIGHT - 2 * LOGO_PADDING - titleLayout.getHeight() - descLayout.getHeight() - 3 * TEXT_MARGIN;
                        logoWidth = logoHeight / mainStickerDrawable.getIntrinsicHeight() * mainStickerDrawable.getIntrinsicWidth();
                        logoCenterX = (float) DEFAULT_WIDTH / 2;
                        logoCenterY = TEXT_MARGIN + logoHeight / 2;
                    } else {
                        // Layout 1 puts the title on top, the logo in the middle and the slogan
                        // below, costing one more margin. With the same 40 px and 30 px text this
                        // gives 126 px of logo, whose top sits at 10 + 40 + 20 = 70.
                        logoHeight = DEFAULT_HEIGHT - 2 * LOGO_PADDING - titleLayout.getHeight() - descLayout.getHeight() - 4 * TEXT_MARGIN;
                        logoWidth = logoHeight / mainStickerDrawable.getIntrinsicHeight() * mainStickerDrawable.getIntrinsicWidth();
                        logoCenterX = (float) DEFAULT_WIDTH / 2;
                        logoCenterY = logoHeight / 2 + LOGO_PADDING + titleLayout.getHeight() + 2 * TEXT_MARGIN;
                    }
                    //5. Create bitmap
                    Bitmap previewBitmap = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(previewBitmap);
                    //6. Draw background
                    Paint bgPaint = new Paint();
                    bgPaint.setStyle(Paint.Style.FILL);
                    bgPaint.setColor(Color.WHITE);
                    // RGB_565 has no alpha channel, so the canvas is filled white before anything
                    // is drawn.
                    canvas.drawPaint(bgPaint);
                    //7. Drawing boudary collage
                    final RectF mainLogoRectF = new RectF(logoCenterX - logoWidth / 2, logoCenterY - logoHeight / 2, logoCenterX + logoWidth / 2, logoCenterY + logoHeight / 2);
                    // The frame is drawn before the main logo, so the logo sits on top of it.
                    if (havingBoundary) {
                        Drawable boudaryStickerDrawable = assetUtils.getArtDrawable(boudaries.get(boudaryIndex).getResID());
                        boudaryStickerDrawable.setBounds(0, 0, boudaryStickerDrawable.getIntrinsicWidth(), boudaryStickerDrawable.getIntrinsicHeight());
                        final RectF boudaryRectSrc = new RectF(0, 0, boudaryStickerDrawable.getIntrinsicWidth(), boudaryStickerDrawable.getIntrinsicHeight());
                        final RectF boudaryRectDesc = new RectF(0, 0, previewBitmap.getWidth(), previewBitmap.getHeight());
                        Matrix boudaryMatrix = new Matrix();
                        // Scales the frame's intrinsic rectangle to fit the whole 256×256 canvas,
                        // keeping its aspect ratio and centring it.
                        boudaryMatrix.setRectToRect(boudaryRectSrc, boudaryRectDesc, Matrix.ScaleToFit.CENTER);
                        // SRC_ATOP keeps the frame's own transparency but replaces its colours
                        // with the sticker's primary colour.
                        boudaryStickerDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(mainLogo.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP));
                        // Each draw is wrapped in save/restore so one element's transform does not
                        // leak into the next.
                        canvas.save();
                        canvas.concat(boudaryMatrix);
                        boudaryStickerDrawable.draw(canvas);
                        canvas.restore();
                        logoTemplate.stickerBoundary = boudaries.get(boudaryIndex);
                        logoTemplate.boundaryMatrix = boudaryMatrix;
                    }
                    //8. Draw main logo
                    RectF mainLogoSrc = new RectF(0, 0, mainStickerDrawable.getIntrinsicWidth(), mainStickerDrawable.getIntrinsicHeight());
                    // Maps the sticker's native rectangle into the computed logo box, keeping its
                    // aspect ratio and centring it.
                    matrix.setRectToRect(mainLogoSrc, mainLogoRectF, Matrix.ScaleToFit.CENTER);
                    canvas.save();
                    canvas.concat(matrix);
                    mainStickerDrawable.draw(canvas);
                    canvas.restore();

                    // Stored as a copy of matrix.
                    logoTemplate.mainLogoMatrix = new Matrix(matrix);
                    //9. Draw title & desc
                    final Matrix titleMatrix = new Matrix();
                    final Matrix descMatrix = new Matrix();
                    if (layoutType == 0) {
                        // The x offset is 256/2 − 236/2 = 10 in integer arithmetic, the same left
                        // margin the wrap width left. The title starts 10 px below the logo's
                        // bottom edge.
                        titleMatrix.postTranslate(DEFAULT_WIDTH / 2 - titleLayout.getWidth() / 2, TEXT_MARGIN + logoCenterY + logoHeight / 2);
                        canvas.save();
                        canvas.concat(titleMatrix);
                        titleLayout.draw(canvas);
                        canvas.restore();
                        // The slogan sits below the title's full height plus two margins from the
                        // logo's bottom edge.
                        descMatrix.postTranslate(DEFAULT_WIDTH / 2 - descLayout.getWidth() / 2, TEXT_MARGIN + TEXT_MARGIN + logoCenterY + logoHeight / 2 + titleLayout.getHeight());
                        canvas.save();
                        canvas.concat(descMatrix);
                        descLayout.draw(canvas);
                        canvas.restore();
                    } else {
                        // In layout 1 the title is fixed at y = 20, and the logo starts 10 px
                        // under the title's bottom edge.
                        titleMatrix.postTranslate(DEFAULT_WIDTH / 2 - titleLayout.getWidth() / 2, 2 * TEXT_MARGIN);
                        canvas.save();
                        canvas.concat(titleMatrix);
                        titleLayout.draw(canvas);
                        canvas.restore();
                        // The slogan starts 10 px below the logo's bottom edge.
                        descMatrix.postTranslate(DEFAULT_WIDTH / 2 - descLayout.getWidth() / 2, TEXT_MARGIN + logoCenterY + logoHeight / 2);
                        canvas.save();
                        canvas.concat(descMatrix);
                        descLayout.draw(canvas);
                        canvas.restore();
                    }
                    // The translations used for drawing are kept so the same placement can be
                    // reproduced from the template.
                    logoTemplate.titleMatrix = titleMatrix;
                    logoTemplate.descriptionMatrix = descMatrix;
                    logoTemplate.preview = previewBitmap;
                    logoTemplates.add(logoTemplate);

                } catch (IOException e) {
                    // A sticker whose assets fail to load is skipped; the loop continues, so the
                    // list can be shorter than mainLogos.
                    e.printStackTrace();
                }
            }
            return logoTemplates;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(List<LogoTemplate> logoTemplates) {
            super.onPostExecute(logoTemplates);
            // Replaces the adapter's data with the new list and refreshes the grid, then dismisses
            // the dialog.
            mAdapter.setTemplates(logoTemplates);
            mAdapter.notifyDataSetChanged();
            loadingDialog.dismiss();
        }
    }

}
