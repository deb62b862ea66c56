/*
 * Counts down from a time given in seconds and shows it as hours, minutes and seconds in three
 * text views. setTime starts a java.util.Timer whose task posts the remaining seconds to a Handler
 * once a second, after delayedMinutes milliseconds. handleMessage repaints the digits, and at zero
 * stops the timer and calls OnTimeCountOut. The static flag_timer_start gates every instance:
 * while it is false, each tick cancels that view's timer and restores time to timeTotal. Detaching
 * cancels the timer, and reattaching restarts it from the remaining time if the flag is still set.
 */
package com.selvifen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comotech.vv.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时View
 */
@SuppressLint("NewApi")
public class TimeCountView extends LinearLayout {
	
	/**
	 * Seconds remaining. The timer thread decrements it after each post, and a reattached view
	 * restarts from it.
	 */
	private int time;
	
	/**
	 * timer count total time
	 */
	private int timeTotal;
	private TextView tvHH;
	private TextView tvMM;
	private TextView tvSS;
	
	/**
	 * Last values set through setTime; the countdown does not update them.
	 */
	private int h;
	private int m;
	private int s;
	
	private int textSize;
	private int textColor;

	/**
	 * The message and start flag are static, so they are shared by every instance. Clearing
	 * the flag stops the countdown of all views at their next tick.
	 */
	private Timer timer;
	/**
	 * Set when detaching cancels a running timer, so onAttachedToWindow knows to restart it.
	 */
	private boolean resumeOnAttach = false;
	private TimerTask timerTask = null;
	private static Message msg = null;
	private static boolean flag_timer_start = false;
	
	private OnTimeCountOut mCallBack;
	
	/**
	 * 倒计时开始前的延迟，作为毫秒传给Timer
	 */
	private int delayedMinutes;
	
	public TimeCountView(Context context) {
        super(context);
    }
 
	/**
	 * Only this constructor inflates the layout and binds the three text views that init, setTime
	 * and the text style setters use.
	 */
	public TimeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_common_time_count, this);
        
        tvHH = (TextView) findViewById(R.id.time_count_hh);
        tvMM = (TextView) findViewById(R.id.time_count_mm);
        tvSS = (TextView) findViewById(R.id.time_count_ss);
        delayedMinutes = 0;
    }
 
    public TimeCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
 
    public TimeCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
	
	/**
	 * Sets the digit texts directly without changing time or starting the timer.
	 */
	public void init(String hh,String mm,String ss){
		tvHH.setText(hh);
		tvMM.setText(mm);
		tvSS.setText(ss);
	}
	
	/**
	 * Cancelling the previous timer first keeps one ticking task per view. Timer(true) runs on a
	 * daemon thread, so it does not keep the process alive.
	 */
	private void countTime() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		timerTask = new TimerTask() { 
            public void run() { 
                msg = new Message(); 
                Message msg = handler.obtainMessage();  
                // Posts the current value and then decrements it, so starting from 5 the handler
                // receives 5, 4, 3, 2, 1, 0.
                msg.what = time--;  
                handler.sendMessage(msg);  
            } 
        }; 
		timer.schedule(timerTask, delayedMinutes, 1000);
		// Static, so setting it turns the countdown back on for every instance.
		flag_timer_start = true;
	}
	
	public int getDelayedMinutes() {
		return delayedMinutes;
	}

	public void setDelayedMinutes(int delayedMinutes) {
		this.delayedMinutes = delayedMinutes;
	}
	
	public static void setTimerThread(boolean flag){
		TimeCountView.flag_timer_start = flag;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		tvHH.setTextSize(textSize);
		tvMM.setTextSize(textSize);
		tvSS.setTextSize(textSize);
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		tvHH.setTextColor(textColor);
		tvMM.setTextColor(textColor);
		tvSS.setTextColor(textColor);
	}

	public int getH() {
		return h;
	}

	public int getM() {
		return m;
	}

	public int getS() {
		return s;
	}
	
	public void setTime(int time){
		this.timeTotal = time;
		// Hours wrap at 24, and setTime(h, m, s) recomputes time from these parts, so any whole
		// days are dropped. For example, 3725 gives 01:02:05, while 90000 gives h 1 and a
		// countdown of 3600 seconds.
		this.h = time/60/60%24;
		this.m = time/60%60;
		this.s = time%60;
		setTime(h,m,s);
	}

	public void setTime(int h,int m,int s){
		this.h = h;
		this.m = m;
		this.s = s;
		// Each call restarts the countdown from this total, which also becomes the upper bound for
		// ticks in handleMessage. Fields below 10 get a leading zero.
		this.time = h*60*60+m*60 + s;
		this.timeTotal = this.time;
		if(s<10){
			tvSS.setText("0"+s);
		}else{
			tvSS.setText(""+s);
		}
		if(m<10){
			tvMM.setText("0"+m);
		}else{
			tvMM.setText(""+m);
		}
		if(h<10){
			tvHH.setText("0"+h);
		}else{
			tvHH.setText(""+h);
		}
		countTime();
	}
	
	public void setOnTimeCountCompleteEvent(OnTimeCountOut callBack){
		mCallBack =callBack;
	} 

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only if a timer was running at detach. Because time was not reset, a view
		// detached with 40 seconds left resumes from 40 after the delay.
		if (resumeOnAttach) {
			resumeOnAttach = false;
			if (flag_timer_start) {
				countTime();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
			resumeOnAttach = true;
		}
	}
	
	/**
	 * A Handler built with no arguments binds to the Looper of the thread creating the view, so
	 * digit updates run there rather than on the timer thread.
	 */
	Handler handler = new Handler() { 
		public void handleMessage(Message msg) {  
			if(!flag_timer_start){
				if(timer!=null){
					timer.cancel();
					timer = null;
				}
				time = timeTotal;
			}else{
				// The range check drops out-of-range values. For example, with timeTotal 3725, a
				// tick of 3661 shows 01:01:01. Hours are not wrapped here.
				if (msg.what > 0 && msg.what <= timeTotal) {
					int cs = msg.what % 60;
					int cm = (msg.what / 60) % 60;
					int ch = (msg.what / 60) / 60;
					if (cs < 10) {
						tvSS.setText("0" + cs);
					} else {
						tvSS.setText("" + cs);
					}
					if (cm < 10) {
						tvMM.setText("0" + cm);
					} else {
						tvMM.setText("" + cm);
					}
					if (ch < 10) {
						tvHH.setText("0" + ch);
					} else {
						tvHH.setText("" + ch);
					}
				} else if (msg.what == 0) {
					// At zero: stop the timer, show 00:00:00 and notify the callback.
					if(timer!=null){
						timer.cancel();
						timer = null;
					}
					tvSS.setText("00");
					tvMM.setText("00");
					tvHH.setText("00");
					if(mCallBack!=null){
						mCallBack.onTimeCountComplete();
					}
				}
				// A tick above timeTotal clears the shared flag, so the next tick of this view and
				// of every other view takes the stop branch.
				if (msg.what > timeTotal) {
					setTimerThread(false);
				}
			}
        }  
    }; 
	
	/**
	 * Called once, when the countdown reaches zero, on the handler's thread.
	 */
	public interface OnTimeCountOut{
		void onTimeCountComplete();
	}
}
