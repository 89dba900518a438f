/*
 * Binds dialog_progress: background is the root RelativeLayout, and ivContainer is the child with
 * id iv_container. LoadingDialog inflates this same layout through setContentView and finds
 * iv_container itself, not through this class. When the image is missing, bind throws a
 * NullPointerException naming its resource.
 */
package com.syvirex.games.naticode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvirex.games.naticode.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final ImageView ivContainer;

  /**
   * background and rootView hold the same object when built by bind.
   */
  private DialogProgressBinding(@NonNull RelativeLayout rootView,
                                @NonNull RelativeLayout background, @NonNull ImageView ivContainer) {
    this.rootView = rootView;
    this.background = background;
    this.ivContainer = ivContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    // With attachToParent true, a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // before the id check.
      RelativeLayout background = (RelativeLayout) rootView;

      id = R.id.iv_container;
      ImageView ivContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer == null) {
        break missingId;
      }

      return new DialogProgressBinding((RelativeLayout) rootView, background, ivContainer);
    }
    // Reached only when iv_container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
