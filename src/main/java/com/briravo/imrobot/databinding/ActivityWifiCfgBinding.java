/*
 * Gives typed references to the views of the Wi-Fi settings screen, exposing both the radio groups
 * and their individual buttons, so a caller can read a group's checked id or a single button's
 * state. inflate builds R.layout.activity_wifi_cfg and passes the tree to bind. bind looks up
 * twelve ids in a fixed order under that root and constructs the binding only when all are found.
 * Otherwise it throws naming the first absent id. The root must be a QMUIWindowInsetLayout, since
 * bind casts it to that type.
 */
package com.briravo.imrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.briravo.imrobot.R;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

/**
 * Radio buttons appear both as fields and inside their groups; bind checks only that each id
 * exists somewhere under the root, not that a button sits in a particular group.
 */
public final class ActivityWifiCfgBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  /**
   * Field names follow the ids with underscores dropped and camel case applied, so
   * baud_rate_115200 becomes baudRate115200, as the lookups in bind show.
   */
  @NonNull
  public final AppCompatRadioButton baudRate115200;

  @NonNull
  public final AppCompatRadioButton baudRate9600;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnModify;

  @NonNull
  public final EditText inputWifiPwd;

  @NonNull
  public final EditText inputWifiSsid;

  @NonNull
  public final TextView lblWifiSsid;

  @NonNull
  public final RadioGroup radioGroupBaudRate;

  @NonNull
  public final RadioGroup radioGroupMode;

  @NonNull
  public final TextView textModifyState;

  @NonNull
  public final AppCompatRadioButton wifiModeAp;

  @NonNull
  public final AppCompatRadioButton wifiModeSta;

  /**
   * Private, so the only way in is bind, which guarantees all twelve arguments are non-null.
   */
  private ActivityWifiCfgBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull AppCompatRadioButton baudRate115200, @NonNull AppCompatRadioButton baudRate9600,
      @NonNull ImageButton btnClose, @NonNull Button btnModify, @NonNull EditText inputWifiPwd,
      @NonNull EditText inputWifiSsid, @NonNull TextView lblWifiSsid,
      @NonNull RadioGroup radioGroupBaudRate, @NonNull RadioGroup radioGroupMode,
      @NonNull TextView textModifyState, @NonNull AppCompatRadioButton wifiModeAp,
      @NonNull AppCompatRadioButton wifiModeSta) {
    this.rootView = rootView;
    this.baudRate115200 = baudRate115200;
    this.baudRate9600 = baudRate9600;
    this.btnClose = btnClose;
    this.btnModify = btnModify;
    this.inputWifiPwd = inputWifiPwd;
    this.inputWifiSsid = inputWifiSsid;
    this.lblWifiSsid = lblWifiSsid;
    this.radioGroupBaudRate = radioGroupBaudRate;
    this.radioGroupMode = radioGroupMode;
    this.textModifyState = textModifyState;
    this.wifiModeAp = wifiModeAp;
    this.wifiModeSta = wifiModeSta;
  }

  /**
   * Returns the exact view passed to bind, typed as the layout's root class.
   */
  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiCfgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiCfgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false gives the root layout params from the parent while keeping
    // the returned view the layout's own root for the cast in bind.
    View root = inflater.inflate(R.layout.activity_wifi_cfg, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same order as the fields, so if both baud_rate_9600 and wifi_mode_sta were
   * missing, the error would name baud_rate_9600 and never reach the second.
   */
  @NonNull
  public static ActivityWifiCfgBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error below.
    int id;
    // Each break leaves id set to the lookup that failed, which is what the message after the
    // block relies on.
    missingId: {
      id = R.id.baud_rate_115200;
      AppCompatRadioButton baudRate115200 = rootView.findViewById(id);
      if (baudRate115200 == null) {
        break missingId;
      }

      id = R.id.baud_rate_9600;
      AppCompatRadioButton baudRate9600 = rootView.findViewById(id);
      if (baudRate9600 == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_modify;
      Button btnModify = rootView.findViewById(id);
      if (btnModify == null) {
        break missingId;
      }

      id = R.id.input_wifi_pwd;
      EditText inputWifiPwd = rootView.findViewById(id);
      if (inputWifiPwd == null) {
        break missingId;
      }

      id = R.id.input_wifi_ssid;
      EditText inputWifiSsid = rootView.findViewById(id);
      if (inputWifiSsid == null) {
        break missingId;
      }

      id = R.id.lbl_wifi_ssid;
      TextView lblWifiSsid = rootView.findViewById(id);
      if (lblWifiSsid == null) {
        break missingId;
      }

      id = R.id.radio_group_baud_rate;
      RadioGroup radioGroupBaudRate = rootView.findViewById(id);
      if (radioGroupBaudRate == null) {
        break missingId;
      }

      id = R.id.radio_group_mode;
      RadioGroup radioGroupMode = rootView.findViewById(id);
      if (radioGroupMode == null) {
        break missingId;
      }

      id = R.id.text_modify_state;
      TextView textModifyState = rootView.findViewById(id);
      if (textModifyState == null) {
        break missingId;
      }

      id = R.id.wifi_mode_ap;
      AppCompatRadioButton wifiModeAp = rootView.findViewById(id);
      if (wifiModeAp == null) {
        break missingId;
      }

      id = R.id.wifi_mode_sta;
      AppCompatRadioButton wifiModeSta = rootView.findViewById(id);
      if (wifiModeSta == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast to QMUIWindowInsetLayout is the
      // last check that can fail.
      return new ActivityWifiCfgBinding((QMUIWindowInsetLayout) rootView, baudRate115200,
          baudRate9600, btnClose, btnModify, inputWifiPwd, inputWifiSsid, lblWifiSsid,
          radioGroupBaudRate, radioGroupMode, textModifyState, wifiModeAp, wifiModeSta);
    }
    // For a missing modify button, getResourceName gives package, type and entry, here
    // com.briravo.imrobot:id/btn_modify, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned when any view is absent; the caller gets this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
