/*
 * Binds dialog_bottom_permission, a card holding a settings button, a title and a message. inflate
 * builds the tree and bind checks the three children by id in this order: button, message, title.
 * The first one missing throws a NullPointerException naming its resource. The
 * notificationSettingsSheet field is the root card itself, so it needs no lookup.
 */
package com.syvirex.games.naticode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syvirex.games.naticode.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogBottomPermissionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnOpenSettings;

  @NonNull
  public final MaterialCardView notificationSettingsSheet;

  @NonNull
  public final TextView tvNotificationMessage;

  @NonNull
  public final TextView tvNotificationTitle;

  /**
   * Only bind calls this. rootView and notificationSettingsSheet hold the same object.
   */
  private DialogBottomPermissionBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnOpenSettings,
      @NonNull MaterialCardView notificationSettingsSheet,
      @NonNull TextView tvNotificationMessage, @NonNull TextView tvNotificationTitle) {
    this.rootView = rootView;
    this.btnOpenSettings = btnOpenSettings;
    this.notificationSettingsSheet = notificationSettingsSheet;
    this.tvNotificationMessage = tvNotificationMessage;
    this.tvNotificationTitle = tvNotificationTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_permission, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomPermissionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the missing view.
    missingId: {
      id = R.id.btn_open_settings;
      MaterialButton btnOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSettings == null) {
        break missingId;
      }

      // The root itself is used here, not a child found by id, so this step can never break out of
      // the block.
      MaterialCardView notificationSettingsSheet = (MaterialCardView) rootView;

      id = R.id.tv_notification_message;
      TextView tvNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationMessage == null) {
        break missingId;
      }

      id = R.id.tv_notification_title;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView; any other root type throws ClassCastException.
      return new DialogBottomPermissionBinding((MaterialCardView) rootView, btnOpenSettings,
          notificationSettingsSheet, tvNotificationMessage, tvNotificationTitle);
    }
    // Reached only by a break, when one of the three child lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
