/*
 * Fixed banner dimensions in three presets. fromParams maps 0, 1 and 2 to 320x50, 300x250 and
 * 728x90, and throws IllegalAccessException for any other id.
 */
package com.melnoto.sdk

class RTBBannerSize(
    val width: Int,
    val height: Int
) {
    companion object {
        val banner320x50 = RTBBannerSize(320, 50)
        val banner300x250 = RTBBannerSize(300, 250)
        val banner728x90 = RTBBannerSize(728, 90)

        @Throws(IllegalAccessException::class)
        fun fromParams(id: Int): RTBBannerSize {
            // Returns the shared companion instances, so equal ids give the same object.
            val size = when (id) {
                0 -> banner320x50
                1 -> banner300x250
                2 -> banner728x90
                else -> throw IllegalAccessException("Unsupported banner size")
            }

            return size
        }
    }
}
