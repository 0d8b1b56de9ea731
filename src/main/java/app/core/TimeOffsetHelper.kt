/*
 * Returns the base offset from OffsetUtils, reduced by 30.
 */
package app.core

object TimeOffsetHelper {
    fun getServerTimeOffset() =
        OffsetUtils.getBaseOffset() - 30
}
