/*
 * Draws a joystick: a background plate and a knob that follows the finger, held inside a circle
 * whose radius is half the plate's drawn width. onMeasure sizes the view, insets the plate and
 * finds the center. onTouchEvent places the knob and calls calcLevel, which turns the offset on
 * each axis into a level and a direction; an offset equal to the radius maps to maxLevel. The
 * listener fires only when a level or a direction changes. On release the knob returns to the
 * center.
 */
package com.briravo.imrobot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.briravo.imrobot.R;

/**
 * 摇杆控件
 */
public class RockerView extends View {

    private Drawable rockerBackground;
    private Drawable rocker;
    /**
     * 外层背景宽度
     */
    private int backWidth;
    /**
     * 外层背景高度
     */
    private int backHeight;
    /**
     * 摇杆宽度
     */
    private int rockerWidth;
    /**
     * 摇杆高度
     */
    private int rockerHeight;

    /**
     * These hold the center of the measured view. The knob center, rockerCenterX and
     * rockerCenterY, moves away from it while dragging.
     */
    private float centerX;
    private float centerY;
    private float rockerCenterX;
    private float rockerCenterY;

    /**
     * These hold the last reported state. calcLevel compares new values against them to decide
     * whether to notify, and the getters return them.
     */
    private Direction horizontalDirection = Direction.CENTER;
    private Direction verticalDirection = Direction.CENTER;
    /**
     * This is the level reached when the offset on one axis equals the travel radius. Stored
     * levels are not recomputed when it changes.
     */
    private int maxLevel = 10;
    private int horizontalLevel = 0;
    private int verticalLevel = 0;
    private OnRockerViewLevelChangedListener levelChangedListener;
    /**
     * This is true from a down or move event until the next up or cancel. It stops onMeasure from
     * snapping the knob to the center during a gesture.
     */
    private boolean isMoving = false;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RockerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        setWillNotDraw(false);
    }

    private void init() {
        // Both drawables must exist. Their intrinsic sizes set the default measured size.
        rockerBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.rocker_bg, getResources().newTheme());
        rocker = ResourcesCompat.getDrawable(getResources(), R.drawable.rocker, getResources().newTheme());
        backWidth = rockerBackground.getIntrinsicWidth();
        backHeight = rockerBackground.getIntrinsicHeight();
        rockerWidth = rocker.getIntrinsicWidth();
        rockerHeight = rocker.getIntrinsicHeight();
        // These centers come from the plate size alone. onMeasure replaces them with the center of
        // the measured view.
        centerX = rockerCenterX = backWidth * 1f / 2;
        centerY = rockerCenterY = backHeight * 1f / 2;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * 设置摇杆最大等级
     *
     * @param maxLevel 最大等级
     */
    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    /**
     * 设置摇杆水平或垂直方向等级变化监听器
     *
     * @param listener 监听器
     */
    public void setOnRockerViewLevelChangedListener(OnRockerViewLevelChangedListener listener) {
        this.levelChangedListener = listener;
    }


    /**
     * 获取水平等级
     *
     * @return 水平等级
     */
    public int getHorizontalLevel() {
        return horizontalLevel;
    }

    /**
     * 获取垂直等级
     *
     * @return 垂直等级
     */
    public int getVerticalLevel() {
        return verticalLevel;
    }

    /**
     * 获取水平方向
     *
     * @return 水平方向
     */
    public Direction getHorizontalDirection() {
        return horizontalDirection;
    }

    /**
     * 获取垂直方向
     *
     * @return 垂直方向
     */
    public Direction getVerticalDirection() {
        return verticalDirection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The plate keeps the bounds that onMeasure set. The knob's bounds are rebuilt on every
        // draw around its current center, truncated to whole pixels.
        rockerBackground.draw(canvas);
        float left = rockerCenterX - rockerWidth * 1f / 2;
        float top = rockerCenterY - rockerHeight * 1f / 2;
        rocker.setBounds((int) left, (int) top, (int) (left + rockerWidth), (int) (top + rockerHeight));
        rocker.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is the plate plus one knob. At the rim, the knob can then overhang the
        // plate edge by half its size.
        int width = measureSize(backWidth + rockerWidth, widthMeasureSpec);
        int height = measureSize(backHeight + rockerHeight, heightMeasureSpec);
        // Insetting the plate by half a knob on each side leaves room for that overhang. For
        // example, a width of 400 with a 100 px knob and no padding gives plate bounds from 50 to
        // 350, so the travel radius is 150.
        int backStartLeft = getPaddingStart() + rockerWidth / 2;
        int backStartTop = getPaddingTop() + rockerHeight / 2;
        int backStartRight = width - (getPaddingEnd() + rockerWidth / 2);
        int backStartBottom = height - (getPaddingBottom() + rockerHeight / 2);
        rockerBackground.setBounds(backStartLeft, backStartTop, backStartRight, backStartBottom);
        int rockerStartLeft = (width - rockerWidth) / 2;
        int rockerStartTop = (height - rockerHeight) / 2;
        rocker.setBounds(rockerStartLeft, rockerStartTop, rockerStartLeft + rocker.getIntrinsicWidth(), rockerStartTop + rocker.getIntrinsicHeight());
        centerX = width * 1f / 2;
        centerY = height * 1f / 2;

        // If the view is measured again during a drag, the knob stays where the finger put it.
        if (!isMoving) {
            rockerCenterX = centerX;
            rockerCenterY = centerY;
        }

        setMeasuredDimension(width, height);
    }

    private int measureSize(int defaultSize, int measureSpec) {
        // EXACTLY uses the given size, AT_MOST caps the default at that size, and UNSPECIFIED
        // keeps the default.
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) { // 确切值
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) { // 最大值
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if (MotionEvent.ACTION_DOWN == event.getAction() || MotionEvent.ACTION_MOVE == event.getAction()) {
            isMoving = true;
            double rad = calcRad(centerX, centerY, touchX, touchY);
            // The travel radius is half the background's drawn width, as onMeasure set its bounds.
            // For example, a background drawn 300 px wide gives 150.
            float radius = rockerBackground.getBounds().width() * 1f / 2;
            // The distance uses the touch point truncated to whole pixels. At or beyond the
            // radius, the knob is placed on the rim along the touch angle. Inside the radius, it
            // sits exactly under the finger.
            double distance = Math.sqrt(Math.pow(centerX - (int) touchX, 2) + Math.pow(centerY - (int) touchY, 2));
            if (distance >= radius) {
                calcRockerLoc(centerX, centerY, radius, rad);
            } else {
                rockerCenterX = touchX;
                rockerCenterY = touchY;
            }
            invalidate();
            // Levels come from the knob's final position, so they reflect the held position rather
            // than the raw touch.
            calcLevel(rockerCenterX, rockerCenterY, centerX, centerY, radius);
        } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            isMoving = false;
            rockerCenterX = centerX;
            rockerCenterY = centerY;
            invalidate();
            // On release or cancel, the knob returns to the center and reports level 0, CENTER,
            // firing the listener if that is a change.
            calcLevel(rockerCenterX, rockerCenterY, centerX, centerY, backWidth * 1f / 2);
        }
        // Every event is consumed so that the view receives the rest of the gesture.
        return true;
    }

    private void calcLevel(float rockerCenterX, float rockerCenterY, float centerX, float centerY, float radius) {
        // Each axis is scaled separately and truncated. With maxLevel 10 and radius 150, a knob 75
        // px right of center gives horizontal level 5 and RIGHT. On the rim at 45 degrees, each
        // offset is about 106 px, so both levels are 7.
        int tempHorizontalLevel = (int) (Math.abs(rockerCenterX - centerX) * maxLevel / radius);
        int tempVerticalLevel = (int) (Math.abs(rockerCenterY - centerY) * maxLevel / radius);
        Direction tempHorizontalDirection;
        Direction tempVerticalDirection;

        if (rockerCenterX < centerX) {
            tempHorizontalDirection = Direction.LEFT;
        } else if (rockerCenterX == centerX) {
            tempHorizontalDirection = Direction.CENTER;
        } else {
            tempHorizontalDirection = Direction.RIGHT;
        }

        if (rockerCenterY < centerY) {
            tempVerticalDirection = Direction.UP;
        } else if (rockerCenterY == centerY) {
            tempVerticalDirection = Direction.CENTER;
        } else {
            tempVerticalDirection = Direction.DOWN;
        }

        // Both levels and directions are compared, so a move from level 3 LEFT to level 3 RIGHT
        // still notifies.
        boolean isChanged = horizontalLevel != tempHorizontalLevel
                || horizontalDirection != tempHorizontalDirection
                || verticalLevel != tempVerticalLevel
                || verticalDirection != tempVerticalDirection;

        horizontalLevel = tempHorizontalLevel;
        verticalLevel = tempVerticalLevel;
        horizontalDirection = tempHorizontalDirection;
        verticalDirection = tempVerticalDirection;

        if (isChanged && levelChangedListener != null) {
            levelChangedListener.onLevelChanged(tempHorizontalLevel, tempVerticalLevel, tempHorizontalDirection, tempVerticalDirection);
        }
    }

    /**
     * 计算摇杆旋转角度
     *
     * @param x0  摇杆区域圆心x
     * @param y0  摇杆区域圆心y
     * @param x1  摇杆x
     * @param y1  摇杆y
     * @return 旋转角度
     */
    private double calcRad(float x0, float y0, float x1, float y1) {
        // acos of the x offset over the distance gives an angle from 0 to pi, which is negated
        // when the touch is above the center because screen y grows downward. For example, a touch
        // straight above gives -pi/2, and calcRockerLoc turns that into a point above the center.
        float rockerRad = (float) Math.acos((x1 - x0) / (float) (Math.sqrt(Math.pow((x1 - x0), 2) + Math.pow((y0 - y1), 2))));
        if (y1 < y0) {
            rockerRad = -rockerRad;
        }
        return rockerRad;
    }

    /**
     * 计算摇杆图标圆心坐标
     *
     * @param centerX  摇杆区域圆心x
     * @param centerY  摇杆区域圆心y
     * @param radius   摇杆区域半径
     * @param rockerRad 摇杆旋转角度
     */
    private void calcRockerLoc(float centerX, float centerY, float radius, double rockerRad) {
        // The knob center is placed on the circle of the given radius around the center, at the
        // given angle.
        rockerCenterX = centerX + (float) (radius * Math.cos(rockerRad));
        rockerCenterY = centerY + (float) (radius * Math.sin(rockerRad));
    }

    /**
     * 摇杆水平或垂直方向等级变化监听
     */
    public interface OnRockerViewLevelChangedListener {
        void onLevelChanged(int horizontalLevel, int verticalLevel, Direction horizontalDirection, Direction verticalDirection);
    }

    /**
     * CENTER is reported on an axis only when the knob coordinate equals the center exactly, as it
     * does after a release.
     */
    public enum Direction {
        CENTER, LEFT, UP, RIGHT, DOWN
    }
}
