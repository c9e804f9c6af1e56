/*
 * Contract of a media selector: select takes an ad response and returns a Result with the chosen
 * asset, possibly null, and the rejected files, each paired with a RejectReason whose description
 * is its text.
 */
package com.zalnenor.android.min;

import java.util.ArrayList;
import java.util.List;

/** Result of choosing a media file: the asset to play and the files turned down, with why. */
public abstract class MediaSelectorBase {
    /** Ordinals 0 and 5 are reported as blocked, the others as failed. */
    public enum RejectReason {
        /**
         * Reordering constants changes their ordinals and so which reasons count as blocked.
         */
        BLOCKED_URL("the URL is not allowed"),
        INVALID_URL("the URL is invalid"),
        UNSUPPORTED_MIME_TYPE("the MIME type is not supported"),
        MISSING_MIME_TYPE("the MIME type is missing"),
        INVALID_SIZE("the size is invalid"),
        BLOCKED_API_FRAMEWORK("the API framework is not allowed");

        public final String description;

        RejectReason(String description) {
            this.description = description;
        }
    }

    public static final class Candidate {
        public final MediaFile file;
        public final RejectReason reason;

        public Candidate(MediaFile file, RejectReason reason) {
            this.file = file;
            this.reason = reason;
        }

        /**
         * The raw URL from the file, which is unparseable when the reason is INVALID_URL.
         */
        public String getUrl() {
            return file.url;
        }

        public RejectReason getReason() {
            return reason;
        }

        @Override
        public String toString() {
            return reason.description;
        }
    }

    public static final class Result {
        public final MediaAsset asset;
        public final List<Candidate> candidates;

        public Result(MediaAsset asset, List<Candidate> candidates) {
            this.asset = asset;
            // A null list becomes an empty one, so candidates is never null.
            this.candidates = candidates == null ? new ArrayList<>() : candidates;
        }
    }

    public abstract Result select(AdResponse response);
}
