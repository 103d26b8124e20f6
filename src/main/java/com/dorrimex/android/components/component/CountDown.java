package com.dorrimex.android.components.component;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;

import app.ui.dialog.CountDownTask;

/**
 * A ticking countdown: CountDownTask posts what = 1 to the static handler once a period, and
 * onTick runs on the main thread for each tick until it returns false.
 */
public class CountDown {
    public static Handler handler;
    public final Timer timer = new Timer();
    /** Ticks already queued when the countdown was cancelled are dropped. */
    public boolean cancelled;

    public interface OnTick {
        boolean onTick();
    }

    public CountDown(long periodMs, OnTick onTick) {
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 1 && !cancelled && !onTick.onTick()) {
                cancel();
            }
            return true;
        });
        timer.schedule(new CountDownTask(), periodMs, periodMs);
    }

    public void cancel() {
        cancelled = true;
        timer.cancel();
        timer.purge();
    }
}
