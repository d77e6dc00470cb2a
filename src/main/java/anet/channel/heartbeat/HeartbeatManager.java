/*
 * Schedules a one-shot heartbeat alarm through AlarmManager, and the nested Receiver turns the
 * resulting broadcast into a ping. A single process-wide instance holds the context, the alarm
 * service and one reusable PendingIntent, so each beat needs another call to schedule. The static
 * alarmSet flag is raised by schedule and cleared when a broadcast arrives.
 */
package anet.channel.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import anet.channel.f;
import anet.channel.util.ALog;

import java.util.Calendar;

/**
 * 心跳管理器
 */
public final class HeartbeatManager {
    private static HeartbeatManager instance = null;

    /**
     * Lazily creates the single instance under the class lock; the context passed on later calls
     * is ignored, so the first caller's context is kept.
     */
    public static synchronized HeartbeatManager getInstance(Context context) {
        if (instance == null)
            instance = new HeartbeatManager(context);

        return instance;
    }

    private PendingIntent pendingIntent;
    private Context context;
    private long lastBeatTime;
    private boolean enabled = false;
    private int intervalIndex;

    private static final int[] intervals = {20, 65, 70};
    /**
     * Static so the Receiver, which holds no manager reference, can clear it.
     */
    private static boolean alarmSet = false;
    private AlarmManager alarmManager;

    private int[] stateCounts = {0, 0, 0};

    /**
     * If anything here throws, the error is logged and alarmManager stays null, which turns
     * schedule into a no-op.
     */
    private HeartbeatManager(Context context) {
        try {
            this.context = context;
            this.intervalIndex = 0;
            this.lastBeatTime = System.currentTimeMillis();
            this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        } catch (Throwable e) {
            ALog.b("HeartbeatManager", null, e);
        }
    }

    /**
     * intervalIndex starts at 0, so this returns 20 while the index is unchanged.
     */
    public final int getInterval() {
        return intervals[this.intervalIndex];
    }

    public final synchronized void schedule(int interval) {
        if (this.alarmManager == null) {
            return;
        }

        if (this.lastBeatTime < 0)
            this.lastBeatTime = System.currentTimeMillis();

        // Built once and reused; scheduling again with the same PendingIntent replaces the pending
        // alarm rather than adding a second one.
        if (this.pendingIntent == null) {
            Intent intent = new Intent(this.context, Receiver.class);
            intent.setAction("anetwork.channel.intent.action.COMMAND");
            intent.putExtra("command", 1);
            this.pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
        }

        if (ALog.a(ALog.Level.D))
            ALog.a("heartbeat interval:" + interval + " ms", null);

        // Field 14 is Calendar.MILLISECOND, so this computes uptime plus interval: an
        // elapsedRealtime of 100000 and an interval of 20000 give a trigger at 120000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(SystemClock.elapsedRealtime());
        calendar.add(14, interval);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 精确闹钟失败时退回普通闹钟
            boolean exactSet = false;
            try {
                // Type 3 is ELAPSED_REALTIME, matching the clock used above; if setExact throws,
                // exactSet stays false and the finally block falls back to an inexact set.
                this.alarmManager.setExact(3, calendar.getTimeInMillis(), this.pendingIntent);
                exactSet = true;
            } catch (Exception e) {
                ALog.c(e.toString(), null);
                e.printStackTrace();
            } finally {
                if (!exactSet)
                    this.alarmManager.set(3, calendar.getTimeInMillis(), this.pendingIntent);
            }
        } else {
            this.alarmManager.set(3, calendar.getTimeInMillis(), this.pendingIntent);
        }
        alarmSet = true;
    }

    /**
     * 心跳 alaram 广播接收器
     */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ALog.a("[onReceive]", null);
            alarmSet = false;
            // Only a broadcast with this action and command extra 1, as built in schedule,
            // triggers a ping; alarmSet is cleared for any broadcast.
            if ("anetwork.channel.intent.action.COMMAND".equals(intent.getAction()) && intent.getIntExtra("command", -1) == 1) {
                f.a().onPing();
            }
        }
    }
}
