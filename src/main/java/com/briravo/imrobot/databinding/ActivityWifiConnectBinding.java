/*
 * Gives typed references to the views of the Wi-Fi connect layout, so a caller can read the
 * entered network name and password and react to its connect and close buttons. inflate builds
 * R.layout.activity_wifi_connect and hands the tree to bind. bind checks seven ids in a fixed
 * order and either builds the binding or throws naming the first absent id. The root is cast to
 * QMUIWindowInsetLayout, so the layout's top view must be of that class.
 */
package com.briravo.imrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briravo.imrobot.R;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

/**
 * Ids such as btn_close, input_wifi_pwd and input_wifi_ssid are also looked up by the Wi-Fi
 * configuration binding; because lookups stay within the given root, each binding finds the views
 * of its own tree.
 */
public final class ActivityWifiConnectBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final EditText inputWifiPwd;

  @NonNull
  public final EditText inputWifiSsid;

  @NonNull
  public final TextView lblConnectedWifiSsid;

  @NonNull
  public final TextView lblWifiSsid;

  @NonNull
  public final TextView textWifiSsid;

  /**
   * Private, so instances come only from bind with all seven views already checked for null.
   */
  private ActivityWifiConnectBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnConnect, @NonNull EditText inputWifiPwd,
      @NonNull EditText inputWifiSsid, @NonNull TextView lblConnectedWifiSsid,
      @NonNull TextView lblWifiSsid, @NonNull TextView textWifiSsid) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConnect = btnConnect;
    this.inputWifiPwd = inputWifiPwd;
    this.inputWifiSsid = inputWifiSsid;
    this.lblConnectedWifiSsid = lblConnectedWifiSsid;
    this.lblWifiSsid = lblWifiSsid;
    this.textWifiSsid = textWifiSsid;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root, not the parent, which keeps the cast in bind
    // valid.
    View root = inflater.inflate(R.layout.activity_wifi_connect, parent, false);
    // A true attachToParent needs a non-null parent, since the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null rootView fails at the first findViewById call, before any id is recorded for the error
   * message.
   */
  @NonNull
  public static ActivityWifiConnectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error below.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_connect;
      Button btnConnect = rootView.findViewById(id);
      if (btnConnect == null) {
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

      id = R.id.lbl_connected_wifi_ssid;
      TextView lblConnectedWifiSsid = rootView.findViewById(id);
      if (lblConnectedWifiSsid == null) {
        break missingId;
      }

      id = R.id.lbl_wifi_ssid;
      TextView lblWifiSsid = rootView.findViewById(id);
      if (lblWifiSsid == null) {
        break missingId;
      }

      id = R.id.text_wifi_ssid;
      TextView textWifiSsid = rootView.findViewById(id);
      if (textWifiSsid == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; a root of the wrong class still fails
      // here at the cast.
      return new ActivityWifiConnectBinding((QMUIWindowInsetLayout) rootView, btnClose, btnConnect,
          inputWifiPwd, inputWifiSsid, lblConnectedWifiSsid, lblWifiSsid, textWifiSsid);
    }
    // For example, a layout without text_wifi_ssid gives a message ending in
    // com.briravo.imrobot:id/text_wifi_ssid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
