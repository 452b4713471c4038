/*
 * Shows one native ad from the shared NativeAdLoadUtils pool inside the inflated adsContent
 * container. After reading styling attributes, initAds does one of three things: it renders an ad
 * that is already available, waits for a load callback bounded by a timeout, or hides the view.
 * The view owns at most one NativeAd, in ownedAd, and render destroys the previous ad only after
 * the new one is displayed. Detaching destroys the owned ad and marks the view so the next attach
 * loads again. A resume observer calls refreshAd, which swaps ads no sooner than the refresh
 * interval.
 */
package com.lanbenix.tormezo

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lanbenix.tormezo.databinding.AmdLayoutNativeAdmobBinding
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

class MyNativeView : FrameLayout {
    companion object {
        private val TAG = MyNativeView::class.java.simpleName
    }

    private var nativeAdLayout: FrameLayout? = null
    private var actionButtonBackground: Drawable? = null
    private var actionButtonTextColor: Int = Color.WHITE
    private var ratingStarProgressTint: Int = 0

    /**
     * The ad currently displayed; it is destroyed whenever it is replaced, reloaded or the view
     * detaches.
     */
    private var ownedAd: NativeAd? = null
    private val nativeAdLoadUtils = NativeAdLoadUtils.getInstance()
    /**
     * elapsedRealtime of the last render, which refreshAd uses to throttle swaps.
     */
    private var shownAtMs: Long = 0L
    /**
     * Set only when a detach destroyed an owned ad, so that onAttachedToWindow knows to reload.
     */
    private var releasedOnDetach = false

    /**
     * One-shot flag read from XML; it is cleared the first time showAd or hideAd triggers a
     * preload.
     */
    private var isPreloadNewAdAfterShow: Boolean = false

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // When ads are disallowed the layout is never inflated, so nativeAdLayout stays null and
        // refreshAd, showAd and render all return early.
        if (!AdsUtils.canLoadAd(context)) {
            this.visibility = GONE
            return
        }
        inflate(context, R.layout.amd_layout_my_native, this)
        nativeAdLayout = findViewById(R.id.adsContent)

        if (attrs != null && context != null) {
            try {
                val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MyNativeView)

                actionButtonBackground = mTypedArray.getDrawable(
                    R.styleable.MyNativeView_amd_nativeActionButtonBackground
                )


                actionButtonTextColor = mTypedArray.getColor(
                    R.styleable.MyNativeView_amd_nativeActionButtonTextColor,
                    Color.WHITE
                )

                // The transparent default equals 0, which displayNativeAd treats as no tint.
                ratingStarProgressTint = mTypedArray.getColor(
                    R.styleable.MyNativeView_amd_nativeRatingStarProgressTint,
                    Color.TRANSPARENT
                )
                isPreloadNewAdAfterShow = mTypedArray.getBoolean(
                    R.styleable.MyNativeView_amd_nativePreloadNewAdAfterShow, false
                )

                mTypedArray.recycle()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        initAds()
    }

    private fun initAds() {
        nativeAdLoadUtils.checkReloadAds(context, false)
        if (nativeAdLoadUtils.isAdsAvailable()) {
            showAd()
        } else if (nativeAdLoadUtils.isNeedToWaitForLoading()) {
            nativeAdLoadUtils.addAdLoadedListener(adLoadedListener)
            // The timeout hides the view only if nothing was rendered in the meantime, and render
            // cancels it.
            postDelayed(waitTimeout, AdsUtils.nativeWaitTimeoutMs)
        } else {
            hideAd()
        }
    }

    private fun refreshAd() {
        if (AdsConstant.isNeverShow || nativeAdLayout == null) return
        // With no owned ad, for example after an earlier hide, an available ad is shown at once
        // without the interval check, and the pending load wait is abandoned.
        if (ownedAd == null) {
            val next = nativeAdLoadUtils.acquireAd(context) ?: return
            nativeAdLoadUtils.removeAdLoadedListener(adLoadedListener)
            render(next)
            this.visibility = VISIBLE
            return
        }
        if (this.visibility != VISIBLE) return

        val now = SystemClock.elapsedRealtime()
        // For example, with a 60000 ms interval, an ad shown at 10000 and now at 50000, the gap is
        // 40000, so no swap happens.
        if (now - shownAtMs < AdsUtils.nativeRefreshIntervalMs) return

        val next = nativeAdLoadUtils.acquireAd(context) ?: return
        render(next)
    }

