/*
 * An ImageView that handles its own touch input: one finger drags and two fingers pinch-zoom. A
 * drag does not move the view itself. It works out a rectangle held against the screen edges and
 * passes it to the drag listener, and only when the image overhangs the screen on at least one
 * axis. Zooming moves each side of the stored current_* bounds by a quarter of the size change,
 * applies them through setFrame and then notifies the zoom listener. The isControl_H/isControl_V
 * flags say which axes may be dragged; onLayout sets them once and both setScale overloads set
 * them again. The screen size setters must be called before these edge checks mean anything.
 */
package com.renrenix.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.renrenix.android.interfaces.DragListener;
import com.renrenix.android.interfaces.ZoomListener;
import com.renrenix.android.util.DensityUtil;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

/**
 * 地图
 *
 * @类说明 地图
 */
public class StaticMapBaseView extends ImageView {
    /**
     * Upper limit that setScale(float, boolean) accepts for growing; a larger scale leaves the
     * frame unchanged.
     */
    public static final float MAX_SCALE = 3.0f;
    public static final float MIN_SCALE = 0.5f;
    /**
     * 屏幕高宽
     */
    private int screen_W, screen_H;
    /**
     * 图片宽高
     */
    private int bitmap_W, bitmap_H;
    /**
     * Size limits set by setImageBitmap from the bitmap size; setScale(float) stops growing once
     * the width passes MAX_W.
     */
    private int MAX_W, MAX_H, MIN_W, MIN_H;
    /**
     * current_x/current_y hold the raw screen position of the last touch; start_x/start_y hold the
     * finger's offset inside the view, taken on ACTION_DOWN.
     */
    private int current_x, current_y, start_x, start_y;
    /**
     * Bounds the zoom code applies with setFrame; all four being zero means they are not yet set,
     * and setScale(float, boolean) then copies the view's real bounds.
     */
    private int current_Top, current_Right, current_Bottom, current_Left;
    /**
     * -1 marks that no layout has been recorded yet, so onLayout stores the first layout's bounds
     * only once; the scale == 1 branch of setScale shrinks back toward these.
     */
    private int start_Top = -1, start_Right = -1, start_Bottom = -1, start_Left = -1;
    /**
     * Per-side step of the last zoom, a quarter of the size change, so each axis changes by twice
     * this value.
     */
    private int disX, disY;
    private float beforeLenght;// 记录2跟手指按下时的距离
    private float afterLenght;// 记录2跟手指滑动时的距离
    private float scale_temp;// 宿放比率
    private MODE mode = MODE.NONE;
    private ZoomListener listener;
    private DragListener dragListener;
    private Activity mActivity;
    /**
     * True when the view covers the whole screen on that axis, which allows dragging along it.
     */
    private boolean isControl_V = false;
    private boolean isControl_H = false;
    private ScaleAnimation scaleAnimation;
    private boolean isScaleAnim = false;

    public StaticMapBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticMapBaseView(Context context) {
        super(context);
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // bm must be non-null, because its size is read straight away. Example: a 1000x600 bitmap
        // gives MAX 3000x1800 and MIN 500x300.
        this.bitmap_W = bm.getWidth();
        this.bitmap_H = bm.getHeight();
        MAX_W = bitmap_W * 3;
        MAX_H = bitmap_H * 3;
        MIN_W = bitmap_W / 2;
        MIN_H = bitmap_H / 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only on the first layout; later layouts leave the start bounds and flags alone.
        if (start_Top == -1) {
            start_Top = top;
            start_Left = left;
            start_Bottom = bottom;
            start_Right = right;
            // Vertical dragging is allowed only when the first layout spans at least the full
            // screen height; the horizontal check below works the same way.
            if (start_Top <= 0 && start_Bottom >= screen_H) {
                isControl_V = true;
            } else {
                isControl_V = false;
            }
            if (start_Left <= 0 && start_Right >= screen_W) {
                isControl_H = true;
            } else {
                isControl_H = false;
            }
        }
    }

    /**
     * 地图初始缩放比
     */
    public void initZoom() {
        // Picks a scale that fits the bitmap height into the device height minus 73dp. Example:
        // 1920 px minus 219 px (73dp at density 3) over a 1000 px bitmap gives 1.701. Before
        // setImageBitmap, bitmap_H is 0 and the float division gives Infinity, which matches no
        // branch in setScale, so only the flags are recomputed.
        int mapHeight = MicrolifeApplication.getInstance().deviceHeight
                - DensityUtil.dip2px(getContext(), 73);
        float scale = mapHeight / (float) bitmap_H;
        setScale(scale, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so second-finger events reach the POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture, and the finger still down does not drag
                // until the next ACTION_DOWN.
                this.mode = MODE.NONE;
                break;
        }
        // Every event is consumed, so the view keeps getting the whole gesture.
        return true;
    }

