/*
 * Binds the chassis-control screen's layout to typed view fields so callers reach each widget
 * without searching by id. Either inflate overload builds R.layout.activity_chassis_ctrl,
 * optionally adds it to a parent, and passes the root to bind. bind looks up all thirty-seven
 * child views by id in a fixed order and only then calls the private constructor. A binding is
 * therefore either complete or never created: the first id with no matching view ends the lookup
 * with a NullPointerException that names that id. The fields are final and hold their views for as
 * long as the binding is kept, and getRoot hands back the root layout.
 */
package com.briravo.imrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.briravo.imrobot.R;
import com.briravo.imrobot.widget.RockerView;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

/**
 * Instances come only from bind, since the constructor is private, so every field below is
 * non-null once a caller holds a binding.
 */
public final class ActivityChassisCtrlBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that was passed to bind, cast
   * to QMUIWindowInsetLayout.
   */
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  /**
   * Each public field is final and refers to the view bind found under the matching id, e.g.
   * btnBack is what findViewById(R.id.btn_back) returned; the field cannot be reassigned, so
   * changes go through the view itself.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final CheckBox buildMap;

  @NonNull
  public final ImageView iconAlarm;

  @NonNull
  public final ImageView iconBatCap;

  @NonNull
  public final ImageView iconNavState;

  @NonNull
  public final ImageView iconRobot;

  @NonNull
  public final ImageView iconRobotConnectState;

  @NonNull
  public final ImageView iconSafeState;

  @NonNull
  public final LinearLayout layoutBlocks;

  @NonNull
  public final LinearLayout layoutNavOp;

  @NonNull
  public final LinearLayout layoutSafe;

  @NonNull
  public final RelativeLayout layoutSpeed;

  @NonNull
  public final RadioGroup layoutSpeedSelect;

  @NonNull
  public final RelativeLayout layoutState;

  @NonNull
  public final TextView lblBatCap;

  @NonNull
  public final TextView lblSpeedX;

  @NonNull
  public final TextView lblSpeedY;

  @NonNull
  public final TextView lblSpeedZ;

  @NonNull
  public final TextView lblVoltage;

  @NonNull
  public final TextView lblWheelState;

  @NonNull
  public final TextView pauseNav;

  @NonNull
  public final RockerView rockerLeft;

  @NonNull
  public final RockerView rockerRight;

  /**
   * speedHigh, speedLow and speedMedium are looked up by their own ids in bind, independently of
   * layoutSpeedSelect, so nothing in this class ties them to that RadioGroup.
   */
  @NonNull
  public final AppCompatRadioButton speedHigh;

  @NonNull
  public final AppCompatRadioButton speedLow;

  @NonNull
  public final AppCompatRadioButton speedMedium;

  @NonNull
  public final TextView startNav;

  @NonNull
  public final TextView stopNav;

  @NonNull
  public final TextView textBatCap;

  @NonNull
  public final TextView textRobotConnectState;

  @NonNull
  public final TextView textRobotName;

  @NonNull
  public final TextView textSafeState;

  @NonNull
  public final TextView textSpeedX;

  @NonNull
  public final TextView textSpeedY;

  @NonNull
  public final TextView textSpeedZ;

  @NonNull
  public final TextView textVoltage;

  @NonNull
  public final TextView textWheelState;

  /**
   * Only stores the arguments. The parameter order must match the argument list in bind exactly,
   * because many parameters share a type and a swap such as lblSpeedX with textSpeedX would still
   * compile but wire the wrong view.
   */
  private ActivityChassisCtrlBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull ImageButton btnBack, @NonNull CheckBox buildMap, @NonNull ImageView iconAlarm,
      @NonNull ImageView iconBatCap, @NonNull ImageView iconNavState, @NonNull ImageView iconRobot,
      @NonNull ImageView iconRobotConnectState, @NonNull ImageView iconSafeState,
      @NonNull LinearLayout layoutBlocks, @NonNull LinearLayout layoutNavOp,
      @NonNull LinearLayout layoutSafe, @NonNull RelativeLayout layoutSpeed,
      @NonNull RadioGroup layoutSpeedSelect, @NonNull RelativeLayout layoutState,
      @NonNull TextView lblBatCap, @NonNull TextView lblSpeedX, @NonNull TextView lblSpeedY,
      @NonNull TextView lblSpeedZ, @NonNull TextView lblVoltage, @NonNull TextView lblWheelState,
      @NonNull TextView pauseNav, @NonNull RockerView rockerLeft, @NonNull RockerView rockerRight,
      @NonNull AppCompatRadioButton speedHigh, @NonNull AppCompatRadioButton speedLow,
      @NonNull AppCompatRadioButton speedMedium, @NonNull TextView startNav,
      @NonNull TextView stopNav, @NonNull TextView textBatCap,
      @NonNull TextView textRobotConnectState, @NonNull TextView textRobotName,
      @NonNull TextView textSafeState, @NonNull TextView textSpeedX, @NonNull TextView textSpeedY,
      @NonNull TextView textSpeedZ, @NonNull TextView textVoltage, @NonNull TextView textWheelState) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.buildMap = buildMap;
    this.iconAlarm = iconAlarm;
    this.iconBatCap = iconBatCap;
    this.iconNavState = iconNavState;
    this.iconRobot = iconRobot;
    this.iconRobotConnectState = iconRobotConnectState;
    this.iconSafeState = iconSafeState;
    this.layoutBlocks = layoutBlocks;
    this.layoutNavOp = layoutNavOp;
    this.layoutSafe = layoutSafe;
    this.layoutSpeed = layoutSpeed;
    this.layoutSpeedSelect = layoutSpeedSelect;
    this.layoutState = layoutState;
    this.lblBatCap = lblBatCap;
    this.lblSpeedX = lblSpeedX;
    this.lblSpeedY = lblSpeedY;
    this.lblSpeedZ = lblSpeedZ;
    this.lblVoltage = lblVoltage;
    this.lblWheelState = lblWheelState;
    this.pauseNav = pauseNav;
    this.rockerLeft = rockerLeft;
    this.rockerRight = rockerRight;
    this.speedHigh = speedHigh;
    this.speedLow = speedLow;
    this.speedMedium = speedMedium;
    this.startNav = startNav;
    this.stopNav = stopNav;
    this.textBatCap = textBatCap;
    this.textRobotConnectState = textRobotConnectState;
    this.textRobotName = textRobotName;
    this.textSafeState = textSafeState;
    this.textSpeedX = textSpeedX;
    this.textSpeedY = textSpeedY;
    this.textSpeedZ = textSpeedZ;
    this.textVoltage = textVoltage;
    this.textWheelState = textWheelState;
  }

  /**
   * Narrows the ViewBinding return type to the layout's root class, so callers can use
   * QMUIWindowInsetLayout methods without a cast.
   */
  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has no parent until the caller
   * places getRoot() into a view hierarchy.
   */
  @NonNull
  public static ActivityChassisCtrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater while telling it not to attach lets it build layout params
   * suited to the parent's class. Attaching is then done by hand below, so the view returned is
   * always the inflated root and not the parent.
   */
  @NonNull
  public static ActivityChassisCtrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chassis_ctrl, parent, false);
    // parent.addView runs only when attachToParent is true, so that case needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is absent the exception is thrown while
    // the root is already a child of parent.
    return bind(root);
  }

  /**
   * Looks up each of the thirty-seven views on rootView by id, in field order, and builds the
   * binding only when all are found. findViewById also checks rootView itself, and when an id
   * repeats in the tree it returns the first match its search reaches. A view inflated elsewhere
   * can be passed in, but its root must be a QMUIWindowInsetLayout, or the final cast fails with
   * ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ActivityChassisCtrlBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the code after the block report the right name.
      // If btn_back and build_map were both absent, id still equals R.id.btn_back when the break
      // leaves the block, so only btn_back is named.
      id = R.id.btn_back;
      // findViewById is generic, so this assignment casts the result; a view of a different class
      // under this id throws ClassCastException here instead of taking the missing-view path.
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.build_map;
      CheckBox buildMap = rootView.findViewById(id);
      if (buildMap == null) {
        break missingId;
      }

      id = R.id.icon_alarm;
      ImageView iconAlarm = rootView.findViewById(id);
      if (iconAlarm == null) {
        break missingId;
      }

      id = R.id.icon_bat_cap;
      ImageView iconBatCap = rootView.findViewById(id);
      if (iconBatCap == null) {
        break missingId;
      }

      id = R.id.icon_nav_state;
      ImageView iconNavState = rootView.findViewById(id);
      if (iconNavState == null) {
        break missingId;
      }

      id = R.id.icon_robot;
      ImageView iconRobot = rootView.findViewById(id);
      if (iconRobot == null) {
        break missingId;
      }

      id = R.id.icon_robot_connect_state;
      ImageView iconRobotConnectState = rootView.findViewById(id);
      if (iconRobotConnectState == null) {
        break missingId;
      }

      id = R.id.icon_safe_state;
      ImageView iconSafeState = rootView.findViewById(id);
      if (iconSafeState == null) {
        break missingId;
      }

      id = R.id.layout_blocks;
      LinearLayout layoutBlocks = rootView.findViewById(id);
      if (layoutBlocks == null) {
        break missingId;
      }

      id = R.id.layout_nav_op;
      LinearLayout layoutNavOp = rootView.findViewById(id);
      if (layoutNavOp == null) {
        break missingId;
      }

      id = R.id.layout_safe;
      LinearLayout layoutSafe = rootView.findViewById(id);
      if (layoutSafe == null) {
        break missingId;
      }

      id = R.id.layout_speed;
      RelativeLayout layoutSpeed = rootView.findViewById(id);
      if (layoutSpeed == null) {
        break missingId;
      }

      id = R.id.layout_speed_select;
      RadioGroup layoutSpeedSelect = rootView.findViewById(id);
      if (layoutSpeedSelect == null) {
        break missingId;
      }

      id = R.id.layout_state;
      RelativeLayout layoutState = rootView.findViewById(id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.lbl_bat_cap;
      TextView lblBatCap = rootView.findViewById(id);
      if (lblBatCap == null) {
        break missingId;
      }

      id = R.id.lbl_speed_x;
      TextView lblSpeedX = rootView.findViewById(id);
      if (lblSpeedX == null) {
        break missingId;
      }

      id = R.id.lbl_speed_y;
      TextView lblSpeedY = rootView.findViewById(id);
      if (lblSpeedY == null) {
        break missingId;
      }

      id = R.id.lbl_speed_z;
      TextView lblSpeedZ = rootView.findViewById(id);
      if (lblSpeedZ == null) {
        break missingId;
      }

      id = R.id.lbl_voltage;
      TextView lblVoltage = rootView.findViewById(id);
      if (lblVoltage == null) {
        break missingId;
      }

      id = R.id.lbl_wheel_state;
      TextView lblWheelState = rootView.findViewById(id);
      if (lblWheelState == null) {
        break missingId;
      }

      id = R.id.pause_nav;
      TextView pauseNav = rootView.findViewById(id);
      if (pauseNav == null) {
        break missingId;
      }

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

      id = R.id.speed_high;
      AppCompatRadioButton speedHigh = rootView.findViewById(id);
      if (speedHigh == null) {
        break missingId;
      }

      id = R.id.speed_low;
      AppCompatRadioButton speedLow = rootView.findViewById(id);
      if (speedLow == null) {
        break missingId;
      }

      id = R.id.speed_medium;
      AppCompatRadioButton speedMedium = rootView.findViewById(id);
      if (speedMedium == null) {
        break missingId;
      }

      id = R.id.start_nav;
      TextView startNav = rootView.findViewById(id);
      if (startNav == null) {
        break missingId;
      }

      id = R.id.stop_nav;
      TextView stopNav = rootView.findViewById(id);
      if (stopNav == null) {
        break missingId;
      }

      id = R.id.text_bat_cap;
      TextView textBatCap = rootView.findViewById(id);
      if (textBatCap == null) {
        break missingId;
      }

      id = R.id.text_robot_connect_state;
      TextView textRobotConnectState = rootView.findViewById(id);
      if (textRobotConnectState == null) {
        break missingId;
      }

      id = R.id.text_robot_name;
      TextView textRobotName = rootView.findViewById(id);
      if (textRobotName == null) {
        break missingId;
      }

      id = R.id.text_safe_state;
      TextView textSafeState = rootView.findViewById(id);
      if (textSafeState == null) {
        break missingId;
      }

      id = R.id.text_speed_x;
      TextView textSpeedX = rootView.findViewById(id);
      if (textSpeedX == null) {
        break missingId;
      }

      id = R.id.text_speed_y;
      TextView textSpeedY = rootView.findViewById(id);
      if (textSpeedY == null) {
        break missingId;
      }

      id = R.id.text_speed_z;
      TextView textSpeedZ = rootView.findViewById(id);
      if (textSpeedZ == null) {
        break missingId;
      }

      id = R.id.text_voltage;
      TextView textVoltage = rootView.findViewById(id);
      if (textVoltage == null) {
        break missingId;
      }

      // This is the last lookup. If it succeeds, every local is non-null and control falls through
      // to the construction below instead of leaving the block.
      id = R.id.text_wheel_state;
      TextView textWheelState = rootView.findViewById(id);
      if (textWheelState == null) {
        break missingId;
      }

      // Returning here skips the throw below, so the statements after the labeled block run only
      // after a break. The root is cast to QMUIWindowInsetLayout only at this point, once all
      // lookups have passed.
      return new ActivityChassisCtrlBinding((QMUIWindowInsetLayout) rootView, btnBack, buildMap,
          iconAlarm, iconBatCap, iconNavState, iconRobot, iconRobotConnectState, iconSafeState,
          layoutBlocks, layoutNavOp, layoutSafe, layoutSpeed, layoutSpeedSelect, layoutState,
          lblBatCap, lblSpeedX, lblSpeedY, lblSpeedZ, lblVoltage, lblWheelState, pauseNav,
          rockerLeft, rockerRight, speedHigh, speedLow, speedMedium, startNav, stopNav, textBatCap,
          textRobotConnectState, textRobotName, textSafeState, textSpeedX, textSpeedY, textSpeedZ,
          textVoltage, textWheelState);
    }
    // The String local missingId does not clash with the label of the same name, because Java
    // keeps labels and variables in separate namespaces. getResourceName gives the full
    // package:type/entry form, so a missing build_map yields a message ending in id/build_map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
