package com.zendelia.visx.sdk.mraid.properties

class MraidProperties {
    /** MRAID states; toString() gives the name the creative's mraid.setState expects. */
    enum class State {
        LOADING, DEFAULT, EXPANDED, RESIZED, HIDDEN;

        /**
         * For example, RESIZED gives "resized". lowercase() uses the root locale, so the device
         * locale never changes the name.
         */
        override fun toString(): String = name.lowercase()
    }

    class ExpandProperties(val width: Int, val height: Int, val useCustomClose: Boolean)

    /**
     * All four values are dp; ResizeHandler multiplies them by density.
     */
    class ResizeProperties(val width: Int, val height: Int, val offsetX: Int, val offsetY: Int)
}
