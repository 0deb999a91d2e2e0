/*
 * Gives typed access to the start button and the web view container of the video test layout.
 * inflate builds R.layout.activity_video_test and passes the tree to bind, which looks up the
 * button and then the container under that root. Only if both exist does it build the binding;
 * otherwise it throws naming the first missing id. The root is cast to RelativeLayout, so the
 * layout's top element must be one.
 */
package com.briravo.imrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briravo.imrobot.R;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;

public final class ActivityVideoTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnVideoStart;

  @NonNull
  public final QMUIWebViewContainer webViewContainer;

  private ActivityVideoTestBinding(@NonNull RelativeLayout rootView, @NonNull Button btnVideoStart,
      @NonNull QMUIWebViewContainer webViewContainer) {
    this.rootView = rootView;
    this.btnVideoStart = btnVideoStart;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout's own root, which bind casts; the add to parent,
    // when asked for, is done separately below.
    View root = inflater.inflate(R.layout.activity_video_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No explicit null check is made here, because the first findViewById call already fails on a
   * null rootView.
   */
  @NonNull
  public static ActivityVideoTestBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the error below.
    int id;
    missingId: {
      id = R.id.btn_video_start;
      Button btnVideoStart = rootView.findViewById(id);
      if (btnVideoStart == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      QMUIWebViewContainer webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after both lookups, so a wrong root type is reported only
      // when both views are present.
      return new ActivityVideoTestBinding((RelativeLayout) rootView, btnVideoStart, webViewContainer);
    }
    // For example, a missing container gives a message ending in
    // com.briravo.imrobot:id/web_view_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
