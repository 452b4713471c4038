/*
 * Runs the app's home screen: a drawer menu, buttons that pick photos or a video, a watermark
 * picker, and the premium purchase paths. A photo or video pick fills the shared images list or
 * videoPath. pickWatermark then opens MyWatermarkActivity, and its result starts the photo or
 * video watermark screen. Billing callbacks and the purchase launchers all check
 * hasPurchasedProduct() and then hide the ads and pro entries the same way. Media-permission
 * requests remember the intended screen in pendingAction, which onRequestPermissionsResult replays
 * once the helper reports the outcome.
 */
package com.solvenor.logomaker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.tormezo.AdsConstant;
import com.lanbenix.tormezo.InterstitialUtil;
import com.lanbenix.billing.BillingCache;
import com.lanbenix.billing.BillingInfoCache;
import com.lanbenix.billing.billing.BillingActivityLifeCycle;
import com.lanbenix.billing.dialog.DiscountDialog;
import com.lanbenix.billing.sharepref.BillingPreferenceUtil;
import com.lanbenix.billing.view.GiftBoxFloatingView;
import com.lanbenix.languagepicker.dialog.LanguagePickerDialog;
import com.lanbenix.languagepicker.model.LanguageModel;
import com.darsh.multipleimageselect.models.Image;
import com.solvenor.logomaker.addwatermark.AddPhotoWaterMarkActivity;
import com.solvenor.logomaker.addwatermark.videowatermark.AddVideoWatermarkActivity;
import com.solvenor.logomaker.databinding.ActivityMainMenuBinding;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.helper.MediaPermissionHelper;
import com.solvenor.logomaker.model.watermarkfile.WatermarkFile;
import com.solvenor.logomaker.mydesign.MyAlbumActivity;
import com.solvenor.logomaker.mydesign.MyWatermarkActivity;
import com.solvenor.logomaker.ui.purchase.MyBaseBillingActivity;
import com.solvenor.logomaker.ui.purchase.ProPurchaseActivity;
import com.solvenor.logomaker.utils.AppUtil;
import com.solvenor.logomaker.utils.DiscountKt;
import com.solvenor.logomaker.utils.LogEventUtil;
import com.solvenor.logomaker.utils.RemoteConfigUtil;
import com.solvenor.logomaker.widget.ExitConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation processor generates MainMenuActivityPermissionsDispatcher, which this class calls
 * to check and request POST_NOTIFICATIONS before running onPostNotificationsGranted.
 */
@RuntimePermissions
public class MainMenuActivity extends MyBaseBillingActivity {
    /**
     * Extra key under which the selected image list is passed to AddPhotoWaterMarkActivity.
     */
    public static final String KEY_IMAGE = "image";
    /**
     * Passed to PickMultipleVisualMedia as the most items the system picker lets the user select
     * in one pick.
     */
    private static final int MAX_PHOTO = 100;
    /**
     * The current photo selection, shared by the image picker callback, the watermark result, the
     * size warning dialog and the out-size purchase result. Each new photo or video pick clears
     * it, and the warning's Close button clears it too.
     */
    private final ArrayList<Image> images = new ArrayList<>();
    private ActivityMainMenuBinding binding;
    private DiscountDialog discountDialog;
    private GiftBoxFloatingView giftBoxFloatingView;
    private MediaPermissionHelper mediaPermissionHelper;
    /**
     * Video chosen by the single-video picker; it is used only when images is empty at the time a
     * watermark is returned.
     */
    private Uri videoPath;
    /**
     * Watermark returned by MyWatermarkActivity, kept so the warning dialog and the out-size
     * purchase result can still apply it after the user decides.
     */
    private WatermarkFile watermarkFile;

    // Guard against rapid double-taps opening the photo/video picker twice.
    private boolean isPhotoVideoPickerShowing = false;
    /**
     * Screen to open once media permissions are answered; doPendingAction reads it and resets it
     * to null.
     */
    private Action pendingAction = null;

