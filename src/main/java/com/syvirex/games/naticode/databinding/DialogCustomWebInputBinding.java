/*
 * Binds dialog_custom_web_input. Unlike dialog_custom_web, the root is a FrameLayout and layoutWeb
 * is a child found by the id layoutWeb. bind throws a NullPointerException naming that id when it
 * is absent, and a ClassCastException when the root is not a FrameLayout.
 */
package com.syvirex.games.naticode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvirex.games.naticode.R;

public final class DialogCustomWebInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout layoutWeb;

  /**
   * Only bind calls this, after the lookup has succeeded.
   */
  private DialogCustomWebInputBinding(@NonNull FrameLayout rootView,
                                      @NonNull RelativeLayout layoutWeb) {
    this.rootView = rootView;
    this.layoutWeb = layoutWeb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomWebInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomWebInputBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_web_input, parent, false);
    // With attachToParent true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomWebInputBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup, so a break here always means layoutWeb was not found.
    missingId: {
      id = R.id.layoutWeb;
      RelativeLayout layoutWeb = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeb == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a different root type throws ClassCastException.
      return new DialogCustomWebInputBinding((FrameLayout) rootView, layoutWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
