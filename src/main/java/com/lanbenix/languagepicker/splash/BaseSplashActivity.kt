package com.lanbenix.languagepicker.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.android.billingclient.api.Purchase
import com.lanbenix.tormezo.GoogleMobileAdsConsentManager
import com.lanbenix.billing.base.BaseBillingActivity
import com.lanbenix.billing.billing.BillingActivityLifecycleCallback
import com.lanbenix.languagepicker.R
import com.lanbenix.languagepicker.databinding.LpActivityBaseSplashBinding
import com.lanbenix.languagepicker.extensions.applySystemBarsAndCutoutPadding
import com.lanbenix.languagepicker.extensions.setAppName
import com.lanbenix.languagepicker.extensions.setEdgeToEdge
import com.lanbenix.languagepicker.utils.Constants
import com.lanbenix.languagepicker.utils.OnboardingFlowState
import com.bumptech.glide.Glide
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared splash screen orchestrator.
 *
 * Shows the splash for 5 seconds and waits until the ad consent form can be passed, then
 * presents — at most once per activity lifetime — the onboarding and purchase screens before
 * handing off to [handleShowNextScreen]. While the onboarding flow runs, the ad SDK
 * initialization is deferred until the next screen is reached.
 *
 * Subclasses must implement:
 * - [getIsShowLanguagePicker]
 * - [getOnboardingActivityClass] — return `null` to skip the Onboarding screen
 * - [getPurchaseActivityClass] — return `null` to skip the Purchase screen
 * - [getAppIconResId], [getAppNameResId], [getInAppProductList], [getSubscriptionProductList]
 * - [handleInitializeAdSdk], [onBillingSetupSuccess], [setHasShownLanguagePicker],
 *   [handleShowNextScreen], [setupInit]
 *
 * Subclasses may override:
 * - [getIsShowOnboarding] — defaults to [getIsShowLanguagePicker]
 * - [initBeforeOnCreate] — runs before the result launchers are registered and before
 *   `super.onCreate`
 * - [setHasShownOnboarding] — mark onboarding as seen
 *
 * Marks the early phase with [OnboardingFlowState] while the onboarding flow is running.
 */
@Suppress("DEPRECATION")
abstract class BaseSplashActivity : BaseBillingActivity() {

    /** Called when billing setup succeeds. */
    abstract fun onBillingSetupSuccess()

    /**
     * Marks the language picker as shown in app-local preferences.
     *
     * Called once the first-launch flow is done.
     */
    abstract fun setHasShownLanguagePicker()

    /**
     * Marks onboarding as seen in app-local preferences. Default implementation ignores the call
     * — override to persist.
     */
    open fun setHasShownOnboarding() {}

    /**
     * Initializes the ad SDK.
     *
     * Called at most once; during the onboarding flow the call is deferred until the next screen.
     */
    abstract fun handleInitializeAdSdk()

    /**
     * Opens the screen that follows the splash flow. [isOnboardingShown] tells whether onboarding
     * was launched this time.
     */
    abstract fun handleShowNextScreen(isOnboardingShown: Boolean)

    /** Called right before the onboarding screen is launched. */
    @Deprecated("The language picker is no longer part of the flow; do this in setupInit().")
    open fun onLaunchLanguagePicker() {}

    /** Return the app icon drawable resource. */
    abstract fun getAppIconResId(): Int

    /** Return the app name string resource. */
    abstract fun getAppNameResId(): Int

    /** Return the subscription product IDs to query. */
    abstract fun getSubscriptionProductList(): List<String>

    /** Return the in-app product IDs to query. */
    abstract fun getInAppProductList(): List<String>

    /** Return `true` on a first launch; also the default for [getIsShowOnboarding]. */
    abstract fun getIsShowLanguagePicker(): Boolean

    /** Return `true` to show the Onboarding screen. Defaults to [getIsShowLanguagePicker]. */
    open fun getIsShowOnboarding(): Boolean = getIsShowLanguagePicker()

