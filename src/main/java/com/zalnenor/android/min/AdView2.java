/*
 * Reports an ad view's on-screen state to the SDK. Attaching makes the view the current one in
 * Registry and adds scroll and layout listeners. Every attach, detach, visibility, scroll or
 * layout change then runs notifyChanged. notifyChanged writes VISIBLE or HIDDEN into the shared
 * VisibilityTracker. When the bound service has a request delegate and the view has a placement,
 * it also passes the view on. Surface availability and destruction both go to
 * TextureSurfaceHolder.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewTreeObserver;

import com.zalnenor.android.core.FeedAdService;
import com.zalnenor.android.core.SdkState;

/**
 * An ad view that tells the SDK when it is shown, moved or hidden, registers itself as the current
 * view while attached, and hands its TextureView surface to the player.
 */
public abstract class AdView2 extends BaseAdView {
    public DisplayConfiguration displayConfiguration = new DisplayConfiguration(false);
    /**
     * Kept in fields so the same listener instances can be removed on detach; a new method
     * reference would not match the one that was added.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::notifyChanged;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::notifyChanged;

    public AdView2(Context context) {
        super(context);
        // Every constructor runs setUp, so the texture listener is installed however the view is
        // created or inflated.
        setUp();
    }

    public AdView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public AdView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    public AdView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp();
    }

    private void setUp() {
        TextureView textureView = getTextureView();
        // A view without a TextureView gets no listener and never hands a surface on.
        if (textureView != null) {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    TextureSurfaceHolder.getInstance().getSurface(AdView2.this);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false tells the TextureView not to release the SurfaceTexture
                    // itself, which leaves its release to other code.
                    TextureSurfaceHolder.getInstance().getSurface(AdView2.this);
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    /** Percentage (0-100) of this view's area that is on screen. */
    @Override
    public float getVisibleAreaPercentage() {
        // A hidden or unmeasured view counts as 0, which also avoids dividing by zero.
        if (!isShown() || getWidth() <= 0 || getHeight() <= 0) {
            return 0f;
        }
        Rect visible = new Rect();
        if (!getGlobalVisibleRect(visible)) {
            return 0f;
        }
        // Float arithmetic keeps the fraction and avoids int overflow. For example, a 200x100 view
        // with 200x50 on screen gives 100 * 200 * 50 / 20000 = 50.
        return 100f * visible.width() * visible.height() / (getWidth() * (float) getHeight());
    }

    @Override
    public void setDisplayConfiguration(DisplayConfiguration configuration) {
        displayConfiguration = configuration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view attached last becomes the current one.
        Registry.getInstance().current.setValue(this);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        notifyChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        // Cleared only if this view is still current, so detaching an older view does not
        // unregister a newer one.
        if (Registry.getInstance().current.get() == this) {
            Registry.getInstance().current.setValue(null);
        }
        super.onDetachedFromWindow();
        // Reports once more after detaching, so the shared status and the delegate see the view
        // leave.
        notifyChanged();
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        notifyChanged();
    }

    /** Records whether the view is on screen and tells the running request of this placement. */
    public void notifyChanged() {
        // The status is shared by all views, so whichever view reported last decides it.
        SdkState.getInstance().audioState.status.setValue(
                getVisibleAreaPercentage() > 0 ? VisibilityTracker.Status.VISIBLE : VisibilityTracker.Status.HIDDEN);
        FeedAdService service = SdkState.getInstance().feedAdService;
        // The delegate is told only while the service is bound and the view has a placement;
        // otherwise only the status changes.
        if (service != null && service.bound && service.requestDelegate != null && getPlacementId() != null) {
            service.requestDelegate.onAdViewChanged(this);
        }
    }
}
