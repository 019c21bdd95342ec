/*
 * Runs a repeating timer on the main looper. setLoop(true) schedules a message after intervalTime
 * ms. Each message calls doScroll and schedules the next one while loop stays true.
 */
package com.solviro.reader.widget.looprotaryswitch.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Calls doScroll every intervalTime milliseconds while looping is on.
 */
public abstract class LoopRotarySwitchViewHandler extends Handler {

    private static final int MSG_SCROLL = 1000;

    private final long intervalTime;
    private boolean loop;

    public LoopRotarySwitchViewHandler(int intervalTime) {
        super(Looper.getMainLooper());
        this.intervalTime = intervalTime;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        // Clearing any pending message first keeps repeated setLoop(true) calls from stacking
        // extra timers.
        removeMessages(MSG_SCROLL);
        if (loop) {
            sendEmptyMessageDelayed(MSG_SCROLL, intervalTime);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The loop check drops a message that was already queued when looping was turned off, and
        // ends the chain of reschedules.
        if (msg.what == MSG_SCROLL && loop) {
            doScroll();
            sendEmptyMessageDelayed(MSG_SCROLL, intervalTime);
        }
    }

    public abstract void doScroll();
}
