/*
 * Binds the main screen's layout, whose root is a RelativeLayout, to typed fields for two image
 * buttons, a power icon, a RecyclerView list and a version text. bind finds the five views by id
 * in declaration order and builds the binding only when every one is present, so callers never get
 * a partly filled binding. Otherwise it throws a NullPointerException carrying the resource name
 * of the first absent id.
 */
package com.briravo.imrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.briravo.imrobot.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnSetting;

  @NonNull
  public final ImageButton btnWifi;

  @NonNull
  public final ImageView iconPower;

  @NonNull
  public final RecyclerView robotList;

  @NonNull
  public final TextView textVersion;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnSetting,
      @NonNull ImageButton btnWifi, @NonNull ImageView iconPower, @NonNull RecyclerView robotList,
      @NonNull TextView textVersion) {
    this.rootView = rootView;
    this.btnSetting = btnSetting;
    this.btnWifi = btnWifi;
    this.iconPower = iconPower;
    this.robotList = robotList;
    this.textVersion = textVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_setting;
      ImageButton btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btn_wifi;
      ImageButton btnWifi = rootView.findViewById(id);
      if (btnWifi == null) {
        break missingId;
      }

      id = R.id.icon_power;
      ImageView iconPower = rootView.findViewById(id);
      if (iconPower == null) {
        break missingId;
      }

      id = R.id.robot_list;
      RecyclerView robotList = rootView.findViewById(id);
      if (robotList == null) {
        break missingId;
      }

      id = R.id.text_version;
      TextView textVersion = rootView.findViewById(id);
      if (textVersion == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout. A view passed to bind with a
      // different root type passes all five lookups and then fails here with ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, btnSetting, btnWifi, iconPower,
          robotList, textVersion);
    }
    // Reached only through a break, so id is the first absent view's id. For example, a layout
    // that lacks text_version but holds the other four views yields a message ending in
    // id/text_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
