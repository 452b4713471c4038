package com.lanbenix.tormezo

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRatingBar
import com.lanbenix.tormezo.shimmer.ShimmerFrameLayout
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

/**
 * A ready-to-use native ad slot that inflates a single layout variant, chosen from the
 * declared XML height via [SmallNativeRemoteConfig.variantForHeightPx].
 *
 * Variants with a MediaView load from [NativeAdLoadUtils], the others from
 * [SmallNativeAdLoadUtils].
 *
 * Lifecycle: the ad is re-rendered on resume (throttled by
 * [AdsUtils.nativeRefreshIntervalMs]), released on detach, and re-fetched on re-attach or via
 * [reLoadAds].
 */
class MySmallNativeView : FrameLayout {
    private var nativeAdLayout: FrameLayout? = null
    private var actionButtonBackground: Drawable? = null
    private var actionButtonTextColor = 0
    private var ratingStarProgressTint = 0
    private var isPreloadNewAdAfterShow = false

    // The single NativeAd owned by this view instance. Its lifetime matches the displayed
    // NativeAdView: assigned on show/refresh, cleared on detach or reload.
    private var ownedAd: NativeAd? = null

    // Replaced in init() by the variant matching the XML declared height.
    private var variant = SmallNativeRemoteConfig.currentVariant
    /**
     * Kept as a field so removeCallbacks can cancel the same Runnable that was posted.
     */
    private val waitTimeout = Runnable { waitTimeoutAction() }
    private val resumeObserver = ResumeRefreshObserver(this) { resumeObserverAction() }

    // Timestamp of the last time THIS view displayed `ownedAd`. Used to throttle refreshes
    // triggered on resume.
    private var shownAtMs = 0L

    private var releasedOnDetach = false

    /**
     * Hosts both ad sources but routes by the active layout variant:
     * variants without a MediaView use [SmallNativeAdLoadUtils], variants with one use
     * [NativeAdLoadUtils]. The unused source is left idle.
     */
    private val smallSource = AdSource(withMedia = false)
    private val mediaSource = AdSource(withMedia = true)

    /**
     * Both listeners are kept as fields so the exact instance added can be removed again later.
     */
    internal inner class AdSource(private val withMedia: Boolean) {
        private val small = SmallNativeAdLoadUtils.getInstance()
        private val media = NativeAdLoadUtils.getInstance()

        private val smallListener = object : SmallNativeAdLoadUtils.AdLoadedListener {
            override fun onAdLoaded() = adLoadedListener.onAdLoaded()
        }
        private val mediaListener = object : NativeAdLoadUtils.AdLoadedListener {
            override fun onAdLoaded() = adLoadedListener.onAdLoaded()
        }

        fun acquireAd(context: Context): NativeAd? = if (withMedia) media.acquireAd(context) else small.acquireAd(context)
        fun isAdsAvailable(): Boolean = if (withMedia) media.isAdsAvailable() else small.isAdsAvailable()
        fun isNeedToWaitForLoading(): Boolean = if (withMedia) media.isNeedToWaitForLoading() else small.isNeedToWaitForLoading()
        fun addAdLoadedListener() {
            if (withMedia) media.addAdLoadedListener(mediaListener) else small.addAdLoadedListener(smallListener)
        }
        fun removeAdLoadedListener() {
            if (withMedia) media.removeAdLoadedListener(mediaListener) else small.removeAdLoadedListener(smallListener)
        }
        fun checkReloadAds(context: Context, isForce: Boolean) {
            if (withMedia) media.checkReloadAds(context, isForce) else small.checkReloadAds(context, isForce)
        }
    }

    /**
     * Depends on variant, which is set once in init(), so every call after init routes to the same
     * source.
     */
    internal val adSource: AdSource
        get() = if (variant.hasMediaView) mediaSource else smallSource

