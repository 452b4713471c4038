/*
 * Shows a splash screen that waits for a five-second countdown and for the ad consent form to be
 * passed. It then moves through a one-way sequence: onboarding, then a purchase screen, then the
 * next screen chosen by the subclass. A private step value guards each stage, so each transition
 * runs at most once, whichever callback reaches it: the timer finishing, consent being gathered,
 * or an activity result. Launchers registered in onCreate chain onboarding to purchase and
 * purchase to the next screen. Ad SDK initialization is held back while onboarding runs and
 * released when the next screen is reached.
 */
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
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.onboarding.OnboardingActivity
import com.lanbenix.languagepicker.utils.OnboardingFlowState
import com.bumptech.glide.Glide
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base Splash activity.
 *
 * The splash interstitial has been removed from this flow.
 *
 * Subclasses provide the app-specific Ad SDK init, storage flags, and screen routing via
 * [handleInitializeAdSdk], [handleShowNextScreen], [setHasShownOnboarding],
 * [setHasShownLanguagePicker], and [onBillingSetupSuccess].
 *
 * Override [initBeforeOnCreate] for work that must run before `super.onCreate`, and [setupInit]
 * for work that runs once the splash view is set up.
 */
abstract class BaseSplashWithOnboardingActivity : BaseBillingActivity() {

    companion object {
        const val TAG = "BaseSplash"
        /**
         * onTick does nothing, so this interval only sets how often the timer calls back; the
         * total 5000 ms is fixed in startProgressBar.
         */
        private const val TICK_INTERVAL = 100L
    }

    private var countDownTimer: CountDownTimer? = null
    /**
     * Set once the countdown finishes and never cleared, so onResume stops restarting the timer,
     * and proceedAfterSplash can pass its first check.
     */
    private var isDelayed = false
    /**
     * Cleared on pause and destroy so that a timer finishing after the activity left the
     * foreground does not advance the flow.
     */
    private var isTimerActive = false
    private var onboardingLauncher: ActivityResultLauncher<Intent>? = null
    private var purchaseLauncher: ActivityResultLauncher<Intent>? = null
    private val binding by lazy { LpActivityBaseSplashBinding.inflate(layoutInflater) }
    /**
     * Comparisons such as step > SPLASH rely on the enum's declaration order SPLASH < ONBOARDING <
     * PURCHASE < NEXT_SCREEN.
     */
    private var step: FlowStep = FlowStep.SPLASH
    /**
     * Both the consent listener's onInitAds and the canRequestAds check in initAdConsent call
     * initializeAdSdk; getAndSet lets only the first call through.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    @Deprecated("The splash interstitial was removed; always false.")
    protected var isFailToShowFirstInterstitial = false
        private set
    protected var isFirstLaunchFlow = false
        private set
    /**
     * markFirstLaunchDone runs from the onboarding result and again from goToNextScreen; this flag
     * makes setHasShownLanguagePicker fire at most once.
     */
    private var isFirstLaunchMarked = false
    protected var isOnboardingFlow = false
        private set
    /**
     * Passed to handleShowNextScreen; it stays true only if launching onboarding did not throw.
     */
    private var isOnboardingShownThisLaunch = false
    /**
     * Set when ad init is deferred during onboarding; runPendingAdSdkInit consumes it.
     */
    private var isAdSdkInitPending = false
    private val googleMobileAdsConsentManager by lazy {
        GoogleMobileAdsConsentManager.getInstance(applicationContext)
    }

    /**
     * Both flags are read once in onCreate, so their values are fixed for this activity instance.
     */
    abstract fun getIsShowOnboarding(): Boolean
    abstract fun getIsShowLanguagePicker(): Boolean

    @Deprecated("The splash interstitial was removed; this is ignored. Delete the override.")
    open fun getIsShowSplashInterstitial(): Boolean = false

    abstract val onboardingItems: ArrayList<OnboardingItem>
    /**
     * A null class, or an existing purchase, makes goToPurchase skip straight to the next screen.
     */
    abstract val purchaseActivityClass: Class<out Activity>?
    abstract val appIconResId: Int
    abstract val appNameResId: Int

    abstract val subscriptionProductList: List<String>
    abstract val inAppProductList: List<String>

