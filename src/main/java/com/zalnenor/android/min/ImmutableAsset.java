/*
 * Immutable value object describing one media rendition that an ad can play: its URI, original
 * URL, MIME type, pixel size, bitrate, layout flags and API framework. These are exposed through
 * the MediaAsset getters. Every field is final and set once in the constructor. equals and
 * hashCode both use all ten fields, so equal instances behave alike as map keys or set members,
 * and toString prints the same ten fields for logging.
 */
package com.zalnenor.android.min;

import java.net.URI;

public final class ImmutableAsset implements MediaAsset {

    /**
     * uri, originalUrl and mimeType are dereferenced without null checks in equals and hashCode,
     * so they must be non-null; apiFramework may be null.
     */
    public final URI uri;
    public final String originalUrl;
    public final String mimeType;
    public final int width;
    public final int height;
    public final int bitrate;
    public final boolean scalable;
    public final boolean maintainAspectRatio;
    public final boolean responsive;
    public final String apiFramework;

    public ImmutableAsset(URI uri,
                          String originalUrl,
                          String mimeType,
                          int width,
                          int height,
                          int bitrate,
                          boolean scalable,
                          boolean maintainAspectRatio,
                          boolean responsive,
                          String apiFramework) {
        this.uri = uri;
        this.originalUrl = originalUrl;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.scalable = scalable;
        this.maintainAspectRatio = maintainAspectRatio;
        this.responsive = responsive;
        this.apiFramework = apiFramework;
    }

    @Override
    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isMaintainAspectRatio() {
        return maintainAspectRatio;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean isScalable() {
        return scalable;
    }

    @Override
    public URI getUri() {
        return uri;
    }

    @Override
    public boolean isResponsive() {
        return responsive;
    }

    @Override
    public String getApiFramework() {
        return apiFramework;
    }

    @Override
    public int getBitrate() {
        return bitrate;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public boolean equals(Object o) {
        // An identity match returns early without comparing any fields.
        if (this == o) {
            return true;
        }
        // getClass equality means only another ImmutableAsset can be equal, never a different
        // MediaAsset implementation that holds the same values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ImmutableAsset that = (ImmutableAsset) o;

        // The cheap primitive comparisons run before the string and URI comparisons below.
        if (width != that.width) {
            return false;
        }
        if (height != that.height) {
            return false;
        }
        if (bitrate != that.bitrate) {
            return false;
        }
        if (scalable != that.scalable) {
            return false;
        }
        if (maintainAspectRatio != that.maintainAspectRatio) {
            return false;
        }
        if (responsive != that.responsive) {
            return false;
        }
        // A null uri, originalUrl or mimeType on this instance throws NullPointerException here
        // instead of returning false.
        if (!uri.equals(that.uri)) {
            return false;
        }
        if (!originalUrl.equals(that.originalUrl)) {
            return false;
        }
        if (!mimeType.equals(that.mimeType)) {
            return false;
        }
        // apiFramework is the only field compared null-safely: two null values count as equal.
        return apiFramework != null ? apiFramework.equals(that.apiFramework) : that.apiFramework == null;
    }

    @Override
    public int hashCode() {
        // Follows the 31-multiplier pattern over the same fields as equals, so equal assets hash
        // alike. Booleans add 1 or 0, and a null apiFramework adds 0. If two assets differ only in
        // responsive, their hashes differ by exactly 31, because one more multiply by 31 follows
        // that step.
        int result = uri.hashCode();
        result = 31 * result + originalUrl.hashCode();
        result = 31 * result + mimeType.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + bitrate;
        result = 31 * result + (scalable ? 1 : 0);
        result = 31 * result + (maintainAspectRatio ? 1 : 0);
        result = 31 * result + (responsive ? 1 : 0);
        result = 31 * result + (apiFramework != null ? apiFramework.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A missing apiFramework prints as the quoted text 'null'.
        return "ImmutableAsset{" +
                "uri=" + uri +
                ", originalUrl='" + originalUrl + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", bitrate=" + bitrate +
                ", scalable=" + scalable +
                ", maintainAspectRatio=" + maintainAspectRatio +
                ", responsive=" + responsive +
                ", apiFramework='" + apiFramework + '\'' +
                '}';
    }
}
