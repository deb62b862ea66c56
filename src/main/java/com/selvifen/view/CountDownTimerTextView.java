package com.selvifen.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView counting down once a second. It shows the rest as "mm:ss" ("HH:mm:ss" from one hour
 * up), or with a format given minutes and seconds, e.g. "%02d : %02d". The tick listener hears the
 * seconds left every second and the whole minutes left when they change; the end tells the
 * finish listener.
 */
public class CountDownTimerTextView extends TextView {

	private CountDownTimer timer;
	private String format;
	private long lastMinutes;
	private OnCountDownTickListener onCountDownTickListener;
	private OnCountDownFinishListener onCountDownFinishListener;

	public CountDownTimerTextView(Context context) {
		super(context);
	}

	public CountDownTimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startWithSecond(long seconds) {
		startWithMillisecond(seconds * 1000);
	}

	public void startWithMillisecond(long millis) {
		startWithMillisecond(millis, null);
	}

	public void startWithMillisecond(long millis, String format) {
		cancelCountDown();
		this.format = format;
		lastMinutes = -1;
		showRest(millis);
		timer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				showRest(millisUntilFinished);
				if (onCountDownTickListener != null) {
					onCountDownTickListener.onCountDownWithSeconds(millisUntilFinished / 1000);
					if (millisUntilFinished / 60000 != lastMinutes) {
						lastMinutes = millisUntilFinished / 60000;
						onCountDownTickListener.onCountDownTick(lastMinutes);
					}
				}
			}

			@Override
			public void onFinish() {
				showRest(0);
				timer = null;
				if (onCountDownFinishListener != null) {
					onCountDownFinishListener.onCountDownFinish();
				}
			}
		}.start();
	}

	public void cancelCountDown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void showRest(long millis) {
		long s = millis / 1000;
		if (format != null) {
			setText(String.format(format, s / 60, s % 60));
		} else if (s >= 3600) {
			setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
		} else {
			setText(String.format("%02d:%02d", s / 60, s % 60));
		}
	}

	public void setOnCountDownTickListener(OnCountDownTickListener listener) {
		this.onCountDownTickListener = listener;
	}

	public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
		this.onCountDownFinishListener = listener;
	}

	public interface OnCountDownTickListener {
		void onCountDownTick(long minutes);

		void onCountDownWithSeconds(long seconds);
	}

	public interface OnCountDownFinishListener {
		void onCountDownFinish();
	}
}