    void onTouchDown(MotionEvent event) {
        this.mode = MODE.DRAG;
        // ----点拖转----
        current_x = (int) event.getRawX();
        current_y = (int) event.getRawY();
        start_x = (int) event.getX();
        // The vertical offset is the raw y minus the view's top, while the horizontal offset comes
        // from getX().
        start_y = current_y - getTop();
    }

    void onPointerDown(MotionEvent event) {
        // ----2点两指缩放---
        if (event.getPointerCount() == 2) { // 当有两个手指按在屏幕上时，计算两指之间的距离
            this.mode = MODE.ZOOM;
            beforeLenght = getDistance(event);
        }
    }

    void onTouchMove(MotionEvent event) {
        if (this.mode == MODE.DRAG) {
            // The proposed bounds keep the grab point under the finger. They use
            // current_x/current_y from the previous event, which are only updated after the
            // listener call below.
            int pic_l = current_x - start_x, pic_r = current_x + getWidth()
                    - start_x, pic_t = current_y - start_y, pic_b = current_y
                    - start_y + getHeight();
            if (isControl_H) {
                // Snaps an edge that has come inside the screen back to the screen edge. Example:
                // screen_W 1080, width 1500, pic_l 50 gives left 0 and right 1500. If both edges
                // are inside, the right-edge snap runs last and wins.
                if (pic_l >= 0 || pic_r <= screen_W) {
                    if (pic_l >= 0) {
                        pic_l = 0;
                        pic_r = getWidth();
                    }
                    if (pic_r <= screen_W) {
                        pic_l = screen_W - getWidth();
                        pic_r = screen_W;
                    }
                }
            } else {
                // An axis that may not be dragged keeps its present bounds, so it does not move.
                pic_l = getLeft();
                pic_r = getRight();
            }
            if (isControl_V) {
                if (pic_t >= 0 || pic_b <= screen_H) {
                    if (pic_t >= 0) {
                        pic_t = 0;
                        pic_b = getHeight();
                    }
                    if (pic_b <= screen_H) {
                        pic_t = screen_H - getHeight();
                        pic_b = screen_H;
                    }
                }
            } else {
                pic_t = getTop();
                pic_b = getBottom();
            }
            // The listener is called only when some axis may be dragged, and any repositioning is
            // left to it.
            if ((isControl_H || isControl_V) && dragListener != null) {
                dragListener.onDrag(pic_l, pic_t, pic_r, pic_b);
            }
            current_x = (int) event.getRawX();
            current_y = (int) event.getRawY();
        } else if (this.mode == MODE.ZOOM) {
            // 缩放
            afterLenght = getDistance(event);// 获取2跟手指滑动之间的距离
            // Distance changes of 5 px or less are ignored so small jitter does not zoom.
            float gapLenght = afterLenght - beforeLenght;
            if (Math.abs(gapLenght) > 5f) {
                // The ratio is taken against the last applied distance, because beforeLenght is
                // reset below. Example: 200 to 220 gives 1.1.
                scale_temp = afterLenght / beforeLenght;// 得到的缩放比率new/old
                setScale(scale_temp);
                beforeLenght = afterLenght;
            }

        }
    }

