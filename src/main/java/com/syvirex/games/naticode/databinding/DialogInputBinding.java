/*
 * Binds dialog_input: a confirm text, an edit box, and layout_2, which is the root RelativeLayout
 * itself. bind looks up confirm and then edit by id. The first one missing throws a
 * NullPointerException naming its resource, and a root of another type fails the cast.
 */
package com.syvirex.games.naticode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvirex.games.naticode.R;

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final EditText edit;

  /**
   * Holds the root, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout layout_2;

  /**
   * The parameter is layout2 but the field is layout_2; bind passes the root for both rootView and
   * layout2.
   */
  private DialogInputBinding(@NonNull RelativeLayout rootView, @NonNull TextView confirm,
                             @NonNull EditText edit, @NonNull RelativeLayout layout2) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.edit = edit;
    this.layout_2 = layout2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the error after a break names the view that was
    // missing.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // Taken from the root, not by id, so this step cannot fail to find a view.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      return new DialogInputBinding((RelativeLayout) rootView, confirm, edit, layout2);
    }
    // Reached only when confirm or edit was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
