/*
 * A FrameLayout that lays out a zoomable map image with tappable position markers and one popup.
 * Children are kept in a fixed order: the StaticMapBaseView at index 0, then up to 40 marker
 * icons, then the popup last. onLayout and updatePopViewPos depend on that order. Markers are
 * placed by scaling each XPoint's coordinates by the map's current height ratio and adding the
 * map's offset. The zoom listener sets isZoom and requests a layout, while the drag listener
 * shifts all children at once. Tapping a marker stores it in Config and shows the popup above it,
 * and play1 prepares the shared Config.player on a background thread. initData must run before the
 * first layout pass, because onLayout reads the bitmap.
 */
package com.renrenix.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenix.android.domain.XPoint;
import com.renrenix.android.global.ConfigM;
import com.renrenix.android.interfaces.DragListener;
import com.renrenix.android.interfaces.ZoomListener;
import com.renrenix.android.util.DensityUtil;
import com.renrenix.android.voice.VoiceActivity2;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

/**
 * 地图
 *
 * @类说明 地图
 */
public class StaticMapView extends FrameLayout {
    private Bitmap mapBK_base;// 地图图片
    /**
     * Status bar height; 0 means not yet measured, which the global layout listener checks.
     */
    protected int state_height;// 状态高度
    private StaticMapBaseView staticMapView;
    private XPoint[] posivList;// 地图定位集合
    private XPoint currentPoint;// 地图定位
    private View mPopView;// 点击的弹出框
    private TextView titleTv;// 地图名称
    private String AudioUrl;
    /**
     * Set by updatePopViewPos so the next onLayout keeps every child where it is; onLayout clears
     * it.
     */
    private boolean isPop;
    /**
     * Once true, layouts use the map's stored zoom bounds instead of the fitted size; this class
     * only ever sets it to true.
     */
    private boolean isZoom;
    /**
     * 图片原始高度
     */
    private int oldPicHeight;
    /**
     * Button zoom level, moved in 0.5 steps between 0.5 and 3 by expand and narrow.
     */
    private float scale = 1;// 缩放参数

    public StaticMapView(Context context) {
        super(context);
        initView();
    }

