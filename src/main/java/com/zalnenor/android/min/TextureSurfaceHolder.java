/*
 * Process-wide holder of a single TextureSurface, created lazily through getInstance. getSurface
 * rebuilds the surface from a view's SurfaceTexture only when that view is the registry's current
 * ad view, and hands the new surface to the registered callback. When the texture disappears, the
 * old surface is returned once more and marked as pending release. Clearing the callback releases
 * the surface only if no release is pending.
 */
package com.zalnenor.android.min;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.Objects;

public final class TextureSurfaceHolder implements Marker {
  public static TextureSurfaceHolder instance;

  public boolean pendingRelease = false;

  public Callback<TextureSurface> callback;
  public TextureSurface surface;

  public static TextureSurfaceHolder getInstance() {
    if (instance == null) {
      instance = new TextureSurfaceHolder();
    }

    return instance;
  }

  public final TextureSurface getSurface(BaseAdView view) {
    Objects.toString(view);
    SurfaceTexture surfaceTexture = view.getTextureView().getSurfaceTexture();

    if (surface == null && surfaceTexture == null) {
      return null;
    }

    // The first call after the texture vanishes still returns the old surface and sets
    // pendingRelease; later calls return null until a texture is available again.
    if (surfaceTexture == null && !pendingRelease) {
      view.toString();
      pendingRelease = true;
      return surface;
    } else {
      if (surfaceTexture == null) {
        view.toString();
        return null;
      } else {
        AdView2 currentAdView = Registry.getInstance().current.get();
        if (view.equals(currentAdView)) {
          TextureView textureView = view.getTextureView();
          surface = new TextureSurface(surfaceTexture, textureView.getMeasuredWidth(), textureView.getMeasuredHeight());

          Objects.toString(surface);

          pendingRelease = false;

          if (callback != null) {
            callback.accept(surface);
          }

          view.toString();
          return surface;
        } else {
          view.toString();
          return null;
        }
      }
    }
  }

  public final void setCallback(Callback<TextureSurface> callback) {
    Objects.toString(callback);
    this.callback = callback;
    if (callback == null) {
      if (surface != null && !pendingRelease) {
        surface.texture.release();
        surface = null;
      }
    }
  }
}