    /**
     * Return the onboarding [Activity] class, or `null` to skip the screen for this launch.
     */
    abstract fun getOnboardingActivityClass(): Class<out Activity>?

    /**
     * Return the premium-upsell class. Return `null` to skip `Purchase`. The screen is also
     * skipped when [hasPurchasedProduct] holds.
     */
    abstract fun getPurchaseActivityClass(): Class<out Activity>?

    @Deprecated("The splash interstitial was removed; this is ignored. Delete the override.")
    open fun getIsShowSplashInterstitial(): Boolean = false

    /**
     * Runs before the result launchers are registered and before `super.onCreate`.
     */
    open fun initBeforeOnCreate() {}

    /**
     * Called at the end of [onCreate], after the consent, view and countdown setup.
     */
    abstract fun setupInit()

    @Deprecated("The splash interstitial was removed; always false.")
    protected var isFailToShowFirstInterstitial: Boolean = false
        private set

    /** Whether this launch is a first launch, as reported by [getIsShowLanguagePicker]. */
    protected val isFirstLaunchFlow: Boolean get() = _isFirstLaunchFlow

    /** Whether onboarding is eligible this launch, as reported by [getIsShowOnboarding]. */
    protected val isOnboardingFlow: Boolean get() = _isOnboardingFlow

    private val binding by lazy {
        LpActivityBaseSplashBinding.inflate(layoutInflater)
    }

    private val googleMobileAdsConsentManager by lazy {
        GoogleMobileAdsConsentManager.getInstance(applicationContext)
    }

    private var onboardingLauncher: ActivityResultLauncher<Intent>? = null
    private var purchaseLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Guards the single call to handleInitializeAdSdk across the consent callback and the
     * canRequestAds check.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * Only moves forward: SPLASH, ONBOARDING, PURCHASE, NEXT_SCREEN.
     */
    private var step = FlowStep.SPLASH

    private var countDownTimer: CountDownTimer? = null
    private var isTimerActive = false
    private var isDelayed = false
    private var isAdSdkInitPending = false
    private var isFirstLaunchMarked = false
    private var isOnboardingShownThisLaunch = false

    private var _isFirstLaunchFlow = false
    private var _isOnboardingFlow = false

    /**
     * Returns the splash layout as the content view.
     */
    protected override fun createContentView(): View {
        return binding.root
    }

    /**
     * Enables edge-to-edge, registers the launchers and sets up consent, UI and progress bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setEdgeToEdge(R.color.lp_background)
        // Hook for subclasses that need work done before the launchers are registered and before
        // the base class sets up billing and the content view.
        initBeforeOnCreate()

        // Launchers must be registered before onCreate() to avoid the
        // IllegalStateException "LifecycleOwner is attempting to register while current state..."
        onboardingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any result, including back navigation, counts as onboarding seen and ends the first
            // launch before the purchase step.
            setHasShownOnboarding()
            markFirstLaunchDone()
            goToPurchase()
        }
        purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The purchase result is ignored; returning from that screen always continues to the
            // next screen.
            goToNextScreen()
        }

        super.onCreate(savedInstanceState)
        hashCode()

        // Both values are read once and cached, so setHasShownLanguagePicker later in this launch
        // does not change the flow that is already running.
        _isFirstLaunchFlow = getIsShowLanguagePicker()
        _isOnboardingFlow = getIsShowOnboarding()
        OnboardingFlowState.set(this, _isOnboardingFlow)

        initAdConsent()
        initView()
        startProgressBar()
        setupInit()
    }

    private fun initAdConsent() {
        googleMobileAdsConsentManager.init(this, "", object : GoogleMobileAdsConsentManager.ConsentInitListener {
            override fun onInitAds() {
                initializeAdSdk()
            }

            override fun onConsentGathered() {
                proceedAfterSplash()
            }
        })
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeAdSdk()
        }
    }

    /**
     * Inflates app logo to the binding.
     */
    private fun initView() {
        binding.root.applySystemBarsAndCutoutPadding()
        Glide.with(this)
            .load(getAppIconResId())
            .into(binding.lpImgLogo)
        binding.lpTvAppName.setAppName(getString(getAppNameResId()))
    }

