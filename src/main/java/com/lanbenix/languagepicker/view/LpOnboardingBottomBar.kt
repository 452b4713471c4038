package com.lanbenix.languagepicker.view

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.lanbenix.billing.view.ShimmerFrameLayout
import com.lanbenix.languagepicker.R
import com.lanbenix.billing.R as BR
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/**
 * A fixed bottom bar for an onboarding screen: a **Continue** button, a dots indicator, optional
 * title and description views and optional footer placeholders below the CTA.
 *
 * The layout is inflated with the `LpPaywallDefaults` style applied on top of the host theme; if
 * that fails, the style is forced over the host's attributes instead. Use [attachTo] to connect it
 * to a pager.
 */
internal class LpOnboardingBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val dotsIndicator: DotsIndicator
    val titleView: TextView?
    val descriptionView: TextView?
    val shimmer: ShimmerFrameLayout
    val continueButton: AppCompatButton
    val trialPlaceholder: AppCompatTextView?
    val descriptionPlaceholder: AppCompatTextView?

    /**
     * Whether the Continue button gets the module's own background instead of the paywall's
     * `bl_purchase_button_purchase_background`. Set when the host theme doesn't define that
     * attribute, or when inflating with the host's attributes failed.
     */
    private var usesFallbackButton = false

    init {
        orientation = VERTICAL
        // Decided before inflating, because a failed first pass sets this to true. With
        // resolveRefs false, an attribute that is only present in the theme still counts as
        // defined.
        usesFallbackButton = !hostThemeDefines(BR.attr.bl_purchase_button_purchase_background)
        // On the first pass LpPaywallDefaults only fills attributes the host theme lacks. The
        // host's own values win.
        inflateBar(usePaywall = false)
        // The lookups run after inflateBar, so after a retry they find the views from the second
        // inflation.
        dotsIndicator = findViewById(R.id.lpDotsIndicator)
        titleView = findViewById(R.id.lpTitle)
        descriptionView = findViewById(R.id.lpDescription)
        shimmer = findViewById(R.id.lpContinueShimmer)
        continueButton = findViewById(R.id.lpContinueButton)
        trialPlaceholder = findViewById(R.id.lpTrialPlaceholder)
        descriptionPlaceholder = findViewById(R.id.lpDescriptionPlaceholder)
        setUpFooterPlaceholders()
        // Runs last because it reads usesFallbackButton, which only has its final value once
        // inflation is done.
        ensureReadableAccent()
    }

    private fun ensureReadableAccent() {
        val background = ContextCompat.getColor(context, R.color.lp_onboarding_background)
        val primary = themeColor(android.R.attr.colorPrimary)
        // A null primary means the attribute is missing or isn't a color. Contrast runs from 1.0
        // for identical colors to 21.0 for black on white, so 1.6 rejects only near-identical
        // pairs.
        if (primary == null || ColorUtils.calculateContrast(primary, background) < MIN_ACCENT_CONTRAST) {
            val accent = ContextCompat.getColor(context, R.color.lp_default_primary)
            dotsIndicator.selectedDotColor = accent
            // The background is replaced only on the fallback button, so a paywall-provided
            // background is kept.
            if (usesFallbackButton) {
                continueButton.background = GradientDrawable().apply {
                    setColor(accent)
                    cornerRadius = resources.getDimension(R.dimen.lp_cta_corner_radius)
                }
            }
        }
    }

    /** Reserves space for the trial and description lines below the CTA when `lp_cta_reserve_footer`
     *  is set (kept invisible, filled with a sample subscription text); otherwise hides them. */
    private fun setUpFooterPlaceholders() {
        // Both placeholders are needed. If either is absent, neither one's visibility is changed.
        val trial = trialPlaceholder ?: return
        val description = descriptionPlaceholder ?: return
        val visible = resources.getBoolean(R.bool.lp_cta_reserve_footer)
        // INVISIBLE keeps the line's height so the layout doesn't shift. GONE gives the space
        // back.
        trial.visibility = if (visible) View.INVISIBLE else View.GONE
        description.visibility = if (visible) View.INVISIBLE else View.GONE
        if (visible) {
            // Fall back to the raw string if it can't be formatted with the sample arguments.
            description.text = try {
                // This text only sizes an invisible line. A format mismatch throws an
                // IllegalFormatException, which is a RuntimeException.
                context.getString(BR.string.bl_des_subscription_1, SAMPLE_PRICE, SAMPLE_TRIAL_DAYS)
            } catch (e: RuntimeException) {
                context.getString(BR.string.bl_des_subscription_1)
            }
        }
    }

    private fun themeColor(attr: Int): Int? {
        val tv = TypedValue()
        // resolveRefs true follows references. The call returns false when the theme doesn't
        // define the attribute.
        if (!context.theme.resolveAttribute(attr, tv, true)) return null
        return when {
            tv.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> tv.data
            // The attribute points to a color resource. If that can't be read as a color, the
            // result is null.
            tv.resourceId != 0 -> runCatching { ContextCompat.getColor(context, tv.resourceId) }.getOrNull()
            else -> null
        }
    }

    /**
     * Inflates `lp_onboarding_bottom_bar` in a context carrying the paywall defaults. The first pass
     * keeps the host's own values; if inflation fails, it retries once with the defaults forced.
     */
    private fun inflateBar(usePaywall: Boolean) {
        try {
            // cloneInContext lets the inflated views resolve attributes against the wrapped theme
            // instead of the host's.
            LayoutInflater.from(context).cloneInContext(withPaywallDefaults(context, usePaywall))
                .inflate(R.layout.lp_onboarding_bottom_bar, this, true)
        } catch (e: RuntimeException) {
            // Already on the forced pass: nothing left to fall back to.
            if (usePaywall) throw e
            Log.w(TAG, "Paywall theme attributes could not be applied, using the module's own", e)
            // Clears the bar so the retry starts from no children.
            removeAllViews()
            // Forced defaults override the host's button background attribute, so the module's own
            // background is used.
            usesFallbackButton = true
            // Recursion goes at most one level deep, since the forced pass rethrows.
            inflateBar(usePaywall = true)
        }
    }

    /** A context whose theme is [context]'s theme with `LpPaywallDefaults` applied, overriding
     *  existing attributes only when [usePaywall] is set. */
    private fun withPaywallDefaults(context: Context, usePaywall: Boolean): Context {
        val theme = context.resources.newTheme().apply {
            // A new Theme copied from the host, so the host's theme itself is never modified.
            setTo(context.theme)
            applyStyle(R.style.LpPaywallDefaults, usePaywall)
        }
        return object : ContextWrapper(context) {
            /**
             * The inflater reads getTheme(), so this override is what makes the defaults take
             * effect.
             */
            override fun getTheme(): Resources.Theme = theme
        }
    }

    /**
     * Wires this bar to [viewPager]: the dots track its page and the Continue button advances it,
     * invoking [onFinish] on the last page.
     */
    fun attachTo(viewPager: ViewPager2, onFinish: () -> Unit) {
        dotsIndicator.attachTo(viewPager)
        continueButton.setOnClickListener {
            // A missing adapter gives 0. Then currentItem < -1 is false and Continue finishes at
            // once.
            val count = viewPager.adapter?.itemCount ?: 0
            // With 3 pages, items 0 and 1 advance the pager and item 2 calls onFinish.
            if (viewPager.currentItem < count - 1) {
                viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            } else {
                onFinish()
            }
        }
    }

    /** A click listener for Continue, for callers not on a [ViewPager2]. */
    fun setOnContinueClickListener(onClick: () -> Unit) {
        continueButton.setOnClickListener { onClick() }
    }

    /**
     * Renders the current page's headline and description. A null or blank value hides its view.
     */
    fun setPageText(title: CharSequence?, description: CharSequence?) {
        titleView?.run {
            // Text is assigned even when blank, so a hidden view never keeps the previous page's
            // text.
            text = title
            visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        descriptionView?.run {
            text = description
            visibility = if (description.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    /** Legacy `ViewPager` variant of [attachTo]. */
    fun attachTo(viewPager: ViewPager, onFinish: () -> Unit) {
        dotsIndicator.attachTo(viewPager)
        continueButton.setOnClickListener {
            val count = viewPager.adapter?.count ?: 0
            if (viewPager.currentItem < count - 1) {
                viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            } else {
                onFinish()
            }
        }
    }

    private companion object {
        const val TAG = "LpOnboardingBottomBar"
        /**
         * The backslash escapes Kotlin string templating, giving a literal dollar sign.
         */
        const val SAMPLE_PRICE = "\$14.99"
        const val SAMPLE_TRIAL_DAYS = 3

        // Minimum contrast between the theme's primary color and the onboarding background; below
        // it the dots (and the fallback button) use the module's default primary.
        const val MIN_ACCENT_CONTRAST = 1.6
    }

    /** True if this view's theme defines [attr]. */
    private fun hostThemeDefines(attr: Int): Boolean =
        context.theme.resolveAttribute(attr, TypedValue(), false)
}
