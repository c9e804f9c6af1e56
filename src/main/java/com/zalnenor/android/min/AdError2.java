package com.zalnenor.android.min;

import com.zalnenor.android.FeedAdError;

/** An SDK error as the app sees it: the exception's code and message. */
public final class AdError2 extends FeedAdError {
    public final AdException cause;

    /**
     * Code and message come from the exception, which is kept for its details.
     */
    public AdError2(AdException cause) {
        super(cause.getCode(), cause.getMessage());
        this.cause = cause;
    }
}
