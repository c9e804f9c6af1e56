/*
 * Immutable description of one media file candidate. It keeps the URL as a plain string alongside
 * MIME type, dimensions, bitrate, layout flags and API framework. The constructor takes eight
 * values and fixes responsive at false. equals and hashCode cover all nine fields and treat null
 * url, mimeType and apiFramework safely. toString lists every field.
 */
package com.zalnenor.android.min;

public final class MediaFile {

    public final String url;
    public final String mimeType;
    public final int width;
    public final int height;
    public final int bitrate;
    public final boolean scalable;
    public final boolean maintainAspectRatio;
    public final boolean responsive;
    public final String apiFramework;

    public MediaFile(String url,
                     String mimeType,
                     int width,
                     int height,
                     int bitrate,
                     boolean scalable,
                     boolean maintainAspectRatio,
                     String apiFramework) {
        this.url = url;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.scalable = scalable;
        this.maintainAspectRatio = maintainAspectRatio;
        // No constructor argument sets responsive, so it is always false and never tells two
        // instances apart in equals.
        this.responsive = false;
        this.apiFramework = apiFramework;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MediaFile mediaFile = (MediaFile) o;

        if (width != mediaFile.width) {
            return false;
        }
        if (height != mediaFile.height) {
            return false;
        }
        if (bitrate != mediaFile.bitrate) {
            return false;
        }
        if (scalable != mediaFile.scalable) {
            return false;
        }
        if (maintainAspectRatio != mediaFile.maintainAspectRatio) {
            return false;
        }
        if (responsive != mediaFile.responsive) {
            return false;
        }
        // The string fields are compared null-safely: null equals only null.
        if (url != null ? !url.equals(mediaFile.url) : mediaFile.url != null) {
            return false;
        }
        if (mimeType != null ? !mimeType.equals(mediaFile.mimeType) : mediaFile.mimeType != null) {
            return false;
        }
        return apiFramework != null ? apiFramework.equals(mediaFile.apiFramework) : mediaFile.apiFramework == null;
    }

    @Override
    public int hashCode() {
        // Null strings hash as 0. Because responsive is always false, its step always adds 0.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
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
        // Absent string fields print as the quoted text 'null'.
        return "MediaFile{" +
                "url='" + url + '\'' +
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
