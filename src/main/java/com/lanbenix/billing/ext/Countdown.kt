package com.lanbenix.billing.ext

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Milliseconds left until [endTime] (epoch ms); zero or less once it has passed.
 */
fun calculateCountdown(endTime: Long): Long = endTime - System.currentTimeMillis()

/**
 * Splits a duration into (days, hours, minutes, seconds); a negative duration gives all zeros.
 */
fun milliSecondsToCountDown(milliseconds: Long): List<Long> {
    val ms = milliseconds.coerceAtLeast(0L)
    return listOf(
        TimeUnit.MILLISECONDS.toDays(ms),
        TimeUnit.MILLISECONDS.toHours(ms) % 24,
        TimeUnit.MILLISECONDS.toMinutes(ms) % 60,
        TimeUnit.MILLISECONDS.toSeconds(ms) % 60
    )
}

/** Local start of the day (00:00:00.000); [month] is 1-based. */
fun getStartDateTimestamp(year: Int, month: Int, day: Int): Long =
    dayCalendar(year, month, day).timeInMillis

/** Local end of the day (23:59:59.999); [month] is 1-based. */
fun getEndDateTimestamp(year: Int, month: Int, day: Int): Long =
    dayCalendar(year, month, day).apply { add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis - 1

private fun dayCalendar(year: Int, month: Int, day: Int): Calendar = Calendar.getInstance().apply {
    clear()
    set(year, month - 1, day, 0, 0, 0)
}
