/*
 * Runs each media file through check, which returns the first reason to turn it down, and keeps
 * the best of the rest by comparing each with the current best through better. A tie on rank,
 * width distance and bitrate keeps the earlier file. The winner becomes an asset with its MIME
 * type lowercased; the rejected files come back with it, and no winner gives a null asset.
 */
package com.zalnenor.android.min;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Chooses the media file to play: files with a bad URL, an unknown MIME type, no size or a VPAID
 * framework on a non-JavaScript file are turned down; of the rest video wins over image over web,
 * and within a type the width closest to the target width (then the higher bitrate).
 */
public final class MediaSelector extends MediaSelectorBase {
    public static final Set<String> VIDEO_MIME_TYPES = new HashSet<>(Arrays.asList("video/mp4", "video/webm", "video/3gpp"));
    public static final Set<String> IMAGE_MIME_TYPES = new HashSet<>(Arrays.asList("image/png", "image/jpeg", "image/gif", "image/webp"));
    public static final Set<String> HTML_MIME_TYPES = new HashSet<>(Arrays.asList("text/html"));
    public static final Set<String> HTML_MIME_TYPES_ALT = new HashSet<>(Arrays.asList("application/javascript", "application/x-javascript", "text/javascript"));

    public final int targetWidth;

    public MediaSelector(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    /**
     * Lower is better: 0 video, 1 image, 2 HTML or JavaScript, -1 unsupported. Matching is exact,
     * so MIME parameters such as codecs make a type unsupported.
     */
    private static int rank(String mime) {
        if (VIDEO_MIME_TYPES.contains(mime)) return 0;
        if (IMAGE_MIME_TYPES.contains(mime)) return 1;
        if (HTML_MIME_TYPES.contains(mime) || HTML_MIME_TYPES_ALT.contains(mime)) return 2;
        return -1;
    }

    @Override
    public Result select(AdResponse response) {
        List<Candidate> rejected = new ArrayList<>();
        MediaFile best = null;
        for (MediaFile file : response.adData.getVendors()) {
            RejectReason reason = check(file);
            if (reason != null) {
                rejected.add(new Candidate(file, reason));
            } else if (best == null || better(file, best)) {
                best = file;
            }
        }
        // URI.create does not fail here because check already parsed the same URL.
        MediaAsset asset = best == null ? null : new ImmutableAsset(URI.create(best.url), best.url,
                best.mimeType.toLowerCase(Locale.ROOT), best.width, best.height, best.bitrate, best.scalable,
                best.maintainAspectRatio, best.responsive, best.apiFramework);
        return new Result(asset, rejected);
    }

    private RejectReason check(MediaFile file) {
        final URI uri;
        try {
            uri = new URI(file.url);
        } catch (Exception e) {
            return RejectReason.INVALID_URL;
        }
        // The scheme must be exactly "http" or "https"; a relative URL has a null scheme and is
        // blocked.
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            return RejectReason.BLOCKED_URL;
        }
        if (file.mimeType == null || file.mimeType.isEmpty()) {
            return RejectReason.MISSING_MIME_TYPE;
        }
        String mime = file.mimeType.toLowerCase(Locale.ROOT);
        if (rank(mime) < 0) {
            return RejectReason.UNSUPPORTED_MIME_TYPE;
        }
        boolean js = HTML_MIME_TYPES_ALT.contains(mime);
        // VPAID is required for JavaScript files and refused for all others: video/mp4 with
        // "VPAID", or application/javascript without it, is blocked.
        if ("VPAID".equals(file.apiFramework) != js) {
            return RejectReason.BLOCKED_API_FRAMEWORK;
        }
        // Video and image files need a positive width and height; HTML files may have none.
        if (!js && rank(mime) < 2 && (file.width <= 0 || file.height <= 0)) {
            return RejectReason.INVALID_SIZE;
        }
        return null;
    }

    private boolean better(MediaFile a, MediaFile b) {
        int ra = rank(a.mimeType.toLowerCase(Locale.ROOT));
        int rb = rank(b.mimeType.toLowerCase(Locale.ROOT));
        if (ra != rb) {
            return ra < rb;
        }
        // Example: target 640 and widths 600 and 720 give distances 40 and 80, so 600 wins; an
        // equal distance goes to the higher bitrate.
        int da = Math.abs(a.width - targetWidth);
        int db = Math.abs(b.width - targetWidth);
        if (da != db) {
            return da < db;
        }
        return a.bitrate > b.bitrate;
    }
}
