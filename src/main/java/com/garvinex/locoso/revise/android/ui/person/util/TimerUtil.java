/*
 * Runs a per-second countdown and reports each remaining second to a caller's Handler. setTime
 * stores the minutes as seconds. startTimer wraps the callback in a Handler and schedules
 * MTimerTask on a shared java.util.Timer. Each tick decrements the shared time field and posts it
 * as a message, and the task cancels everything once time reaches zero. cancleTimer clears both
 * the Timer and the Handler, so the next startTimer builds a fresh Timer.
 */
package com.garvinex.locoso.revise.android.ui.person.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {

    private static TimerUtil timerUtil;

    private Timer timer;

    private int time = 0;

    private Handler mHandler;

    /**
     * Used as the what of every tick message, so cancleTimer can remove pending ticks by this
     * value.
     */
    private static int BACK = 0;

    private TimerUtil() {
    }

    /**
     * 单例模式
     */
    public static TimerUtil getInstance() {
        if (timerUtil == null) {
            timerUtil = new TimerUtil();
        }
        return timerUtil;
    }

    /**
     * 设置定时器的时间,单位为分钟
     */
    public void setTime(int time) {
        // Minutes become seconds here, so setTime(2) stores 120, and getTime returns seconds.
        this.time = time * 60;
    }

    public int getTime() {
        return time;
    }

    private void initTimer() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    /**
     * 开启定时器
     */
    public void startTimer(Handler.Callback cb) {
        if (mHandler == null) {
            // The Handler binds to the calling thread's Looper, so ticks arrive on that thread. If
            // a Handler already exists, the new callback is ignored until cancleTimer clears it.
            mHandler = new Handler(cb);
        }
        initTimer();
        // 开启线程
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The first tick fires after one second and then every second. Each call adds
                // another task to the same Timer.
                timer.schedule(new MTimerTask(), 1000, 1000);
            }
        }).start();

    }

    /**
     * 取消定时器
     */
    public void cancleTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(BACK);
            mHandler = null;
        }
    }

    public class MTimerTask extends TimerTask {

        @Override
        public void run() {
            // With time at 120, the messages carry 119 down to 0, and the tick after that cancels
            // the timer.
            if (time <= 0) {
                time = 0;
                cancleTimer();
            } else {

                Handler handler = mHandler;
                if (handler == null) {
                    return;
                }
                time--;
                // 每隔一秒通知handler更新
                Message m = handler.obtainMessage();
                m.arg1 = time;
                m.what = BACK;
                handler.sendMessage(m);
            }
        }

    }
}
