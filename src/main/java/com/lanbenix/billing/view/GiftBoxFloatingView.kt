/*
 * A draggable floating gift box that sits on top of a parent ViewGroup. It shows a looping Lottie
 * animation, an optional countdown pill under it and a close button. On init it reads the current
 * sale stage to get the animation and the countdown end time, builds the child views, and places
 * itself near the bottom start or end corner once the parent has been laid out. A main-thread
 * handler updates the countdown every second and removes the view when time runs out or when there
 * is no end time at all; the close button also removes it. Touches are sorted into taps, which
 * invoke the callback, and drags, which move the view inside the parent and then snap it to the
 * nearer side edge.
 */
package com.lanbenix.billing.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.lanbenix.billing.R
import com.lanbenix.billing.ext.calculateCountdown
import com.lanbenix.billing.ext.milliSecondsToCountDown
import com.lanbenix.billing.helper.SaleStage
import com.lanbenix.billing.helper.SaleStagesHelper
import com.lanbenix.billing.sharepref.BillingPreferenceUtil
import java.util.Locale
import kotlin.math.sqrt

class GiftBoxFloatingView : FrameLayout {

    /**
     * Every size is a fraction of giftSize. With giftSize 200, the countdown is 52px high and
     * overlaps by 18px, the text is 26px, the icon is 30px with a 6px margin, and the horizontal
     * padding is 12px.
     */
    companion object {
        private const val COUNTDOWN_INTERVAL = 1000L
        private const val COUNTDOWN_HEIGHT_RATIO = 0.26f
        private const val COUNTDOWN_OVERLAP_RATIO = 0.35f
        private const val COUNTDOWN_TEXT_SIZE_RATIO = 0.13f
        private const val COUNTDOWN_ICON_SIZE_RATIO = 0.15f
        private const val COUNTDOWN_ICON_MARGIN_RATIO = 0.03f
        private const val COUNTDOWN_PADDING_RATIO = 0.06f
    }

    /**
     * Cached from the parent on first layout and again on every ACTION_DOWN; used to clamp drags,
     * to test for the edges and to pick the snap side.
     */
    private var parentWidth = 0
    private var parentHeight = 0
    private var giftSize = 200
    private var lastX = 0f
    private var lastY = 0f
    private var isDrag = false
    private var isPressed = false
    /**
     * Raw pixel distance that separates a tap from a drag, for both the move check and the release
     * check.
     */
    private val CLICK_THRESHOLD: Int = 10
    private var movementDistance: Float = 0f

    private var giftInitialLocation: InitialLocation = InitialLocation.END
    private var onClickListener: (() -> Unit)? = null
    /**
     * The container used for bounds, positioning and removal; when it is null, the code falls back
     * to the current parent.
     */
    private var internalParentView: ViewGroup? = null

    private lateinit var lottieView: LottieAnimationView
    private lateinit var countdownView: LinearLayout
    private lateinit var countdownText: TextView
    private var closeButton: ImageView? = null
    /**
     * Bound to the main looper, so the ticker runs on the UI thread;
     * removeCallbacksAndMessages(null) elsewhere clears everything posted here.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * 0 means no countdown. startCountdown then removes the view whether or not showCountdown is
     * set.
     */
    private var countdownEndTime: Long = 0L
    private var showCountdown: Boolean = false
    /**
     * Refreshes the text first so that the final 00:00:00 is drawn, then either removes the view
     * or schedules itself one second later.
     */
    private val countdownTicker = object : Runnable {
        override fun run() {
            val timeLeft = calculateCountdown(countdownEndTime)
            countdownText.text = formatCountdown(timeLeft)

            if (timeLeft <= 0) {
                hideGiftBox()
                return
            }

            handler.postDelayed(this, COUNTDOWN_INTERVAL)
        }
    }