    /**
     * 计算两指之间的距离
     */
    float getDistance(MotionEvent event) {
        // Reads pointers 0 and 1; ZOOM mode is entered only when exactly two pointers were down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private void setPosition(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    /**
     * scale is treated as a step against the current size, not as an absolute zoom. Above 1 it
     * grows, below 1 it shrinks, and exactly 1 moves back toward the first-layout size. Example:
     * width 800 at 1.2 gives disX = 160/4 = 40, so the width becomes 880.
     */
    public void setScale(float scale, boolean isExpand) {
        disX = (int) (getWidth() * Math.abs(1.0f - scale)) / 4;
        disY = (int) (getHeight() * Math.abs(1.0f - scale)) / 4;
        // On the first call, the stored bounds are filled from the view's actual bounds.
        if (current_Left == 0 && current_Top == 0 && current_Right == 0
                && current_Bottom == 0) {
            current_Left = getLeft();
            current_Top = getTop();
            current_Right = getRight();
            current_Bottom = getBottom();
        }
        if (scale > 1.0f && scale <= MAX_SCALE) {
            current_Left = current_Left - disX;
            current_Top = current_Top - disY;
            current_Right = current_Right + disX;
            current_Bottom = current_Bottom + disY;
            setFrame(current_Left, current_Top, current_Right, current_Bottom);
            if (listener != null) {
                listener.onZoom();
            }
        } else if (scale < 1.0f) {
            current_Left = current_Left + disX;
            current_Top = current_Top + disY;
            current_Right = current_Right - disX;
            current_Bottom = current_Bottom - disY;
            setFrame(current_Left, current_Top, current_Right, current_Bottom);
            if (listener != null) {
                listener.onZoom();
            }
        } else if (scale == 1.0f) {
            // At exactly 1, each side moves in by a quarter of the gap from the start width, so
            // half the gap closes. Example: 1600 wide against a start of 1000 gives disX 150 and a
            // new width of 1300.
            disX = (current_Right - current_Left - (start_Right - start_Left)) / 4;
            disY = (current_Bottom - current_Top - (start_Bottom - start_Top)) / 4;
            current_Left = current_Left + disX;
            current_Top = current_Top + disY;
            current_Right = current_Right - disX;
            current_Bottom = current_Bottom - disY;
            setFrame(current_Left, current_Top, current_Right, current_Bottom);
            if (listener != null) {
                listener.onZoom();
            }
        }
        // The flags are recomputed from the stored bounds even when no branch above changed them.
        if (current_Top <= 0 && current_Bottom >= screen_H) {
            isControl_V = true;
        } else {
            isControl_V = false;
        }
        if (current_Left <= 0 && current_Right >= screen_W) {
            isControl_H = true;
        } else {
            isControl_H = false;
        }
    }

    /**
     * Pinch version. It works from the view's live bounds, not the stored ones. Growing is checked
     * against MAX_W before the step, so one step can pass it. Shrinking stops once the height
     * would fall below screen_H - 200; for example, with screen_H 1600 no step may leave it under
     * 1400.
     */
    public void setScale(float scale) {
        disX = (int) (getWidth() * Math.abs(1.0f - scale)) / 4;
        disY = (int) (getHeight() * Math.abs(1.0f - scale)) / 4;
        if (scale > 1.0f && getWidth() <= MAX_W) {
            current_Left = getLeft() - disX;
            current_Top = getTop() - disY;
            current_Right = getRight() + disX;
            current_Bottom = getBottom() + disY;
            setFrame(current_Left, current_Top, current_Right, current_Bottom);
            if (listener != null) {
                listener.onZoom();
            }
        } else if (scale < 1.0f && getHeight() > screen_H - 200) {
            current_Left = getLeft() + disX;
            current_Top = getTop() + disY;
            current_Right = getRight() - disX;
            current_Bottom = getBottom() - disY;
            if (current_Bottom - current_Top < screen_H - 200) {
                return;
            }
            setFrame(current_Left, current_Top, current_Right, current_Bottom);
            if (listener != null) {
                listener.onZoom();
            }
        }
        // Besides full coverage, vertical dragging is also allowed when the view overhangs only
        // the top or only the bottom edge. It is off when the view sits fully inside the screen.
        if ((current_Top <= 0 && current_Bottom >= screen_H)
                || (current_Top < 0 && current_Bottom < screen_H)
                || (current_Top > 0 && current_Bottom > screen_H)) {
            isControl_V = true;
        } else {
            isControl_V = false;
        }
        if ((current_Left <= 0 && current_Right >= screen_W)
                || (current_Left < 0 && current_Right < screen_W)
                || (current_Left > 0 && current_Right > screen_W)) {
            isControl_H = true;
        } else {
            isControl_H = false;
        }
    }

    public int getCurrent_Top() {
        return current_Top;
    }

    public void setCurrent_Top(int current_Top) {
        this.current_Top = current_Top;
    }

    public int getCurrent_Right() {
        return current_Right;
    }

    public void setCurrent_Right(int current_Right) {
        this.current_Right = current_Right;
    }

    public int getCurrent_Bottom() {
        return current_Bottom;
    }

    public void setCurrent_Bottom(int current_Bottom) {
        this.current_Bottom = current_Bottom;
    }

    public int getCurrent_Left() {
        return current_Left;
    }

    public void setCurrent_Left(int current_Left) {
        this.current_Left = current_Left;
    }

    public ZoomListener getListener() {
        return listener;
    }

    public void setListener(ZoomListener listener) {
        this.listener = listener;
    }

    public int getDisX() {
        return disX;
    }

    public void setDisX(int disX) {
        this.disX = disX;
    }

    public int getDisY() {
        return disY;
    }

    public void setDisY(int disY) {
        this.disY = disY;
    }

    /**
     * NONE makes ACTION_MOVE do nothing until a new ACTION_DOWN or two-finger press.
     */
    private enum MODE {
        NONE, DRAG, ZOOM
    }

    public DragListener getDragListener() {
        return dragListener;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public int getScreen_W() {
        return screen_W;
    }

    public int getScreen_H() {
        return screen_H;
    }

}
