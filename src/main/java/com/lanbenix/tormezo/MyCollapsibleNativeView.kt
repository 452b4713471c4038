/*
 * Shows a native ad in a slot at the top or bottom of its parent, and in portrait lays a larger
 * expanded copy over the activity's content view, lined up with that slot. Ads come from the
 * shared NativeAdLoadUtils instance: a loaded-listener hops to the main thread, and
 * onAdLoadFinished decides whether to show or hide. showAd binds the collapsed layout into
 * panelContainer and then posts expandOverlay. collapse, expand and orientation changes move
 * between the PanelState values, with animateOverlay fading and sliding the overlay. A layout
 * listener on panelContainer keeps the overlay's margins matched to the slot, and the media
 * backdrop is a small box-blurred bitmap of the ad's main image.
 */
package com.lanbenix.tormezo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import kotlin.math.min

class MyCollapsibleNativeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * HIDDEN means nothing is bound and the view is GONE; COLLAPSED shows only the in-slot panel;
     * EXPANDED also has an overlay attached to the activity content view.
     */
    private enum class PanelState { HIDDEN, EXPANDED, COLLAPSED }

    /**
     * Styling read once from XML in readAttributes and applied to each freshly inflated ad view; a
     * tint of 0 means the layout's own star tint is kept.
     */
    private var actionButtonBackground: Drawable? = null
    private var actionButtonTextColor = Color.WHITE
    private var ratingStarProgressTint = 0
    private var panelBackgroundColor = Color.WHITE
    private var panelCornerRadius = 0f

    /**
     * Placement flags from XML; position is compared against POSITION_TOP everywhere, so any value
     * other than 1 behaves as bottom.
     */
    private var position = POSITION_BOTTOM
    private var showExpandButton = false
    private var autoRefresh = true

    /**
     * Holds the collapsed ad view inside this layout; it also serves as the slot that the expanded
     * overlay is aligned to.
     */
    private lateinit var panelContainer: FrameLayout
    private var currentAdView: NativeAdView? = null
    /**
     * The ad currently shown; compared by identity against the loader's ad to tell a new ad from
     * the same one.
     */
    private var boundNativeAd: NativeAd? = null
    private var state = PanelState.HIDDEN
    private var isInitialized = false

    /**
     * Full-size wrapper added to the activity content view while expanded; null whenever no
     * overlay is attached.
     */
    private var overlayContainer: FrameLayout? = null
    private var overlayAnimator: ValueAnimator? = null
    /**
     * While true, collapse and expand are ignored, so a tap cannot start a second transition
     * mid-animation.
     */
    private var isAnimating = false
    /**
     * Set during detach so the animator's end callback does not remove views while the window is
     * being torn down.
     */
    private var isDetaching = false
    /**
     * Kept so onConfigurationChanged reacts only to real orientation flips, not to other
     * configuration changes.
     */
    private var lastOrientation = context.resources.configuration.orientation

    /**
     * Re-aligns the overlay whenever the slot moves or resizes; it is added in expandOverlay and
     * removed with the overlay.
     */
    private val slotLayoutListener =
        OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> repositionOverlay() }

    internal val mainHandler = Handler(Looper.getMainLooper())
    internal val nativeAdLoadUtils: NativeAdLoadUtils = NativeAdLoadUtils.getInstance()

    private val adLoadedListener = object : NativeAdLoadUtils.AdLoadedListener {
        override fun onAdLoaded() {
            // Posted to the main looper so onAdLoadFinished touches views on the UI thread
            // whatever thread delivers the callback.
            mainHandler.post { onAdLoadFinished() }
        }
    }

    private val refreshRunnable = object : Runnable {
        override fun run() {
            // Asks the loader to reload only when ads are allowed, but reposts itself either way,
            // so it keeps ticking every 30 s until onDetachedFromWindow removes it.
            if (AdsUtils.canLoadAd(context)) {
                nativeAdLoadUtils.checkReloadAds(context, false)
            }
            mainHandler.postDelayed(this, REFRESH_INTERVAL_MS)
        }
    }

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        readAttributes(attrs)
        // The panel hugs its content height and is pinned to the top or bottom edge depending on
        // the position attribute.
        panelContainer = FrameLayout(context)
        addView(
            panelContainer,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                if (position == POSITION_TOP) Gravity.TOP else Gravity.BOTTOM
            )
        )
        isInitialized = true
        // Stays GONE until showAd succeeds; when ads are not allowed the loader is never asked and
        // no listener is registered here.
        visibility = View.GONE
        if (!AdsUtils.canLoadAd(context)) return
        initAds()
    }

    private fun initAds() {
        // Three outcomes: an ad is ready and is shown; none is ready and none is pending, so the
        // view hides; or a load is still running, and the view is left as is until
        // adLoadedListener fires.
        nativeAdLoadUtils.checkReloadAds(context, false)
        nativeAdLoadUtils.addAdLoadedListener(adLoadedListener)

        if (nativeAdLoadUtils.isAdsAvailable()) {
            showAd()
        } else if (!nativeAdLoadUtils.isNeedToWaitForLoading()) {
            hideAd()
        }
    }

    /**
     * Guards against callbacks arriving before construction finishes.
     */
    private fun onAdLoadFinished() {
        if (!isInitialized) return
        val loadedAd = nativeAdLoadUtils.nativeAd
        // A different ad replaces the current one; no ad with nothing bound hides. Any other case,
        // such as the same ad again or a null ad while one is still bound, keeps what is on
        // screen.
        when {
            loadedAd != null && loadedAd !== boundNativeAd -> {
                showAd()
            }
            loadedAd == null && boundNativeAd == null -> {
                hideAd()
            }
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Resource defaults are loaded first so they stay in effect when there are no XML
        // attributes or an attribute is missing.
        panelCornerRadius = resources.getDimension(R.dimen.amd_collapsible_corner_radius)
        panelBackgroundColor = ContextCompat.getColor(context, R.color.amd_collapsible_panel_background)
        if (attrs == null) return
        try {
            val a = context.obtainStyledAttributes(attrs, R.styleable.MyCollapsibleNativeView)
            position = a.getInt(R.styleable.MyCollapsibleNativeView_amd_collapsibleNativePosition, POSITION_BOTTOM)
            showExpandButton = a.getBoolean(R.styleable.MyCollapsibleNativeView_amd_collapsibleNativeShowExpandButton, false)
            autoRefresh = a.getBoolean(R.styleable.MyCollapsibleNativeView_amd_collapsibleNativeAutoRefresh, true)
            actionButtonBackground = a.getDrawable(R.styleable.MyCollapsibleNativeView_amd_collapsibleNativeActionButtonBackground)
            actionButtonTextColor = a.getColor(R.styleable.MyCollapsibleNativeView_amd_collapsibleNativeActionButtonTextColor, Color.WHITE)
            ratingStarProgressTint = a.getColor(R.styleable.MyCollapsibleNativeView_amd_collapsibleNativeRatingStarProgressTint, 0)
            panelBackgroundColor = a.getColor(R.styleable.MyCollapsibleNativeView_amd_collapsibleNativePanelBackgroundColor, panelBackgroundColor)
            panelCornerRadius = a.getDimension(R.styleable.MyCollapsibleNativeView_amd_collapsibleNativeCornerRadius, panelCornerRadius)
            a.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showAd() {
        // The isNeverShow flag overrides everything, and a null ad leaves the current display
        // untouched.
        if (AdsConstant.isNeverShow) { hideAd(); return }
        val nativeAd = nativeAdLoadUtils.nativeAd ?: return
        // Captured before binding: the first ad pops in without animation, and a replacement ad
        // animates its overlay in.
        val hadBoundAd = boundNativeAd != null
        val adView = bindAdView(R.layout.amd_layout_collapsible_native_collapsed, nativeAd) ?: return

        // Any running animation and the old overlay are cleared before the new collapsed view
        // replaces the panel contents.
        overlayAnimator?.cancel()
        isAnimating = false
        removeExpandedOverlay()

        panelContainer.removeAllViews()
        panelContainer.addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        currentAdView = adView
        boundNativeAd = nativeAd
        visibility = View.VISIBLE
        state = PanelState.COLLAPSED

        if (!isLandscape()) {
            // Deferred until after layout so panelContainer has a size for repositionOverlay. The
            // checks drop the expansion if the ad was replaced, the panel left COLLAPSED, or the
            // device rotated to landscape in the meantime.
            post {
                if (boundNativeAd === nativeAd && state == PanelState.COLLAPSED && !isLandscape()) {
                    expandOverlay(nativeAd, animate = hadBoundAd)
                }
            }
        }
    }

    private fun hideAd() {
        // Mirrors showAd's cleanup so no overlay, animator or stale ad reference outlives the
        // hidden state.
        overlayAnimator?.cancel()
        isAnimating = false
        removeExpandedOverlay()
        panelContainer.removeAllViews()
        currentAdView = null
        boundNativeAd = null
        state = PanelState.HIDDEN
        visibility = View.GONE
    }

    /**
     * Returns null on any failure, including a layout whose root is not a NativeAdView; callers
     * then keep their current display.
     */
    private fun bindAdView(layoutResId: Int, nativeAd: NativeAd): NativeAdView? {
        return try {
            val adView = LayoutInflater.from(context).inflate(layoutResId, panelContainer, false) as NativeAdView
            populateAdView(nativeAd, adView)
            // Whether the layout is the collapsed one decides the panel's outline versus separator
            // styling.
            setupPanelChrome(adView, isCollapsed = layoutResId == R.layout.amd_layout_collapsible_native_collapsed)
            adView
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        // The media view is set up before the ad is registered so the hook catches the image
        // children it adds.
        if (mediaView != null) forceMediaChildrenToFill(mediaView)

        setupMediaBlurBackground(nativeAd, adView)

        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)

        (adView.headlineView as? TextView)?.text = nativeAd.headline

        (adView.bodyView as? TextView)?.apply {
            if (nativeAd.body == null) visibility = View.GONE else { visibility = View.VISIBLE; text = nativeAd.body }
        }

        (adView.callToActionView as? AppCompatButton)?.apply {
            // The call-to-action goes INVISIBLE rather than GONE when absent, so it still takes up
            // its space; the other optional fields collapse with GONE.
            if (nativeAd.callToAction == null) visibility = View.INVISIBLE
            else {
                visibility = View.VISIBLE
                text = nativeAd.callToAction
                // A new drawable from the constant state gives each button its own mutable copy
                // instead of sharing one drawable object.
                actionButtonBackground?.constantState?.let { background = it.newDrawable().mutate() }
                setTextColor(actionButtonTextColor)
            }
        }

        (adView.iconView as? ImageView)?.apply {
            val icon = nativeAd.icon?.drawable
            if (icon == null) visibility = View.GONE else { setImageDrawable(icon); visibility = View.VISIBLE }
        }

        (adView.starRatingView as? RatingBar)?.apply {
            val rating = nativeAd.starRating
            if (rating == null) visibility = View.GONE
            else {
                this.rating = rating.toFloat()
                if (ratingStarProgressTint != 0) {
                    progressTintList = ColorStateList.valueOf(ratingStarProgressTint)
                    secondaryProgressTintList = ColorStateList.valueOf(ratingStarProgressTint)
                }
                visibility = View.VISIBLE
            }
        }

        (adView.advertiserView as? TextView)?.apply {
            if (nativeAd.advertiser == null) visibility = View.GONE else { text = nativeAd.advertiser; visibility = View.VISIBLE }
        }

        // Registering is the last step, after every asset view has been assigned and filled.
        adView.registerNativeAd(nativeAd, mediaView)
    }

    private fun setupPanelChrome(adView: NativeAdView, isCollapsed: Boolean) {
        // The collapsed panel gets a full outline; the expanded one gets only a separator line on
        // the edge facing the content.
        adView.findViewById<View>(R.id.amd_panel_root)?.let { panelRoot ->
            panelRoot.background = buildPanelBackground(collapsed = isCollapsed)
            panelRoot.foreground = if (isCollapsed) null else buildPanelEdgeSeparator()
        }

        adView.findViewById<ImageView>(R.id.amd_btn_collapse)?.apply {
            // The arrow icons are flipped 180° for top placement so they point the right way for
            // that edge.
            rotation = if (position == POSITION_TOP) 180f else 0f
            setOnClickListener { collapse() }
        }

        adView.findViewById<ImageView>(R.id.amd_btn_expand)?.apply {
            // The expand button shows only if the XML flag enables it; otherwise expansion happens
            // only automatically or on rotation.
            visibility = if (showExpandButton) View.VISIBLE else View.GONE
            rotation = if (position == POSITION_TOP) 180f else 0f
            setOnClickListener { expand() }
        }
    }

    private fun buildPanelBackground(collapsed: Boolean): Drawable {
        return if (collapsed) {
            val outlineColor = ContextCompat.getColor(context, R.color.gnt_outline)
            // Rounds density up slightly before truncating: density 2.0 gives 2.25, so 2 px, and
            // 1.5 gives 1.75, so 1 px.
            val strokeWidthPx = (resources.displayMetrics.density + 0.25f).toInt()

            GradientDrawable().apply {
                setColor(panelBackgroundColor)
                setStroke(strokeWidthPx, outlineColor)
            }
        } else {
            GradientDrawable().apply {
                setColor(panelBackgroundColor)
            }
        }
    }

    private fun buildPanelEdgeSeparator(): Drawable {
        val outlineColor = ContextCompat.getColor(context, R.color.gnt_outline)
        val strokeWidthPx = (resources.displayMetrics.density + 0.25f).toInt()
        val line = GradientDrawable().apply {
            setColor(outlineColor)
        }
        // A one-layer LayerDrawable lets the line be sized to strokeWidthPx tall and pinned to one
        // edge: the top edge when the panel sits at the bottom, and the bottom edge when it sits
        // at the top.
        return LayerDrawable(arrayOf(line)).apply {
            setLayerHeight(0, strokeWidthPx)
            setLayerGravity(0, if (position == POSITION_TOP) Gravity.BOTTOM else Gravity.TOP)
        }
    }

    private fun setupMediaBlurBackground(nativeAd: NativeAd, adView: NativeAdView) {
        // Layouts without the blur view skip this; with no main image the backdrop becomes a flat
        // panel-colored fill.
        val bg = adView.findViewById<ImageView>(R.id.amd_media_blur_bg) ?: return
        try {
            val drawable = nativeAd.mediaContent?.mainImage
            if (drawable == null) { bg.setImageDrawable(null); bg.setBackgroundColor(panelBackgroundColor); return }
            val blurred = createBlurredBitmap(drawable)
            bg.setImageBitmap(blurred)
            // On Android 12 and later a GPU blur of radius 25 is layered on top of the software
            // box blur already baked into the bitmap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                bg.setRenderEffect(RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.CLAMP))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            bg.setBackgroundColor(panelBackgroundColor)
        }
    }

    private fun createBlurredBitmap(drawable: Drawable): Bitmap {
        // Works on a mutated copy when possible so resizing it does not disturb the drawable the
        // ad itself displays; bounds are restored anyway for the fallback case.
        val target = drawable.constantState?.newDrawable()?.mutate() ?: drawable
        val originalBounds = target.copyBounds()
        val bmp = Bitmap.createBitmap(BLUR_BITMAP_SIZE, BLUR_BITMAP_SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // Pre-fills with the image's average color so any area the image leaves transparent blends
        // with it instead of staying empty.
        canvas.drawColor(averageColorOf(target))
        val dw = target.intrinsicWidth.takeIf { it > 0 } ?: BLUR_BITMAP_SIZE
        val dh = target.intrinsicHeight.takeIf { it > 0 } ?: BLUR_BITMAP_SIZE
        // Center-crop into the 64 px square: a 200×100 image scales by 64/100 = 0.64 to 128×64, so
        // left = (64−128)/2 = −32 and top = 0, cropping 32 px off each side.
        val scale = BLUR_BITMAP_SIZE.toFloat() / min(dw, dh)
        val tw = (dw * scale).toInt()
        val th = (dh * scale).toInt()
        val left = (BLUR_BITMAP_SIZE - tw) / 2
        val top = (BLUR_BITMAP_SIZE - th) / 2
        target.setBounds(left, top, left + tw, top + th)
        target.draw(canvas)
        target.bounds = originalBounds
        boxBlur(bmp, BOX_BLUR_RADIUS, BOX_BLUR_PASSES)
        return bmp
    }

    /**
     * Drawing the whole drawable into a single pixel yields one averaged color. Compositing it
     * over the panel color turns a transparent result into the panel color.
     */
    private fun averageColorOf(drawable: Drawable): Int {
        val bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val original = drawable.copyBounds()
        drawable.setBounds(0, 0, 1, 1)
        drawable.draw(Canvas(bmp))
        drawable.bounds = original
        val pixel = bmp.getPixel(0, 0)
        bmp.recycle()
        return ColorUtils.compositeColors(pixel, panelBackgroundColor)
    }

    /**
     * Each pass blurs rows into tmp and then columns back into src, so after all passes the result
     * is in src; three box passes approximate a Gaussian blur.
     */
    private fun boxBlur(bmp: Bitmap, radius: Int, passes: Int) {
        val w = bmp.width
        val h = bmp.height
        val src = IntArray(w * h)
        bmp.getPixels(src, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        repeat(passes) {
            boxBlurPass(src, tmp, w, h, radius, horizontal = true)
            boxBlurPass(tmp, src, w, h, radius, horizontal = false)
        }
        bmp.setPixels(src, 0, w, 0, 0, w, h)
    }

    /**
     * Running-sum blur along one axis: with r = 6 the window holds 13 pixels. Each output is the
     * window average, and the window then slides by dropping pos i−r and adding pos i+r+1, so each
     * line costs O(inner) whatever the radius.
     */
    private fun boxBlurPass(
        src: IntArray,
        dst: IntArray,
        w: Int,
        h: Int,
        r: Int,
        horizontal: Boolean
    ) {
        val outer = if (horizontal) h else w
        val inner = if (horizontal) w else h
        val div = r * 2 + 1
        for (o in 0 until outer) {
            var ar = 0
            var ag = 0
            var ab = 0
            // The initial window at position 0 spans −r..r. Clamping counts edge pixel 0 seven
            // times when r = 6, which extends the border color past the edge.
            for (k in -r..r) {
                val c = src[boxBlurPassIndex(inner, horizontal, o, w, k)]
                ar += (c shr 16) and 0xFF
                ag += (c shr 8) and 0xFF
                ab += c and 0xFF
            }
            for (i in 0 until inner) {
                dst[boxBlurPassIndex(inner, horizontal, o, w, i)] =
                    -0x1000000 or ((ar / div) shl 16) or ((ag / div) shl 8) or (ab / div)
                val dropped = src[boxBlurPassIndex(inner, horizontal, o, w, i - r)]
                val added = src[boxBlurPassIndex(inner, horizontal, o, w, i + r + 1)]
                ar += ((added shr 16) and 0xFF) - ((dropped shr 16) and 0xFF)
                ag += ((added shr 8) and 0xFF) - ((dropped shr 8) and 0xFF)
                ab += (added and 0xFF) - (dropped and 0xFF)
            }
        }
    }

    /**
     * Maps a position along the current line to an array index. Out-of-range positions clamp to
     * the nearest edge pixel, and horizontal lines are rows (o·w + idx) while vertical lines are
     * columns (idx·w + o).
     */
    private fun boxBlurPassIndex(
        inner: Int,
        horizontal: Boolean,
        o: Int,
        w: Int,
        pos: Int
    ): Int {
        val idx = pos.coerceIn(0, inner - 1)
        return if (horizontal) o * w + idx else idx * w + o
    }

    private fun forceMediaChildrenToFill(mediaView: MediaView) {
        // MediaView adds its image child after registration, so the fix is applied as children
        // arrive: image children are stretched to fill and center-cropped.
        mediaView.setOnHierarchyChangeListener(object : OnHierarchyChangeListener {

            override fun onChildViewAdded(parent: View?, child: View?) {
                if (child is ImageView) {
                    (child.layoutParams as? FrameLayout.LayoutParams)?.let {
                        it.width = FrameLayout.LayoutParams.MATCH_PARENT
                        it.height = FrameLayout.LayoutParams.MATCH_PARENT
                        it.gravity = Gravity.FILL
                        child.layoutParams = it
                    }
                    child.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
    }

    private fun collapse() {
        // Acts only from EXPANDED and never mid-animation. State flips to COLLAPSED before the
        // animation so repeated taps are ignored.
        if (state != PanelState.EXPANDED || isAnimating) return
        val nativeAd = boundNativeAd ?: return
        val overlay = overlayContainer?.getChildAt(0)
        state = PanelState.COLLAPSED
        if (overlay == null) { removeExpandedOverlay(); return }
        // Rebinding the collapsed layout re-runs registerNativeAd on the in-slot view, since the
        // ad was last registered on the expanded view. The overlay then fades out and is removed
        // when the animation ends.
        bindAdView(R.layout.amd_layout_collapsible_native_collapsed, nativeAd)?.also { adView ->
            panelContainer.removeAllViews()
            panelContainer.addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            currentAdView = adView
        }
        animateOverlay(overlay, isShowing = false) { removeExpandedOverlay() }
    }

    private fun expand() {
        if (state != PanelState.COLLAPSED || isAnimating) return
        val nativeAd = boundNativeAd ?: return
        expandOverlay(nativeAd, animate = true)
    }

    /**
     * Any old overlay is removed first, so at most one wrapper is ever attached to the host.
     */
    private fun expandOverlay(nativeAd: NativeAd, animate: Boolean) {
        overlayAnimator?.cancel()
        isAnimating = false
        removeExpandedOverlay()
        // Without an Activity content view there is nowhere to overlay; the panel then stays
        // COLLAPSED.
        val host = overlayHost() ?: run {
            Log.w(TAG, "no activity content view: cannot overlay the expanded panel")
            return
        }
        val expandedView = bindAdView(R.layout.amd_layout_collapsible_native_expanded, nativeAd)
            ?: return

        // The wrapper fills the host, and the expanded view inside it is anchored to the same edge
        // as the slot, so margins from repositionOverlay line its edge up with the slot.
        val wrapper = FrameLayout(context).apply {
            addView(
                expandedView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    if (position == POSITION_TOP) Gravity.TOP else Gravity.BOTTOM
                )
            )
        }
        host.addView(
            wrapper,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        overlayContainer = wrapper
        panelContainer.addOnLayoutChangeListener(slotLayoutListener)
        // Called once right away; if the slot is not laid out yet this returns early, and the
        // layout listener aligns it later.
        repositionOverlay()
        state = PanelState.EXPANDED
        if (animate) animateOverlay(expandedView, isShowing = true, onAnimationEnd = null)
    }

    private fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isDetaching = false
        // Re-registers the listener that onDetachedFromWindow removed, and shows an ad if one
        // became ready while detached.
        if (!isInitialized || !AdsUtils.canLoadAd(context)) return
        nativeAdLoadUtils.addAdLoadedListener(adLoadedListener)
        if (boundNativeAd == null && nativeAdLoadUtils.isAdsAvailable()) showAd()
        if (autoRefresh) {
            // Removing first keeps repeated attaches from queuing more than one refresh loop.
            mainHandler.removeCallbacks(refreshRunnable)
            mainHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == lastOrientation) return
        lastOrientation = orientation
        // Landscape collapses and portrait expands. Each call checks the current state itself, so
        // a hidden or animating panel is left alone.
        if (!isInitialized || boundNativeAd == null) return
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            collapse()
        } else {
            expand()
        }
    }

    /**
     * Public entry point to re-check the loader; failures are logged rather than thrown to the
     * caller.
     */
    fun reLoadAds() {
        if (AdsConstant.isNeverShow) { hideAd(); return }
        if (!isInitialized) return
        try {
            initAds()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun animateOverlay(
        overlay: View,
        isShowing: Boolean,
        onAnimationEnd: (() -> Unit)?
    ) {
        overlayAnimator?.cancel()
        isAnimating = true
        // With bottom placement, progress 0 puts the overlay 25% of its height lower: a 400 px
        // view starts at translationY 100 and slides up to 0 while fading in; top placement slides
        // downward instead.
        val direction = if (position == POSITION_TOP) -1 else 1
        overlayAnimator = ValueAnimator.ofFloat(
            if (isShowing) 0f else 1f,
            if (isShowing) 1f else 0f
        ).apply {
            duration = ANIM_DURATION_MS
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { anim ->
                val progress = anim.animatedValue as Float
                overlay.alpha = progress
                // Falls back to the measured height when the view has not been laid out yet.
                val overlayHeight = overlay.height.takeIf { it > 0 } ?: overlay.measuredHeight
                overlay.translationY = direction * (1f - progress) * OVERLAY_SLIDE_FRACTION * overlayHeight
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    // Skipped during detach, since onDetachedFromWindow removes the overlay
                    // itself.
                    if (!isDetaching) onAnimationEnd?.invoke()
                }
            })
            start()
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; an application or other
     * non-Activity context yields null.
     */
    private fun overlayHost(): ViewGroup? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current.findViewById(android.R.id.content)
            current = current.baseContext
        }
        return null
    }

    private fun repositionOverlay() {
        val overlay = overlayContainer?.getChildAt(0) ?: return
        val host = overlayContainer?.parent as? View ?: return
        // Nothing is done until both the slot and the host have been laid out.
        if (panelContainer.width == 0 || host.height == 0) return

        val hostLocation = IntArray(2).apply { host.getLocationInWindow(this) }
        val slotLocation = IntArray(2).apply { panelContainer.getLocationInWindow(this) }
        val params = overlay.layoutParams as FrameLayout.LayoutParams

        val width = panelContainer.width
        val left = slotLocation[0] - hostLocation[0]

        var topMargin = params.topMargin
        var bottomMargin = params.bottomMargin
        // For top placement the top margin equals the slot's offset. For bottom placement: host
        // height 2000 and a slot spanning 1800..1950 give bottomMargin 50, so the overlay's bottom
        // sits on the slot's bottom and it grows upward.
        if (position == POSITION_TOP) {
            topMargin = slotLocation[1] - hostLocation[1]
        } else {
            val slotBottom = slotLocation[1] - hostLocation[1] + panelContainer.height
            bottomMargin = (host.height - slotBottom).coerceAtLeast(0)
        }

        // Layout params are reassigned only on change, since doing so requests a layout that would
        // call this listener again.
        if (params.width != width ||
            params.leftMargin != left ||
            params.topMargin != topMargin ||
            params.bottomMargin != bottomMargin
        ) {
            params.width = width
            params.leftMargin = left
            params.topMargin = topMargin
            params.bottomMargin = bottomMargin
            overlay.layoutParams = params
        }
    }

    private fun removeExpandedOverlay() {
        // The listener is detached together with the overlay so it never repositions a removed
        // view.
        panelContainer.removeOnLayoutChangeListener(slotLayoutListener)
        overlayContainer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlayContainer = null
    }

    override fun onDetachedFromWindow() {
        // Set before anything else so the animator cancel below does not run the end-of-animation
        // callbacks.
        isDetaching = true
        super.onDetachedFromWindow()
        nativeAdLoadUtils.removeAdLoadedListener(adLoadedListener)
        mainHandler.removeCallbacks(refreshRunnable)
        overlayAnimator?.cancel()
        isAnimating = false
        // An expanded panel is recorded as collapsed because its overlay is being dropped; the
        // bound ad is kept so a later attach can reuse it.
        if (state == PanelState.EXPANDED) state = PanelState.COLLAPSED
        panelContainer.removeOnLayoutChangeListener(slotLayoutListener)
        val detachedOverlay = overlayContainer
        overlayContainer = null
        detachedOverlay?.let {
            // The host removal is deferred to a later main-loop turn rather than done inside the
            // detach callback.
            mainHandler.post { (it.parent as? ViewGroup)?.removeView(it) }
        }
    }

    companion object {
        private val TAG = MyCollapsibleNativeView::class.java.simpleName

        /**
         * These values match the integer values read from the position attribute.
         */
        private const val POSITION_BOTTOM = 0
        private const val POSITION_TOP = 1

        /**
         * The blur bitmap is 64×64 and is box-blurred with radius 6 over 3 passes; BLUR_RADIUS is
         * used only for the Android 12+ render effect.
         */
        private const val BLUR_BITMAP_SIZE = 64
        private const val BLUR_RADIUS = 25f
        private const val BOX_BLUR_RADIUS = 6
        private const val BOX_BLUR_PASSES = 3
        private const val REFRESH_INTERVAL_MS = 30_000L
        private const val ANIM_DURATION_MS = 280L
        private const val OVERLAY_SLIDE_FRACTION = 0.25f
    }
}
