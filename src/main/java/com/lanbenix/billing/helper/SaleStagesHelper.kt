/*
 * Works out which sale, if any, is active right now. getCurrentSaleStage builds the holiday stages
 * for the previous and the current year and scans their windows in list order. It returns the
 * first stage whose window contains the current time, together with that window. If no holiday
 * window matches, it tries a default stage whose single window starts at the stored install time.
 * Otherwise it returns a pair of nulls. isInSaleStage reduces that result to a boolean. Nothing is
 * cached, so every call rebuilds the stage lists.
 */
package com.lanbenix.billing.helper

import android.content.Context
import android.graphics.Color
import com.lanbenix.billing.R
import com.lanbenix.billing.ext.getEndDateTimestamp
import com.lanbenix.billing.ext.getStartDateTimestamp
import com.lanbenix.billing.sharepref.BillingPreferenceUtil
import java.util.Calendar

object SaleStagesHelper {
    private fun getDefaultSaleStages(context: Context): SaleStage {
        // The window is anchored to the install time, not the clock. It adds 30 * 60 * 1000 =
        // 1,800,000 ms, so it covers only the first half hour after install.
        val currentTimeMillis = BillingPreferenceUtil.getInstallTime(context)
        return SaleStage(
            "Limited Time Offer",
            listOf(currentTimeMillis to currentTimeMillis + 30 * 60 * 1000), // In 30 minutes
            R.drawable.bl_default_discount_background,
            R.drawable.bl_default_discount_percent_text,
            R.drawable.bl_bg_button_purchase_offer_common,
            R.drawable.bl_ic_close_dialog,
            R.drawable.bl_timer_digit_background,
            Color.WHITE,
            Color.parseColor("#CFADFF"),
            314 to 552,
            0.14f,
            R.raw.giftbox
        )
    }

    /**
     * Builds windows for one calendar year. The New Year stage's second window ends in currentYear
     * + 1, so a list built for the previous year still reaches into early January.
     */
    private fun getHolidaySaleStages(currentYear: Int): List<SaleStage> {
        return listOf(
            SaleStage(
                "Black Friday",
                listOf(
                    // Black Friday in currentYear
                    getStartDateTimestamp(currentYear, 11, 18) to getEndDateTimestamp(
                        currentYear, 11, 25
                    ),
                    // After Black Friday
                    getStartDateTimestamp(currentYear, 11, 25) to getEndDateTimestamp(
                        currentYear, 12, 3
                    )
                ),
                R.drawable.bl_black_friday_discount_background,
                R.drawable.bl_black_friday_discount_percent_text,
                R.drawable.bl_bg_button_purchase_offer_common,
                R.drawable.bl_ic_close_dialog,
                R.drawable.bl_timer_digit_background,
                Color.WHITE,
                Color.parseColor("#CDCED4"),
                314 to 552,
                0.14f,
                R.raw.giftbox
            ),
            SaleStage(
                "Christmas Sale",
                listOf(
                    // Christmas sale in currentYear
                    getStartDateTimestamp(currentYear, 12, 8) to getEndDateTimestamp(
                        currentYear, 12, 15
                    ),
                    // After Christmas sale
                    getStartDateTimestamp(currentYear, 12, 15) to getEndDateTimestamp(
                        currentYear, 12, 25
                    ),
                ),
                R.drawable.bl_christmas_discount_background,
                R.drawable.bl_default_discount_percent_text,
                R.drawable.bl_bg_button_purchase_offer_common,
                R.drawable.bl_ic_close_dialog,
                R.drawable.bl_timer_digit_background,
                Color.WHITE,
                Color.parseColor("#D7D7D7"),
                322 to 552,
                0.22f,
                R.raw.giftbox_christmas
            ),
            SaleStage(
                "New Year Sale",
                listOf(
                    // From 26/12
                    getStartDateTimestamp(currentYear, 12, 26) to getEndDateTimestamp(
                        currentYear, 12, 28
                    ),
                    // From 28/12
                    getStartDateTimestamp(currentYear, 12, 28) to getEndDateTimestamp(
                        currentYear + 1, 1, 5
                    ),
                ),
                R.drawable.bl_new_year_discount_background,
                R.drawable.bl_new_year_discount_percent_text,
                R.drawable.bl_bg_button_purchase_offer_new_year,
                R.drawable.bl_ic_close_dialog_new_year,
                R.drawable.bl_timer_digit_background_new_year,
                Color.parseColor("#CF4031"),
                Color.parseColor("#908989"),
                314 to 552,
                0.14f,
                R.raw.giftbox
            )
        )
    }

    /**
     * Returns the matching stage and the exact window that matched, or null to null. Both bounds
     * are inclusive, so where windows touch or overlap, the one scanned first wins.
     */
    fun getCurrentSaleStage(context: Context): Pair<SaleStage?, Pair<Long, Long>?> {
        val currentTimeMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimeMillis
        // The year comes from a Calendar in the device's default time zone and locale.
        val currentYear = calendar.get(Calendar.YEAR)

        // The previous year's stages are scanned first so that the New Year window spilling into
        // early January is found. The return inside these forEach lambdas exits
        // getCurrentSaleStage itself, because forEach is inline.
        getHolidaySaleStages(currentYear - 1).plus(getHolidaySaleStages(currentYear))
            .forEach { stage ->
                stage.stages.forEach { stage2 ->
                    val (startTime, endTime) = stage2
                    if (currentTimeMillis <= endTime && startTime <= currentTimeMillis) {
                        return stage to stage2
                    }
                }
            }

        // This is reached only when no holiday window contains the current time. A holiday sale
        // therefore takes priority over the post-install offer.
        val saleStage = getDefaultSaleStages(context)
        saleStage.stages.forEach { stage ->
            val (startTime, endTime) = stage
            if (currentTimeMillis <= endTime && startTime <= currentTimeMillis) {
                return saleStage to stage
            }
        }

        // Both parts are null together. Every earlier return sets both parts to non-null values.
        return null to null
    }

    /**
     * This is true exactly when getCurrentSaleStage found a window. Because the two parts are
     * always null or non-null together, checking either one would give the same answer.
     */
    fun isInSaleStage(context: Context): Boolean {
        val (saleStage, saleStageTime) = getCurrentSaleStage(context)
        return saleStage != null && saleStageTime != null
    }
}