    /**
     * Programmatic constructor. The fields are assigned before initView because initView reads
     * giftSize, showCountdown and the parent to build and place the children.
     */
    @JvmOverloads
    constructor(
        context: Context,
        parentView: ViewGroup,
        giftSize: Int = 200,
        initialLocation: InitialLocation = InitialLocation.END,
        showCountdown: Boolean = false,
        onClick: (() -> Unit)
    ) : super(context) {
        // A null literal can only match View's nullable overload, so this clears the framework
        // click listener; taps go through the touch listener instead.
        setOnClickListener(null)
        this.internalParentView = parentView
        this.giftSize = giftSize
        this.giftInitialLocation = initialLocation
        this.showCountdown = showCountdown
        this.onClickListener = onClick
        initView(context, null)
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * XML path. Attribute values override the field defaults, and an unknown location index falls
     * back to END through getOrNull, e.g. index 5 gives null, so END is kept.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        setOnClickListener(null)
        attrs?.let { attrs ->
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.BL_GiftBoxFloatingView,
                defStyleAttr,
                0
            )

            giftSize = typedArray.getDimensionPixelSize(
                R.styleable.BL_GiftBoxFloatingView_bl_gift_size,
                giftSize
            )

            val initialLocationIndex =
                typedArray.getInt(
                    R.styleable.BL_GiftBoxFloatingView_bl_gift_initial_location,
                    giftInitialLocation.ordinal
                )
            giftInitialLocation = InitialLocation.values().getOrNull(initialLocationIndex)
                ?: giftInitialLocation
            showCountdown = typedArray.getBoolean(
                R.styleable.BL_GiftBoxFloatingView_bl_gift_show_countdown,
                showCountdown
            )
            typedArray.recycle()
        }
        initView(context, attrs)
    }

    /**
     * Replaces the tap callback that handleActionUp invokes; this is separate from
     * View.setOnClickListener.
     */
    fun setOnClickListener(onClick: (() -> Unit)) {
        onClickListener = onClick
    }

    /**
     * Only toggles visibility and the margin. It does not start or stop the ticker, and it returns
     * early when nothing changes.
     */
    fun setShowCountdown(showCountdown: Boolean) {
        if (this.showCountdown == showCountdown) return

        this.showCountdown = showCountdown
        applyCountdownVisibility()
    }

    /**
     * Order matters: countdownEndTime must be set before the countdown text is built, and
     * lottieView and countdownView must exist before applyCountdownVisibility reads them.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        // Show view over other views
        elevation = 10f
        if (internalParentView == null && parent is ViewGroup) {
            internalParentView = parent as ViewGroup
        }
        BillingPreferenceUtil.setInstallTime(context, System.currentTimeMillis())
        // The second value of the range is the end timestamp; a null range leaves 0, so the box
        // removes itself as soon as startCountdown runs.
        val (saleStage, countdownRange) = SaleStagesHelper.getCurrentSaleStage(context)
        countdownEndTime = countdownRange?.second ?: 0L

        initLottieView(context, saleStage)
        initCountdownView(context)
        initCloseButton(context)
        applyCountdownVisibility()

        // Positions right away when a parent is known. Otherwise it waits for the first attach and
        // then removes that one-shot listener.
        if (internalParentView != null) {
            setupInitialPosition()
        } else if (!isAttachedToWindow) {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (internalParentView == null && parent is ViewGroup) {
                        internalParentView = parent as ViewGroup
                    }
                    if (internalParentView != null) {
                        setupInitialPosition()
                    }
                    removeOnAttachStateChangeListener(this)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
        setupDragListener()
        // Also called from onAttachedToWindow. The removeCallbacks inside keeps two tickers from
        // running at once.
        startCountdown()
    }

    /**
     * With no sale stage or resource id, no animation is set, but the loop settings still apply;
     * the animation is pinned to the top centre.
     */
    private fun initLottieView(context: Context, saleStage: SaleStage?) {
        lottieView = LottieAnimationView(context).apply {
            saleStage?.giftBoxResId?.let { setAnimation(it) }
            repeatCount = LottieDrawable.INFINITE
            playAnimation()

            layoutParams = LayoutParams(giftSize, giftSize).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            }
        }
        addView(lottieView)
    }

    /**
     * Builds the icon and text row with its starting text already filled in, so it shows a value
     * before the first tick.
     */
    private fun initCountdownView(context: Context) {
        val paddingHorizontal = (giftSize * COUNTDOWN_PADDING_RATIO).toInt()
        countdownText = TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, giftSize * COUNTDOWN_TEXT_SIZE_RATIO)
            typeface = Typeface.DEFAULT_BOLD
            includeFontPadding = false
            maxLines = 1
            text = formatCountdown(calculateCountdown(countdownEndTime))
        }

        val clockIcon = ImageView(context).apply {
            setImageResource(R.drawable.bl_ic_clock_countdown)
            val iconSize = (giftSize * COUNTDOWN_ICON_SIZE_RATIO).toInt()
            layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                marginEnd = (giftSize * COUNTDOWN_ICON_MARGIN_RATIO).toInt()
            }
        }

        countdownView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.bl_bg_giftbox_countdown)
            setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, countdownHeight()).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }
            addView(clockIcon)
            addView(countdownText)
        }
        addView(countdownView)
    }

    /**
     * One third of giftSize, in the top-end corner. The margins and padding are raw pixels, not
     * dp. Its own click listener removes the whole box.
     */
    private fun initCloseButton(context: Context) {
        closeButton = ImageView(context).apply {
            setImageResource(R.drawable.bl_ic_close)
            layoutParams = LayoutParams(giftSize / 3, giftSize / 3).apply {
                gravity = Gravity.TOP or Gravity.END
                setMargins(8, 8, 8, 8)
            }
            setPadding(10, 10, 10, 10)
            setOnClickListener {
                hideGiftBox()
            }
        }
        addView(closeButton)
    }

    private fun countdownHeight(): Int = (giftSize * COUNTDOWN_HEIGHT_RATIO).toInt()

    private fun countdownOverlap(): Int = (countdownHeight() * COUNTDOWN_OVERLAP_RATIO).toInt()

    /**
     * When the pill is shown, the animation's bottom margin is height minus overlap. At giftSize
     * 200 this is 52 - 18 = 34px, so the gift covers the pill's top 18px.
     */
    private fun applyCountdownVisibility() {
        val hasCountdown = showCountdown && hasCountdown()

        countdownView.visibility =
            if (hasCountdown) View.VISIBLE else View.GONE

        val layoutParams = lottieView.layoutParams as LayoutParams
        layoutParams.bottomMargin = if (hasCountdown) countdownHeight() - countdownOverlap() else 0
        lottieView.layoutParams = layoutParams
    }

    private fun hasCountdown(): Boolean = countdownEndTime > 0L

    /**
     * Removes the view at once when there is no end time. Otherwise it clears any pending tick and
     * posts one immediately.
     */
    private fun startCountdown() {
        if (!hasCountdown()) {
            hideGiftBox()
            return
        }

        handler.removeCallbacks(countdownTicker)
        handler.post(countdownTicker)
    }

    /**
     * Seconds are dropped once days appear. For example, 1 day 2h 3m gives "1d 02:03", and 5m 9s
     * gives "00:05:09". Locale.US keeps the digits ASCII.
     */
    private fun formatCountdown(milliseconds: Long): String {
        val (days, hours, minutes, seconds) = milliSecondsToCountDown(milliseconds)
        return if (days > 0L) {
            String.format(Locale.US, "%dd %02d:%02d", days, hours, minutes)
        } else {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        }
    }

    /**
     * The parent is captured before removal. Handler work and the animation are stopped, the view
     * is hidden and emptied, and detaching from the parent is posted so it runs after the current
     * click or tick. Exceptions are only printed.
     */
    private fun hideGiftBox() {
        try {
            val parent = internalParentView ?: (parent as? ViewGroup)
            handler.removeCallbacksAndMessages(null)
            // Guards the lateinit field against access before it has been set.
            if (::lottieView.isInitialized) {
                lottieView.cancelAnimation()
            }
            this@GiftBoxFloatingView.visibility = View.GONE
            removeAllViews()
            parent?.post {
                parent.removeView(this@GiftBoxFloatingView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning true consumes the event. The handler methods run for every event, whatever the
     * return value is.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupDragListener() {
        setOnTouchListener { _, event ->
            val currentX = event.rawX
            val currentY = event.rawY
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> handleActionDown(currentX, currentY)
                MotionEvent.ACTION_MOVE -> handleActionMove(currentX, currentY)
                MotionEvent.ACTION_UP -> handleActionUp(currentX, currentY)
            }
            // Consume while dragged or away from the edges, else fall back to default handling
            !isNotDrag() || super.onTouchEvent(event)
        }
    }

    /**
     * Parent size is re-read on each press, so clamping follows any resize since layout.
     */
    private fun handleActionDown(x: Float, y: Float) {
        alpha = 0.9f
        isPressed = true
        isDrag = false
        lastX = x
        lastY = y
        movementDistance = 0f
        val parent = internalParentView ?: (parent as? ViewGroup)
        parent?.let {
            parentHeight = it.height
            parentWidth = it.width
        }
    }

    /**
     * Before the threshold is passed, lastX and lastY stay at the press point, so distance is
     * measured from there. Once dragging, they advance each move, so dx and dy become per-move
     * deltas. Clamp example: parent 1080 wide and view 200 wide gives x in 0..880.
     */
    private fun handleActionMove(x: Float, y: Float) {
        val dx = x - lastX
        val dy = y - lastY
        movementDistance = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        if (movementDistance > CLICK_THRESHOLD) {
            isDrag = true
        }
        if (isDrag) {
            val newX =
                (this@GiftBoxFloatingView.x + dx).coerceIn(0f, (parentWidth - width).toFloat())
            val newY =
                (this@GiftBoxFloatingView.y + dy).coerceIn(0f, (parentHeight - height).toFloat())

            this@GiftBoxFloatingView.x = newX
            this@GiftBoxFloatingView.y = newY

            lastX = x
            lastY = y
        }
    }

    /**
     * A tap needs no drag and a release within the threshold of the press point. Anything else
     * snaps to an edge.
     */
    private fun handleActionUp(x: Float, y: Float) {
        alpha = 1.0f
        if (!isDrag && withinClickThreshold(x, y)) {
            // Handle click here
            onClickListener?.invoke()
        } else {
            setPressed(false)
            moveHide(x)
            // isNotDrag handled in onTouchListener
        }
    }

    /**
     * Compares squared distances to avoid sqrt: 10px becomes 100.
     */
    private fun withinClickThreshold(x: Float, y: Float): Boolean {
        val dx = x - lastX
        val dy = y - lastY
        return (dx * dx + dy * dy) < (CLICK_THRESHOLD * CLICK_THRESHOLD)
    }

    /**
     * True only when not dragging and the view sits exactly on the left or right clamp edge.
     */
    private fun isNotDrag(): Boolean {
        return (!isDrag) && (this@GiftBoxFloatingView.x == 0f || this@GiftBoxFloatingView.x == (parentWidth - this@GiftBoxFloatingView.width).toFloat())
    }

    /**
     * Waits for a global layout so the sizes are non-zero, then removes itself. The bottom edge
     * goes 2 × giftSize above the parent's bottom: parent 2000, view 250, gift 200 gives y = 1350.
     */
    private fun setupInitialPosition() {
        val parent = internalParentView ?: (parent as? ViewGroup)
        parent?.let { c ->
            val observer = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    parentWidth = c.width
                    parentHeight = c.height

                    val x = if (giftInitialLocation == InitialLocation.START) 0f else (parentWidth - width).toFloat()
                    val y = (parentHeight - height).toFloat() - giftSize * 2

                    this@GiftBoxFloatingView.x = x
                    this@GiftBoxFloatingView.y = y

                    c.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
            c.viewTreeObserver.addOnGlobalLayoutListener(observer)
        }
    }

    /**
     * Release rawX is compared with half the parent width using integer division. With width 1080,
     * an x of 540 or more snaps right to parentWidth - width; anything less snaps to 0.
     */
    private fun moveHide(x: Float) {
        val targetX =
            if (x >= parentWidth / 2) {
                (parentWidth - width).toFloat()
            } else {
                0f
            }

        ObjectAnimator.ofFloat(this@GiftBoxFloatingView, "x", this@GiftBoxFloatingView.x, targetX).apply {
            interpolator = DecelerateInterpolator()
            duration = 500
        }.start()
    }

    /**
     * Detaching cleared every posted tick, so attaching starts the countdown again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCountdown()
    }

    /**
     * Stops the ticker so a detached view is not updated or removed later.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * The bl_gift_initial_location attribute is read as an ordinal: 0 is START and 1 is END.
     */
    enum class InitialLocation {
        START,
        END
    }
}
