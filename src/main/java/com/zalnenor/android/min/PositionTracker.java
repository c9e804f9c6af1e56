/*
 * Emits VAST progress events as playback progress arrives: each accepted progress fires, in order,
 * every step whose fraction of the duration has been reached, and onComplete later fires complete
 * from the last accepted progress. The step index and the completed flag are never reset, so one
 * tracker serves one playback.
 */
package com.zalnenor.android.min;

/** Turns playback progress into the VAST progress events: start, quartiles and complete. */
public final class PositionTracker implements ProgressListener {
    public static final class Position {
        public final AdSessionData adData;
        public final VerificationData event;
        public final int position;
        public final int duration;

        public Position(AdSessionData adData, VerificationData event, int position, int duration) {
            this.adData = adData;
            this.event = event;
            this.position = position;
            this.duration = duration;
        }
    }

    private static final VerificationData[] STEPS = {
            VerificationData.start, VerificationData.firstQuartile, VerificationData.midpoint, VerificationData.thirdQuartile};
    private static final double[] FRACTIONS = {0.0, 0.25, 0.5, 0.75};

    public final AdSessionData adData;
    public final Callback<Position> listener;
    /**
     * Index of the next step to report; it only moves forward, so each step is reported at most
     * once.
     */
    private int next;
    private boolean completed;
    private ProgressState.Progress last = new ProgressState.Progress(0, 0);

    public PositionTracker(AdSessionData adData, Callback<Position> listener) {
        this.adData = adData;
        this.listener = listener;
    }

    @Override
    public void accept(ProgressState.Progress progress) {
        // Zero or missing progress is ignored, so start fires only once some playback has
        // happened.
        if (progress == null || progress.max <= 0 || progress.value <= 0) {
            return;
        }
        last = progress;
        // A jump can fire several steps at once: with max 1000 and value 600, start, firstQuartile
        // and midpoint fire, and thirdQuartile waits for a value of 750.
        while (next < STEPS.length && progress.value >= FRACTIONS[next] * progress.max) {
            listener.accept(new Position(adData, STEPS[next++], progress.value, progress.max));
        }
    }

    /** Reports complete once, when the progress reached the end. */
    @Override
    public void onComplete() {
        if (!completed && last.max > 0 && last.value >= last.max) {
            completed = true;
            listener.accept(new Position(adData, VerificationData.complete, last.value, last.max));
        }
    }
}