    @NonNull
    @Override
    protected View createContentView() {
        // Every later binding access in this class reads the field assigned here.
        binding = ActivityMainMenuBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Register the purchase launcher
     */
    private final ActivityResultLauncher<Intent> launcherPurchase =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // The result code is ignored: the premium state is read again from billing
                        // whatever way the purchase screen was closed.
                        if (hasPurchasedProduct()) {
                            setupVisibilityIfPremiumUser();
                            invalidateOptionsMenu();
                            // The drawer item is hidden separately because invalidateOptionsMenu
                            // only rebuilds the toolbar menu, not the navigation view's menu.
                            binding.navView.getMenu().findItem(R.id.itemGetPro).setVisible(false);
                        } else {
                            // Runs only when hasPurchasedProduct() does not pass after returning from the purchase
                            // screen. The request is made only if no discount dialog can be shown.
                            requestNotificationPermissionIfNeeded();
                        }
                    });

    private void requestNotificationPermissionIfNeeded() {
        if (!DiscountKt.canShowDiscountDialog(this)) {
            // The generated dispatcher runs onPostNotificationsGranted right away if the
            // permission is held, and otherwise asks the system for it.
            MainMenuActivityPermissionsDispatcher.onPostNotificationsGrantedWithPermissionCheck(MainMenuActivity.this);
        }
    }

    @NeedsPermission(Manifest.permission.POST_NOTIFICATIONS)
    void onPostNotificationsGranted() {
    }

    @Override
    public void billingSetupSuccess() {
        // The premium flag is copied into the shared ads flag and the stored preference so code
        // outside this screen can read it without a billing query.
        boolean isPremium = hasPurchasedProduct();
        AdsConstant.isNeverShow = isPremium;
        BillingPreferenceUtil.setPro(this, isPremium);

        if (isPremium) {
            setupVisibilityIfPremiumUser();
            invalidateOptionsMenu();
            binding.navView.getMenu().findItem(R.id.itemGetPro).setVisible(false);
        }

        // Product details are requested whether or not hasPurchasedProduct() passes.
        getProductsDetails();
    }

    @Override
    public void handleInsets(@NotNull View rootView, @NotNull WindowInsetsCompat insets) {
        // System bars and the display cutout are merged into one inset, so content stays clear of
        // both.
        Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        binding.content.setPadding(sb.left, sb.top, sb.right, sb.bottom);
        View headerView = binding.navView.getHeaderView(0);
        if (headerView != null) {
            // The drawer header gets only left and top padding, because it sits at the top of the
            // drawer and does not reach the bottom or right edge.
            headerView.setPadding(sb.left, sb.top, 0, 0);
        }
    }

    /**
     * Load product details and update the pro description text.
     */
    private void getProductsDetails() {
        LiveData<Map<String, ProductDetails>> liveData = getProductDetailsMap();
        // With no product data, the default description is shown and no observer is added.
        if (liveData == null) {
            binding.tvProDes2.setText(getString(R.string.access_to_unlimited_everything));
            return;
        }
        // The observer is tied to this activity's lifecycle, so the text is refreshed each time
        // new product details arrive while the screen is active.
        liveData.observe(this, response -> {
            if (response != null && !response.isEmpty()) {
                BillingInfoCache.INSTANCE.setProductWithProductDetails(response);
                // Only the "weekly_14" entry drives the text; if it is missing, the text is left
                // unchanged.
                ProductDetails weeklyProductDetails = response.get("weekly_14");
                if (weeklyProductDetails != null) {
                    // For example, a trial length of 3 is passed as the format argument of
                    // tap_to_claim_d_day_free_trial; a value of 0 or less falls back to the
                    // default text.
                    int trialPeriod = getFreeTrialDaysForProduct(weeklyProductDetails.getProductId());
                    if (trialPeriod > 0) {
                        binding.tvProDes2.setText(getString(R.string.tap_to_claim_d_day_free_trial, trialPeriod));
                    } else {
                        binding.tvProDes2.setText(R.string.access_to_unlimited_everything);
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (giftBoxFloatingView != null) {
            // Posted so the gift box is rebuilt after the container has been laid out again for
            // the new configuration.
            binding.clGiftBox.post(this::checkShowGiftBox);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaPermissionHelper = new MediaPermissionHelper(this);
        // Hidden on every create, so the test listener added in setListeners cannot be reached
        // through this button while it stays gone.
        findViewById(R.id.btnResetPurchase).setVisibility(View.GONE);
        setupNavigationView();
        setListeners();
        // Back closes an open drawer first. Only when no drawer is open does it lead to the exit
        // confirmation, with an interstitial shown first if remote config allows it.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawers();
                } else {
                    if (RemoteConfigUtil.getInstance().allowShowAdsOnExit()) {
                        // The exit dialog is shown from the ad's completion callback, so it
                        // appears only after the ad flow has ended.
                        InterstitialUtil.getInstance().showInterstitialAd(MainMenuActivity.this,
                                () -> showExitDialog());
                    } else {
                        showExitDialog();
                    }
                }
            }
        });
        // On start, notifications are requested only when no discount dialog can be offered. The
        // discount path requests them through its own callbacks instead.
        requestNotificationPermissionIfNeeded();
        // Adds the gift box only if a discount can currently be shown.
        checkShowGiftBox();
    }

    /**
     * Register the watermark picker launcher
     */
    private final ActivityResultLauncher<Intent> launcherPickWaterMark =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // A cancelled pick or an empty result keeps the earlier selection
                        // untouched.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                // The watermark comes back as a Serializable extra under the same
                                // key that the watermark screens are given later.
                                watermarkFile = (WatermarkFile) data.getSerializableExtra("watermark_file");
                                // Photos take priority over a video; the video picker clears
                                // images, so after a video pick this branch falls through to
                                // videoPath.
                                if (!images.isEmpty()) {
                                    // The limit is strict: exactly 10 images go straight through,
                                    // and 11 or more open the warning unless hasPurchasedProduct() passes.
                                    if (images.size() > 10 && !hasPurchasedProduct()) {
                                        showDialogWarningMaxSize();
                                    } else {
                                        addWatermark(images, watermarkFile);
                                    }
                                } else if (videoPath != null) {
                                    addWatermarkVideo(videoPath, watermarkFile);
                                }
                            }
                        }
                    });

    private void addWatermark(ArrayList<Image> images, WatermarkFile watermarkFile) {
        Intent intent = new Intent(this, AddPhotoWaterMarkActivity.class);
        // setResult before startActivity sets this activity's own result to the same intent, which
        // matters only if this activity was itself started for a result.
        intent.putExtra(KEY_IMAGE, images);
        intent.putExtra("watermark_file", watermarkFile);
        setResult(Activity.RESULT_OK, intent);
        startActivity(intent);
    }

    private void addWatermarkVideo(Uri videoPath, WatermarkFile watermarkFile) {
        Intent intent = new Intent(this, AddVideoWatermarkActivity.class);
        // The video is passed as the intent data URI, not as an extra.
        intent.setData(videoPath);
        intent.putExtra("watermark_file", watermarkFile);
        setResult(Activity.RESULT_OK, intent);
        startActivity(intent);
    }

    private void changeLanguage() {
                // The selection callback does nothing here and just returns Unit to satisfy the
                // Kotlin function type.
                LanguagePickerDialog.Companion.newInstance(R.style.LanguagePickerDialog,
                        (LanguageModel languageModel) -> Unit.INSTANCE)
                        .show(getSupportFragmentManager(), "LanguagePickerDialog");
    }

    private void checkShowDiscount() {
        // Three callbacks are passed: one buys the discounted product, one requests notification
        // permission, and one hands back the created dialog so it can be dismissed later.
        DiscountKt
                .checkShowHalloweenDiscount(this,
                        () -> {
                            // purchaseProduct returns at once if no cached details exist for
                            // "pro_yearly_discount_2".
                            purchaseProduct(BillingCache.getInstance().getProductDetails("pro_yearly_discount_2"));
                            return Unit.INSTANCE;
                        },
                        () -> {
                            MainMenuActivityPermissionsDispatcher.onPostNotificationsGrantedWithPermissionCheck(MainMenuActivity.this);
                            return Unit.INSTANCE;
                        },
                        dialog -> {
                            // Kept so dismissDiscountDialog can close it once a purchase succeeds.
                            discountDialog = dialog;
                            return Unit.INSTANCE;
                        });
        // When no discount dialog can be shown, notification permission is requested straight away
        // instead.
        if (!DiscountKt.canShowDiscountDialog(this)) {
            MainMenuActivityPermissionsDispatcher.onPostNotificationsGrantedWithPermissionCheck(MainMenuActivity.this);
        }
    }


    /**
     * Check if gift box should be shown
     */
    private void checkShowGiftBox() {
        if (DiscountKt.canShowDiscountDialog(this)) {
            ConstraintLayout clGiftBox = findViewById(R.id.clGiftBox);
            // The container is cleared first so that repeated calls, such as after a configuration
            // change, do not stack several gift boxes.
            clGiftBox.removeAllViews();
            clGiftBox.addView(this.giftBoxFloatingView = new GiftBoxFloatingView(this, clGiftBox,
                    () -> {
                        // Tapping the gift box opens the discount flow.
                        checkShowDiscount();
                        return Unit.INSTANCE;
                    }));
        }
    }

    /**
     * Dismiss discount dialog if it is showing
     */
    private void dismissDiscountDialog() {
        // Touching a dialog after the activity is finishing or destroyed can fail, so both cases
        // return early.
        if (isFinishing() || isDestroyed()) return;
        if (discountDialog != null && discountDialog.isShowing()) {
            discountDialog.dismiss();
        }
    }

    /**
     * Run the action that was waiting for media permissions
     */
    private void doPendingAction() {
        // Each Action value maps to the screen or picker that was blocked on permissions; the
        // photo and video entries go through the click handlers again, so the double-tap guard
        // still applies.
        if (pendingAction != null) {
            switch (pendingAction) {
                case ManageWatermark:
                    goMyWatermark();
                    break;
                case ApplyWatermarkPhoto:
                    onBtnApplyWatermarkClick();
                    break;
                case ApplyWatermarkVideo:
                    onBtnApplyWatermarkVideoClick();
                    break;
                case MyAlbum:
                    goMyDesign();
                    break;
            }
        }
        // Cleared whether or not an action ran, so a later permission result cannot replay an old
        // request.
        pendingAction = null;
    }

    private void goMyDesign() {
        startActivity(new Intent(this, MyAlbumActivity.class));
    }

    private void goMyWatermark() {
        Intent intent = new Intent(this, MyWatermarkActivity.class);
        // VIEW_WATERMARK opens the watermark list for browsing, unlike PICK_WATERMARK in
        // pickWatermark, which expects a watermark back.
        intent.putExtra(MyWatermarkActivity.KEY_ACTION, MyWatermarkActivity.VIEW_WATERMARK);
        intent.putExtra("KEY_GO_TO_MANAGER", true);
        startActivity(intent);
    }

    private void goWatermarkDesign() {
        startActivity(new Intent(this, WatermarkDesignActivity.class));
    }

    /**
     * Hide gift box if it is showing
     */
    private void hideGiftBox() {
        if (isFinishing() || isDestroyed()) return;
        if (giftBoxFloatingView != null) {
            // Only the floating view's children are removed; the view itself stays in clGiftBox
            // until onResume clears the container.
            giftBoxFloatingView.removeAllViews();
        }
    }

    private void onBtnApplyWatermarkClick() {
        if (isPhotoVideoPickerShowing) return; // ignore rapid double-tap
        isPhotoVideoPickerShowing = true;
        // Each path here that leaves for a system or outside screen (pickers, app settings, the
        // store) calls App.skipNextAppOpen first.
        App.skipNextAppOpen();
        // Photos only, up to MAX_PHOTO; the result arrives in pickMultipleImage.
        pickMultipleImage.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    private void onBtnApplyWatermarkVideoClick() {
        if (isPhotoVideoPickerShowing) return; // ignore rapid double-tap
        isPhotoVideoPickerShowing = true;
        App.skipNextAppOpen();
        // Videos only, single choice; the result arrives in pickSingleVideo.
        pickSingleVideo.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE)
                .build());
    }

    private void onGetProClick() {
        Intent intent = new Intent(MainMenuActivity.this, ProPurchaseActivity.class);
        // Uses launcherPurchase so the premium state is re-read when the purchase screen returns.
        launcherPurchase.launch(intent);
    }

    private void onTvPolicyClick() {
        Intent intent = new Intent(this, PrivacyActivity.class);
        startActivity(intent);
    }

    private void openCreateWatermark() {
        goWatermarkDesign();
    }

    private void openMyCreation() {
        // Set before the permission check so that, if a request is needed, a grant replays
        // goMyDesign through doPendingAction.
        pendingAction = Action.MyAlbum;

        if (!mediaPermissionHelper.hasMediaPermissions()) {
            mediaPermissionHelper.requestMediaPermissions(this);
            return;
        }

        goMyDesign();
    }

    private void openMyWatermark() {

        pendingAction = Action.ManageWatermark;
        goMyWatermark();
    }

    private void pickWatermark() {
        Intent intent = new Intent(this, MyWatermarkActivity.class);
        // PICK_WATERMARK mode returns the chosen watermark to launcherPickWaterMark.
        intent.putExtra(MyWatermarkActivity.KEY_ACTION, MyWatermarkActivity.PICK_WATERMARK);
        launcherPickWaterMark.launch(intent);
    }

    private void purchaseProduct(ProductDetails productDetails) {
        // With no product details, no purchase starts and nothing is shown.
        if (productDetails == null) return;
        startPurchase(productDetails, new BillingActivityLifeCycle.PurchaseResultCallback() {
            @Override
            public void onPurchaseComplete(@NonNull BillingResult billingResult, List<? extends Purchase> purchases) {
                // The UI is switched only when hasPurchasedProduct() passes. Otherwise nothing changes and no
                // message is shown.
                if (hasPurchasedProduct()) {
                    // Repeats the premium updates from billingSetupSuccess, and also closes the
                    // discount dialog and gift box that led to this purchase.
                    AdsConstant.isNeverShow = true;
                    BillingPreferenceUtil.setPro(MainMenuActivity.this, true);
                    invalidateOptionsMenu();
                    setupVisibilityIfPremiumUser();
                    dismissDiscountDialog();
                    hideGiftBox();
                    binding.navView.getMenu().findItem(R.id.itemGetPro).setVisible(false);
                    Toast.makeText(MainMenuActivity.this, R.string.you_are_premium_now, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTrial() {

            }
        });
    }

    /**
     * Register the single video picker launcher
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickSingleVideo =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                // Reset before the null check so that a cancelled pick, which gives a null uri,
                // also re-enables the buttons.
                isPhotoVideoPickerShowing = false;
                if (uri != null) {
                    videoPath = uri;
                    // A video pick discards any earlier photo selection, so the watermark result
                    // goes to the video path.
                    images.clear();
                    pickWatermark();
                }
            });

    /**
     * Register the multiple image picker launcher
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMultipleImage =
            registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(MAX_PHOTO), uris -> {
                isPhotoVideoPickerShowing = false;
                // A cancelled pick gives an empty list and keeps the previous selection.
                if (!uris.isEmpty()) {
                    images.clear();
                    for (int i = 0; i < uris.size(); i++) {
                        Uri uri = uris.get(i);
                        // Each Image gets the fixed id 1000L, a name made from its position and
                        // the URI string as its path; for example, three picks give image_0,
                        // image_1 and image_2, all with id 1000.
                        images.add(new Image(1000L, "image_" + i, uri.toString(), false));
                    }
                    if (!images.isEmpty()) {
                        Bundle bundle = new Bundle();
                        // The selection size is logged as image_count_extra before the watermark
                        // picker opens.
                        bundle.putInt("image_count_extra", images.size());
                        LogEventUtil.logBundle(MainMenuActivity.this, "select_image_event", bundle);
                        pickWatermark();
                    }
                }
            });

    /**
     * Register the purchase launcher used when the image limit is exceeded
     */
    private final ActivityResultLauncher<Intent> launcherPurchaseOutSize =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // On return from premium purchase, a buyer gets the full selection sent
                        // on; otherwise the size warning is shown again with the same images.
                        if (hasPurchasedProduct()) {
                            setupVisibilityIfPremiumUser();
                            invalidateOptionsMenu();
                            binding.navView.getMenu().findItem(R.id.itemGetPro).setVisible(false);
                            addWatermark(images, watermarkFile);
                        } else {
                            showDialogWarningMaxSize();
                        }
                    });


    private void setListeners() {
        // The reset button opens TestBillingActivity, but onCreate hides that button.
        binding.btnResetPurchase.setOnClickListener(v -> startActivity(new Intent(this, TestBillingActivity.class)));
        binding.btnApplyWatermarkToPhoto.setOnClickListener(v -> onBtnApplyWatermarkClick());
        binding.btnManageWatermark.setOnClickListener(v -> openMyWatermark());
        binding.btnMyCreatation.setOnClickListener(v -> openMyCreation());
        binding.flGetPro.setOnClickListener(v -> onGetProClick());
        binding.btnApplyWatermarkVideo.setOnClickListener(v -> onBtnApplyWatermarkVideoClick());
    }

    /**
     * Setup drawer navigation view with menu items and actions
     */
    private void setupNavigationView() {
        setSupportActionBar(binding.toolbar);
        // The drawer closes before any action runs, and returning true marks every item as
        // handled, including ids not listed here.
        binding.navView.setNavigationItemSelectedListener(menuItem -> {
            binding.drawerLayout.closeDrawers();
            int id = menuItem.getItemId();
            if (id == R.id.itemGetPro) {
                onGetProClick();
            } else if (id == R.id.itemChangeLanguage) {
                changeLanguage();
            } else if (id == R.id.itemMoreApp) {
                moreApp();
            } else if (id == R.id.itemShare) {
                AppUtil.shareApp(MainMenuActivity.this);
            } else if (id == R.id.itemPolicy) {
                onTvPolicyClick();
            }
            return true;
        });
        // The toggle links the toolbar's navigation button to the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // The content slides with the drawer: a drawer 300 px wide at offset 0.5 moves the
                // content 150 px, with the sign flipped in right-to-left layouts so it moves away
                // from the drawer.
                float moveFactor = slideOffset * drawerView.getWidth();
                int dir = getResources().getConfiguration().getLayoutDirection();
                binding.content.setTranslationX(dir == View.LAYOUT_DIRECTION_RTL ? -moveFactor : moveFactor);
            }
        });
        // Syncs the toggle with the drawer's current open or closed state after its listener is
        // attached.
        toggle.syncState();
        View headerView = binding.navView.getHeaderView(0);
        if (headerView != null) {
            View imgLeft = headerView.findViewById(R.id.imgLeft);
            if (imgLeft != null) {
                imgLeft.setOnClickListener(v -> binding.drawerLayout.closeDrawers());
            }
        }
        // Set after syncState, so this custom icon replaces the one the toggle placed on the
        // toolbar.
        binding.toolbar.setNavigationIcon(R.drawable.ic_menu);
    }

    /**
     * Hide ads and get pro button if user is premium
     */
    private void setupVisibilityIfPremiumUser() {
        // Only the ads area and the pro banner are hidden; the drawer item is hidden by each
        // caller.
        binding.layoutAds.setVisibility(View.GONE);
        binding.flGetPro.setVisibility(View.GONE);
    }

    private void showDialogWarningMaxSize() {
        // Not cancelable, so the user must pick Close, apply to 10, or get premium.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false).setView(R.layout.dialog_warning_size).create();
        alertDialog.show();
        // Window layout and background are set after show, once the dialog's window has been
        // created.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent background lets the custom layout's own shape show without the default
        // dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView tvSize = alertDialog.findViewById(R.id.tvSize);
        if (tvSize != null) {
            // For example, 15 selected images fill the format argument with 15.
            tvSize.setText(getString(R.string.you_have_selected_d_images, images.size()));
        }
        alertDialog.findViewById(R.id.btnClose).setOnClickListener(v -> {
            alertDialog.dismiss();
            // Close drops the whole selection and the chosen watermark, so the next flow starts
            // from nothing.
            images.clear();
            videoPath = null;
            watermarkFile = null;
        });
        alertDialog.findViewById(R.id.cardApply10).setOnClickListener(v -> {
            alertDialog.dismiss();
            // Copies the first 10 images into a new list; with 15 selected, items 0 to 9 are sent
            // and images itself keeps all 15.
            ArrayList<Image> numberOfImage = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                numberOfImage.add(images.get(i));
            }
            if (watermarkFile != null) {
                addWatermark(numberOfImage, watermarkFile);
            }
        });
        alertDialog.findViewById(R.id.cardGetPremium).setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent intent = new Intent(MainMenuActivity.this, ProPurchaseActivity.class);
            // Uses launcherPurchaseOutSize so a successful purchase continues with the full
            // selection.
            launcherPurchaseOutSize.launch(intent);
        });


    }

    private void showExitDialog() {
        // Only Yes finishes the activity; otherwise the dialog closes and the screen stays.
        ExitConfirmDialog.with(this)
                .setMessage(R.string.quit_watermark_design_confirm)
                .setOnYesClick(v -> finish())
                .show();
    }

    private void showPermanentlyDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_settings)
                .setMessage(R.string.permission_force)
                .setPositiveButton(R.string.permission_settings, (dialog, which) -> {
                    // Opens this app's system details page, where the user can grant media
                    // permissions by hand.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    App.skipNextAppOpen();
                    startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    /**
     * Screens that can wait for a media-permission result; doPendingAction maps each value to its
     * screen.
     */
    private enum Action {
        ManageWatermark, ApplyWatermarkPhoto, ApplyWatermarkVideo, MyAlbum
    }

    public void moreApp() {
        // Targets the store app directly by package; if it cannot be opened, the web store page is
        // used instead.
        Uri uri = Uri.parse("market://dev?id=YOUR_DEVELOPER_ID");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_DOCUMENT with MULTIPLE_TASK opens the store in its own task, and NO_HISTORY keeps it
        // out of the back stack once the user leaves it.
        i.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        i.setPackage("com.android.vending");
        App.skipNextAppOpen();
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The same menu is rebuilt by invalidateOptionsMenu, which also re-runs
        // onPrepareOptionsMenu.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar's Get Pro item goes through the same purchase launcher as the drawer item
        // and the banner.
        if (itemId == R.id.itemGetPro) {
            onGetProClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // "Get Pro" is shown only to non-premium users.
        menu.findItem(R.id.itemGetPro).setVisible(!hasPurchasedProduct());
        // invalidateOptionsMenu after a purchase triggers this method again, which hides the item.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result goes to both handlers: the generated dispatcher for
        // notifications and the media helper for storage or media access.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handle POST_NOTIFICATIONS via @NeedsPermission
        MainMenuActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // Handle media permissions via MediaPermissionHelper
        mediaPermissionHelper.handlePermissionResult(
                requestCode,
                permissions,
                grantResults,
                () -> {
                    // All media permissions granted: the remembered action runs now.
                    doPendingAction();
                    return Unit.INSTANCE;
                },
                deniedPermissions -> {
                    // When permissions are denied, the remembered action still runs on Android Q
                    // and above; on older versions it is left pending and nothing opens.
                    if (AppUtil.isAndroid_Q_AndAbove()) {
                        doPendingAction();
                    }
                    return Unit.INSTANCE;
                },
                permanentlyDeniedPermissions -> {
                    // For a permanently denied permission, a dialog offers the app settings page,
                    // since the system will not ask again.
                    showPermanentlyDeniedDialog();
                    return Unit.INSTANCE;
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, because hasPurchasedProduct() may change while another screen is in front.
        if (hasPurchasedProduct()) {
            // Clears the gift box container and hides the pro entry whenever hasPurchasedProduct() passes.
            binding.clGiftBox.removeAllViews();
            // Only the pro banner is hidden here; the ads area is hidden by
            // setupVisibilityIfPremiumUser in the purchase and billing paths.
            binding.flGetPro.setVisibility(View.GONE);
        }
    }
}
