/*
 * Holds direct references to the icon and name views of one robot list item, so callers read them
 * as fields instead of looking them up each time. Both inflate overloads end in bind, which checks
 * that each required view is present and throws if one is not.
 */
package com.briravo.imrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briravo.imrobot.R;

public final class LayoutRobotItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView iconRobot;

    @NonNull
    public final TextView textRobotName;

    private LayoutRobotItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconRobot,
            @NonNull TextView textRobotName) {
        this.rootView = rootView;
        this.iconRobot = iconRobot;
        this.textRobotName = textRobotName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRobotItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRobotItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView afterwards still lets the inflater build layout
        // parameters from a non-null parent, while attaching stays under the caller's choice.
        View root = inflater.inflate(R.layout.layout_robot_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRobotItemBinding bind(@NonNull View rootView) {
        // On a missing view, id still holds the resource id that was not found.
        int id;
        missingId: {
            id = R.id.icon_robot;
            ImageView iconRobot = rootView.findViewById(id);
            if (iconRobot == null) {
                break missingId;
            }

            id = R.id.text_robot_name;
            TextView textRobotName = rootView.findViewById(id);
            if (textRobotName == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout; any other root type raises
            // ClassCastException here.
            return new LayoutRobotItemBinding((FrameLayout) rootView, iconRobot, textRobotName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the first missing view by its full resource name, since icon_robot is
        // checked before text_robot_name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
