/*
 * Gives typed access to the chassis-connect screen's views. inflate builds the tree from the
 * activity_chassis_connect layout and passes its root to bind. bind finds four required children,
 * the close button, the connect button, the password field and its container, and throws if any is
 * absent. getRoot returns the root, cast to QMUIWindowInsetLayout.
 */
package com.briravo.imrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briravo.imrobot.R;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

public final class ActivityChassisConnectBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to the inset-handling layout type that getRoot returns.
   */
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final EditText inputPwd;

  @NonNull
  public final FrameLayout inputPwdLayout;

  /**
   * bind is the only caller, and it calls this only once all four lookups are non-null.
   */
  private ActivityChassisConnectBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnConnect, @NonNull EditText inputPwd,
      @NonNull FrameLayout inputPwdLayout) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConnect = btnConnect;
    this.inputPwd = inputPwd;
    this.inputPwdLayout = inputPwdLayout;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChassisConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChassisConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; attaching to parent happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_chassis_connect, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChassisConnectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is updated before each lookup, so after a break it names the first missing view.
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

      id = R.id.input_pwd;
      EditText inputPwd = rootView.findViewById(id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.input_pwd_layout;
      FrameLayout inputPwdLayout = rootView.findViewById(id);
      if (inputPwdLayout == null) {
        break missingId;
      }

      // A root of any other type fails this cast with ClassCastException.
      return new ActivityChassisConnectBinding((QMUIWindowInsetLayout) rootView, btnClose,
          btnConnect, inputPwd, inputPwdLayout);
    }
    // Reached only on a break; getResourceName resolves the stored id to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
