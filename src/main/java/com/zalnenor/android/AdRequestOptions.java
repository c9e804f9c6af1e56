package com.zalnenor.android;

import com.zalnenor.android.min.Preconditions;

/**
 * An immutable instance of RequestOptions. Create a new instance by using the nested Builder class
 * and {@link Builder#create()}.
 *
 * <p>Example:
 *
 * <pre>
 * RequestOptions opts = new AdRequestOptions.Builder()
 *    .setContentUrl(articleUrl)
 *    .setPlacementContext(PlacementContext.ARTICLE_DETAIL)
 *    .create();
 *
 * FeedAd.requestAd("3xa89q", opts);
 * </pre>
 *
 * You can also create new options from existing options using the copy constructor:
 *
 * <pre>
 * RequestOptions opts = new AdRequestOptions.Builder(existingOpts)
 *    .setContentUrl(articleUrl)
 *    .create();
 * </pre>
 */
public final class AdRequestOptions implements RequestOptions {
  private final String contentUrl;
  private final PlacementContext placementContext;
  private final String webContentUrl;

  /** A helper class for constructing an instance of {@link AdRequestOptions}. */
  public static final class Builder {
    private String contentUrl;
    private PlacementContext placementContext;
    private String webContentUrl;

    public Builder() {
      this(null);
    }

    /** @return a new, immutable instance of {@link AdRequestOptions} */
    public AdRequestOptions create() {
      // Each call builds a new instance from the current builder fields, so one builder can
      // produce several option sets. Later setter calls never change instances already created.
      return new AdRequestOptions(placementContext, contentUrl, webContentUrl);
    }

    /**
     * Sets the content url in the request options.
     *
     * @param value a url describing the current page where the ad will be displayed
     */
    public Builder setContentUrl(final String value) {
      // Null is rejected here, unlike the web content url, which may be cleared by passing null.
      contentUrl = Preconditions.checkNotNull(value, "contentUrl must not be null");
      return this;
    }

    /**
     * Sets the placement context in the request options.
     *
     * @param value the current placement context
     */
    public Builder setPlacementContext(final PlacementContext value) {
      // The check runs before the assignment, so a rejected null leaves any earlier placement
      // context unchanged.
      Preconditions.checkNotNull(value, "placementContext must not be null");
      placementContext = value;
      return this;
    }

    /**
     * Sets the web content url in the request options.
     *
     * @param value the web content url, may be null
     */
    public Builder setWebContentUrl(final String value) {
      webContentUrl = value;
      return this;
    }

    /**
     * Copies additional options from an existing {@link RequestOptions}. The options not covered by
     * {@link RequestOptions} will not be copied. If the argument is null, all options are
     * initialized with a default value instead, and this constructor is equivalent to the default
     * constructor.
     *
     * @param options the old options
     */
    public Builder(final RequestOptions options) {
      // A null argument leaves all three fields null, the same state the no-argument constructor
      // produces. The non-null checks in the setters are not applied to copied values, so a copied
      // null placement context or content url is kept as is.
      if (options != null) {
        placementContext = options.getPlacementContext();
        contentUrl = options.getContentURL();
        webContentUrl = options.getWebContentURL();
      }
    }
  }

  @Override
  public String getContentURL() {
    return contentUrl;
  }

  @Override
  public PlacementContext getPlacementContext() {
    return placementContext;
  }

  @Override
  public String getWebContentURL() {
    return webContentUrl;
  }

  /**
   * Private, so instances come only from the builder. All fields are final and set once here.
   */
  private AdRequestOptions(
      final PlacementContext placementContext, final String url, final String webContentUrl) {
    this.placementContext = placementContext;
    contentUrl = url;
    this.webContentUrl = webContentUrl;
  }
}
