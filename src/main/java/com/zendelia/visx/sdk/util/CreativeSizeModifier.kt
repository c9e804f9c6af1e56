package com.zendelia.visx.sdk.util

/** Which size a creative is laid out with. */
enum class CreativeSizeModifier { API_RAW, API_SCALED, CONTAINER, PUBLISHER }
