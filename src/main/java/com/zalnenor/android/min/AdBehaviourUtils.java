package com.zalnenor.android.min;

import com.zalnenor.proto.Models$TagConfig;

/**
 * Common ad behaviour: flags that describe how an ad reacts to visibility, background and audio changes.
 */
public final class AdBehaviourUtils {

    /**
     * The view must show at least the tag's viewability percentage, and equality passes (50
     * visible against 50 required is enough). Without a response the threshold is 100, so only a
     * fully visible view passes.
     */
    public static boolean isVisibleAreaEnough(final AdResponse adResponse, final BaseAdView adView) {
        final float minVisibilityRequired;
        if (adResponse == null) {
            // if there is no tag response the whole ad has to be visible
            minVisibilityRequired = 100.0f;
        } else {
            // get the viewability percentage required by the publisher
            minVisibilityRequired = adResponse.getTagResponse().getTag().getConfig().getViewabilityAreaPercentage();
        }
        return adView.getVisibleAreaPercentage() >= minVisibilityRequired;
    }

    /**
     * Translates the {@link Renderable#getContent()} state of the renderer into view flags.
     *
     * @param renderable   the current renderer
     * @param adResponse   ad's data
     * @param pauseSinceMs timestamp when the ad was paused, or -1
     * @return the appropriate view flags
     */
    public static int computeViewFlags(final Renderable renderable, final AdResponse adResponse, final long pauseSinceMs) {
        // A null renderer gets the same base value 256 as a content state that no case matches.
        if (renderable == null) {
            return 256;
        }

        int viewFlag = 256;
        // Branches on the ordinal, so reordering the content enum constants changes which branch
        // runs.
        switch (renderable.getContent().ordinal()) {
            case 1:
                Logger.v("AdBehaviour", "view appeared in state 2");
                break;

            case 2:
                if (adResponse != null) {
                    Logger.v("AdBehaviour", "view appeared in state 3");
                    viewFlag = 272;
                }
                break;

            case 3:
                Logger.v("AdBehaviour", "view appeared in state 1");

                if (adResponse != null) {
                    // ContinueFlush returns 32 on its own: the resume timeout check and the added
                    // bit 2 are both skipped.
                    if (adResponse.getTagResponse().getTag().getConfig().getBackgroundMode()
                            == BackgroundMode.BackgroundModeContinueFlush) {
                        return 32;
                    }

                    final int resumeTimeout = adResponse.getTagResponse().getTag().getResumeTimeout();
                    // -1 means not paused, and a timeout of zero or less never expires. With
                    // pauseSinceMs 10000 and timeout 5000, a time of 15001 returns 1024, but 15000
                    // does not.
                    if (pauseSinceMs != -1L
                            && resumeTimeout > 0
                            && pauseSinceMs + resumeTimeout < System.currentTimeMillis()) {
                        return 1024;
                    }
                    // Audio reset ordinal 1 gives 264 (256|8) and ordinal 2 gives 260 (256|4). Any
                    // other ordinal keeps 256.
                    switch (adResponse.getTagResponse().getTag().getConfig().getAudioResetMode().ordinal()) {
                        case 1:
                            viewFlag = 264;
                            break;
                        case 2:
                            viewFlag = 260;
                            break;
                        default:
                            break;
                    }
                }
                // Bit 2 is added even without a response, so this state gives at least 258.
                viewFlag |= 2;
                break;

            default:
                break;
        }

        return viewFlag;
    }

