/*
 * Gives typed access to the about screen's views. inflate builds the view tree from the
 * activity_about layout and passes its root to bind. bind looks up fourteen required children by
 * id and builds the binding only when every one is found; otherwise it throws. Callers then read
 * the public fields directly, and getRoot returns the root that bind cast to RelativeLayout.
 */
package com.briravo.imrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briravo.imrobot.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Holds the same view that was passed to bind, already cast; getRoot hands it back unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnShowPrivacy;

  @NonNull
  public final ImageButton btnShowUserLicense;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final FrameLayout layoutPrivacy;

  @NonNull
  public final FrameLayout layoutTop;

  @NonNull
  public final FrameLayout layoutUserLicense;

  @NonNull
  public final FrameLayout layoutVersion;

  @NonNull
  public final TextView textPrivacy;

  @NonNull
  public final TextView textUserLicense;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final TextView textVersionItem;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, so each
   * public field of a binding holds a real view.
   */
  private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnShowPrivacy, @NonNull ImageButton btnShowUserLicense,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull FrameLayout layoutPrivacy, @NonNull FrameLayout layoutTop,
      @NonNull FrameLayout layoutUserLicense, @NonNull FrameLayout layoutVersion,
      @NonNull TextView textPrivacy, @NonNull TextView textUserLicense,
      @NonNull TextView textVersion, @NonNull TextView textVersionItem) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnShowPrivacy = btnShowPrivacy;
    this.btnShowUserLicense = btnShowUserLicense;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.layoutPrivacy = layoutPrivacy;
    this.layoutTop = layoutTop;
    this.layoutUserLicense = layoutUserLicense;
    this.layoutVersion = layoutVersion;
    this.textPrivacy = textPrivacy;
    this.textUserLicense = textUserLicense;
    this.textVersion = textVersion;
    this.textVersionItem = textVersionItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the root element's layout params against a
    // container, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than the
    // parent; bind needs that root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was missing;
    // the lookups run in this fixed order and stop at the first failure.
    missingId: {
      id = R.id.btn_back;
      // findViewById searches rootView itself and all of its descendants, so each view can sit at
      // any depth of the layout.
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_show_privacy;
      ImageButton btnShowPrivacy = rootView.findViewById(id);
      if (btnShowPrivacy == null) {
        break missingId;
      }

      id = R.id.btn_show_user_license;
      ImageButton btnShowUserLicense = rootView.findViewById(id);
      if (btnShowUserLicense == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.layout_privacy;
      FrameLayout layoutPrivacy = rootView.findViewById(id);
      if (layoutPrivacy == null) {
        break missingId;
      }

      id = R.id.layout_top;
      FrameLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layout_user_license;
      FrameLayout layoutUserLicense = rootView.findViewById(id);
      if (layoutUserLicense == null) {
        break missingId;
      }

      id = R.id.layout_version;
      FrameLayout layoutVersion = rootView.findViewById(id);
      if (layoutVersion == null) {
        break missingId;
      }

      id = R.id.text_privacy;
      TextView textPrivacy = rootView.findViewById(id);
      if (textPrivacy == null) {
        break missingId;
      }

      id = R.id.text_user_license;
      TextView textUserLicense = rootView.findViewById(id);
      if (textUserLicense == null) {
        break missingId;
      }

      id = R.id.text_version;
      TextView textVersion = rootView.findViewById(id);
      if (textVersion == null) {
        break missingId;
      }

      id = R.id.text_version_item;
      TextView textVersionItem = rootView.findViewById(id);
      if (textVersionItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a RelativeLayout, even
      // when all fourteen children were found.
      return new ActivityAboutBinding((RelativeLayout) rootView, btnBack, btnShowPrivacy,
          btnShowUserLicense, divider1, divider2, divider3, layoutPrivacy, layoutTop,
          layoutUserLicense, layoutVersion, textPrivacy, textUserLicense, textVersion,
          textVersionItem);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing back button gives "Missing required view with ID:
    // com.briravo.imrobot:id/btn_back".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
