package com.zalnenor.android.min;

/** Size of a creative (px), its scaling flags and the screen size (px). */
public final class ScreenSpec {
    public final int width;
    public final int height;
    /**
     * Stored as given; nothing here checks the sizes, which may be 0.
     */
    public final boolean scalable;
    public final boolean maintainAspectRatio;
    public final int screenWidth;
    public final int screenHeight;

    public ScreenSpec(int width, int height, boolean scalable, boolean maintainAspectRatio, int screenWidth, int screenHeight) {
        this.width = width;
        this.height = height;
        this.scalable = scalable;
        this.maintainAspectRatio = maintainAspectRatio;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
