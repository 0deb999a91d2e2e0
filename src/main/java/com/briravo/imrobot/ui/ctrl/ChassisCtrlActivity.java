/*
 * Lets a phone drive a wheeled chassis over UDP. Two rockers, a map-building toggle, a safe-mode
 * button and a speed selector all write into one shared static control message. A UdpComm created
 * in onCreate sends that message every 500 ms, but only while the flag set through
 * setSendingMessageEnable is true. Packets coming back pass through a ChassisPacketParser, whose
 * callbacks are posted to the UI thread to refresh the connection, navigation, speed, wheel and
 * battery views. The link lives from onCreate until onDestroy, which removes the listener, stops
 * the link and clears the global UdpComm instance.
 */
package com.briravo.imrobot.ui.ctrl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.briravo.imrobot.R;
import com.briravo.imrobot.databinding.ActivityChassisCtrlBinding;
import com.briravo.imrobot.prot.ChassisCtrlMessage;
import com.briravo.imrobot.prot.ChassisErrorAckMessage;
import com.briravo.imrobot.prot.ChassisStateMessage;
import com.briravo.imrobot.udp.ChassisPacketParser;
import com.briravo.imrobot.udp.UdpComm;
import com.briravo.imrobot.ui.base.BaseActivity;
import com.briravo.imrobot.ui.cfg.ChassisConnectActivity;
import com.briravo.imrobot.widget.RockerView;

import java.util.Locale;

public class ChassisCtrlActivity extends BaseActivity implements ChassisPacketParser.ChassisPacketReceivedListener {

    /**
     * Shared by every writer in this screen and read by the periodic sender on each tick. Because
     * it is static it outlives the activity, which is why onCreate resets it.
     */
    public static final ChassisCtrlMessage ctrlMessage = new ChassisCtrlMessage();
    /**
     * Gates both the 500 ms supplier, which yields null instead of bytes, and the nav buttons,
     * which send nothing. When it is false, onResume shows the screen as disconnected.
     */
    private static boolean isSendingMessageEnable = false;

    public static void setSendingMessageEnable(boolean isSendingMessageEnable) {
        ChassisCtrlActivity.isSendingMessageEnable = isSendingMessageEnable;
    }

    private ActivityChassisCtrlBinding binding;
    private final ChassisPacketParser chassisPacketParser = new ChassisPacketParser();
    private UdpComm udpComm;

    /**
     * Passed to ChassisConnectActivity, and used by updateConnectState so views are repainted only
     * on a real change.
     */
    private boolean isConnected = false;
    private double xSpeed;
    private double ySpeed;
    /**
     * The far-off start value makes the first reported rotation differ, so its text is written.
     * xSpeed and ySpeed start at 0, so a first report of exactly 0 leaves their text as laid out.
     */
    private double rotateSpeed = -1000000;
    private int wheelState = 0;
    private float voltage = 0;
    private byte capacity = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChassisCtrlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        // Runs before the fixed-rate sender is registered, so the first tick carries no values
        // left over from an earlier instance.
        ChassisCtrlActivity.ctrlMessage.reset();
        // Keyed by the simple class name; onDestroy removes the listener with the same key.
        chassisPacketParser.addListener(this.getClass().getSimpleName(), this);
        udpComm = new UdpComm(3332, 3838, null, chassisPacketParser);
        // Publishes this link as UdpComm's global instance; onDestroy sets it back to null after
        // stopping the link.
        UdpComm.setInstance(udpComm);
        udpComm.start();
        // The lambda runs on each tick, so every packet reflects the latest ctrlMessage state and
        // the current value of the flag.
        udpComm.registerFixedRatePacket(500, () -> isSendingMessageEnable ? ctrlMessage.toArray() : null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including back from ChassisConnectActivity. The id
        // -1 has no effect because a disconnected state blanks the robot name.
        if (!isSendingMessageEnable) {
            updateConnectState(false, -1);
        }
    }

    @Override
    protected void onDestroy() {
        chassisPacketParser.removeListener(this.getClass().getSimpleName());
        udpComm.stop();
        UdpComm.setInstance(null);
        super.onDestroy();
    }

