/*
 * Abstract ad container that inflates a fixed layout into itself and caches references to its
 * child controls, so subclasses and renderers reach them through getters. Every constructor runs
 * the same init, which clears any existing children, inflates the layout and resets the
 * volume-hiding flag to false and the loading-indicator flag to true. Subclasses supply the
 * visible-area percentage, the display configuration handling and the placement id.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalnenor.android.AdViewConfig;
import com.zalnenor.android.R;

public abstract class BaseAdView extends RelativeLayout implements AdViewConfig
{
	private ViewGroup rendererContainer;

	private ToggleButton btnMute;
	private View btnMore;
	private TextView btnMoreText;
	private TextView countdown;
	private View progressBar;

	private View btnSkip;
	private TextView skipText;
	private View skipContainer;

	private TextureView textureView;
	private ImageView imageView;

	private View primaryClickSurface;

	private ImageView shutter;
	/**
	 * Kept beside the shutter view so getShutterDrawable returns whatever was last set; it stays
	 * null until setShutterDrawable is called.
	 */
	private Drawable shutterDrawable;

	/**
	 * Both flags are plain stored settings that only init and their setters change; readers query
	 * them through the is-getters.
	 */
	private boolean forceHideVolumeControl;
	private boolean showLoadingIndicator;

	public BaseAdView(Context context) {
		super(context);

		init();
	}

	public BaseAdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public BaseAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		init();
	}

	/**
	 * Runs at the end of each constructor, after super, so the views exist before any subclass
	 * code uses the getters. findViewById returns null for an id the layout lacks, and that getter
	 * then returns null.
	 */
	private void init()
	{
		// clear existing views
		removeAllViews();

		// Passing this as root attaches the inflated children directly to this view, which is why
		// the lookups below search this view.
		inflate(getContext(), R.layout.feedad_ad_view_content, this);

		btnMute = findViewById(R.id.vb_btn_mute);
		btnMore = findViewById(R.id.vb_btn_more);
		btnMoreText = findViewById(R.id.vb_btn_more_text);
		countdown = findViewById(R.id.vb_countdown);
		progressBar = findViewById(R.id.progress);

		shutter = findViewById(R.id.vb_shutter);
		btnSkip = findViewById(R.id.vb_btn_skip);
		skipText = findViewById(R.id.vb_skip_text);
		skipContainer = findViewById(R.id.vb_skip_container);

		textureView = findViewById(R.id.vb_video_renderer);
		imageView = findViewById(R.id.vb_image_renderer);

		primaryClickSurface = findViewById(R.id.vb_primary_click_surface);

		rendererContainer = findViewById(R.id.vb_renderer_container);

		// These are defaults applied on every init; XML attributes passed to the constructors do
		// not change them here.
		forceHideVolumeControl = false;
		showLoadingIndicator = true;
	}

	public View getBtnMore() {
		return btnMore;
	}

	public TextView getBtnMoreText() {
		return btnMoreText;
	}

	public ToggleButton getBtnMute() {
		return btnMute;
	}

	public View getBtnSkip() {
		return btnSkip;
	}

	public TextView getCountdown() {
		return countdown;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public View getPrimaryClickSurface() {
		return primaryClickSurface;
	}

	public View getProgressBar() {
		return progressBar;
	}

	public ViewGroup getRendererContainer() {
		return rendererContainer;
	}

	public Drawable getShutterDrawable() {
		return shutterDrawable;
	}

	public ImageView getShutter() {
		return shutter;
	}

	public View getSkipContainer() {
		return skipContainer;
	}

	public TextView getSkipText() {
		return skipText;
	}

	public TextureView getTextureView() {
		return textureView;
	}

	public abstract float getVisibleAreaPercentage();

	public abstract void setDisplayConfiguration(DisplayConfiguration configuration);

	public abstract String getPlacementId();

	public boolean isForceHideVolumeControl() {
		return forceHideVolumeControl;
	}

	public boolean isShowLoadingIndicator() {
		return showLoadingIndicator;
	}

	public void setForceHideVolumeControl(boolean value) {
		forceHideVolumeControl = value;
	}

	/**
	 * Only stores the flag; nothing in this class shows or hides the progress view itself.
	 */
	@Override
	public void setShowLoadingIndicator(boolean value) {
		showLoadingIndicator = value;
	}

	@Override
	public void setShutterDrawable(Drawable shutterDrawable) {
		// The drawable is applied to the shutter image immediately, which relies on init having
		// found vb_shutter; before that the field would be null.
		this.shutterDrawable = shutterDrawable;
		shutter.setImageDrawable(shutterDrawable);
	}

	@Override
	public String toString() {
		// Appends the view tag so log lines can tell instances apart; a null tag prints as null.
		return super.toString() + " (" + getTag() + ")";
	}
}