    /**
     * 128 is the base value, returned when nothing is playing, when there is no response, or when
     * no mode below matches.
     */
    public static int computePlaybackFlags(final Renderable renderer, final VisibilityTracker tracker, final AdResponse adResponse) {
        if (renderer == null || renderer.getContent() != PlaybackState.PLAYING || adResponse == null) {
            return 128;
        }
        final BackgroundMode backgroundMode = adResponse.getTagResponse().getTag().getConfig().getBackgroundMode();
        // The tracker is dereferenced whenever playback runs with a response, so it must be
        // non-null then.
        VisibilityTracker.AudioState audioState = tracker.get();
        if (backgroundMode == BackgroundMode.BackgroundModeFlush) {
            return 160;
        }
        // 129 (128|1) is for modes that must stop when not shown or not audible.
        if (backgroundMode == BackgroundMode.BackgroundModePause
                || (backgroundMode == BackgroundMode.BackgroundModeContinueIfAudible && (audioState == VisibilityTracker.AudioState.MUTED))
                || (backgroundMode == BackgroundMode.BackgroundModeContinueIfViewable && !renderer.isReady())) {
            return 129;
        }

        // 132 (128|4) applies only to continuing modes whose audio reset mode is muted.
        if ((backgroundMode == BackgroundMode.BackgroundModeContinue || backgroundMode == BackgroundMode.BackgroundModeContinueFlush
                || (backgroundMode == BackgroundMode.BackgroundModeContinueIfAudible && audioState == VisibilityTracker.AudioState.AUDIBLE))
                && adResponse.getTagResponse().getTag().getConfig().getAudioResetMode() == AudioResetMode.AudioResetModeMuted) {
            return 132;
        }
        return 128;
    }

    /**
     * Returns 0 unless playing. adResponse may be null: the focus check is then skipped and
     * computePauseFlags decides alone.
     */
    public static int computeAudioFlags(final int focusState, final Renderable renderer,
                                        final VisibilityTracker visibilityTracker, BaseAdView adView,
                                        final AdResponse adResponse, final long pauseSinceMs) {

        // do nothing, if there is no renderer or it's not playing
        if (renderer == null || renderer.getContent() != PlaybackState.PLAYING) {
            return 0;
        }

        // get the properties that the publisher associated with this tag
        final Models$TagConfig extraData = adResponse == null
                ? null : adResponse.getTagResponse().getTag().getConfig();

        int audioFlags = 0;

        // with focus state 1, an ad whose audio mode is not audible gets flag 4
        if (focusState == 1 && extraData != null
                && !ArrayUtils.containsEnum(extraData.getAudioMode(),
                AudioMode.AudioModeAudible,
                AudioMode.AudioModeRetainAudible)) {
            audioFlags = 4;
        }

        // wrap around pause/unpause/flush as audio could play in the background
        audioFlags |= computePauseFlags(visibilityTracker, adView, adResponse, pauseSinceMs);

        return audioFlags;
    }

    /**
     * Returns 0 when nothing should keep playing, 32 when visible without a response, 1024 when
     * the resume timeout has passed, and otherwise 2.
     */
    public static int computePauseFlags(final VisibilityTracker visibilityTracker, final BaseAdView adView,
                                         final AdResponse adResponse, final long pauseSinceMs) {
        // visibleAreaEnough to determine if pause/continue is expected
        final boolean visibleAreaEnough;
        // A missing view counts as not visible, so the background mode alone decides.
        if (adView != null) {
            visibleAreaEnough = isVisibleAreaEnough(adResponse, adView);
        } else {
            visibleAreaEnough = false;
        }

        if (!visibleAreaEnough) {
            // if not visible, is it audible?
            if (adResponse != null) {
                final Models$TagConfig extraData = adResponse.getTagResponse().getTag().getConfig();
                final BackgroundMode backgroundMode = extraData.getBackgroundMode();
                VisibilityTracker.AudioState audioState = visibilityTracker.get();
                // if not visible, check what still should play.
                if (backgroundMode != BackgroundMode.BackgroundModeContinue
                        && (backgroundMode != BackgroundMode.BackgroundModeContinueIfAudible || audioState != VisibilityTracker.AudioState.AUDIBLE)) {
                    // nothing, doesn't play in the background.
                    return 0;
                }
            } else {
                return 0;
            }
        }
        // if there is no tag response there is no resume timeout to check
        if (adResponse == null) {
            // Reached only when visible, because a null response on an invisible view already
            // returned 0. That requires the view to be 100 percent visible.
            return 32;
        }
        final int resumeTimeout = adResponse.getTagResponse().getTag().getResumeTimeout();
        // This uses the same expiry rule as computeViewFlags: strictly after pauseSinceMs plus
        // resumeTimeout.
        if (pauseSinceMs != -1L
                && resumeTimeout > 0
                && pauseSinceMs + resumeTimeout < System.currentTimeMillis()) {
            return 1024;
        } else {
            return 2;
        }
    }
}
