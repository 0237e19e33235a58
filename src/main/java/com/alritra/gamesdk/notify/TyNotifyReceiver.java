/*
 * Handles notification click and delete broadcasts that carry a serialized PushMessage under the
 * "msg" extra, and reports each one to TYPushManager as a feedback event. On a click it classifies
 * the app as foreground (0), background (2) or not running (3) from the running task list. In the
 * foreground case the message goes straight to TYPushManager; otherwise the message's package is
 * launched with the message fields as intent extras. Static helpers store, read and clear a single
 * message in the "push" SharedPreferences file, using the same keys as those launch extras.
 */
package com.alritra.gamesdk.notify;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alritra.gamesdk.log.network.LogEvents;
import com.alritra.gamesdk.notify.model.PushMessage;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.List;

public class TyNotifyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing context, intent or action ends handling silently; the action string is needed
        // for the equals checks below.
        if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // Intents without a "msg" extra are ignored for both actions.
        if (intent.hasExtra("msg")) {
            PushMessage msg = (PushMessage)intent.getSerializableExtra("msg");
            if (action.equals("android.intent.action.alritra.notify.click")) {
                // Click feedback is sent before the state lookup, so it is reported whichever
                // branch follows.
                TYPushManager.getInstance().feedback(msg.typushid, LogEvents.hall_instant_push_click);
                // The state is written into the message itself so that startApp can forward it as
                // the "state" extra.
                msg.state = getAppState(context);
                switch (msg.state) {
                    // The app's task is on top, so the message is delivered in-process and no
                    // activity is started.
                    case 0:
                        TYPushManager.getInstance().onReceivePushMsg(msg);
                        break;
                    case 2:
                    case 3:
                    // Background, killed and any other value all launch the app; for example,
                    // state 2 still goes through startApp.
                    default:
                        startApp(context, msg);
                        break;
                }
            } else if (action.equals("android.intent.action.alritra.notify.delete")) {
                TYPushManager.getInstance().feedback(msg.typushid, LogEvents.hall_instant_push_del);
            }
        }
    }

    /**
     * 启动app
     */
    private void startApp(Context context, PushMessage msg) {
        if (context == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // An unknown package name prints the stack trace and returns, so nothing is started.
            packageInfo = packageManager.getPackageInfo(msg.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        Intent resolveIntent = packageManager.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName);
        // NEW_TASK is needed when starting an activity from a receiver's context; SINGLE_TOP
        // reuses the top activity if it is already the launch target.
        resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // These extra keys match the SharedPreferences keys used by persistPushMsg and
        // getPersistedMsg.
        resolveIntent.putExtra("alert", msg.alert);
        resolveIntent.putExtra("typushid", msg.typushid);
        resolveIntent.putExtra("payload", msg.payload);
        resolveIntent.putExtra("state", msg.state);
        context.startActivity(resolveIntent);
    }

    public static void persistPushMsg(final Context context, PushMessage msg) {
        if (context == null) {
            return;
        }
        // Only one message is kept, because each call overwrites the same four keys.
        SharedPreferences.Editor editor = context.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
        editor.putString("alert", msg.alert);
        editor.putString("typushid", msg.typushid);
        editor.putString("payload", msg.payload);
        editor.putInt("state", msg.state);
        // apply writes in the background, so this returns before the data reaches disk.
        editor.apply();
        SDKLog.i("persistPushMsg" + msg.alert);
    }

    public static PushMessage getPersistedMsg(final Context context) {
        if (context == null) {
            return null;
        }
        // A new object is returned even when nothing was stored: the strings default to empty and
        // the state to 3, the killed value.
        PushMessage msg = new PushMessage();
        SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        msg.alert = sp.getString("alert", "");
        msg.typushid = sp.getString("typushid", "");
        msg.payload = sp.getString("payload", "");
        msg.state = sp.getInt("state",3);
        SDKLog.i("getPersistedMsg" + msg.alert);
        return msg;
    }

    public static void removePersisterMsg(final Context context) {
        if (context ==null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
        // clear drops every key in the "push" file, not just the four message fields.
        editor.clear();
        editor.apply();
        SDKLog.i("removePersisterMsg");
    }

    /**
     * 判断应用的进程是否正在运行
     */
    private int getAppState(Context context) {
        // Stays 3 when no task whose top activity belongs to this package is found.
        int appState = 3; // killed
        if (context == null) {
            return appState;
        }
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 99 tasks are returned, most recent first, so index 0 is the foreground task; since
        // Android 5.0 the list is limited to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(99);
        int size = runningTasks.size();
        for (int i = 0; i < size; i++) {
            ActivityManager.RunningTaskInfo rti = runningTasks.get(i);
            ComponentName componentName = rti.topActivity;
            String pkgName = componentName.getPackageName();
            if (!TextUtils.isEmpty(pkgName) && pkgName.equals(context.getPackageName())) {
                // Example: this package found at index 0 gives 0 (front), while found at index 1
                // gives 2 (background).
                return i == 0 ? 0 : 2; // 0 front 2 background
            }
        }
        return appState;
    }
}
