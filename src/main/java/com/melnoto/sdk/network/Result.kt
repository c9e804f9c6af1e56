package com.melnoto.sdk.network

/** The outcome of a bid request: [SuccessResult] or [ErrorResult]. */
sealed class Result