    /**
     * Property initializers run before the secondary constructor bodies call init, so this
     * observer, adLoadedListener and waitTimeout already exist when initAds uses them.
     */
    private val resumeObserver = ResumeRefreshObserver(this) {
        refreshAd()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumeObserver.attach()
        if (releasedOnDetach) {
            releasedOnDetach = false
            reLoadAds()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resumeObserver.detach()
        // Cancels the pending timeout and the load listener so that a detached view never renders
        // or hides itself later.
        removeCallbacks(waitTimeout)
        nativeAdLoadUtils.removeAdLoadedListener(adLoadedListener)

        ownedAd?.let {
            nativeAdLayout?.removeAllViews()
            it.destroy()
            ownedAd = null
            releasedOnDetach = true
        }
    }

    fun reLoadAds() {
        if (AdsConstant.isNeverShow) {
            visibility = GONE
            return
        }

        // The current ad is discarded before a new one is requested; initAds may then hide the
        // view again.
        nativeAdLayout?.removeAllViews()
        ownedAd?.destroy()
        ownedAd = null

        visibility = VISIBLE
        initAds()
    }

    private val adLoadedListener: NativeAdLoadUtils.AdLoadedListener = object :
        NativeAdLoadUtils.AdLoadedListener {
        override fun onAdLoaded() {
            // The listener removes itself first so it acts only once for each wait.
            nativeAdLoadUtils.removeAdLoadedListener(this)
            if (nativeAdLoadUtils.isAdsAvailable()) {
                showAd()
            } else {
                hideAd()
            }
        }
    }

    private fun showAd() {
        if (nativeAdLayout == null) return

        val next = nativeAdLoadUtils.acquireAd(context)
        if (next == null) {
            hideAd()
            return
        }

        render(next)
        this.visibility = VISIBLE
        triggerPreloadNewAdIfNeeded()
    }

    private val waitTimeout = Runnable {
        if (ownedAd == null) {
            nativeAdLoadUtils.removeAdLoadedListener(adLoadedListener)
            hideAd()
        }
    }

    private fun render(nextAd: NativeAd) {
        val layout = nativeAdLayout ?: return

        // Rendering an ad ends any wait, so the timeout can no longer hide this view.
        removeCallbacks(waitTimeout)
        layout.removeAllViews()
        displayNativeAd(nextAd)

        // ownedAd is switched before the old ad is destroyed, after its views have already been
        // removed from the layout.
        val old = ownedAd
        ownedAd = nextAd
        shownAtMs = SystemClock.elapsedRealtime()
        old?.destroy()
    }

    private fun hideAd() {
        this.visibility = GONE
        triggerPreloadNewAdIfNeeded()
    }

    private fun triggerPreloadNewAdIfNeeded() {
        if (isPreloadNewAdAfterShow) {
            isPreloadNewAdAfterShow = false
            nativeAdLoadUtils.checkReloadAds(context, true)
        }
    }

    private fun displayNativeAd(nativeAd: NativeAd) {
        val binding = AmdLayoutNativeAdmobBinding.inflate(LayoutInflater.from(context))
        nativeAdLayout?.addView(binding.root)

        val adView = binding.root
        adView.bodyView = binding.adBody
        adView.callToActionView = binding.adCallToAction
        adView.headlineView = binding.adHeadline
        adView.starRatingView = binding.adStars

        binding.adBody.text = nativeAd.body
        binding.adCallToAction.text = nativeAd.callToAction
        binding.adHeadline.text = nativeAd.headline

        nativeAd.starRating?.let { rs ->
            binding.adStars.rating = rs.toFloat()
            // A tint of 0 leaves the rating bar with its layout styling.
            if (ratingStarProgressTint != 0) {
                binding.adStars.progressTintList = ColorStateList.valueOf(ratingStarProgressTint)
                binding.adStars.secondaryProgressTintList =
                    ColorStateList.valueOf(ratingStarProgressTint)
            }
        }

        actionButtonBackground?.let {
            binding.adCallToAction.background = it
        }

        binding.adCallToAction.setTextColor(actionButtonTextColor)

        // Missing assets become INVISIBLE rather than GONE, so they keep their space in the
        // layout.
        binding.adBody.visibility = getAssetViewVisibility(nativeAd.body)
        binding.adCallToAction.visibility = getAssetViewVisibility(nativeAd.callToAction)
        binding.adHeadline.visibility = getAssetViewVisibility(nativeAd.headline)
        binding.adStars.visibility = getAssetViewVisibility(nativeAd.starRating)

        // Binds the ad to the asset views assigned above and uses adMedia as its media view.
        adView.registerNativeAd(nativeAd, binding.adMedia)
    }

    private fun getAssetViewVisibility(asset: Any?): Int {
        return if (asset == null) {
            INVISIBLE
        } else {
            VISIBLE
        }
    }
}