    private void initView() {
        binding.btnBack.setOnClickListener(v -> finish());
        binding.layoutState.setOnClickListener(v -> startConnectActivity());
        binding.buildMap.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked requests START and unchecked requests COMPLETE. The label then flips to
            // offer the opposite action.
            ctrlMessage.setBuildMap(isChecked ? ChassisCtrlMessage.BUILD_MAP_START : ChassisCtrlMessage.BUILD_MAP_COMPLETE);
            binding.buildMap.setText(isChecked ? R.string.end_build_map : R.string.start_build_map);
        });
        binding.layoutSafe.setOnClickListener(v -> onSafeModeToggle());
        binding.layoutSpeedSelect.setOnCheckedChangeListener((radioGroup, id) -> onSpeedLevelChanged(id));

        setupNavView();

        // Levels are divided by 1000 further down, so a level of 500 becomes a speed of 0.5.
        binding.rockerLeft.setMaxLevel(1001);
        binding.rockerLeft.setOnRockerViewLevelChangedListener((horizontalLevel, verticalLevel, horizontalDirection, verticalDirection) -> {
            Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "LeftRocker Horizontal -> Dir: " + horizontalDirection + "; Level: " + horizontalLevel);
            Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "LeftRocker Vertical -> Dir: " + verticalDirection + "; Level: " + verticalLevel);

            // values[0] comes from the vertical axis and becomes speedX; values[1] comes from the
            // horizontal axis and becomes speedY.
            float[] values = getSpeed(horizontalLevel, verticalLevel, horizontalDirection, verticalDirection);

            ctrlMessage.setSpeedX(values[0]);
            ctrlMessage.setSpeedY(values[1]);
        });

        binding.rockerRight.setMaxLevel(1001);
        binding.rockerRight.setOnRockerViewLevelChangedListener((horizontalLevel, verticalLevel, horizontalDirection, verticalDirection) -> {
            Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "RightRocker Horizontal -> Dir: " + horizontalDirection + "; Level: " + horizontalLevel);
            Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "RightRocker Vertical -> Dir: " + verticalDirection + "; Level: " + verticalLevel);

            float speedRotate;

            // Left deflection is positive and right is negated, so right at level 300 gives -0.3.
            // Any other direction gives 0.
            if (horizontalDirection == RockerView.Direction.LEFT) {
                speedRotate = horizontalLevel / 1000.0F;
            } else if (horizontalDirection == RockerView.Direction.RIGHT) {
                horizontalLevel = -horizontalLevel;
                speedRotate = horizontalLevel / 1000.0F;
            } else {
                speedRotate = 0;
            }

            ctrlMessage.setSpeedRotate(speedRotate);
        });
    }

    private void setupNavView() {
        // One listener serves all three nav buttons. Press sends that button's operation, and
        // release, cancel or outside sends the default operation through id -1. It returns true to
        // consume the whole gesture, so the pressed look is set by hand.
        View.OnTouchListener onTouchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onNavOpChanged(v.getId());
                v.setPressed(true);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_UP) {
                onNavOpChanged(-1);
                v.setPressed(false);
            }
            return true;
        };
        binding.startNav.setOnTouchListener(onTouchListener);
        binding.pauseNav.setOnTouchListener(onTouchListener);
        binding.stopNav.setOnTouchListener(onTouchListener);
    }

    private void startConnectActivity() {
        Intent intent = new Intent(this, ChassisConnectActivity.class);
        intent.putExtra(ChassisConnectActivity.INIT_CONNECT_STATE, isConnected);
        startActivity(intent);
    }

    private void onSafeModeToggle() {
        // Flips REMOVE to ENABLE and anything else to REMOVE, so a value that is neither becomes
        // REMOVE on the first tap. The background tint, icon and text then follow the new value.
        ctrlMessage.setSafeMode(ctrlMessage.getSafeMode() == ChassisCtrlMessage.SAFE_MODE_REMOVE ? ChassisCtrlMessage.SAFE_MODE_ENABLE : ChassisCtrlMessage.SAFE_MODE_REMOVE);
        if (ctrlMessage.getSafeMode() == ChassisCtrlMessage.SAFE_MODE_ENABLE) {
            binding.layoutSafe.getBackground().setTint(getResources().getColor(R.color.green_safe));
            binding.iconSafeState.setImageResource(R.drawable.ic_safe_open);
            binding.textSafeState.setText(R.string.safe_state_open);
        } else {
            binding.layoutSafe.getBackground().setTint(getResources().getColor(R.color.red_alarm));
            binding.iconSafeState.setImageResource(R.drawable.ic_safe_remove);
            binding.textSafeState.setText(R.string.safe_state_remove);
        }
    }

    private void onSpeedLevelChanged(int id) {
        // An id that matches none of the three buttons leaves the current speed level unchanged.
        if (id == R.id.speed_low) {
            ctrlMessage.setSpeedLevel(ChassisCtrlMessage.SPEED_LEVEL_LOW);
        } else if (id == R.id.speed_medium) {
            ctrlMessage.setSpeedLevel(ChassisCtrlMessage.SPEED_LEVEL_MEDIUM);
        } else if (id == R.id.speed_high) {
            ctrlMessage.setSpeedLevel(ChassisCtrlMessage.SPEED_LEVEL_HIGH);
        }
    }

    private void onNavOpChanged(int id) {
        // -1 is the release sentinel from setupNavView; it sends a copy with the default
        // operation.
        if (id == -1) {
            if (isSendingMessageEnable) {
                // A copy carries the one-off nav operation, so the shared message sent every tick
                // keeps its own nav field.
                ChassisCtrlMessage temp = ctrlMessage.copy();
                temp.setNavOperation(ChassisCtrlMessage.NAV_OP_DEFAULT);
                udpComm.send(temp.toArray());
            }
        } else if (id == R.id.start_nav) {  // 开始导航
            if (isSendingMessageEnable) {
                ChassisCtrlMessage temp = ctrlMessage.copy();
                temp.setNavOperation(ChassisCtrlMessage.NAV_OP_START);
                udpComm.send(temp.toArray());
            }
        } else if (id == R.id.pause_nav) {  // 暂停导航
            if (isSendingMessageEnable) {
                ChassisCtrlMessage temp = ctrlMessage.copy();
                temp.setNavOperation(ChassisCtrlMessage.NAV_OP_PAUSE);
                udpComm.send(temp.toArray());
            }
        } else if (id == R.id.stop_nav) {   // 停止导航
            if (isSendingMessageEnable) {
                ChassisCtrlMessage temp = ctrlMessage.copy();
                temp.setNavOperation(ChassisCtrlMessage.NAV_OP_STOP);
                udpComm.send(temp.toArray());
            }
        }
    }

    /**
     * Up is positive and down is negated, so down at level 800 gives xSpeed -0.8. Likewise left at
     * 200 gives ySpeed 0.2 and right at 200 gives -0.2. A centred axis yields 0.
     */
    private float[] getSpeed(int horizontalLevel, int verticalLevel, RockerView.Direction horizontalDirection, RockerView.Direction verticalDirection) {
        float xSpeed, ySpeed;

        float[] values = new float[2];

        if (verticalDirection == RockerView.Direction.UP) {
            xSpeed = verticalLevel / 1000.0F;
        } else if (verticalDirection == RockerView.Direction.DOWN) {
            verticalLevel = -verticalLevel;
            xSpeed = verticalLevel / 1000.0F;
        } else {
            xSpeed = 0;
        }

        if (horizontalDirection == RockerView.Direction.LEFT) {
            ySpeed = horizontalLevel / 1000.0F;
        } else if (horizontalDirection == RockerView.Direction.RIGHT) {
            horizontalLevel = -horizontalLevel;
            ySpeed = horizontalLevel / 1000.0F;
        } else {
            ySpeed = 0;
        }

        Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "ySpeed: " + ySpeed);
        Log.d(QuadrupedRobotCtrlActivity.class.getSimpleName(), "xSpeed: " + xSpeed);
        values[0] = xSpeed;
        values[1] = ySpeed;

        return values;
    }

    private void updateConnectState(boolean connect, int id) {
        // Repaints only when the state changes. While connected the machine id is shown as the
        // robot name; disconnecting blanks it.
        if (this.isConnected != connect) {
            this.isConnected = connect;
            binding.iconRobotConnectState.setImageResource(connect ? R.drawable.ic_robot_connected : R.drawable.ic_robot_disconnected);
            binding.textRobotConnectState.setText(connect ? R.string.robot_connected : R.string.robot_disconnected);
            binding.textRobotConnectState.setTextColor(getResources().getColor(connect ? R.color.text_highlight_color : R.color.text_hint_color));
            binding.textRobotName.setText(connect ? String.valueOf(id) : "");
        }
    }

    private void updateNavState(byte state) {
        // A state matching none of these four constants keeps whatever icon was shown before.
        if (state == ChassisStateMessage.NAV_STATE_INIT) {
            binding.iconNavState.setImageResource(R.mipmap.ic_nav_init);
        } else if (state == ChassisStateMessage.NAV_STATE_STANDBY) {
            binding.iconNavState.setImageResource(R.mipmap.ic_nav_standby);
        } else if (state == ChassisStateMessage.NAV_STATE_RUNNING) {
            binding.iconNavState.setImageResource(R.mipmap.ic_nav_work);
        } else if (state == ChassisStateMessage.NAV_STATE_REMOTE_CTRL) {
            binding.iconNavState.setImageResource(R.mipmap.ic_nav_ctrl);
        }
    }

    private void updateSpeed(double xSpeed, double ySpeed, double rotateSpeed) {
        // Uses exact double comparison, so only a changed value rewrites its text. Each of the
        // three values is checked on its own.
        if (this.xSpeed != xSpeed) {
            this.xSpeed = xSpeed;
            binding.textSpeedX.setText(String.format(Locale.getDefault(), "%.3f m/s", xSpeed));
        }
        if (this.ySpeed != ySpeed) {
            this.ySpeed = ySpeed;
            binding.textSpeedY.setText(String.format(Locale.getDefault(), "%.3f m/s", ySpeed));
        }
        if (this.rotateSpeed != rotateSpeed) {
            this.rotateSpeed = rotateSpeed;
            binding.textSpeedZ.setText(String.format(Locale.getDefault(), "%.3f m/s", rotateSpeed));
        }
    }

    private void updateWheelState(int state) {
        if (this.wheelState != state) {
            this.wheelState = state;
            // A non-normal state shows the alarm icon and the raw numeric code in red.
            boolean isNormal = state == ChassisStateMessage.WHEEL_STATE_NORMAL;
            binding.iconAlarm.setVisibility(isNormal ? View.INVISIBLE : View.VISIBLE);
            binding.textWheelState.setText(isNormal ? getString(R.string.text_wheel_state_normal) : String.valueOf(state));
            binding.textWheelState.setTextColor(getResources().getColor(isNormal ? R.color.text_hint_color : R.color.red_alarm));
        }
    }

    private void updateVoltageAndCapacity(float voltage, byte capacity) {
        if (this.voltage != voltage) {
            this.voltage = voltage;
            binding.textVoltage.setText(String.format(Locale.getDefault(), "%.2f V", voltage));
        }
        if (this.capacity != capacity) {
            this.capacity = capacity;
            // The capacity byte is printed as a number followed by a percent sign, so 87 becomes
            // "87%".
            binding.textBatCap.setText(String.format(Locale.getDefault(), "%d%%", capacity));
        }
    }

    @Override
    public void onChassisErrorAckMessage(ChassisErrorAckMessage message) {
        // runOnUiThread keeps view updates on the main thread, whichever thread delivers the
        // callback. The id 0 has no effect because the state is disconnected.
        runOnUiThread(() -> updateConnectState(false, 0));
    }

    @Override
    public void onChassisStateMessage(ChassisStateMessage message) {
        // Every state message marks the link as connected before the other fields are shown, so
        // the machine id appears along with the fresh readings.
        runOnUiThread(() -> {
            updateConnectState(true, message.getMachineId());
            updateNavState(message.getNavState());
            updateSpeed(message.getSpeedX(), message.getSpeedY(), message.getSpeedRotate());
            updateWheelState(message.getWheelState());
            updateVoltageAndCapacity(message.getVoltage(), message.getBatCapacity());
        });
    }
}
