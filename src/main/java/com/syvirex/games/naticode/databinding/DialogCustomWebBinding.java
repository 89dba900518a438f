/*
 * Binds dialog_custom_web, whose root view is also the layoutWeb field. bind therefore makes no
 * child lookups and fails only when the root is null or not a RelativeLayout.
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

public final class DialogCustomWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutWeb;

  /**
   * Both arguments are the same view when built by bind.
   */
  private DialogCustomWebBinding(@NonNull RelativeLayout rootView,
                                 @NonNull RelativeLayout layoutWeb) {
    this.rootView = rootView;
    this.layoutWeb = layoutWeb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomWebBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_web, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomWebBinding bind(@NonNull View rootView) {
    // This explicit check is the only failure path besides the cast; its message is the bare word
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a RelativeLayout.
    RelativeLayout layoutWeb = (RelativeLayout) rootView;
    return new DialogCustomWebBinding((RelativeLayout) rootView, layoutWeb);
  }
}
