/*
 * Formats epoch milliseconds as text in the device's default time zone, with US-locale digits.
 */
package app.core

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** The day alone, with no ':' in it, e.g. 2026-12-17. */
    @JvmStatic fun formatDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))

    /**
     * Adds the 24-hour time to the day, as yyyy-MM-dd HH:mm:ss, by way of DateFormatter.
     */
    @JvmStatic fun formatTime(millis: Long): String = DateFormatter.format(millis)
}

object DateFormatter {
    @JvmStatic fun format(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(millis))
}
