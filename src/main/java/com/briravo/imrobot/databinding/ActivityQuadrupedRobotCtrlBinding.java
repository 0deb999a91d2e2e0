/*
 * Gives typed, ready-made references to every view of the quadruped robot control layout, so
 * callers need no lookups of their own. inflate builds R.layout.activity_quadruped_robot_ctrl and
 * hands the new tree to bind, while bind alone serves a tree that already exists. bind looks up
 * each required id under the given root in a fixed order and stops at the first one it cannot
 * find, throwing with that id's resource name. Only when every lookup succeeds does it call the
 * private constructor, so a built instance never holds a null field. The gait list part of the
 * screen is not flattened into this class but wrapped in its own nested binding.
 */
package com.briravo.imrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.briravo.imrobot.R;
import com.briravo.imrobot.widget.RockerView;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;

/**
 * Every public field is final and assigned once in the constructor, so the references stay tied to
 * the one tree passed to bind for the life of the instance.
 */
public final class ActivityQuadrupedRobotCtrlBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts its argument to this type, so a root of any other class
   * fails with a ClassCastException, and only after all id lookups have passed.
   */
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final AppCompatCheckBox btnRecoverySwitch;

  @NonNull
  public final ImageButton btnSetting;

  @NonNull
  public final SwitchCompat btnStartSwitch;

  @NonNull
  public final AppCompatButton btnTurnLeft;

  @NonNull
  public final AppCompatButton btnTurnRight;

  @NonNull
  public final ImageButton btnWifi;

  @NonNull
  public final ImageView iconDropdown;

  @NonNull
  public final ImageView iconPower;

  @NonNull
  public final ImageView iconReduce;

  @NonNull
  public final ImageView iconRobot;

  @NonNull
  public final ImageView iconRobotState;

  @NonNull
  public final TextView lblFallRecovery;

  @NonNull
  public final TextView lblStartState;

  @NonNull
  public final TextView lblState;

  @NonNull
  public final TextView lblWifi;

  /**
   * Not a view but a second binding over the gait list subtree, so that subtree's own views are
   * reached through this object's fields rather than through fields of this class.
   */
  @NonNull
  public final RobotGaitListLayoutBinding robotGaitListLayout;

  @NonNull
  public final RockerView rockerLeft;

  @NonNull
  public final RockerView rockerRight;

  @NonNull
  public final AppCompatSeekBar seekBarHeight;

  @NonNull
  public final FrameLayout selectRobotGait;

  @NonNull
  public final TextView textRobotGait;

  @NonNull
  public final TextView textRobotName;

  @NonNull
  public final TextView textRobotState;

  @NonNull
  public final TextView textWifiStatus;

  @NonNull
  public final QMUIWebViewContainer webViewContainer;

  @NonNull
  public final View webViewErrorMask;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ActivityQuadrupedRobotCtrlBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull ImageButton btnBack, @NonNull AppCompatCheckBox btnRecoverySwitch,
      @NonNull ImageButton btnSetting, @NonNull SwitchCompat btnStartSwitch,
      @NonNull AppCompatButton btnTurnLeft, @NonNull AppCompatButton btnTurnRight,
      @NonNull ImageButton btnWifi, @NonNull ImageView iconDropdown, @NonNull ImageView iconPower,
      @NonNull ImageView iconReduce, @NonNull ImageView iconRobot, @NonNull ImageView iconRobotState,
      @NonNull TextView lblFallRecovery, @NonNull TextView lblStartState, @NonNull TextView lblState,
      @NonNull TextView lblWifi, @NonNull RobotGaitListLayoutBinding robotGaitListLayout,
      @NonNull RockerView rockerLeft, @NonNull RockerView rockerRight,
      @NonNull AppCompatSeekBar seekBarHeight, @NonNull FrameLayout selectRobotGait,
      @NonNull TextView textRobotGait, @NonNull TextView textRobotName,
      @NonNull TextView textRobotState, @NonNull TextView textWifiStatus,
      @NonNull QMUIWebViewContainer webViewContainer, @NonNull View webViewErrorMask) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRecoverySwitch = btnRecoverySwitch;
    this.btnSetting = btnSetting;
    this.btnStartSwitch = btnStartSwitch;
    this.btnTurnLeft = btnTurnLeft;
    this.btnTurnRight = btnTurnRight;
    this.btnWifi = btnWifi;
    this.iconDropdown = iconDropdown;
    this.iconPower = iconPower;
    this.iconReduce = iconReduce;
    this.iconRobot = iconRobot;
    this.iconRobotState = iconRobotState;
    this.lblFallRecovery = lblFallRecovery;
    this.lblStartState = lblStartState;
    this.lblState = lblState;
    this.lblWifi = lblWifi;
    this.robotGaitListLayout = robotGaitListLayout;
    this.rockerLeft = rockerLeft;
    this.rockerRight = rockerRight;
    this.seekBarHeight = seekBarHeight;
    this.selectRobotGait = selectRobotGait;
    this.textRobotGait = textRobotGait;
    this.textRobotName = textRobotName;
    this.textRobotState = textRobotState;
    this.textWifiStatus = textWifiStatus;
    this.webViewContainer = webViewContainer;
    this.webViewErrorMask = webViewErrorMask;
  }

  /**
   * Returns the same view that was given to bind, narrowed to the layout's root type.
   */
  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater has no parent from which to derive layout params
   * for the new root.
   */
  @NonNull
  public static ActivityQuadrupedRobotCtrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the new root is added to it
   * directly below.
   */
  @NonNull
  public static ActivityQuadrupedRobotCtrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build the root's layout params from the parent
    // but not add it, so the returned view is the layout's own top view rather than the parent,
    // which bind then casts.
    View root = inflater.inflate(R.layout.activity_quadruped_robot_ctrl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional add, so either way the views are looked up in the layout's
    // own tree.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids; findViewById checks the view itself and
   * then its descendants, so the same id used in another layout's tree does not interfere.
   */
  @NonNull
  public static ActivityQuadrupedRobotCtrlBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error below.
    int id;
    // The order of lookups decides which id is reported: if both btn_back and rocker_left were
    // absent, the message would name only btn_back.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_recovery_switch;
      AppCompatCheckBox btnRecoverySwitch = rootView.findViewById(id);
      if (btnRecoverySwitch == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      ImageButton btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btn_start_switch;
      SwitchCompat btnStartSwitch = rootView.findViewById(id);
      if (btnStartSwitch == null) {
        break missingId;
      }

      id = R.id.btn_turn_left;
      AppCompatButton btnTurnLeft = rootView.findViewById(id);
      if (btnTurnLeft == null) {
        break missingId;
      }

      id = R.id.btn_turn_right;
      AppCompatButton btnTurnRight = rootView.findViewById(id);
      if (btnTurnRight == null) {
        break missingId;
      }

      id = R.id.btn_wifi;
      ImageButton btnWifi = rootView.findViewById(id);
      if (btnWifi == null) {
        break missingId;
      }

      id = R.id.icon_dropdown;
      ImageView iconDropdown = rootView.findViewById(id);
      if (iconDropdown == null) {
        break missingId;
      }

      id = R.id.icon_power;
      ImageView iconPower = rootView.findViewById(id);
      if (iconPower == null) {
        break missingId;
      }

      id = R.id.icon_reduce;
      ImageView iconReduce = rootView.findViewById(id);
      if (iconReduce == null) {
        break missingId;
      }

      id = R.id.icon_robot;
      ImageView iconRobot = rootView.findViewById(id);
      if (iconRobot == null) {
        break missingId;
      }

      id = R.id.icon_robot_state;
      ImageView iconRobotState = rootView.findViewById(id);
      if (iconRobotState == null) {
        break missingId;
      }

      id = R.id.lbl_fall_recovery;
      TextView lblFallRecovery = rootView.findViewById(id);
      if (lblFallRecovery == null) {
        break missingId;
      }

      id = R.id.lbl_start_state;
      TextView lblStartState = rootView.findViewById(id);
      if (lblStartState == null) {
        break missingId;
      }

      id = R.id.lbl_state;
      TextView lblState = rootView.findViewById(id);
      if (lblState == null) {
        break missingId;
      }

      id = R.id.lbl_wifi;
      TextView lblWifi = rootView.findViewById(id);
      if (lblWifi == null) {
        break missingId;
      }

      id = R.id.robot_gait_list_layout;
      View robotGaitListLayout = rootView.findViewById(id);
      if (robotGaitListLayout == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so anything it throws surfaces before
      // rocker_left or any later id here is checked.
      RobotGaitListLayoutBinding binding_robotGaitListLayout = RobotGaitListLayoutBinding.bind(robotGaitListLayout);

      id = R.id.rocker_left;
      RockerView rockerLeft = rootView.findViewById(id);
      if (rockerLeft == null) {
        break missingId;
      }

      id = R.id.rocker_right;
      RockerView rockerRight = rootView.findViewById(id);
      if (rockerRight == null) {
        break missingId;
      }

      id = R.id.seek_bar_height;
      AppCompatSeekBar seekBarHeight = rootView.findViewById(id);
      if (seekBarHeight == null) {
        break missingId;
      }

      id = R.id.select_robot_gait;
      FrameLayout selectRobotGait = rootView.findViewById(id);
      if (selectRobotGait == null) {
        break missingId;
      }

      id = R.id.text_robot_gait;
      TextView textRobotGait = rootView.findViewById(id);
      if (textRobotGait == null) {
        break missingId;
      }

      id = R.id.text_robot_name;
      TextView textRobotName = rootView.findViewById(id);
      if (textRobotName == null) {
        break missingId;
      }

      id = R.id.text_robot_state;
      TextView textRobotState = rootView.findViewById(id);
      if (textRobotState == null) {
        break missingId;
      }

      id = R.id.text_wifi_status;
      TextView textWifiStatus = rootView.findViewById(id);
      if (textWifiStatus == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      QMUIWebViewContainer webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.web_view_error_mask;
      View webViewErrorMask = rootView.findViewById(id);
      if (webViewErrorMask == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null views; the cast of rootView is the last
      // step that can fail.
      return new ActivityQuadrupedRobotCtrlBinding((QMUIWindowInsetLayout) rootView, btnBack,
          btnRecoverySwitch, btnSetting, btnStartSwitch, btnTurnLeft, btnTurnRight, btnWifi,
          iconDropdown, iconPower, iconReduce, iconRobot, iconRobotState, lblFallRecovery,
          lblStartState, lblState, lblWifi, binding_robotGaitListLayout, rockerLeft, rockerRight,
          seekBarHeight, selectRobotGait, textRobotGait, textRobotName, textRobotState,
          textWifiStatus, webViewContainer, webViewErrorMask);
    }
    // id still holds the value of the failed lookup. getResourceName gives package, type and
    // entry, e.g. com.briravo.imrobot:id/btn_back when the back button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding with this exception; no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
