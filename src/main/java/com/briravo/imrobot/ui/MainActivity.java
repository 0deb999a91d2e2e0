/*
 * Home screen that lists robots in a horizontal row, shows Wi-Fi and battery icons, and has
 * buttons to Wi-Fi setup and the about page. Tapping a robot opens the control screen for its type
 * and passes the Robot in the intent. Battery and Wi-Fi changes come in through overridden
 * BaseActivity hooks. The Wi-Fi receiver is registered in onResume and unregistered in onStop.
 */
package com.briravo.imrobot.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briravo.imrobot.R;
import com.briravo.imrobot.databinding.ActivityMainBinding;
import com.briravo.imrobot.model.Robot;
import com.briravo.imrobot.ui.base.BaseActivity;
import com.briravo.imrobot.ui.base.BaseRecyclerAdapter;
import com.briravo.imrobot.ui.base.RecyclerViewHolder;
import com.briravo.imrobot.ui.base.SpaceItemDecoration;
import com.briravo.imrobot.ui.cfg.WifiConnectActivity;
import com.briravo.imrobot.ui.ctrl.ChassisCtrlActivity;
import com.briravo.imrobot.ui.ctrl.QuadrupedRobotCtrlActivity;
import com.briravo.imrobot.utils.NetworkUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private ActivityMainBinding binding;

    /**
     * This list is filled once in initRecyclerView. The same list is given to the adapter and
     * indexed by the click handler, so a tapped position maps to its Robot.
     */
    private final List<Robot> robots = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        binding.getRoot().requestApplyInsets();
        setContentView(binding.getRoot());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Wi-Fi state is watched from onResume until onStop.
        registerWifiStateReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterWifiStateReceiver();
    }

    @Override
    protected void onBatteryLevelChanged(int batteryLevel) {
        // There are three bands: 75 and up shows the full icon, 40 to 74 the half icon, and below
        // 40 the low icon. For example, a level of 60 shows the half icon.
        if (batteryLevel >= 75) {
            binding.iconPower.setImageResource(R.drawable.ic_power_full);
        } else if (batteryLevel >= 40) {
            binding.iconPower.setImageResource(R.drawable.ic_power_half);
        } else {
            binding.iconPower.setImageResource(R.drawable.ic_power_low);
        }
    }

    @Override
    protected void onWifiStateChanged() {
        // The icon follows NetworkUtils.isWifiEnabled each time the state changes.
        if (NetworkUtils.isWifiEnabled(this)) {
            binding.btnWifi.setImageResource(R.drawable.ic_wifi_connect);
        } else {
            binding.btnWifi.setImageResource(R.drawable.ic_wifi_disconnect);
        }
    }

    private void initView() {
        initRecyclerView();
        binding.btnWifi.setOnClickListener(view -> {
            startActivity(new Intent(this, WifiConnectActivity.class));
        });
        binding.btnSetting.setOnClickListener(view -> {
            startActivity(new Intent(this, AboutActivity.class));
        });
        updateVersion();
    }

    private void initRecyclerView() {
        // Type 1 entries open the quadruped control screen and type 2 entries open the chassis
        // screen. The names are display labels only.
        robots.add(new Robot("机器人01", 1));
        robots.add(new Robot("机器人02", 1));
        robots.add(new Robot("机器人03", 2));
        robots.add(new Robot("机器人04", 2));
        robots.add(new Robot("机器人05", 2));

        RobotAdapter adapter = new RobotAdapter(this, robots, binding.robotList);
        // Items that have no layout params of their own get wrap-content width and height in the
        // horizontal list.
        binding.robotList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        // 17 dp is converted to pixels for the current display and used as the item spacing.
        binding.robotList.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 17)));
        binding.robotList.setAdapter(adapter);

        // A robot of any type other than 1 or 2 opens nothing when tapped.
        adapter.setItemClickListener((view, index) -> {
            Robot robot = robots.get(index);
            if (robot.getType() == 1) {
                Intent intent = new Intent(this, QuadrupedRobotCtrlActivity.class);
                // The Robot is passed as an extra under the key "robot", and the receiving screen
                // must read it with that same key.
                intent.putExtra("robot", robot);
                startActivity(intent);
            } else if (robot.getType() == 2) {
                Intent intent = new Intent(this, ChassisCtrlActivity.class);
                intent.putExtra("robot", robot);
                startActivity(intent);
            }
        });
    }

    private void updateVersion() {
        binding.textVersion.setText("Ver1.5.2");
    }

    private static class RobotAdapter extends BaseRecyclerAdapter<Robot> {
        private RecyclerView recyclerView;

        public RobotAdapter(Context context, List<Robot> items, RecyclerView recyclerView) {
            super(context, items);
            this.recyclerView = recyclerView;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, Robot item) {
            TextView textName = holder.getTextView(R.id.text_robot_name);
            ImageView iconRobot = holder.getImageView(R.id.icon_robot);
            textName.setText(item.getName());
            // The icon choice is coarser than navigation: type 1 gets the first icon, and every
            // other type gets the second.
            if (item.getType() == 1) {
                iconRobot.setImageResource(R.mipmap.ic_robot_01);
            } else {
                iconRobot.setImageResource(R.mipmap.ic_robot_02);
            }
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.layout_robot_item;
        }
    }
}