    open fun initBeforeOnCreate() {}
    abstract fun setupInit()
    abstract fun setHasShownOnboarding()
    abstract fun setHasShownLanguagePicker()

    abstract fun handleInitializeAdSdk()
    abstract fun handleShowNextScreen(isOnboardingShownThisLaunch: Boolean)

    abstract fun onBillingSetupSuccess()

    /**
     * The result launchers are registered before super.onCreate, which is before the activity
     * starts, as registerForActivityResult requires. The first countdown started here is cancelled
     * and restarted by onResume, so the five seconds effectively count from the last resume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setEdgeToEdge(R.color.lp_background)
        initBeforeOnCreate()
        onboardingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Runs for any result code, so backing out of onboarding also moves on to
                // purchase.
                setHasShownOnboarding()
                markFirstLaunchDone()
                goToPurchase()
            }
        purchaseLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                goToNextScreen()
            }
        super.onCreate(savedInstanceState)
        isFirstLaunchFlow = getIsShowLanguagePicker()
        isOnboardingFlow = getIsShowOnboarding()
        // Marks the onboarding flow active; goToNextScreen clears it, and so does onDestroy when
        // the activity is finishing.
        OnboardingFlowState.set(this, isOnboardingFlow)
        initAdConsent()
        initView()
        startProgressBar()
        setupInit()
    }

    override val contentView: View
        get() = binding.root

    override fun onDestroy() {
        purchaseLauncher = null
        onboardingLauncher = null
        // Only a finishing activity clears the flag, so a destroy for recreation keeps it.
        if (isFinishing) OnboardingFlowState.set(this, false)
        countDownTimer?.cancel()
        isTimerActive = false

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
        isTimerActive = false
    }

    override fun onResume() {
        super.onResume()
        // Restarts the countdown from zero after each pause until it has completed once.
        if (!isDelayed) startProgressBar()
    }

    private fun onboardingIntent(): Intent {
        val intent = Intent(this, OnboardingActivity::class.java)
        intent.putParcelableArrayListExtra(
            "onboarding_items",
            onboardingItems
        )
        return intent
    }

    private fun startFlow() {
        // Both the countdown and the consent callback can reach here; only the first call leaves
        // SPLASH.
        if (step > FlowStep.SPLASH) return
        step = FlowStep.ONBOARDING

        // Step is already ONBOARDING at this point, so goToPurchase's own guard still lets this
        // call through.
        if (!isOnboardingFlow || onboardingLauncher == null) {
            goToPurchase()
            return
        }
        try {
            if (isFirstLaunchFlow) {
                onLaunchLanguagePicker()
            }
            // Set before launching and reset in the catch, so it stays true only when the launch
            // succeeded.
            isOnboardingShownThisLaunch = true
            onboardingLauncher?.launch(onboardingIntent())
        } catch (e: Exception) {
            e.printStackTrace()
            isOnboardingShownThisLaunch = false
            goToPurchase()
        }
    }

    private fun goToPurchase() {
        if (step >= FlowStep.PURCHASE) return
        step = FlowStep.PURCHASE
        // hasPurchasedProduct comes from the billing base class; an owned product skips the
        // purchase screen.
        val target = if (hasPurchasedProduct()) null else purchaseActivityClass
        if (target == null || purchaseLauncher == null) {
            goToNextScreen()
            return
        }
        try {
            purchaseLauncher?.launch(Intent(this, target))
        } catch (e: Exception) {
            e.printStackTrace()
            goToNextScreen()
        }
    }

    private fun goToNextScreen() {
        if (step >= FlowStep.NEXT_SCREEN) return
        step = FlowStep.NEXT_SCREEN
        // Marking first launch, clearing the flow state and releasing deferred ad init all happen
        // before handleShowNextScreen, so the subclass routes with those already done.
        markFirstLaunchDone()
        OnboardingFlowState.set(this, false)
        runPendingAdSdkInit()
        handleShowNextScreen(isOnboardingShownThisLaunch)
    }

    private fun runPendingAdSdkInit() {
        if (!isAdSdkInitPending) return
        isAdSdkInitPending = false
        handleInitializeAdSdk()
    }

    private fun markFirstLaunchDone() {
        if (isFirstLaunchMarked) return
        isFirstLaunchMarked = true
        if (isFirstLaunchFlow) {
            setHasShownLanguagePicker()
        }
    }

    private fun initAdConsent() {
        googleMobileAdsConsentManager.init(
            this,
            "",
            object : GoogleMobileAdsConsentManager.ConsentInitListener {
                override fun onConsentGathered() {
                    proceedAfterSplash()
                }

                override fun onInitAds() {
                    initializeAdSdk()
                }
            }
        )

        // When consent from an earlier session already allows ads, the SDK is initialized right
        // away; the atomic guard stops a second init if the listener also fires.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeAdSdk()
        }
    }

    private fun initView() {
        binding.root.applySystemBarsAndCutoutPadding()
        Glide.with(this).load(appIconResId).into(binding.lpImgLogo)
        binding.lpTvAppName.setAppName(getString(appNameResId))
    }

    private fun initializeAdSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) return
        // While the onboarding flow is running, defer the ad SDK init until the next screen.
        if (isOnboardingFlow && step < FlowStep.NEXT_SCREEN) {
            // Deferred here and run later by runPendingAdSdkInit from goToNextScreen.
            isAdSdkInitPending = true
            return
        }
        handleInitializeAdSdk()
    }

    private fun startProgressBar() {
        binding.lpProgressBar.max = 100
        binding.lpProgressBar.progress = 0

        countDownTimer?.cancel()
        // onTick is empty, so the bar stays at the 0 set above; it is only shown and then hidden
        // when the countdown ends.
        countDownTimer = object : CountDownTimer(5000, TICK_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Stops a late onFinish from advancing the flow after pause, destroy or finish.
                if (isTimerActive && !isFinishing && !isDestroyed) {
                    onFinishCountDown()
                }
            }
        }.apply { start() }

        isTimerActive = true
    }

    private fun hideSplashContent() {
        binding.lpImgLogo.visibility = View.GONE
        binding.lpTvAppName.visibility = View.GONE
        binding.lpProgressBar.visibility = View.GONE
    }

    private fun onFinishCountDown() {
        isDelayed = true
        isTimerActive = false
        binding.lpProgressBar.visibility = View.GONE
        proceedAfterSplash()
    }

    private fun proceedAfterSplash() {
        // Proceeding needs both the countdown and the consent form, and whichever completes second
        // starts the flow. For example, consent gathered at 2 s returns here, and the countdown
        // finishing at 5 s then proceeds.
        if (!isDelayed) return
        if (!googleMobileAdsConsentManager.canPassConsentForm()) return
        if (isFinishing || isDestroyed) return
        startFlow()
    }

    override fun createLifecycleCallback(): BillingActivityLifecycleCallback {
        return object : BillingActivityLifecycleCallback() {
            override fun initPurchase() {
                // Registers the billing lifecycle as an observer so it follows this activity's
                // lifecycle.
                getBillingActivityLifeCycle()?.let { billingLifeCycle ->
                    lifecycle.addObserver(billingLifeCycle)
                }
            }

            override fun onBillingServiceConnected() {}
            /**
             * Forwards setup success to the subclass hook of the same name; the other billing
             * events are ignored here.
             */
            override fun onBillingSetupSuccess() {
                this@BaseSplashWithOnboardingActivity.onBillingSetupSuccess()
            }

            override fun onBillingSetupFailed(code: Int, message: String) {}
            override fun onBillingServiceDisconnected() {}
            override fun onValidPurchaseUpdate(purchases: List<Purchase>) {}
            override fun getSubscriptionProductList(): List<String> = subscriptionProductList
            override fun getInAppProductList(): List<String> = inAppProductList
        }
    }

    override fun onStop() {
        super.onStop()
        // Once the flow has left SPLASH, the logo, name and bar stay hidden when the user comes
        // back to this activity.
        if (step > FlowStep.SPLASH) {
            // get rid of the splash content when moving onto the rest of your app
            hideSplashContent()
        }
    }

    private enum class FlowStep {
        SPLASH, ONBOARDING, PURCHASE, NEXT_SCREEN
    }

    /**
     * Still called from startFlow just before onboarding when isFirstLaunchFlow is true; a launch
     * error from it sends the flow straight to purchase.
     */
    @Deprecated("The language picker is no longer part of the flow; do this in setupInit().")
    open fun onLaunchLanguagePicker() {
    }
}
