/*
 * Binds the meteo widget layout to typed fields: inflate builds the view tree and bind looks up
 * the required text view, failing fast when the layout lacks it.
 */
package com.ixsadex.villes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsadex.villes.R;

public final class MeteoWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appwidgetText;

  private MeteoWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView appwidgetText) {
    this.rootView = rootView;
    this.appwidgetText = appwidgetText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeteoWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeteoWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout's own root rather than the parent; a
    // non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.meteo_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeteoWidgetBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that finds no view breaks out of this block to the error path below, which names
    // the missing ID.
    missingId: {
      id = R.id.appwidget_text;
      TextView appwidgetText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
      return new MeteoWidgetBinding((RelativeLayout) rootView, appwidgetText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