    val adLoadedListener = object : SmallNativeAdLoadUtils.AdLoadedListener {
        override fun onAdLoaded() {
            // The listener removes itself first so one load event triggers at most one show or
            // hide.
            adSource.removeAdLoadedListener()
            if (adSource.isAdsAvailable()) {
                showAd()
            } else {
                hideAd()
            }
        }
    }

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Returning here leaves nativeAdLayout null, so later show, refresh and render calls
        // return early.
        if (!AdsUtils.canLoadAd(context)) {
            // Ad loading is disabled. Hide the slot so no empty space is reserved.
            visibility = GONE
            return
        }
        // Decide layout variant from the declared XML height so we only ever inflate one
        // template.
        variant = SmallNativeRemoteConfig.variantForHeightPx(
            heightPx = declaredHeightPx(attrs),
            density = resources.displayMetrics.density,
        )
        // Only the one template for this variant is ever inflated into this view.
        View.inflate(context, variant.wrapperLayoutRes, this)
        nativeAdLayout = findViewById(R.id.adsContent)
        attrs?.let {
            try {
                context?.obtainStyledAttributes(
                    it,
                    R.styleable.MySmallNativeView,
                )?.apply {
                    actionButtonBackground = getDrawable(R.styleable.MySmallNativeView_amd_smallNativeActionButtonBackground)
                    // The text color falls back to white when the attribute is not given.
                    actionButtonTextColor = getColor(
                        R.styleable.MySmallNativeView_amd_smallNativeActionButtonTextColor,
                        Color.WHITE,
                    )
                    ratingStarProgressTint = getColor(
                        R.styleable.MySmallNativeView_amd_smallNativeRatingStarProgressTint,
                        0,
                    )
                    isPreloadNewAdAfterShow = getBoolean(
                        R.styleable.MySmallNativeView_amd_smallNativePreloadNewAdAfterShow,
                        false,
                    )

                    recycle()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        initAds()
    }

    private fun initAds() {
        adSource.checkReloadAds(context, false)
        if (adSource.isAdsAvailable()) {
            showAd()
        } else {
            if (adSource.isNeedToWaitForLoading()) {
                adSource.addAdLoadedListener()
                // Bounds the wait: if no load event arrives in time, waitTimeoutAction hides the
                // slot.
                postDelayed(waitTimeout, AdsUtils.nativeWaitTimeoutMs)
            } else {
                hideAd()
            }
        }
    }

    private fun resumeObserverAction() = refreshAd()

    /**
     * Re-renders the ad on resume, throttled so a quick pause/resume doesn't re-render
     * every time.
     */
    private fun refreshAd() {
        if (AdsConstant.isNeverShow) return
        if (nativeAdLayout == null) return
        // Nothing shown yet — show the first available ad and stop waiting for loads.
        if (ownedAd == null) {
            val ad = adSource.acquireAd(context) ?: return
            // Both sources are cleared, not only the active one, so no stale load callback fires
            // after this show.
            smallSource.removeAdLoadedListener(); mediaSource.removeAdLoadedListener(); render(ad)
            visibility = VISIBLE
            return
        }
        // Already showing an ad — keep the refresh throttled.
        if (visibility != VISIBLE) return
        // Example: with a 30000 ms interval, a resume 10 s after the last render is skipped, and
        // one 40 s after it renders a new ad.
        if (SystemClock.elapsedRealtime() - shownAtMs < AdsUtils.nativeRefreshIntervalMs) return
        val ad = adSource.acquireAd(context) ?: return
        render(ad)  // render() also bumps shownAtMs.
    }

    private fun waitTimeoutAction() {
        // Does nothing if an ad got rendered in the meantime.
        if (ownedAd == null) {
            smallSource.removeAdLoadedListener()
            mediaSource.removeAdLoadedListener()
            hideAd()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumeObserver.attach()
        // releasedOnDetach is set only when an ad was destroyed on detach, so a view detached
        // while waiting or hidden does not refetch on re-attach.
        if (releasedOnDetach) {
            releasedOnDetach = false
            reLoadAds()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resumeObserver.detach()
        // Stops a pending timeout from hiding a view that is no longer attached.
        removeCallbacks(waitTimeout)
        smallSource.removeAdLoadedListener()
        mediaSource.removeAdLoadedListener()
        // Only a view that actually owned an ad is marked for refetch on re-attach.
        if (ownedAd != null) {
            nativeAdLayout?.removeAllViews()
            ownedAd?.destroy()
            ownedAd = null
            releasedOnDetach = true
        }
    }

    internal fun showAd() {
        if (nativeAdLayout == null) return
        // acquireAd returns null when the source has nothing ready, and the slot collapses.
        val ad = adSource.acquireAd(context) ?: run {
            // No ad available — hide this slot instead of leaving a blank wrapper.
            hideAd()
            return
        }
        render(ad)
        visibility = VISIBLE
        triggerPreloadNewAdIfNeeded()
    }

    /**
     * Hides the whole slot. GONE (not INVISIBLE) so its reserved space collapses.
     */
    internal fun hideAd() {
        visibility = GONE
        triggerPreloadNewAdIfNeeded()
    }

    /**
     * Preloads a fresh ad after a show/hide when requested via the XML attribute.
     * [isPreloadNewAdAfterShow] makes it fire only once per view.
     */
    private fun triggerPreloadNewAdIfNeeded() {
        if (!isPreloadNewAdAfterShow) return
        // Cleared before the reload so the forced preload fires at most once per view, whether
        // from show or hide.
        isPreloadNewAdAfterShow = false
        adSource.checkReloadAds(context, isForce = true)
    }

    private fun render(ownedAd: NativeAd) {
        val parent = nativeAdLayout ?: return

        // Captured before the field is overwritten, so the old ad can be destroyed only after the
        // new one backs the displayed NativeAdView.
        val previousOwned = this.ownedAd
        // Once an ad is rendered, the pending wait timeout has nothing left to do, so it is
        // cancelled here.
        removeCallbacks(waitTimeout)
        parent.removeAllViews()
        displayNativeAd(ownedAd)
        // Track which NativeAd backs the displayed NativeAdView, so detach/refresh knows
        // what to destroy.
        this.ownedAd = ownedAd
        shownAtMs = SystemClock.elapsedRealtime()
        // Destroy any previous ad AFTER swapping to the new one.
        previousOwned?.destroy()
    }

    private fun displayNativeAd(ad: NativeAd) {
        // Inflated against nativeAdLayout so its layout params resolve, but added explicitly
        // below.
        val adView = LayoutInflater.from(context).inflate(
            variant.templateLayoutRes,
            nativeAdLayout,
            false,
        ) as NativeAdView
        // Cleared again so this method never stacks templates even when called without render().
        nativeAdLayout?.removeAllViews()
        nativeAdLayout?.addView(adView)

        val adHeadline = adView.findViewById<TextView?>(R.id.ad_headline)
        val adSecondary = adView.findViewById<TextView?>(R.id.secondary)
        val adBody = adView.findViewById<TextView?>(R.id.ad_body)
        val adStars = adView.findViewById<AppCompatRatingBar?>(R.id.ad_stars)
        val adCallToAction = adView.findViewById<AppCompatButton?>(R.id.ad_call_to_action)
        val adIcon = adView.findViewById<ImageView?>(R.id.ad_icon)
        // Templates without a MediaView return null here and registerNativeAd(.., null)
        // renders without one.
        val adMedia = adView.findViewById<MediaView?>(R.id.ad_media)
        // Disabled so the rating bar only displays the value and cannot be changed by touch.
        adStars?.isEnabled = false

        // Set the asset views *before* populating so adView knows which slot to fill for each
        // ad field.
        adView.callToActionView = adCallToAction
        adView.headlineView = adHeadline
        adView.iconView = adIcon

        adHeadline?.text = ad.headline
        adCallToAction?.text = ad.callToAction
        adIcon?.setImageDrawable(ad.icon?.drawable)
        if (adBody != null) {
            adView.bodyView = adBody
            adBody.text = ad.body
        }

        // Priority on the secondary slot: body > store (only without advertiser) > advertiser.
        // NativeAdView is given the asset that's actually shown in the slot.
        var secondaryText = ""
        if (adSecondary != null) {
            when {
                !ad.body.isNullOrEmpty() -> {
                    // Overrides the bodyView set above, so the NativeAdView is registered with the
                    // slot that actually shows the body.
                    adView.bodyView = adSecondary
                    secondaryText = ad.body.toString()
                }
                adHasOnlyStore(ad) -> {
                    adView.storeView = adSecondary
                    secondaryText = ad.store.toString()
                }
                !ad.advertiser.isNullOrEmpty() -> {
                    adView.advertiserView = adSecondary
                    secondaryText = ad.advertiser.toString()
                }
            }
        }

        val stars = ad.starRating?.toFloat() ?: 0f
        val showStars = stars > 0f && adStars != null
        if (showStars) {
            // A positive star rating replaces the secondary text; stars of 0 or a missing rating
            // fall back to the text.
            adSecondary?.visibility = GONE
            adStars!!.visibility = VISIBLE
            adStars.rating = stars
            adView.starRatingView = adStars
            // 0 is the default when the attribute is unset, so a fully transparent tint is also
            // treated as unset.
            if (ratingStarProgressTint != 0) {
                adStars.progressTintList = ColorStateList.valueOf(ratingStarProgressTint)
                adStars.secondaryProgressTintList = ColorStateList.valueOf(
                    ratingStarProgressTint,
                )
            }
        } else {
            adSecondary?.text = secondaryText
            adSecondary?.visibility = VISIBLE
            adStars?.visibility = GONE
        }

        actionButtonBackground?.let { adCallToAction?.background = it }
        adCallToAction?.setTextColor(actionButtonTextColor)
        // A missing asset is made INVISIBLE rather than GONE, so the template keeps its layout.
        adCallToAction?.visibility = getAssetViewVisibility(ad.callToAction)
        adHeadline?.visibility = getAssetViewVisibility(ad.headline)
        adIcon?.visibility = getAssetViewVisibility(ad.icon)
        // Registered last, after every asset view has been assigned and filled.
        adView.registerNativeAd(ad, adMedia)

        // The shimmer runs only for variants that ask for it.
        val shimmer = adView.findViewById<ShimmerFrameLayout?>(R.id.fl_shimmer)
        if (shimmer != null) {
            // The shimmer runs only when the variant asks for it; otherwise it is hidden.
            if (variant.showCtaShimmer) {
                shimmer.startShimmer()
            } else {
                shimmer.hideShimmer()
            }
        }
    }

    /**
     * "Store-only" case: the ad exposes [NativeAd.store] but **no** [NativeAd.advertiser].
     */
    private fun adHasOnlyStore(ad: NativeAd): Boolean {
        val hasStore = !ad.store.isNullOrEmpty()
        val hasAdvertiser = !ad.advertiser.isNullOrEmpty()
        return hasStore && !hasAdvertiser
    }

    /**
     * Reads the XML's declared `android:layout_height` in pixels. Used to pick the variant
     * without having to wait for layout, since we inflate once.
     *
     * Returns [ViewGroup.LayoutParams.WRAP_CONTENT] if no height is declared or it can't be read.
     */
    private fun declaredHeightPx(attrs: AttributeSet?): Int {
        // Views created from code have no attrs, so they always get the WRAP_CONTENT variant.
        if (attrs == null) return ViewGroup.LayoutParams.WRAP_CONTENT
        return try {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                intArrayOf(android.R.attr.layout_height),
            )
            try {
                // Yields a pixel size, or the negative MATCH_PARENT / WRAP_CONTENT constants for
                // those values. Example: 80dp at density 2.75 gives 220.
                typedArray.getLayoutDimension(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            } finally {
                typedArray.recycle()
            }
        } catch (e: Exception) {
            Log.w(TAG, "Cannot read declared height, using the regular variant", e)
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Releases the NativeAd currently owned, then re-inits. Call this if you want to force a
     * fresh ad in response to a UI event.
     */
    fun reLoadAds() {
        // With ads never shown, the slot collapses and nothing is loaded.
        if (AdsConstant.isNeverShow) {
            visibility = GONE
            return
        }
        nativeAdLayout?.removeAllViews()
        // Destroyed before initAds so only one NativeAd is ever owned.
        ownedAd?.destroy()
        ownedAd = null
        // Made visible before initAds, which may hide it again if no ad is available or coming.
        visibility = VISIBLE
        initAds()
    }

    /**
     * Only null counts as missing; an empty string still shows the view.
     */
    private fun getAssetViewVisibility(value: Any?): Int = if (value == null) INVISIBLE else VISIBLE

    companion object {
        internal val TAG: String = MySmallNativeView::class.java.simpleName
    }
}
