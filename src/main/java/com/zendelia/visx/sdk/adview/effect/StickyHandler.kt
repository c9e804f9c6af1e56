/*
 * Moves the ad's wrapper out of its inline place into a FrameLayout overlay on the activity's
 * android.R.id.content, and back. initInlineToSticky records the wrapper's parent, layout params
 * and index, then reparents it at the top or bottom according to the properties, and fires an
 * MRAID event to the creative. close reverses this and reports to the host's ActionTracker before
 * and after. A non-null overlay marks the sticky state, so repeated calls to either method do
 * nothing.
 */
package com.zendelia.visx.sdk.adview.effect

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zendelia.visx.sdk.VisxAdSDKManager

/**
 * Moves the inline ad (its wrapper) out of the publisher layout into an overlay at the bottom
 * (or top) of the activity's content, and back on close.
 */
class StickyHandler(val manager: VisxAdSDKManager) {

    /**
     * Width and height are in dp, and 0 means match parent or wrap content. Position "top" pins to
     * the top and any other value to the bottom. threshold and mode are only stored here.
     */
    class Properties {
        var threshold: Int = 0
        var width: Int = 0
        var height: Int = 0
        var position: String = "bottom"
        var mode: String = "auto"
    }

    private val properties = Properties()

    /** Where the wrapper sat inline, captured when the handler is made. */
    var initParent: ViewGroup? = manager.containerWrapperView?.parent as? ViewGroup
    var initContainer: View? = manager.containerWrapperView
    var initParams: ViewGroup.LayoutParams? = manager.containerWrapperView?.layoutParams
    /**
     * -1 when the wrapper had no parent; close then appends the wrapper at the end.
     */
    private var initIndex: Int = initParent?.indexOfChild(initContainer) ?: -1
    private var overlay: FrameLayout? = null

    fun getProperties(): Properties = properties

    fun setProperties(threshold: Int, width: Int, height: Int, position: String, mode: String) {
        properties.threshold = threshold
        properties.width = width
        properties.height = height
        properties.position = position
        properties.mode = mode
    }

    val isActive: Boolean get() = overlay != null

    fun initInlineToSticky() {
        val wrapper = manager.containerWrapperView ?: return
        if (overlay != null) return
        // When the wrapper is not attached yet, it goes sticky once attached. The post lets the
        // host finish adding it first, and the listener removes itself so this happens once.
        if (wrapper.parent == null) {
            // not placed by the host yet (the effect comes with the load): go sticky once it is
            wrapper.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    v.post { initInlineToSticky() }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
            return
        }
        initContainer = wrapper
        initParent = wrapper.parent as? ViewGroup
        initParams = wrapper.layoutParams
        initIndex = initParent?.indexOfChild(wrapper) ?: -1
        // With no activity the error goes to the creative and the wrapper stays where it is, since
        // removal happens only after this check.
        val content = manager.getActivity()?.findViewById<ViewGroup>(android.R.id.content) ?: run {
            reportError("No activity content to show the sticky ad in", "initInlineToSticky")
            return
        }
        (wrapper.parent as? ViewGroup)?.removeView(wrapper)
        val density = manager.getDensity()
        val frame = FrameLayout(content.context)
        val gravity = if (properties.position == "top") Gravity.TOP else Gravity.BOTTOM
        // For example, a width of 320 at density 3.0 gives 960 px.
        val w = if (properties.width > 0) (properties.width * density).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
        val h = if (properties.height > 0) (properties.height * density).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        frame.addView(wrapper, FrameLayout.LayoutParams(w, h, gravity or Gravity.CENTER_HORIZONTAL))
        content.addView(frame, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity))
        overlay = frame
        manager.isInlineSticky = true
        manager.visxAdView?.runJavascript("mraid.fireEvent('visxStickyIsDisplayed');")
    }

    /** Puts the ad back where it was inline. */
    fun close() {
        val frame = overlay ?: return
        manager.getActionTracker().stickyAdWillBeClosed(manager)
        val wrapper = initContainer
        frame.removeAllViews()
        (frame.parent as? ViewGroup)?.removeView(frame)
        overlay = null
        if (wrapper != null && initParent != null) {
            // The saved index is checked against the parent's current child count. For example, a
            // saved index of 4 with only 2 children left gives -1, so the wrapper is appended.
            val index = if (initIndex in 0..initParent!!.childCount) initIndex else -1
            initParent!!.addView(wrapper, index, initParams ?: wrapper.layoutParams)
        }
        manager.isInlineSticky = false
        manager.visxAdView?.runJavascript("mraid.fireEvent('visxStickyIsClosed');")
        manager.getActionTracker().stickyAdClosed(manager)
    }

    fun reportError(msg: String, action: String) {
        manager.visxAdView?.reportError(msg, action)
    }
}