    public StaticMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StaticMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The map view is created once and reused when initData runs again.
        staticMapView = new StaticMapBaseView(getContext());
        staticMapView.setListener(new ZoomListener() {

            @Override
            public void onZoom() {
                // Requesting a layout after the flag is set makes onLayout reposition the markers
                // from the map's new bounds.
                setZoom(true);
                requestLayout();
            }
        });
        staticMapView.setDragListener(new DragListener() {

            @Override
            public void onDrag(final int left, final int top, final int right,
                               final int bottom) {
                new Thread() {
                    public void run() {

                    }
                }.start();
                // Moves the map to the listener's rectangle and shifts the other children by the
                // same amount.
                requestDragLayout(left, top, right, bottom);
            }
        });
        ViewTreeObserver viewTreeObserver = staticMapView.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // 获得状态栏的高度
                    @Override
                    public void onGlobalLayout() {
                        // Runs once. The status bar height is the top of the window's visible
                        // frame, and the map's screen height is the device height minus that and
                        // 48dp. getContext() must be an Activity for the cast.
                        if (state_height == 0) {
                            Rect frame = new Rect();
                            ((Activity) getContext()).getWindow().getDecorView()
                                    .getWindowVisibleDisplayFrame(frame);
                            state_height = frame.top;
                            staticMapView
                                    .setScreen_H(MicrolifeApplication
                                            .getInstance().deviceHeight
                                            - state_height
                                            - DensityUtil.dip2px(getContext(),
                                            48));
                            staticMapView
                                    .setScreen_W(MicrolifeApplication
                                            .getInstance().deviceWidth);
                        }
                    }
                });
        staticMapView.setScaleType(ImageView.ScaleType.FIT_START);
        // Inflated once and hidden until a marker is tapped; the same instance is added back on
        // every initData.
        mPopView = View.inflate(getContext(), R.layout.voice_starmap_pop_voice,
                null);
        mPopView.setVisibility(View.INVISIBLE);
        mPopView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(getContext(),
                        VoiceActivity2.class);
                // currentPoint is always set by a marker tap before the popup can become visible.
                intent.putExtra("isfree", currentPoint.getIsFree());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * @param posivList
     * @param mapBK_base
     * @Title: initData
     * @描述： 添加地图及定位数据
     */
    public void initData(XPoint[] posivList, Bitmap mapBK_base) {
        this.posivList = posivList;
        this.mapBK_base = mapBK_base;
        addView();
    }

    private void addView() {
        // Clears old markers and the popup so that repeated calls rebuild the children in the same
        // order.
        removeAllViews();
        oldPicHeight = mapBK_base.getHeight();
        staticMapView.setImageBitmap(mapBK_base);
        FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(staticMapView, LP);
        // With no points, the popup is not added and only the map child remains.
        if (posivList == null || posivList.length == 0) {
            return;
        }
        ImageView iconIV = null;
        // At most 40 markers are created; marker i matches posivList[i], which onLayout relies on.
        for (int i = 0; i < posivList.length && i <= 39; i++) {
            iconIV = new ImageView(getContext());
            // isFree "true", in any case, picks the free icon.
            if ("true".equalsIgnoreCase(posivList[i].getIsFree())) {
                iconIV.setImageResource(R.drawable.voice_mapicon_free);
            } else {
                iconIV.setImageResource(R.drawable.voice_mapicon);
            }
            addView(iconIV, LP);
            final XPoint point = posivList[i];
            iconIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order: store the point, copy it into Config, place the popup, then set its
                    // title.
                    currentPoint = point;
                    setVoiceData();
                    updatePopViewPos(v);
                    titleTv.setText(point.getSpName());
                }
            });
        }
        // The popup must be the last child, because onLayout and updatePopViewPos find it by
        // position.
        addView(mPopView, LP);
        // Resolved only on this path, so titleTv is set only when markers exist.
        titleTv = (TextView) findViewById(R.id.spot_name);
    }

    protected void setVoiceData() {

        // Publishes the tapped point through static Config fields for other screens to read.
        Config.SPOTID = String.valueOf(currentPoint.getSpId());
        Config.SPOTNAME = currentPoint.getSpName();
        Config.SPOTIMAGEURL = currentPoint.getImageUrl();

    }

    /**
     * 根据URL实例化多媒体
     */
    public void play1() {
        // prepare() blocks, so it runs off the UI thread, and results are reported through
        // ConfigM.handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The shared player is reused and is created only when missing.
                if (Config.player == null) {
                    Config.player = new MediaPlayer();
                }
                try {
                    // 设置异常监听器
                    Config.player.setOnErrorListener(new MyOnErrorListener());
                    // 设置完成监听器
                    Config.player
                            .setOnCompletionListener(new MyPlayerListener());
                    // 设置音频文件
                    Config.player.setDataSource(AudioUrl);
                    // 缓冲
                    Config.player.prepare();

                    // Message 11 is sent only after prepare succeeds.
                    ConfigM.handler.sendEmptyMessage(11);
                    // Starting and pausing at once leaves the player paused and ready to resume;
                    // the flags below record that paused state.
                    Config.player.start();
                    Config.player.pause();

                    // 设置刚开始为暂停状态
                    Config.isPauseDIY = true;
                    Config.isPause = true;
                    Config.isComplete = false;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure sends messages 0 and 5, the same as the error listener.
                    ConfigM.handler.sendEmptyMessage(0);
                    ConfigM.handler.sendEmptyMessage(5);
                }
            }
        }).start();
    }

    /**
     * 多媒体完成监听
     *
     * @ClassName: MyPlayerListener
     */
    private final class MyPlayerListener implements MediaPlayer.OnCompletionListener {

        public void onCompletion(MediaPlayer mp) {
            // 如果多媒体播放完毕，重置标志位
            Config.isComplete = true;
            Config.isPause = true;
            Config.isPauseDIY = true;

        }

    }

    /**
     * 多媒体异常监听
     *
     * @ClassName: MyOnErrorListener
     */
    private final class MyOnErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (Config.player != null) {
                // Releases the broken player and puts in a new one so the next play1 starts fresh.
                // Returning false makes MediaPlayer also call the completion listener.
                Config.player.release();
                Config.player = new MediaPlayer();
            }
            ConfigM.handler.sendEmptyMessage(0);
            ConfigM.handler.sendEmptyMessage(5);
            return false;
        }
    }

    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        int count = getChildCount();
        // After a popup placement, this pass only re-applies each child's current bounds so that
        // placement is not overwritten, and the flag is used up.
        if (isPop) {
            isPop = false;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.layout(child.getLeft(), child.getTop(), child.getRight(),
                        child.getBottom());
            }
        } else {
            float scalex = 1;
            int width = 0, height = 0, left = 0, top = 0;
            float mapy_differ = 0;// 图片下面映射区域
            int popWidth = 0, popHeight = 0;// 弹出对话框的尺寸
            int posWidth = 0, posHeight = 0;// 定点的尺寸
            boolean isZoom = isZoom();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (i == 0) {
                    width = child.getMeasuredWidth();
                    try {
                        // The map height is the device height minus 73dp; if reading device info
                        // throws, the application's stored height is used instead.
                        height = DeviceTools.getDeviceInfo(getContext())[1]
                                - DensityUtil.dip2px(getContext(), 73);
                    } catch (Exception e) {
                        height = MicrolifeApplication.getInstance().deviceHeight
                                - DensityUtil.dip2px(getContext(), 73);
                    }
                    StaticMapBaseView mapBaseIv = ((StaticMapBaseView) child);
                    left = mapBaseIv.getCurrent_Left();
                    top = mapBaseIv.getCurrent_Top();
                    int bottom;
                    int right;
                    // Before any zoom, the map is sized to that height and centred horizontally.
                    // Example: a 2000x1000 bitmap at height 1500 is 3000 wide, so with a 1080
                    // device width and a stored left of 0, left becomes -(1500 - 540) = -960.
                    if (!isZoom) {
                        left = left
                                - ((int) (mapBK_base.getWidth() * ((float) height / oldPicHeight)) / 2 - MicrolifeApplication
                                .getInstance().deviceWidth / 2);
                        child.layout(
                                left,
                                top,
                                (int) (mapBK_base.getWidth() * ((float) height / oldPicHeight))
                                        + left, top + height);
                        if (mapBK_base != null) {
                            scalex = (float) height / oldPicHeight;
                        }
                    } else {
                        // After a zoom, the popup is hidden because its marker has moved, and the
                        // map takes its stored zoom bounds, scaled by the height ratio.
                        if (mPopView != null
                                && mPopView.getVisibility() == View.VISIBLE) {
                            mPopView.setVisibility(View.INVISIBLE);
                        }
                        right = mapBaseIv.getCurrent_Right();
                        bottom = mapBaseIv.getCurrent_Bottom();
                        child.layout(left, top, right, bottom);
                        scalex = (float) (bottom - top) / oldPicHeight;
                    }
                    mapy_differ = (height - mapBK_base.getHeight() * scalex) / 2;

                } else if (i < count - 1) {
                    // Marker size is read from the first marker and used for all of them.
                    if (posWidth == 0) {
                        posWidth = child.getMeasuredWidth();
                        posHeight = child.getMeasuredHeight();
                    }
                    if (posivList != null) {
                        XPoint p = posivList[i - 1];
                        // Places the marker so its bottom centre sits on the scaled point.
                        // Example: x 100, scalex 1.5, left -960, width 40 gives l = 150 - 960 - 20
                        // = -830.
                        int l = (int) (p.getxCoord() * scalex + left - posWidth / 2);
                        int t = (int) (p.getyCoord() * scalex + top - posHeight);
                        int r = l + posWidth;
                        int b = t + posHeight;
                        child.layout(l, t, r, b);
                    }
                } else {
                    if (currentPoint != null) {
                        popWidth = child.getMeasuredWidth();
                        popHeight = child.getMeasuredHeight();
                        // Left starts centred on the point and then shifts by half the width
                        // difference with the marker; top is raised by two popup heights above the
                        // point.
                        int l = (int) (currentPoint.getxCoord() * scalex + left - popWidth / 2);
                        int t = (int) (currentPoint.getyCoord() * scalex + top - popHeight);
                        l = l - (popWidth - posWidth) / 2;
                        t = t - popHeight;
                        int r = l + popWidth;
                        int b = t + popHeight;
                        child.layout(l, t, r, b);
                    }
                }
            }
        }
    }

    public boolean isZoom() {
        return isZoom;
    }

    /**
     * 设置是否放大缩小
     *
     * @param isZoom
     */
    public void setZoom(boolean isZoom) {
        this.isZoom = isZoom;
    }

    /**
     * The map child takes the exact dragged rectangle, and the move is the difference from its old
     * left and top.
     */
    public void requestDragLayout(int dargLeft, int dargTop, int dragRight,
                                  int dragBottom) {
        int count = getChildCount();
        int desX = 0;
        int desY = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (i == 0) {
                desX = dargLeft - left;
                desY = dargTop - top;
                child.layout(dargLeft, dargTop, dragRight, dragBottom);
            } else {
                // Markers and the popup move by the same amount, so they stay on their map
                // positions.
                child.layout(left + desX, top + desY, right + desX, bottom
                        + desY);
            }
        }
    }

    /**
     * 弹框位置
     *
     * @param v
     */
    public void updatePopViewPos(View v) {
        // The flag makes the layout pass that follows keep this placement.
        isPop = true;
        int count = getChildCount();
        View child = getChildAt(count - 1);
        child.setVisibility(View.VISIBLE);
        int left = v.getLeft();
        int top = v.getTop();
        int right = v.getRight();
        int bottom = v.getBottom();
        int popWidth = child.getMeasuredWidth();
        int popHeight = child.getMeasuredHeight();
        int posWidth = v.getWidth();
        int posHeight = v.getHeight();
        // Centres the popup over the marker with its bottom on the marker's top. Example: marker
        // left 300 and width 40 with a 200-wide popup gives l = 220. The popup must already be
        // measured, or its width and height read as 0.
        int l = left - (popWidth - posWidth) / 2;
        int t = top - popHeight;
        int r = l + popWidth;
        int b = t + popHeight;
        child.layout(l, t, r, b);
    }

    public void expand() {
        // The running level is passed as the step, and setScale grows from the current size, so
        // growth compounds: 1.5 adds width*0.5/4 per side, then 2.0 adds a quarter of the new
        // width per side.
        if (scale < 3) {
            scale += 0.5;
            staticMapView.setScale(scale, true);
        }
    }

    public void narrow() {
        // When the level comes back to exactly 1.0, setScale takes its move-back-toward-start
        // branch instead of shrinking by ratio.
        if (scale > 0.5f) {
            scale -= 0.5;
            staticMapView.setScale(scale, false);
        }
    }

}
