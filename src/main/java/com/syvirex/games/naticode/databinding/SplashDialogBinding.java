/*
 * Wraps the splash_dialog layout in a binding that holds only its root RelativeLayout. Unlike the
 * bindings that search for children, bind does no ID lookup, and layout_2 is the same view object
 * as the root.
 */
package com.syvirex.games.naticode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syvirex.games.naticode.R;

public final class SplashDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layout_2;

  private SplashDialogBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layout_2) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashDialogBinding bind(@NonNull View rootView) {
    // The only check made: a null root raises a NullPointerException with the message rootView
    // before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout layout2 = (RelativeLayout) rootView;

    // Both constructor arguments are the same object, so getRoot() and layout_2 return one view.
    return new SplashDialogBinding((RelativeLayout) rootView, layout2);
  }
}
