package com.zendelia.visx.sdk.util.targeting

/** Query parameter names of the ad and mediation requests. */
object Request {
    const val PACKAGE_NAME_KEY = "bundle"
    const val APP_VERSION_KEY = "appv"
    const val PLATFORM_KEY = "sdk"
    const val SDK_VERSION_KEY = "sdkv"
    const val PARAM_BUILD_CONFIG = "bc"
}
