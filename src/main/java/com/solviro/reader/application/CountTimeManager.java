/*
 * Counts one-second ticks on a java.util.Timer and reports each tick, and the moment the count
 * reaches a target, to a single listener. init sets the target and repeat mode, and start
 * schedules the ticks. Reaching the target either stops counting or restarts it from zero. Every
 * cancel resets the count, so pausing and starting again begins a fresh count.
 */
package com.solviro.reader.application;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CountTimeTask;

public class CountTimeManager {

	private static CountTimeManager instance = null;
	private Timer timer;
	private TimerTask timerTask;
	private int count;
	private int targetCount;
	private boolean timerActive = false;
	private boolean repeatMode = false;

	public static final int STATE_TIMER_RUNNING = 1;
	public static final int STATE_TIMER_PAUSE = 2;
	private int state;

	/**
	 * onTick calls this listener without a null check, so it must be set before the first tick.
	 */
	public OnTimerChangeListener mOnTimerChangeListener;

	public static interface OnTimerChangeListener {
		void onTimerChange(int timerCount);

		void onTimerFinish();

		void onRepeatModeFinish();
	}

	private CountTimeManager() {
	}

	public static void tick(CountTimeManager manager) {
		manager.onTick();
	}

	public static CountTimeManager getInstance() {
		if (null == instance) {
			instance = new CountTimeManager();
		}
		return instance;
	}

	/**
	 * @param target
	 *            计时的目标值
	 * @param repeat
	 *            计时是否重复
	 */
	public void init(int target, boolean repeat) {
		targetCount = target;
		repeatMode = repeat;
		cancelTimer();
		initTimer();
	}

	private void initTimer() {
		timer = new Timer();
		timerTask = new CountTimeTask(this);
		timerActive = true;
	}

	public void start() {
		if (state == STATE_TIMER_RUNNING) {
			return;
		}
		// A cancelled java.util.Timer cannot be scheduled again, so start builds a new timer and
		// task whenever cancelTimer has cleared timerActive.
		if (!timerActive) {
			initTimer();
		}
		// The first tick comes after 1000 ms, then one tick every 1000 ms.
		timer.schedule(timerTask, 1000, 1000);
		state = STATE_TIMER_RUNNING;
	}

	public void pause() {
		cancelTimer();
		state = STATE_TIMER_PAUSE;
	}

	public void reset() {
		cancelTimer();
		initTimer();
		count = 0;
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		count = 0;
		timerActive = false;
		state = STATE_TIMER_PAUSE;
	}

	private void onTick() {
		count++;
		mOnTimerChangeListener.onTimerChange(count);
		// With target 3, the ticks report counts 1, 2 and 3, and the third ends the run. In repeat
		// mode, start then succeeds because cancelTimer set state to paused, and counting resumes
		// at 1.
		if (count == targetCount) {
			cancelTimer();
			if (repeatMode) {
				start();
				mOnTimerChangeListener.onRepeatModeFinish();
			} else {
				mOnTimerChangeListener.onTimerFinish();
			}
		}
	}

	public void setOnTimerChangeListener(OnTimerChangeListener listener) {
		mOnTimerChangeListener = listener;
	}
}
