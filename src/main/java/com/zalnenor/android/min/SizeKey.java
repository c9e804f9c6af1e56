/*
 * Immutable map key identifying a media asset at a given pixel width, height and density. Equality
 * needs all four fields to match, with density compared by Float.compare, and hashCode mixes the
 * same fields with factor 31.
 */
package com.zalnenor.android.min;

public final class SizeKey
{
    public final MediaAsset source;
    public final int width;
    public final int height;
    public final float density;

    public SizeKey(MediaAsset mediaAsset, int width, int height, float density) {
        source = mediaAsset;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || SizeKey.class != obj.getClass())
            return false;

        SizeKey sizeKey = (SizeKey) obj;

        if (width != sizeKey.width)
            return false;
        if (height != sizeKey.height)
            return false;
        if (Float.compare(sizeKey.density, density) != 0)
            return false;
        // The source is checked last, after the cheap numeric comparisons; a null source on this
        // object throws here and in hashCode.
        return source.equals(sizeKey.source);

    }

    @Override
    public final int hashCode() {
        int result = source.hashCode();

        result = result * 31 + width;
        result = result * 31 + height;
        // A density of 0.0f or -0.0f hashes as 0. Float.compare treats these two values as
        // different keys, and sharing a hash still satisfies the hashCode contract.
        result = result * 31 + ((density != 0.0f) ? Float.floatToIntBits(density) : 0);
        return result;
    }
}
