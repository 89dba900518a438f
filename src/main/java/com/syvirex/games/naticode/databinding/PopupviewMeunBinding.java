/*
 * Wraps the popupview_meun layout: inflate builds the tree, and bind finds the LinearLayout with
 * ID ll_layout and pairs it with the RelativeLayout root. A missing ll_layout makes bind throw
 * instead of returning a binding with a null field.
 */
package com.syvirex.games.naticode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvirex.games.naticode.R;

public final class PopupviewMeunBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLayout;

  private PopupviewMeunBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llLayout) {
    this.rootView = rootView;
    this.llLayout = llLayout;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupviewMeunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupviewMeunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attaching happens on the next
    // lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.popupview_meun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupviewMeunBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_layout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout.
      return new PopupviewMeunBinding((RelativeLayout) rootView, llLayout);
    }
    // id still holds ll_layout here, the only ID looked up, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
