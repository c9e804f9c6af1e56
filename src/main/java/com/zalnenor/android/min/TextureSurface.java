/*
 * Holds a TextureView's surface texture with its size. Equality and hash go by the identity of the
 * texture alone, so two instances for one texture but different sizes are equal.
 */
package com.zalnenor.android.min;

import android.graphics.SurfaceTexture;

/** The surface texture of an ad view's TextureView and its size. */
public final class TextureSurface {
    public final SurfaceTexture texture;
    public final int width;
    public final int height;

    public TextureSurface(SurfaceTexture texture, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextureSurface && ((TextureSurface) o).texture == texture;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(texture);
    }
}
