/*
 * Shows an expanded ad container full-screen in its own activity and hands it back when closed.
 * The caller puts the container into VisxAdSDKManager.expandedAdContainers under an ad unit id and
 * calls start. onCreate then takes the container out of that map, detaches it from its inline
 * parent while remembering that parent, and places it in a new RelativeLayout root with a close
 * button. The back key, the close button and the container's ModalViewCallback each lead to
 * closeAd. closeAd puts the container back into the remembered parent and finishes the activity.
 */
package com.zendelia.visx.sdk.adview.modal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.zendelia.visx.sdk.R
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.adview.container.VisxAdViewContainer
import com.zendelia.visx.sdk.adview.container.VisxContainerWrapperView

class VisxExpandAdModalActivity : Activity() {
    private lateinit var rootView: RelativeLayout
    private var parentGroup: ViewGroup? = null
    private var adContainer: VisxAdViewContainer? = null
    private var containerWrapper: VisxContainerWrapperView? = null
    private lateinit var closeButton : Button
    private var modalCallback: VisxAdViewContainer.ModalViewCallback? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent.extras
        // The intent must carry extras; bundle!! throws if it has none.
        val adUnitId: String? = bundle!!.getString(AD_UNIT_ID_PARAM)
        if (adUnitId == null) {
            Log.d(TAG, "VisxExpandAdModalActivity onCreate failed. AdUnitId is null")
            finish()
        }

        // Below API 30, full screen is set through window flags here, before setContentView. On
        // newer versions the status bar is hidden through the insets controller after the content
        // view is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        modalCallback = object : VisxAdViewContainer.ModalViewCallback {
            override fun onClosed() {
                closeAd()
            }
        }

        // remove gives this activity sole ownership of the container, so a second launch with the
        // same id finds nothing.
        adContainer =
            VisxAdSDKManager.expandedAdContainers.remove(adUnitId)

        if (adContainer != null) {
            adContainer!!.modalViewCallback = modalCallback

            rootView = RelativeLayout(this)
            // A view can have only one parent, so it is detached before rootView.addView.
            // Otherwise that call throws IllegalStateException. The parent goes into exactly one
            // of two fields, which restoreAdView later reads to put the container back.
            if (adContainer!!.parent != null) {
                if ((adContainer!!.parent is VisxContainerWrapperView)) {
                    containerWrapper = adContainer!!.parent as VisxContainerWrapperView
                } else {
                    parentGroup = adContainer!!.parent as ViewGroup
                }

                (adContainer!!.parent as ViewGroup).removeView(adContainer)
            }
            this.setContentView(rootView)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().insetsController?.hide(WindowInsets.Type.statusBars())
            }

            // Add the received view and set transparency to the background.
            if (adContainer != null) {

                rootView.addView(adContainer)
                // The root is tinted semi-transparent black behind the ad.
                rootView.setBackgroundColor(Color.parseColor("#33000000"))
            }

            adContainer?.setLayoutParams(
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )
            rootView.setLayoutParams(
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            // The listener stays registered for the activity's lifetime. Every layout pass puts
            // the ad child back at y = 0, dropping any vertical offset it carried from its inline
            // position.
            attachLayoutListener(rootView)
        }

        // This also runs when no container was found. The button is then created but never
        // attached.
        addCloseButton()

    }

    fun attachLayoutListener(layoutView: RelativeLayout?) {
        layoutView!!.getViewTreeObserver().addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener { resetAdPosition(this@VisxExpandAdModalActivity) })
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed already finishes the activity. closeAd still has to run so the
        // container is restored to its inline parent.
        closeAd()
    }

    override fun onPause() {
        super.onPause()
        // Passing zero for both animations turns off the transition when the activity leaves the
        // foreground.
        this.overridePendingTransition(0, 0)
    }


    fun addCloseButton() {
        closeButton = Button(this)
        closeButton.text = ""
        closeButton.background = getDrawable(R.drawable.ic_grey_close)
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closeAd()
            }
        })

        adContainer?.addView(closeButton)

        // For example, at density 2.75 the button is (24 × 2.75).toInt() = 66 px square.
        val buttonSize = (24 * resources.displayMetrics.density).toInt() // 24dp a píxeles

        val buttonLayoutParams =  RelativeLayout.LayoutParams(buttonSize, buttonSize)
        var relativeToId :Int? = null
        if(adContainer?.getChildAt(0)!=null) {
            val adView = adContainer!!.getChildAt(0)
            relativeToId = adView.id
            if (relativeToId != null) {
                // These rules pin the button to the top-right corner of the container's first
                // child. The button is the container's last child, so it draws above the ad.
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_TOP, relativeToId);
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, relativeToId);
            }

            closeButton.layoutParams = buttonLayoutParams
        }

    }

    fun closeAd() {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise. finish()
        // only schedules teardown, so the restore still happens.
        runOnUiThread(object : Runnable {
            override fun run() {
                restoreAdView(this@VisxExpandAdModalActivity)
            }
        })
        finish()
    }

    companion object {
        private const val TAG = "VISX_SDK --->"
        private const val LOG_FAIL =
            "VisxExpandAdModalActivity start failed. "

        private const val AD_UNIT_ID_PARAM = "ad_unit_id_key"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this. In that case the Activity
         * cast throws after the start and is only logged.
         */
        fun start(context: Context, adUnitId: String) {
            val intent = createIntent(context, adUnitId)
            try {
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(0, 0)
            } catch (e: Exception) {
                Log.d(TAG, LOG_FAIL, e)
            }
        }

        fun createIntent(context: Context, adUnitId: String): Intent {
            val intent = Intent(context, VisxExpandAdModalActivity::class.java)
            intent.putExtra(AD_UNIT_ID_PARAM, adUnitId)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }


        fun resetAdPosition(activity: VisxExpandAdModalActivity) {

            // Only the container's first child is moved. The container itself keeps its layout.
            if(activity.adContainer?.getChildAt(0)!=null) {
                val adView = activity.adContainer!!.getChildAt(0)
                adView.y = (0).toFloat()
            }
        }

        fun restoreAdView(activity: VisxExpandAdModalActivity) {
            // rootView is set only when a container was found, so the check avoids an
            // UninitializedPropertyAccessException.
            if (activity::rootView.isInitialized) activity.rootView.removeAllViews()
            val adView = activity.adContainer
            if (adView != null) {
                adView.onCloseExpandedAd()
                adView.removeView(activity.closeButton)
                if (adView.getParent() != null) {
                    (adView.getParent() as ViewGroup).removeView(activity.adContainer)
                }

                val containerWrapper = activity.containerWrapper
                val view = adView
                if (containerWrapper != null) {
                    // The insert position depends on the wrapper's current child count. With 2
                    // children the container goes at index 1. With 1 child it goes after a child
                    // whose id is 10001 and before any other child. With none it is appended. With
                    // more than 2 children it is not re-added.
                    if (containerWrapper.getChildCount() > 0) {
                        if (containerWrapper.getChildCount() == 2) {
                            containerWrapper.addView(view, 1) // Reinsert between the two existing children
                        } else if (containerWrapper.getChildCount() == 1) {
                            if (containerWrapper.getChildAt(0).getId() == 10001) {
                                containerWrapper.addView(view)
                            } else {
                                containerWrapper.addView(view, 0) // Insert at top position 0
                            }
                        }
                    } else {
                        containerWrapper.addView(view)
                    }
                }

                if (activity.parentGroup != null) {
                    // The container is appended at the end of a plain parent; its former index is
                    // not kept.
                    activity.parentGroup!!.addView(activity.adContainer)
                }
            }
        }
    }
}
