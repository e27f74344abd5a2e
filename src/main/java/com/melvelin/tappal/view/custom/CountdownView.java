package com.melvelin.tappal.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melvelin.tappal.R;

import java.util.Timer;

/**
 * 倒计时
 */
public class CountdownView extends RelativeLayout {
	View timeLayout;
	/**
	 * 显示倒计时的时分秒
	 */
	private CustomTextview hourView, minuteView, secondView;
	/**
	 * 立即抢购按钮
	 */
	Button actionButton;
	/**
	 * 倒计时的初始时间(秒)
	 */
	long startTime = 0;
	/**
	 * 服务器时间(秒)
	 */
	long serverTime = 0;
	/**
	 * 同步服务器时间时的本机时间(秒)
	 */
	long localSyncTime = 0;
	/**
	 * 倒计时(时分秒)
	 */
	long hours, minutes, seconds;
	OnClickListener clickListener;
	private Timer countdownTimer;
	Runnable refreshRunnable = new CountdownRefresher(this);
	Runnable finishRunnable = new CountdownFinisher(this);
	CountdownHandler countdownHandler;

	public CountdownView(Context context) {
		this(context, null);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountdownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.tp_rushbuy_set_time, null);
		actionButton = (Button) view.findViewById(R.id.tp_rushbuy_btn);
		timeLayout = view.findViewById(R.id.tp_rushbuy_time);
		hourView = (CustomTextview) view.findViewById(R.id.tp_rushbuy_hour);
		minuteView = (CustomTextview) view.findViewById(R.id.tp_rushbuy_minute);
		secondView = (CustomTextview) view.findViewById(R.id.tp_rushbuy_second);
		addView(view);
		// Stays hidden until start() decides what to show.
		hideViews();
	}

	public void start() {
		setVisibility(View.VISIBLE);
		// startTime is compared as an absolute server time in seconds. The current server
		// time is estimated as serverTime plus the local seconds elapsed since the sync. Example:
		// serverTime 1000, synced at local 5000, now 5030 gives 1030, so a value of 1100 still
		// counts down.
		boolean isTimelineBefore = startTime > serverTime
				+ (System.currentTimeMillis() / 1000 - localSyncTime);
		if (isTimelineBefore) {
			actionButton.setVisibility(View.INVISIBLE);
			timeLayout.setVisibility(View.VISIBLE);
			startTimer();
		} else {
			// A time of zero or less (the default) keeps the whole view hidden.
			if (startTime <= 0) {
				hideViews();
			} else {
				// Once the target has passed, any running timer is cancelled before finishRunnable
				// is posted to the UI thread, so no further ticks follow it.
				stopTimer();
				post(finishRunnable);
			}
		}
	}

	private void hideViews() {
		setVisibility(View.INVISIBLE);
		actionButton.setVisibility(View.INVISIBLE);
		timeLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Resuming re-checks the time from scratch rather than just restarting the timer.
	 */
	public void resume() {
		start();
	}

	public void pause() {
		stopTimer();
	}

	void startTimer() {
		// The null check keeps at most one Timer, so repeated start() calls never stack tick
		// tasks.
		if (countdownTimer == null) {
			countdownTimer = new Timer();
			// 执行定时任务， 延迟100ms 执行, 每次间隔1000ms
			countdownTimer.schedule(new TickTimerTask(this), 100, 1000);
		}
	}

	final void stopTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			// A cancelled java.util.Timer cannot be scheduled again. Clearing it lets startTimer
			// create a new one.
			countdownTimer = null;
		}
	}

	/**
	 * Only stores the values; call start() for them to take effect.
	 */
	public void setTime(long time, long serverTime, long localSyncTime) {
		this.startTime = time;
		this.serverTime = serverTime;
		this.localSyncTime = localSyncTime;
	}

	/**
	 * 设置倒计时处理器和点击监听
	 */
	public void setCountdownHandler(CountdownHandler handler,
			OnClickListener listener) {
		this.countdownHandler = handler;
		this.clickListener = listener;
	}

	final void updateTime(long hour, long minute, long second) {
		setTimeText(second, secondView);
		setTimeText(minute, minuteView);
		setTimeText(hour, hourView);
	}

	private void setTimeText(long value, CustomTextview textView) {
		// Pads to two digits: 5 becomes "05", 12 stays "12".
		if (value < 10) {
			textView.setText("0" + value);
		} else {
			textView.setText(String.valueOf(value));
		}
	}
}
