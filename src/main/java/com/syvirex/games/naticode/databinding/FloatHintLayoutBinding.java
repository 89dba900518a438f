/*
 * Wraps the float_hint_layout layout: inflate builds the tree under a RelativeLayout root, and
 * bind resolves six child views by ID into public final fields: two ImageViews, two
 * RelativeLayouts and two TextViews. Lookups run in a fixed order and stop at the first failure,
 * so one missing ID raises an exception naming only that ID, and no binding is returned.
 */
package com.syvirex.games.naticode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvirex.games.naticode.R;

public final class FloatHintLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivOkBg;

  @NonNull
  public final RelativeLayout rlBtn;

  @NonNull
  public final RelativeLayout rlHint;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvOk;

  private FloatHintLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivOkBg, @NonNull RelativeLayout rlBtn, @NonNull RelativeLayout rlHint,
      @NonNull TextView tvContext, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivOkBg = ivOkBg;
    this.rlBtn = rlBtn;
    this.rlHint = rlHint;
    this.tvContext = tvContext;
    this.tvOk = tvOk;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatHintLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatHintLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true the view is added
    // explicitly below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.float_hint_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatHintLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, and break missingId leaves the block with
    // id naming the failed view; for example, if iv_ok_bg is absent, the rl_btn and later lookups
    // are skipped and the error text carries iv_ok_bg's resource name.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_ok_bg;
      ImageView ivOkBg = ViewBindings.findChildViewById(rootView, id);
      if (ivOkBg == null) {
        break missingId;
      }

      id = R.id.rl_btn;
      RelativeLayout rlBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlBtn == null) {
        break missingId;
      }

      id = R.id.rl_hint;
      RelativeLayout rlHint = ViewBindings.findChildViewById(rootView, id);
      if (rlHint == null) {
        break missingId;
      }

      id = R.id.tv_context;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast assumes the layout's root element is
      // a RelativeLayout.
      return new FloatHintLayoutBinding((RelativeLayout) rootView, ivBg, ivOkBg, rlBtn, rlHint,
          tvContext, tvOk);
    }
    // getResourceName turns the numeric ID into its package:type/name string for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
