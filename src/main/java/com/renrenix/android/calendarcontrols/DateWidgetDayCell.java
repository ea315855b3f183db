/*
 * A focusable calendar day view. setData stores a year, zero-based month, day and flags. onDraw
 * fills the background, with a gradient when pressed, focused or selected and a flat colour
 * otherwise, and adds a corner triangle when the day has a record. It then draws the day number
 * and, when an entry in the shared CalendarContorlsActivity.calendarList matches the cell's
 * "yyyy-MM-dd" date and that date is not before today, the price below it. Touch release, DPAD
 * centre or Enter passes the cell to the OnItemClick listener.
 */
package com.renrenix.android.calendarcontrols;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateWidgetDayCell extends View
{
    /**
     * Milliseconds passed to setDuration in startAlphaAnimIn; it is public, static and not final,
     * so changing it affects every later press animation.
     */
    public static int ANIM_ALPHA_DURATION = 100;
    /**
     * Size of the day-number text; the price is drawn at 18 instead.
     */
    private static final int fTextSize = 21;

    public interface OnItemClick
    {
    	void OnClick(DateWidgetDayCell cell);
    }
    /**
     * Zero-padded one-based month text that drawDayNumber rebuilds on each draw to form the date
     * key.
     */
    private String iDateMontha;
    public static String Startday=null;
    public static String Endday=null;
    /**
     * Static, so every cell shares it; each drawDayNumber call overwrites it with that cell's
     * "yyyy-MM-dd" string, and it ends up holding the date of the last cell drawn.
     */
    public static String day=null;
    private OnItemClick itemClick = null;
    private Paint pt = new Paint();
    private RectF rect = new RectF();
    /**
     * Day-of-month text drawn centred in the cell, set by setData.
     */
    private String sDate = "";
    private int iDateYear = 0;
    /**
     * Zero-based like Calendar.MONTH; drawDayNumber adds one only when it builds the date string.
     */
    private int iDateMonth = 0;
    private int iDateDay = 0;
    private boolean bSelected = false;
    /**
     * True when the cell's month equals the active month given to setData; it chooses between the
     * two font colours.
     */
    private boolean bIsActiveMonth = false;
    private boolean bToday = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; IsViewFocused counts it as focus, so
     * a pressed cell draws highlighted.
     */
    private boolean bTouchedDown = false;
    private boolean bHoliday = false;
    private boolean hasRecord = false;

    /**
     * Focusable so that key navigation can reach the cell and onKeyDown can fire the click; the
     * size is fixed through LinearLayout parameters.
     */
    public DateWidgetDayCell(Context context, int iWidth, int iHeight)
    {
        super(context);
        setFocusable(true);
        setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
    }

    public Calendar getDate()
    {
        // clear() zeroes every field first, so the result is midnight on the stored day; for
        // example, iDateMonth 0 yields January.
        Calendar calDate = Calendar.getInstance();

        calDate.clear();
        calDate.set(Calendar.YEAR, iDateYear);
        calDate.set(Calendar.MONTH, iDateMonth);
        calDate.set(Calendar.DAY_OF_MONTH, iDateDay);
        return calDate;
    }
    /**
     * Does not call invalidate, so the new values show only on the next draw.
     */
    public void setData(int iYear, int iMonth, int iDay, Boolean bToday,Boolean bHoliday,int iActiveMonth,boolean hasRecord)
    {
        iDateYear = iYear;
        iDateMonth = iMonth;
        iDateDay = iDay;
        sDate = Integer.toString(iDateDay);
        bIsActiveMonth = (iDateMonth == iActiveMonth);
        this.bToday = bToday;
        this.bHoliday = bHoliday;
        this.hasRecord = hasRecord;
    }
    @Override protected void onDraw(Canvas canvas)
    {
		super.onDraw(canvas);
        rect.set(0,0,getWidth(),getHeight());
        // Insetting by one pixel on each side leaves a gap between the fills of neighbouring
        // cells.
        rect.inset(1, 1);
        boolean bFocused = IsViewFocused();
        drawDayView(canvas, bFocused);
		// drawDayNumber parses date strings and can throw; the catch prints the exception, so the
		// background already drawn stays visible.
		try {
			drawDayNumber(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
    }

    public boolean IsViewFocused()
    {
        return isFocused() || bTouchedDown;
    }

    private void drawDayView(Canvas canvas, boolean bFocused)
    {
        if (bSelected || bFocused)
        {
            LinearGradient lGradBkg = null;
            if (bFocused)
                lGradBkg = new LinearGradient(rect.left, 0, rect.right, 0, 0xFFAA5500, 0xFFFFDDBB, Shader.TileMode.CLAMP);
            // When the cell is both selected and focused, the selected gradient wins because it is
            // assigned second.
            if (bSelected)
                lGradBkg = new LinearGradient(rect.left, 0, rect.right, 0, 0xFF225599, 0xFFBBDDFF, Shader.TileMode.CLAMP);
            if (lGradBkg != null)
            {
                pt.setShader(lGradBkg);
                canvas.drawRect(rect, pt);
            }
            // Clears the shader so later colour fills and text do not reuse the gradient.
            pt.setShader(null);
        }
        else
        {
            pt.setColor(getColorBkg(bHoliday, bToday));//设置DayNumber背景色
            canvas.drawRect(rect, pt);
        }
        
        // Drawn over the background and before the number, in the activity's reminder colour.
        if (hasRecord)
        	CreateReminder(canvas, CalendarContorlsActivity.special_Reminder);

    }

	public void drawDayNumber(Canvas canvas) throws Exception
	{
		// pt is shared with the background and triangle drawing, so every text setting is reset
		// here before use.
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setShader(null);
		pt.setFakeBoldText(true);
		pt.setTextSize(fTextSize);
		pt.setColor(CalendarContorlsActivity.isPresentMonth_FontColor);//设置日期数字颜色
		pt.setUnderlineText(false);
		if (!bIsActiveMonth)
			pt.setColor(CalendarContorlsActivity.unPresentMonth_FontColor);//设置不是本月的字体颜色
		if (bToday)
			pt.setUnderlineText(true);

		// Centres the text horizontally: left + (width - textWidth) / 2; a 60-wide rect with
		// 20-wide text starts 20 from the left.
		int iPosX = (int) (rect.left + ((rect.right - rect.left) - pt.measureText(sDate)) / 2);
		// The baseline sits one full text height below the top, so the whole glyph fits inside the
		// cell.
		int iPosY = (int) (getTextHeight() + rect.top);//设置日期文字所在位置
		canvas.drawText(sDate, iPosX, iPosY, pt);

		String iDateDays; // 分别取月日
		// Adds one for display, then subtracts it again to restore the field; iDateMonth 8 gives
		// "09" and 9 gives "10".
		if (iDateMonth + 1 <= 9) {//如果月份加上1，是小于等于9的情况
			iDateMonth = iDateMonth + 1;
			iDateMontha = "0" + iDateMonth;
			iDateMonth = iDateMonth - 1;
		} else {//如果月份加上1，是大于9的情况
			iDateMonth = iDateMonth + 1;
			iDateMontha = "" + iDateMonth;
			iDateMonth = iDateMonth - 1;
		}
		// Pads one-digit days, so 5 becomes "05".
		if (iDateDay <= 9) {
			iDateDays = "0" + iDateDay;
		} else {
			iDateDays = "" + iDateDay;
		}
		// This "yyyy-MM-dd" key must match the entries' getDate strings exactly, and it also feeds
		// the SimpleDateFormat parse below.
		day = iDateYear + "-" + iDateMontha + "-" + iDateDays;

		// When no entry matches the day, indexOfDate returns -1 and no price is drawn.
		if (indexOfDate(day) < 0) {
			pt.setUnderlineText(false);
			return;
		}
		iPosX = (int) (rect.left + ((rect.right - rect.left) - pt
				.measureText(CalendarContorlsActivity.calendarList.getList().get(indexOfDate(day)).getMoney())) / 2);
		// The price baseline sits half a text height above the bottom edge, below the day number.
		iPosY = (int) (rect.bottom - (getTextHeight() / 2));//设置金额文字所在位置
		pt.setColor(0xFFc3398f);//设置金额字体颜色
		pt.setTextSize(18);

		// Formatting today and parsing it back drops the time of day, so a cell for today compares
		// equal; prices show for today and later days, and not for past ones.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");// 获取系统时间
		String nowTime = format.format(new Date());
		Date d1 = format.parse(nowTime);
		Date d2 = format.parse(day);

		if (d1.getTime() <= d2.getTime()) {
			canvas.drawText(CalendarContorlsActivity.calendarList.getList().get(indexOfDate(day)).getMoney(), iPosX, iPosY, pt);
		}
		pt.setUnderlineText(false);
	}

	/**
	 * Returns the index of the first entry whose date equals time, or -1 when none matches.
	 */
	public int indexOfDate(String time) {
		// Linear scan of the shared list; time.equals tolerates entries whose date is null, but
		// time itself must not be null.
		int flag = -1;
		for (int i = 0; i < CalendarContorlsActivity.calendarList.getList().size(); i++) {
			if (time.equals(CalendarContorlsActivity.calendarList.getList().get(i).getDate())) {
				flag = i;
				break;
			}
		}
		return flag;
	}
    private int getTextHeight()
    {
    	// ascent is negative, so the height is descent minus ascent; an ascent of -20 and a
    	// descent of 5 give 25.
    	int temp = (int)(-pt.ascent() + pt.descent());
    	return temp;
    }

    public static int getColorBkg(boolean bHoliday, boolean bToday)
    {
        // Returns the today colour for the current day and the default day background for every
        // other cell.
        int iBkg = (bToday?CalendarContorlsActivity.isToday_BgColor:CalendarContorlsActivity.Calendar_DayBgColor);
        return iBkg;
    }

	@Override
	public void setSelected(boolean bEnable)
    {
        // Redraws only when the value actually changes, which avoids needless invalidate calls.
        if (bSelected != bEnable)
        {
            bSelected = bEnable;
            invalidate();
        }
	}

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setItemClick(OnItemClick itemClick)
    {
        this.itemClick = itemClick;
    }
    public void doItemClick()
    {
        if (itemClick != null)
            itemClick.OnClick(this);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean bHandled = false;
		// Returning true for down, cancel and up claims the gesture; other actions such as move
		// return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			bHandled = true;
            bTouchedDown = true;
            invalidate();
            startAlphaAnimIn(this);
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			bHandled = true;
            bTouchedDown = false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			bHandled = true;
            bTouchedDown = false;
            invalidate();
            doItemClick();
		}
        return (bHandled);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The superclass result is returned unchanged; the click fires in addition for centre and
        // Enter keys.
        boolean bResult = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
            doItemClick();
        return bResult;
	}

    public static void startAlphaAnimIn(View view)
    {
        // Fades the view from half to full opacity; it is static, so it works on any view.
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(ANIM_ALPHA_DURATION);
        anim.startNow();
        view.startAnimation(anim);
    }

    /**
     * Fills a right triangle in the top-right corner whose legs are a quarter of the rect width
     * (20 pixels for a width of 80); pt is left in FILL_AND_STROKE style.
     */
    public void CreateReminder(Canvas canvas, int Color){
    	pt.setStyle(Paint.Style.FILL_AND_STROKE);
    	pt.setColor(Color);
    	Path path = new Path();
    	path.moveTo(rect.right - rect.width() /4, rect.top);
    	path.lineTo(rect.right , rect.top);
    	path.lineTo(rect.right, rect.top + rect.width() /4);
    	path.lineTo(rect.right - rect.width() /4, rect.top);
    	path.close();
    	
    	canvas.drawPath(path, pt);
    }
}
