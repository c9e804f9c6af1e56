package com.zendelia.visx.sdk

import android.content.Context
import android.widget.TextView
import com.zendelia.visx.sdk.mediation.VISXMediationEventListener
import com.zendelia.visx.sdk.mediation.adapter.VisxMediationAdapter

/** A mediation adapter as an app ships one: shows a plain view named after its zone parameter. */
class TestMediationAdapter : VisxMediationAdapter {
    override fun loadAd(targetingParams: Map<String, String>?, context: Context, eventListener: VISXMediationEventListener) {
        // Kept in the companion so the test can read the parameters, since the SDK builds and
        // calls this adapter itself.
        lastParams = targetingParams
        val view = TextView(context).apply { text = "mediated ${targetingParams?.get("zone")}" }
        // The view is handed over before onAdLoaded, so the container holds it by the time loading
        // is reported.
        eventListener.showAd(android.widget.FrameLayout(context).apply { addView(view) })
        eventListener.onAdLoaded()
    }

    override fun show() {}

    override fun destroy() {}

    companion object {
        var lastParams: Map<String, String>? = null
    }
}
