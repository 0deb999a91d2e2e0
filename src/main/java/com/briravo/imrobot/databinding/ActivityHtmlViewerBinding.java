/*
 * Binds the HTML viewer layout to typed fields for its back button, title text and web view
 * container. inflate builds R.layout.activity_html_viewer and hands it to bind. bind looks up the
 * three views in order and throws a NullPointerException naming the first id it cannot find. The
 * root must be a QMUIWindowInsetLayout for the final cast to succeed.
 */
package com.briravo.imrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briravo.imrobot.R;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;

public final class ActivityHtmlViewerBinding implements ViewBinding {
  @NonNull
  private final QMUIWindowInsetLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView title;

  @NonNull
  public final QMUIWebViewContainer webViewContainer;

  private ActivityHtmlViewerBinding(@NonNull QMUIWindowInsetLayout rootView,
      @NonNull ImageButton btnBack, @NonNull TextView title,
      @NonNull QMUIWebViewContainer webViewContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.title = title;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public QMUIWindowInsetLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHtmlViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHtmlViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is left to the check below, so the view
    // passed to bind is always the inflated root.
    View root = inflater.inflate(R.layout.activity_html_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHtmlViewerBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // If btn_back and title were found but this container is absent, id holds
      // R.id.web_view_container when the break runs, and the message names web_view_container.
      id = R.id.web_view_container;
      QMUIWebViewContainer webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      return new ActivityHtmlViewerBinding((QMUIWindowInsetLayout) rootView, btnBack, title,
          webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
