/*
 * A view that shows FeedAd ads for a single placement, whose id comes either from a constructor
 * argument or from the feedadPlacementId XML attribute. Each constructor checks the id with
 * FeedAd.validatePlacementId and throws IllegalArgumentException if it is invalid, so the view is
 * never built with an invalid id.
 */
package com.zalnenor.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalnenor.android.min.AdView2;
import com.zalnenor.android.min.MessageBuilder;
import com.zalnenor.android.min.MessageFormatter;

public final class FeedAdView extends AdView2 {
  public FeedAdView(final Context context, final String placementId) {
    super(context);
    // Rejects null, empty or over-256-character ids and any that fail the pattern; for example
    // "home_feed" passes but "Home_Feed" fails because of the uppercase letter.
    if (!FeedAd.validatePlacementId(placementId)) {
      throw new IllegalArgumentException(MessageFormatter.format("the placement id is not valid: ", placementId));
    }
    this.placementId = placementId;
  }

  public FeedAdView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs, 0, 0);
  }

  public FeedAdView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs, defStyleAttr, 0);
  }

  @SuppressWarnings("deprecation")
  @TargetApi(21)
  public FeedAdView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    readAttributes(context, attrs, defStyleAttr, defStyleRes);
  }

  private void readAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FeedAdView, defStyleAttr, defStyleRes);
    try {
      placementId = array.getString(R.styleable.FeedAdView_feedadPlacementId);
      final Drawable shutterDrawable = array.getDrawable(R.styleable.FeedAdView_feedadShutterDrawable);
      // A missing shutter attribute leaves the superclass drawable unchanged.
      if (shutterDrawable != null) {
        setShutterDrawable(shutterDrawable);
      }
      // The loading indicator is shown unless the layout sets the attribute to false.
      setShowLoadingIndicator(array.getBoolean(R.styleable.FeedAdView_feedadShowLoadingIndicator, true));
    } finally {
      array.recycle();
    }
    if (!FeedAd.validatePlacementId(placementId)) {
      throw new IllegalArgumentException(MessageBuilder.newBuilder("the placement id is not valid: ").append(placementId).toString());
    }
  }

  @Override
  public String getPlacementId() {
    return placementId;
  }

  @SuppressWarnings("deprecation")
  @Override
  public void setShutterDrawable(final Drawable newShutterDrawable) {
    super.setShutterDrawable(newShutterDrawable);
  }

  private String placementId;
}
