/*
 * Binds the six gait-choice text views of a LinearLayout-rooted layout to final fields, giving the
 * caller one object that owns the root and each option. Creation flows from either inflate
 * overload into bind, which resolves the views by resource id one after another and builds the
 * binding only when all six are found. When any lookup fails, bind stops at that view and throws,
 * so a returned binding never holds a null view.
 */
package com.briravo.imrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briravo.imrobot.R;

public final class RobotGaitListLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView robotGaitClimb;

    @NonNull
    public final TextView robotGaitFly;

    @NonNull
    public final TextView robotGaitJump;

    @NonNull
    public final TextView robotGaitOther;

    @NonNull
    public final TextView robotGaitRun;

    @NonNull
    public final TextView robotGaitSitu;

    private RobotGaitListLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView robotGaitClimb, @NonNull TextView robotGaitFly,
            @NonNull TextView robotGaitJump, @NonNull TextView robotGaitOther,
            @NonNull TextView robotGaitRun, @NonNull TextView robotGaitSitu) {
        this.rootView = rootView;
        this.robotGaitClimb = robotGaitClimb;
        this.robotGaitFly = robotGaitFly;
        this.robotGaitJump = robotGaitJump;
        this.robotGaitOther = robotGaitOther;
        this.robotGaitRun = robotGaitRun;
        this.robotGaitSitu = robotGaitSitu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RobotGaitListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflated root gets no layout parameters from a container and is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RobotGaitListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; when attachToParent is true, addView does it
        // below, after the parent has supplied layout parameters during inflation.
        View root = inflater.inflate(R.layout.robot_gait_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RobotGaitListLayoutBinding bind(@NonNull View rootView) {
        // On a missing view, id still holds the resource id that was not found.
        int id;
        missingId: {
            // The lookups run in a fixed order: climb, fly, jump, other, run, situ. If both fly
            // and run were absent, the error names fly, the first one reached.
            id = R.id.robot_gait_climb;
            TextView robotGaitClimb = rootView.findViewById(id);
            if (robotGaitClimb == null) {
                break missingId;
            }

            id = R.id.robot_gait_fly;
            TextView robotGaitFly = rootView.findViewById(id);
            if (robotGaitFly == null) {
                break missingId;
            }

            id = R.id.robot_gait_jump;
            TextView robotGaitJump = rootView.findViewById(id);
            if (robotGaitJump == null) {
                break missingId;
            }

            id = R.id.robot_gait_other;
            TextView robotGaitOther = rootView.findViewById(id);
            if (robotGaitOther == null) {
                break missingId;
            }

            id = R.id.robot_gait_run;
            TextView robotGaitRun = rootView.findViewById(id);
            if (robotGaitRun == null) {
                break missingId;
            }

            id = R.id.robot_gait_situ;
            TextView robotGaitSitu = rootView.findViewById(id);
            if (robotGaitSitu == null) {
                break missingId;
            }

            // The root must be a LinearLayout, as the cast throws ClassCastException for any other
            // view type.
            return new RobotGaitListLayoutBinding((LinearLayout) rootView, robotGaitClimb,
                    robotGaitFly, robotGaitJump, robotGaitOther, robotGaitRun, robotGaitSitu);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName returns the full package:type/entry name, so the message points at the
        // exact id that the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
