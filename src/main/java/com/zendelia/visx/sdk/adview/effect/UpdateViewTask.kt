package com.zendelia.visx.sdk.adview.effect

internal typealias UpdateViewTask = ManualUnderstitialUpdateTask
