/*
 * Turns an ad response into the renderer that matches its selected media asset. The selector picks
 * one asset and reports the rejected candidates. When the tag response asks for sampled reporting,
 * each candidate becomes a blocked or failed tracking event. With no asset, a
 * PlaybackForbiddenException explains why, and it carries the error URLs taken from the ad's error
 * verification targets. Otherwise the asset's MIME type chooses a video, image or HTML renderer.
 * An unsupported type throws a MediaUriException.
 */
package com.zalnenor.android.min;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Creates the appropriate {@link BaseAdRenderer} from a {@link MediaAsset}.
 *
 */
public final class MediaRendererFactory {
    private static final String TAG = "MediaRendererFactory";

    public final MediaSelectorBase mediaSource;

    /**
     * createRenderer casts mediaSource to MediaSelector, so the factory must be built with a
     * MediaSelector, as create does.
     */
    public MediaRendererFactory(final MediaSelectorBase mediaSource) {
        this.mediaSource = mediaSource;
    }

    public static MediaRendererFactory create(final MediaSelector mediaSource) {
        return new MediaRendererFactory(mediaSource);
    }

    public final BaseAdRenderer createRenderer(final AdResponse adResponse,
                                              final Context context,
                                              final ValueProvider<String> trackingIdProvider,
                                              final String adId,
                                              final Callback<Boolean> onLoaded,
                                              final Callback<Boolean> onCompleted,
                                              final Callback<AdException> onError,
                                              final Observable<BaseAdView> overlayViewState,
                                              final Callback<Measurement> eventCreator,
                                              final Runnable onClicked,
                                              final Runnable onFirstFrame,
                                              final VisibilityTracker visibilityTracker,
                                              final Callback<Boolean> dataFetcher)
            throws MediaUriException, PlaybackForbiddenException {

        // select the media asset to render together with the rejected candidates
        MediaSelectorBase.Result result = ((MediaSelector) mediaSource).select(adResponse);

        // This asset may be null, meaning that no candidate was accepted; that case is handled
        // after the candidate reporting.
        final MediaAsset cacheableMedia = result.asset;

        // Candidates are reported only when sampling is on, and this happens before any exception
        // below is thrown, so events go out even when no asset is usable.
        if (adResponse.getTagResponse().getReportingShouldSample()) {
            for (MediaSelectorBase.Candidate candidate : result.candidates) {
                // Reasons with ordinal 0 or 5 are reported as a blocked asset with just the file
                // URL. Every other reason is reported as a failure whose detail text is the
                // candidate's toString.
                switch (candidate.reason.ordinal()) {
                    case 0:
                    case 5:
                        eventCreator.accept(new VastAssetBlockedEvent(
                                trackingIdProvider.get(), adId,
                                adResponse.getTagResponse(),
                                candidate.file.url));
                        break;
                    default:
                        eventCreator.accept(new VastAssetFailedEvent(
                                trackingIdProvider.get(), adId,
                                adResponse.getTagResponse(),
                                candidate.file, candidate.toString()));
                        break;
                }
            }
        }

        if (cacheableMedia == null) {
            // An ad with no vendors fails with a fixed message, whatever the candidates were.
            if (adResponse.adData.getVendors().isEmpty()) {
                throw new PlaybackForbiddenException("the ad has no media files",
                        trackingIdProvider.get(),
                        adId,
                        adResponse.getTagResponse(),
                        Preconditions.mapOrDefault(
                                (List<UrlTarget>) adResponse.adData.getVerificationsByState().get(VerificationData.error),
                                MediaRendererFactory::extractMediaUrls,
                                Collections.emptyList()));
            }

            final String message;
            // The message depends on how many candidates were rejected. With none it is generic.
            // With one it names that candidate and its URL. With several it summarises them by
            // reason.
            switch (result.candidates.size()) {
                case 0:
                    message = "no valid media files";
                    break;
                case 1:
                    final MediaSelectorBase.Candidate single = result.candidates.get(0);
                    message = String.format("media files rejected: %s\nURL: %s", single.toString(), single.file.url);
                    break;
                default:
                    // group the URLs of the rejected candidates by their reason
                    final Map<MediaSelectorBase.RejectReason, Collection<String>> urlsByReason = new HashMap<>();
                    // Candidates with a null URL or a null reason are left out of the counts. If
                    // all of them are left out, the message is just the header line.
                    for (MediaSelectorBase.Candidate candidate : result.candidates) {
                        final String url = candidate.getUrl();
                        if (url == null) {
                            continue;
                        }
                        final MediaSelectorBase.RejectReason reason = candidate.getReason();
                        if (reason == null) {
                            continue;
                        }
                        Collection<String> urls = urlsByReason.get(reason);
                        if (urls == null) {
                            urls = new ArrayList<>();
                            urlsByReason.put(reason, urls);
                        }
                        urls.add(url);
                    }
                    final StringBuilder builder = new StringBuilder("all media files rejected:");
                    for (Map.Entry<MediaSelectorBase.RejectReason, Collection<String>> e : urlsByReason.entrySet()) {
                        // Each reason adds one line. For example, two candidates with reason A and
                        // one with reason B give "(2x) <A description>" and "(1x) <B
                        // description>". The HashMap sets no order for these lines.
                        builder.append(String.format(Locale.ENGLISH, "\n(%dx) %s", e.getValue().size(), e.getKey().description));
                    }
                    message = builder.toString();
                    break;
            }

            // The multi-candidate path uses extractUrls, while the vendor path above uses
            // extractMediaUrls. Both give the URLs of the error verification targets, or an empty
            // list when there are none.
            throw new PlaybackForbiddenException(
                    message,
                    trackingIdProvider.get(), adId, adResponse.getTagResponse(),
                    Preconditions.mapOrDefault(
                            (List<UrlTarget>) adResponse.adData.getVerificationsByState().get(VerificationData.error),
                            MediaRendererFactory::extractUrls,
                            Collections.emptyList()));
        }

        final BaseAdRenderer renderer;

        // The MIME type is lowercased before the set checks. The video, image and HTML sets are
        // tried in that order, and the first set that holds the type picks the renderer.
        String mimeType = cacheableMedia.getMimeType().toLowerCase();

        if (MediaSelector.VIDEO_MIME_TYPES.contains(mimeType)) {
            Logger.d(TAG, "creating VideoRenderer");
            renderer = new VideoRenderer(context,
                    cacheableMedia, adResponse, onLoaded, onCompleted, onError, eventCreator, trackingIdProvider, onFirstFrame, adId);
        } else if (MediaSelector.IMAGE_MIME_TYPES.contains(mimeType)) {
            Logger.d(TAG, "creating ImageRenderer");
            renderer = new ImageRenderer(context,
                    cacheableMedia, adResponse, overlayViewState, onLoaded, onCompleted, onError, eventCreator, trackingIdProvider, onFirstFrame, adId);
        } else if (MediaSelector.HTML_MIME_TYPES.contains(mimeType) || MediaSelector.HTML_MIME_TYPES_ALT.contains(mimeType)) {
            Logger.d(TAG, "creating HtmlRenderer");
            renderer = new VastAdRenderer(context,
                    cacheableMedia, visibilityTracker, adResponse, overlayViewState, onLoaded, onCompleted, onError, eventCreator, dataFetcher, trackingIdProvider, onClicked, onFirstFrame, adId);
        } else {
            // Unlike the default 401, this MediaUriException carries error code 403.
            throw new MediaUriException(
                    new IllegalArgumentException("MIME type not supported"),
                    cacheableMedia.toString(),
                    trackingIdProvider.get(), adId, adResponse.getTagResponse(),
                    Preconditions.mapOrDefault(
                            (List<UrlTarget>) adResponse.adData.getVerificationsByState().get(VerificationData.error),
                            MediaRendererFactory::extractClickUrls, Collections.emptyList()),
                    403);
        }

        return renderer;
    }

    /**
     * These three helpers are alike: each maps a list of URL targets to their URLs through
     * Pipeline, keeping the list order.
     */
    public static List<String> extractMediaUrls(List<UrlTarget> item) {
        return Pipeline.of(item)
                .map(UrlTarget::getUrl)
                .values;
    }

    public static List<String> extractClickUrls(List<UrlTarget> item) {
        return Pipeline.of(item)
                .map(UrlTarget::getUrl)
                .values;
    }

    public static List<String> extractUrls(List<UrlTarget> item) {
        return Pipeline.of(item)
                .map(UrlTarget::getUrl)
                .values;
    }

}
