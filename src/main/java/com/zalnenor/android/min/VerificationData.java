package com.zalnenor.android.min;

/** VAST tracking event names (also the SDK's own: loaded, verificationNotExecuted). */
public enum VerificationData {
    /**
     * The constant names are the wire strings, so renaming one changes what is sent.
     */
    impression, creativeView, loaded, start, firstQuartile, midpoint, thirdQuartile, complete,
    mute, unmute, pause, resume, rewind, skip, progress, close, closeLinear, click, error,
    otherAdInteraction, collapse, expand, acceptInvitation, fullscreen, exitFullscreen,
    verificationNotExecuted
}
