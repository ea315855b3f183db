/*
 * Draws a dashed grid with axis labels, then one or more polylines with round nodes. addLine
 * appends data, takes countX from the label count, recomputes maxDataY through findMaxDataY and
 * schedules a redraw. onSizeChanged fixes the plot area mWidth by mHeight. onDraw splits that area
 * into countX columns and countY rows, calls drawBase for the grid and labels and drawLine for
 * each line, then draws the two axes. Y pixels scale each value against maxDataY, and when countX
 * exceeds 7 only seven evenly spaced columns get grid lines, labels and nodes.
 */
package com.garvinex.locoso.revise.android.ui.shop.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.Util;

import java.util.ArrayList;

/**
 * A grid line chart. Every added line is drawn over up to countX points, and countX is taken from the
 * last addLine call.
 */
public class LineChartView extends View {

    /**
     * 网格列数
     */
    private int countX = 7;

    /**
     * 网格行数
     */
    private int countY = 6;
    /**
     * X轴单位
     */
    private String unitX = "日";

    /**
     * Y轴单位
     */
    private String unitY = "kWh";

    //x value
    private String[] coordinateX;

    private Context context;
    private int contentPadding = 30;

    /**
     * Starts at 1 and only grows, since findMaxDataY never lowers it; it divides every point's
     * pixel height and sets the Y labels.
     */
    private int maxDataY = 1;

    //左坐标到X轴起始点
    private int spaceLeft = Util.dip2px(MicrolifeApplication.getInstance(), 50);

    //X轴到底部间隙
    private int spaceBottom = Util.dip2px(MicrolifeApplication.getInstance(), 40);


    //Y 轴顶部
    private int spaceTop = Util.dip2px(MicrolifeApplication.getInstance(), 5);

    private int spaceRight = Util.dip2px(MicrolifeApplication.getInstance(), 40);

    private int paintColor = 0;
    /**
     * Incremented once per addLine, so it matches lineList's size and onDraw draws each stored
     * line.
     */
    private int countLine = 0;
    private int tagX = 1;


    private int xLineColor;
    private int yLineColor;
    private int xTextColor;
    private int yTEXTColor;
    private int nodeColor;
    private int inNodeColor;


    /**
     * 存放需要绘制的所有折线
     */
    private ArrayList<XYChartData> lineList;
    /**
     * 折线图的折线颜色
     */
    private int lineColor;

    /**
     * 画图区宽度
     */
    private int mWidth;

    /**
     * 画图区高度
     */
    private int mHeight;




    public LineChartView(Context context) {
        super(context, null);
        this.context = context;
        lineList = new ArrayList<XYChartData>();
    }

