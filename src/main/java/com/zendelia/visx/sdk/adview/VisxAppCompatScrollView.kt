package com.zendelia.visx.sdk.adview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/**
 * A ScrollView that reports its scroll changes to one listener; made in code or from a layout.
 */
open class VisxAppCompatScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {
    private var onScrollChangeListener: OnScrollChangeListener? = null
    /**
     * Forwards every scroll change, both horizontal and vertical, to one optional listener after
     * the base class has handled it.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (onScrollChangeListener != null) {
            // The null check and the !! read are separate reads of the property, so they are valid
            // only when called on the UI thread.
            onScrollChangeListener!!.onScrollChange(this, l, t, oldl, oldt)
        }
    }

    /**
     * Simple Listener class to listen for changes in ScrollY Position of AppCompatScrollView.
     */
    interface OnScrollChangeListener {
        /**
         * Callback method to be invoked when scroll positions have changed(current X, Y
         * position & previous X, Y position of last update is included).
         *
         * @param v Instance of `VisxAppCompatScrollView`.
         *
         * @param scrollX Current X Position in Pixels.
         * @param scrollY Current Y Position in Pixels.
         * @param oldScrollX Previous X Position in Pixels.
         * @param oldScrollY Previous Y Position in Pixels.
         */
        fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    /**
     * Set listener for scroll changes
     *
     * @param changeListener Listener with the scroll methods.
     */
    fun setAppCompatOnScrollChangeListener(changeListener: OnScrollChangeListener?) {
        // Only one listener is kept. Setting a new one replaces the old, and passing null stops
        // forwarding.
        onScrollChangeListener = changeListener
    }
}
