/*
 * Builds a transparent overlay that catches close taps on an ad. The overlay is a RelativeLayout
 * holding a centered close ImageButton, which starts invisible. Callers set anchorId and density,
 * then call applyLayoutParams to pin the region to the anchor's top-right corner.
 * setCloseButtonVisible switches the button and setCloseRegionActive switches the whole region,
 * each on its own. A click listener set on the region is also given to the button, and the
 * companion builds a separate standalone Button sized from the manager's density.
 */
package com.zendelia.visx.sdk.mraid.close

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.R
import com.zendelia.visx.sdk.VisxAdSDKManager

class CloseEventRegion(context: Context) : RelativeLayout(context) {
    /**
     * Created in init before setupViews runs, because setupViews configures and adds it.
     */
    val closeButton: ImageButton
    /**
     * The view id the region aligns to in applyLayoutParams; it stays 0 until a caller sets it.
     */
    var anchorId = 0
    /**
     * Read by CloseHandler to size the region; it stays 0 until set, which gives a 0x0 region
     * there.
     */
    var density = 0f


    init {
        this.closeButton = ImageButton(context)
        setupViews()
    }

    /**
     * Replaces any earlier params, so the alignment rules work only inside a RelativeLayout that
     * also holds the anchor view; the 24 here is raw pixels, not scaled by density.
     */
    fun applyLayoutParams() {
        layoutParams = LayoutParams(24, 24).apply {
            addRule(RelativeLayout.ALIGN_RIGHT, anchorId)
            addRule(RelativeLayout.ALIGN_TOP, anchorId)
        }
    }

    private fun setupViews() {
        closeButton.setBackgroundColor(Color.TRANSPARENT)
        setBackgroundColor(Color.TRANSPARENT)

        closeButton.setImageResource(R.drawable.ic_grey_close)
        closeButton.visibility = View.INVISIBLE
        closeButton.layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // RelativeLayout.TRUE turns the rule on.
            addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        }
        addView(closeButton)
    }

    /**
     * Showing the button also activates the region and raises it above its siblings so taps reach
     * it; hiding touches only the button and leaves the region visible and clickable.
     */
    fun setCloseButtonVisible(visible: Boolean) {
        if (visible) {
            setCloseRegionActive(true)
            closeButton.visibility = View.VISIBLE
            bringToFront()
        } else {
            closeButton.visibility = View.INVISIBLE
        }
    }

    fun setCloseRegionActive(active: Boolean) {
        // GONE rather than INVISIBLE, so an inactive region takes no layout space.
        visibility = if (active) View.VISIBLE else View.GONE
    }

    /**
     * Both views get the same listener, so a tap inside the region but outside the icon runs it
     * too.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        closeButton.setOnClickListener(listener)
    }

    companion object {
        fun createCloseButton(manager: VisxAdSDKManager, webView: WebView?): Button {
            val button = Button(manager.getContext())
            button.text = ""
            button.background = manager.getContext().getDrawable(R.drawable.ic_grey_close)

            // The alignment rules are added only when the WebView sits in a RelativeLayout;
            // otherwise the button keeps default params. For example, density 2.0 gives a 48x48
            // pixel button aligned to the WebView's top-right corner.
            if (webView != null && webView.parent is RelativeLayout) {
                val densityCorrection = (24 * manager.getDensity()).toInt()
                val layoutParams = RelativeLayout.LayoutParams(densityCorrection, densityCorrection)
                val anchor = webView.id
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, anchor)
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchor)
                button.layoutParams = layoutParams
            }
            return button
        }
    }
}
