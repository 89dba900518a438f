/*
 * Binds dialog_web, whose root view is also the layoutWeb field. bind makes no child lookup and
 * fails only when the root is null or not a RelativeLayout.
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

public final class DialogWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutWeb;

  /**
   * Both arguments are the same view when called from bind.
   */
  private DialogWebBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layoutWeb) {
    this.rootView = rootView;
    this.layoutWeb = layoutWeb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_web, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebBinding bind(@NonNull View rootView) {
    // The only explicit check; its message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a RelativeLayout.
    RelativeLayout layoutWeb = (RelativeLayout) rootView;
    return new DialogWebBinding((RelativeLayout) rootView, layoutWeb);
  }
}
