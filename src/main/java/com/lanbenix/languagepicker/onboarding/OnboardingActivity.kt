/*
 * Runs the onboarding pager: a ViewPager2 shows each item's image while the bottom bar shows the
 * selected item's title and description. Items come from the intent extra named by
 * Constants.KEY_ONBOARDING_ITEMS, or three built-in pages when it is absent or empty.
 */
package com.lanbenix.languagepicker.onboarding

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.languagepicker.R
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.utils.Constants
import com.lanbenix.languagepicker.view.LpOnboardingBottomBar

/**
 * Pages through the onboarding items (the `onboarding_items` extra, or the module's own three
 * pages) and finishes with RESULT_OK after Continue on the last page.
 */
class OnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lp_activity_onboarding)
        val items = readItems()
        val pager = findViewById<ViewPager2>(R.id.lpViewPager)
        val bottomBar = findViewById<LpOnboardingBottomBar>(R.id.lpBottomBar)
        pager.adapter = PageAdapter(items)
        // Keeps the bottom bar's text in step with the page; items here is the same list the
        // adapter holds, so position indexes it directly.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val item = items[position]
                bottomBar.setPageText(getString(item.titleResId), getString(item.descriptionResId))
            }
        })
        // The bottom bar decides when to call this; when it does, the caller receives RESULT_OK
        // and the screen closes.
        bottomBar.attachTo(pager) {
            setResult(RESULT_OK)
            finish()
        }
    }

    @Suppress("DEPRECATION")
    private fun readItems(): List<OnboardingItem> {
        // API 33 added the typed overload; older releases only have the untyped, deprecated one,
        // hence the suppression.
        val given = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(Constants.KEY_ONBOARDING_ITEMS, OnboardingItem::class.java)
        } else {
            intent.getParcelableArrayListExtra(Constants.KEY_ONBOARDING_ITEMS)
        }
        // A null or empty extra falls back to the built-in pages, which share one image.
        if (!given.isNullOrEmpty()) return given
        return listOf(
            OnboardingItem(R.drawable.lp_img_onboarding, R.string.lp_onboarding_title_1, R.string.lp_onboarding_desc_1),
            OnboardingItem(R.drawable.lp_img_onboarding, R.string.lp_onboarding_title_2, R.string.lp_onboarding_desc_2),
            OnboardingItem(R.drawable.lp_img_onboarding, R.string.lp_onboarding_title_3, R.string.lp_onboarding_desc_3),
        )
    }

    private class PageAdapter(val items: List<OnboardingItem>) : RecyclerView.Adapter<PageAdapter.Holder>() {
        class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val image = ImageView(parent.context)
            /**
             * ViewPager2 needs each page to fill it, so the image matches the parent both ways;
             * CENTER_INSIDE only ever shrinks it to fit.
             */
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            return Holder(image)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.image.setImageResource(items[position].imageResId)
        }

        override fun getItemCount(): Int = items.size
    }
}