    public LineChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Colors are read by index 0 to 6 of chartLineProperty, each defaulting to R.color.black;
        // the one-argument constructor reads none, leaving them all at 0.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.chartLineProperty);
        lineColor = typedArray.getColor(0, getContext().getResources().getColor(R.color.black));
        xLineColor = typedArray.getColor(3, getContext().getResources().getColor(R.color.black));
        yLineColor = typedArray.getColor(4, getContext().getResources().getColor(R.color.black));
        xTextColor = typedArray.getColor(1, getContext().getResources().getColor(R.color.black));
        yTEXTColor = typedArray.getColor(2, getContext().getResources().getColor(R.color.black));
        nodeColor = typedArray.getColor(5, getContext().getResources().getColor(R.color.black));
        inNodeColor = typedArray.getColor(6, getContext().getResources().getColor(R.color.black));
        lineList = new ArrayList<XYChartData>();

    }

    public int getCountX() {
        return countX;
    }

    public void setCountX(int countX) {
        this.countX = countX;
    }

    public int getCountY() {
        return countY;
    }

    public void setCountY(int countY) {
        this.countY = countY;
    }

    public String getUnitX() {
        return unitX;
    }

    public void setUnitX(String unitX) {
        this.unitX = unitX;
    }

    public String getUnitY() {
        return unitY;
    }

    public void setUnitY(String unitY) {
        this.unitY = unitY;
    }

    /**
     * Scans every value of every line; whenever a value exceeds the current maximum, the maximum
     * becomes that value plus 50. With values {30, 120}: 1 becomes 80, then 170. With {100, 120}:
     * 1 becomes 150, and 120 no longer exceeds it.
     */
    public void findMaxDataY() {
        for (int j = 0; j < lineList.size(); j++) {
            for (int i = 0; i < lineList.get(j).getCoordinateY().length; i++) {
                if (maxDataY < lineList.get(j).getCoordinateY()[i]) {
                    maxDataY = lineList.get(j).getCoordinateY()[i] + 50;
                }
            }
        }

        // Rounds up to a multiple of countY * 10, so each row spans a whole number. With countY 6,
        // 170 becomes 180 (30 per row), and all-zero data turns 1 into 60.
        while (maxDataY % (countY * 10) != 0) {
            maxDataY++;
        }
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The plot area is the view size minus the side and top/bottom margins; onDraw divides
        // these by countX and countY.
        mWidth = getWidth() - spaceLeft - spaceRight + 40;
        mHeight = getHeight() - spaceTop - spaceBottom - 20;


        super.onSizeChanged(w, h, oldw, oldh);
    }

    private int displayWidth;
    private int markValue1, markValue2;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.orange));
        int textSize = Util.dip2px(MicrolifeApplication.getInstance(), 12);
        paint.setTextSize(textSize);

        Paint pMark = new Paint();
        pMark.setStrokeWidth(3);
        pMark.setColor(Color.RED);
        pMark.setAntiAlias(true);

        Paint pMark1 = new Paint();
        pMark1.setStrokeWidth(3);
        pMark1.setColor(Color.rgb(0, 128, 0));
        pMark1.setAntiAlias(true);


        if (displayWidth == 480) {
            pMark.setTextSize(textSize);
            pMark1.setTextSize(textSize);
        } else {
            pMark.setTextSize(textSize);
            pMark1.setTextSize(textSize);
        }
        markValue1 = 108;
        markValue2 = 95;

        if (canvas != null) {

            // Integer division: mWidth 700 and countX 7 give 100 px per column, and any remainder
            // is left unused.
            int pieceX = mWidth / countX;
            int pieceY = mHeight / countY;

            // The grid is drawn first so lines and nodes sit on top of it; the axes come last.
            drawBase(canvas, pieceX, pieceY);
            //绘制所有折线
            for (int i = 0; i < countLine; i++) {
                drawLine(canvas, pieceX, lineList.get(i));
            }


            canvas.drawColor(Color.alpha(0));

            paint.setColor(xLineColor);
            // The X axis runs along the plot bottom at mHeight + spaceTop, starting contentPadding
            // left of spaceLeft.
            canvas.drawLine(spaceLeft-contentPadding, mHeight + spaceTop, mWidth + contentPadding+20 , mHeight + spaceTop, paint);
            paint.setColor(yLineColor);
            canvas.drawLine(spaceLeft-contentPadding, mHeight + spaceTop, spaceLeft-contentPadding, spaceTop+contentPadding, paint);
        }

    }

    //Gen Line
    private void drawLine(Canvas canvas, int pieceX, XYChartData line) {
        Paint pLine = new Paint();
        pLine.setStrokeWidth(3);
        pLine.setColor(lineColor);
        pLine.setAntiAlias(true);

        Paint pTag = new Paint();
        pTag.setStrokeWidth(2);
        pTag.setColor(Color.BLACK);
        pTag.setAntiAlias(true);


        int[] y = line.getCoordinateY();

        //字体大 能适配的
        int textSize = Util.dip2px(MicrolifeApplication.getInstance(), 12);
        if (displayWidth == 480) {
            pTag.setTextSize(textSize);
        } else {
            pTag.setTextSize(textSize);
        }

        // Points past countX or past the data are not drawn; countX comes from the last added
        // labels, so a longer earlier line is cut to that length.
        int countPoints = Math.min(countX, y.length);
        for (int i = 0; i < countPoints; i++) {
            pLine.setColor(lineColor);
            // A segment joins each point to the next one, so the last point gets only its node.
            if (i < (countPoints - 1)) {
                //Y轴按像素半径的比例计算单位值相应的像素数值
                canvas.drawLine(spaceLeft + pieceX * i,
                        mHeight + spaceTop - (mHeight * y[i]) / maxDataY  ,
                        spaceLeft + pieceX * (i + 1),
                        mHeight + spaceTop - (mHeight * y[i + 1]) / maxDataY  ,
                        pLine);
            }

            int out = Util.dip2px(MicrolifeApplication.getInstance(), 4), in = Util.dip2px(MicrolifeApplication.getInstance(), 2);

            // Up to seven columns, every point gets a node: an outer circle of 4 dp in nodeColor
            // and an inner circle of 2 dp in inNodeColor. Above seven, only the indices countX * j
            // / 7 for j 0 to 6 get one; for countX 30 these are 0, 4, 8, 12, 17, 21 and 25.
            if (countX <= 7) {

                pLine.setColor(nodeColor);
                canvas.drawCircle(spaceLeft + pieceX * i, mHeight + spaceTop - (mHeight * y[i]) / maxDataY  , out, pLine);
                pLine.setColor(inNodeColor);
                canvas.drawCircle(spaceLeft + pieceX * i, mHeight + spaceTop - (mHeight * y[i]) / maxDataY , in, pLine);
            } else {
                for (int j = 0; j < 7; j++) {
                    if (i == countX * j / 7) {
                        pLine.setColor(nodeColor);
                        canvas.drawCircle(spaceLeft + pieceX * i, mHeight + spaceTop - (mHeight * y[i]) / maxDataY, out, pLine);
                        pLine.setColor(inNodeColor);
                        canvas.drawCircle(spaceLeft + pieceX * i, mHeight + spaceTop - (mHeight * y[i]) / maxDataY , in, pLine);
                    }

                }
            }
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * X Y轴设置
     *
     * @param canvas
     * @param pieceX piceX X轴线之间像素点
     *               pieceY Y轴线之间像素点
     */
    private void drawBase(Canvas canvas, int pieceX, int pieceY) {
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        int textSize = Util.dip2px(MicrolifeApplication.getInstance(), 12);
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);

        Paint paint2 = new Paint();
        paint2.setStrokeWidth(3);
        paint2.setAntiAlias(true);
        paint2.setTextSize(textSize);
        paint2.setColor(Color.BLACK);

        Paint paint1 = new Paint();
        paint1.setStrokeWidth(1);
        paint1.setAntiAlias(true);
        paint1.setColor(Color.GRAY);


        //marker为灰色
        Paint paintx = new Paint();
        paintx.setStyle(Paint.Style.STROKE);
        paintx.setColor(getContext().getResources().getColor(R.color.gray_light));
        Path path = new Path();
        // Dashes of 5 px on and 5 px off are used for every grid line.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        paintx.setPathEffect(effects);
        //X轴线的绘制
        for (int i = 0; i < countX; i++) {
            paint.setTextSize(textSize);
            if (countX <= 7) {
                path.moveTo(spaceLeft + pieceX * i,mHeight+spaceTop);
                path.lineTo(spaceLeft + pieceX * i,spaceTop+contentPadding);
                canvas.drawPath(path, paintx);
                paint.setTextAlign(Paint.Align.CENTER);
                try {
                    if (coordinateX != null) {
                        paint.setColor(xTextColor);
                        canvas.drawText(coordinateX[i], spaceLeft + pieceX * i, spaceTop * 2 + mHeight + 5 + 18, paint);
                    }
                } catch (NullPointerException e) {
                }
            } else {
                for (int j = 0; j < 7; j++) {
                    if (i == countX * j / 7) {
                        path.moveTo(spaceLeft + pieceX * i,mHeight+spaceTop);
                        path.lineTo(spaceLeft + pieceX * i,spaceTop+contentPadding);
                        canvas.drawPath(path, paintx);
                        paint.setTextAlign(Paint.Align.CENTER);
                        try {
                            if (coordinateX != null) {
                                paint.setColor(xTextColor);
                                canvas.drawText(coordinateX[i], spaceLeft + pieceX * i, spaceTop * 2 + mHeight + 5 + 18, paint);
                            }
                        } catch (NullPointerException e) {
                        }
                    }
                }
            }

        }

        // Horizontal gap between the Y labels and the axis, wider on screens over 480 px.
        int space;
        if (Util.getScreenWidth() > 480) {
            space = Util.dip2px(MicrolifeApplication.getInstance(), 15);
        } else {
            space = Util.dip2px(MicrolifeApplication.getInstance(), 10);
        }

        //Y轴线的绘制
        for (int j = 0; j < countY ; j++) {

            path.moveTo(spaceLeft-contentPadding, mHeight - pieceY * j + spaceTop);
            path.lineTo(mWidth+contentPadding+20, mHeight - pieceY * j + spaceTop);
            canvas.drawPath(path, paintx);
            //Y轴刻度点的绘制
            canvas.drawLine(spaceLeft, mHeight - pieceY * j + spaceTop, spaceLeft , mHeight - pieceY * j + spaceTop, paint2);
            paint2.setTextAlign(Paint.Align.CENTER);
            paint2.setColor(yTEXTColor);
            canvas.drawText(maxDataY * j / countY + "", spaceLeft -space-contentPadding, mHeight - pieceY * j + spaceTop + 5, paint2);

        }
    }

    /**
     * 添加一条曲线
     *
     * @param coordinateX 曲线的坐标数组
     */
    public void addLine(String lineName, String[] coordinateX, int[] dataY) {
        // An empty label array leaves countX unchanged.
        if (coordinateX.length != 0) {
            this.countX = coordinateX.length;

        }
        int paintColor = 0xffffff00;
        countLine++;
        lineList.add(new XYChartData(lineName, coordinateX, dataY, paintColor));
        // The maximum is recomputed over all stored lines, including the new one.
        findMaxDataY();
        this.coordinateX = coordinateX;
        // postInvalidate schedules onDraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }


}
