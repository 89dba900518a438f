/*
 * Binds the activity_app layout to typed fields. inflate builds the view tree, and bind looks up
 * the logo image, inner layout, reload text and web view by id. The root must be a RelativeLayout
 * and all four children must be present; the first one missing stops binding with a
 * NullPointerException that names its resource, so a broken layout fails here and not on later
 * use.
 */
package com.syvirex.games.naticode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvirex.games.naticode.R;

public final class ActivityAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout rlView;

  @NonNull
  public final TextView tvReload;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityAppBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLogo,
                             @NonNull RelativeLayout rlView, @NonNull TextView tvReload,
                             @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.rlView = rlView;
    this.tvReload = tvReload;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root is returned on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true it is added by hand. Passing true
    // with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so when a break leaves the block, id holds the
    // one that was not found.
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.rl_view;
      RelativeLayout rlView = ViewBindings.findChildViewById(rootView, id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.tv_reload;
      TextView tvReload = ViewBindings.findChildViewById(rootView, id);
      if (tvReload == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityAppBinding((RelativeLayout) rootView, ivLogo, rlView, tvReload, webView);
    }
    // getResourceName gives the full package:type/name form of the missing id for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