    /**
     * Starts the 5-second splash countdown.
     */
    private fun startProgressBar() {
        binding.lpProgressBar.max = 100
        binding.lpProgressBar.setProgress(0)

        // startProgressBar runs from onCreate and again from every onResume before the delay ends,
        // so the old timer is cancelled first. Each resume restarts the full 5 seconds.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(
            Constants.SPLASH_DURATION,
            TICK_INTERVAL
        ) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // onPause cancels the timer and clears isTimerActive. This check drops a finish
                // that still arrives after the pause or once the activity is going away.
                if (isTimerActive && !isFinishing && !isDestroyed) {
                    onFinishCountDown()
                }
            }
        }.start()
        isTimerActive = true
    }

    /**
     * Marks the screen as delayed after the countdown timer finished.
     */
    private fun onFinishCountDown() {
        isDelayed = true
        isTimerActive = false
        binding.lpProgressBar.visibility = View.GONE
        proceedAfterSplash()
    }

    /**
     * Starts the flow once the countdown has finished and the consent form can be passed.
     */
    private fun proceedAfterSplash() {
        // Both conditions must hold. Whichever of the countdown or the consent callback completes
        // last is the one that starts the flow.
        if (isDelayed && googleMobileAdsConsentManager.canPassConsentForm() && !isFinishing && !isDestroyed) {
            startFlow()
        }
    }

    /**
     * Launches onboarding when it is eligible, otherwise moves on to the purchase step.
     */
    private fun startFlow() {
        // proceedAfterSplash is reached from both the countdown end and onConsentGathered, so this
        // guard keeps the flow from starting twice when both fire.
        if (step.ordinal > FlowStep.SPLASH.ordinal) return

        step = FlowStep.ONBOARDING

        var onboardingActivityClass: Class<out Activity>? = null
        if (_isOnboardingFlow) {
            onboardingActivityClass = getOnboardingActivityClass()
        }
        // The launchers are null after onDestroy, so a late callback skips to the purchase step
        // instead of launching.
        if (onboardingActivityClass == null || onboardingLauncher == null) {
            goToPurchase()
            return
        }

        try {
            onLaunchLanguagePicker()
            // Set before launch so handleShowNextScreen sees true, and reset below if launching
            // throws.
            isOnboardingShownThisLaunch = true
            onboardingLauncher?.launch(Intent(this, onboardingActivityClass))
        } catch (e: Exception) {
            e.printStackTrace()
            isOnboardingShownThisLaunch = false
            goToPurchase()
        }
    }

    private fun goToPurchase() {
        // Runs only once per flow.
        if (step.ordinal >= FlowStep.PURCHASE.ordinal) return
        step = FlowStep.PURCHASE

        var purchaseActivityClass: Class<out Activity>? = null
        // A user who already owns a product never sees the purchase screen.
        if (!hasPurchasedProduct()) purchaseActivityClass = getPurchaseActivityClass()
        if (purchaseActivityClass == null || purchaseLauncher == null) {
            goToNextScreen()
            return
        }
        try {
            purchaseLauncher?.launch(Intent(this, purchaseActivityClass))
        } catch (exception: Exception) {
            exception.printStackTrace()
            goToNextScreen()
        }
    }

    /**
     * Initializes the ad SDK once; during the onboarding flow the call is deferred until the
     * next screen is reached.
     */
    private fun initializeAdSdk() {
        // The flag is set even when the call is deferred below, so later onInitAds or
        // canRequestAds paths return here and the deferred call runs only once, through
        // runPendingAdSdkInit.
        if (isMobileAdsInitializeCalled.getAndSet(true)) return
        // While onboarding is eligible, initialization waits until goToNextScreen, which clears
        // the pending flag and calls handleInitializeAdSdk.
        if (_isOnboardingFlow && step.ordinal < FlowStep.NEXT_SCREEN.ordinal) {
            isAdSdkInitPending = true
            return
        }
        handleInitializeAdSdk()
    }

    /** Runs the ad SDK initialization that was deferred during the onboarding flow. */
    private fun runPendingAdSdkInit() {
        if (!isAdSdkInitPending) return
        isAdSdkInitPending = false
        handleInitializeAdSdk()
    }

    private fun goToNextScreen() {
        // Already moved on to the next screen.
        if (step.ordinal >= FlowStep.NEXT_SCREEN.ordinal) return
        step = FlowStep.NEXT_SCREEN
        // This covers paths that skipped onboarding. markFirstLaunchDone runs at most once, so the
        // call from the onboarding result is not repeated.
        markFirstLaunchDone()
        // The early-phase flag is cleared before the deferred ad init and the next screen, so both
        // see the flow as ended.
        OnboardingFlowState.set(this, false)
        runPendingAdSdkInit()
        handleShowNextScreen(isOnboardingShownThisLaunch)
    }

    /** Marks the first launch as done, at most once. */
    private fun markFirstLaunchDone() {
        if (isFirstLaunchMarked) return
        isFirstLaunchMarked = true
        if (_isFirstLaunchFlow) {
            setHasShownLanguagePicker()
        }
    }

    /**
     * Hides the splash content once the flow has left the splash.
     */
    override fun onStop() {
        super.onStop()
        // Once the flow has left the splash, the logo, name and progress bar stay hidden if this
        // activity is shown again on return from onboarding or purchase.
        if (step.ordinal > FlowStep.SPLASH.ordinal) hideSplashContent()
    }

    private fun hideSplashContent() {
        binding.lpImgLogo.visibility = View.GONE
        binding.lpTvAppName.visibility = View.GONE
        binding.lpProgressBar.visibility = View.GONE
    }

    /**
     * Pauses the splash countdown while the activity is not in foreground.
     */
    override fun onPause() {
        super.onPause()
        hashCode()
        countDownTimer?.cancel()
        isTimerActive = false
    }

    override fun onResume() {
        super.onResume()
        hashCode()
        // Once the countdown has finished, a resume does not restart it.
        if (!isDelayed) {
            startProgressBar()
        }
    }

    /**
     * Releases the launchers and stops the splash countdown.
     */
    override fun onDestroy() {
        purchaseLauncher = null
        onboardingLauncher = null
        // The flag is cleared only on a real finish. A recreation, such as a configuration change,
        // keeps it for the new instance.
        if (isFinishing) OnboardingFlowState.set(this, false)
        countDownTimer?.cancel()
        isTimerActive = false

        super.onDestroy()
        hashCode()
    }

    protected override fun createLifecycleCallback(): BillingActivityLifecycleCallback {
        return object : BillingActivityLifecycleCallback {
            override fun getInAppProductList(): List<String> {
                return this@BaseSplashActivity.getInAppProductList()
            }

            override fun getSubscriptionProductList(): List<String> {
                return this@BaseSplashActivity.getSubscriptionProductList()
            }

            override fun initPurchase() {
                val cycle = getBillingActivityLifeCycle()
                if (cycle != null) {
                    // Lets the billing lifecycle object follow this activity's lifecycle when the
                    // base class provides one.
                    lifecycle.addObserver(cycle)
                }
            }

            override fun onBillingSetupSuccess() {
                this@BaseSplashActivity.onBillingSetupSuccess()
            }

            override fun onBillingServiceConnected() {}

            override fun onBillingServiceDisconnected() {}

            override fun onBillingSetupFailed(responseCode: Int, message: String) {}

            override fun onValidPurchaseUpdate(purchases: List<Purchase>) {}
        }
    }

    /**
     * The steps are compared by ordinal, so the declaration order is the flow order; a new step
     * must be inserted at its place in the sequence.
     */
    private enum class FlowStep { SPLASH, ONBOARDING, PURCHASE, NEXT_SCREEN }

    companion object {
        const val TAG = "BaseSplash"

        private const val TICK_INTERVAL = 100L
    }
}
