package com.zendelia.visx.sdk.adview.effect

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.visx.sdk.logger.VISXLog

/**
 * This class is used for anchor view auto detection
 */
object AnchorViewUtil {
    // Walk up the parents to find a possible anchor view
    // return: null -> can't find any ScrollView, NestedScrollView or RecyclerView
    @JvmStatic
    fun findScrollParent(view: View?): ViewGroup? {
        //If the ViewGroup does not have a parent
        //The auto detect wouldn't work
        if (view == null || view.parent == null) {
            // Without a parent there is nothing to walk, so auto-detection gives up before the
            // loop.
            VISXLog.logWarning("Initial ViewGroup for auto-detect anchorView is null")
            return null
        }

        var tempView = view.parent
        var parentView: ViewGroup? = tempView as ViewGroup?
        while (parentView != null) {
            // The nearest matching ancestor wins, so an inner RecyclerView is chosen over an outer
            // ScrollView.
            if (parentView is ScrollView || parentView is NestedScrollView || parentView is RecyclerView) {
                return parentView
            }

            // The top of the hierarchy can be a ViewParent that is not a ViewGroup, which ends the
            // walk with null.
            tempView = parentView.parent // parent of View or null
            parentView = if (tempView is ViewGroup) {
                tempView
            } else {
                null
            }
        }
        return null
    }
}
