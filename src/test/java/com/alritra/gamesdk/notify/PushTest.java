/*
 * Tests how the SDK handles pushed notifications. A test sends a click or delete broadcast
 * carrying a PushMessage under the "msg" extra, then checks three things: the "typushid event"
 * line the shared server received, any Activity that was started, and the message TyNotifyReceiver
 * saved. Each test uses its own typushid because the server's feedback list grows across tests.
 */
package com.alritra.gamesdk.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.alritra.gamesdk.SdkTestBase;
import com.alritra.gamesdk.notify.model.PushMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends SdkTestBase {
    /**
     * The Robolectric application; broadcasts sent through it reach the receivers declared in the
     * manifest.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only typushid changes between tests, so each test can find its own feedback among the
     * entries the server has collected.
     */
    private static PushMessage message(String typushid) {
        PushMessage msg = new PushMessage();
        msg.typushid = typushid;
        msg.alert = "新活动开始了";
        msg.payload = "{\"page\":\"event\"}";
        msg.packageName = "com.example.game";
        return msg;
    }

    /** Android delivers the notification's broadcast to the receiver in the manifest. */
    private void deliver(String action, PushMessage msg) {
        app.sendBroadcast(new Intent(action).putExtra("msg", msg));
        // Idling the main looper makes sure the receiver has run before the test moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitFeedback(String feedback) throws InterruptedException {
        // The feedback arrives through an HTTP request, so this keeps running the looper until the
        // server's copied list contains the expected line.
        await(() -> server.feedbacks().contains(feedback));
    }

    @Test
    public void clickWithTheAppInFrontHandsTheMessageOn() throws Exception {
        // A running task whose top Activity is in the app's own package is the "app in front"
        // case. Here the test expects the message to be saved with state 0 rather than a launch.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), "com.example.game.Main");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        deliver("android.intent.action.alritra.notify.click", message("p1"));
        awaitFeedback("p1 hall_instant_push_click");
        PushMessage handedOn = TyNotifyReceiver.getPersistedMsg(activity);
        assertEquals("新活动开始了", handedOn.alert);
        assertEquals("p1", handedOn.typushid);
        assertEquals(0, handedOn.state);
    }

    /**
     * No tasks are set here. Instead, the package manager is given a launcher Activity in the
     * message's package "com.example.game". The click should start that Activity with typushid,
     * payload and state 3 as extras.
     */
    @Test
    public void clickWithTheAppNotRunningLaunchesTheMessagesPackage() throws Exception {
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        deliver("android.intent.action.alritra.notify.click", message("p2"));
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(main, launched.getComponent());
        assertEquals("p2", launched.getStringExtra("typushid"));
        assertEquals("{\"page\":\"event\"}", launched.getStringExtra("payload"));
        // The default -1 tells a missing state extra apart from a real 0.
        assertEquals(3, launched.getIntExtra("state", -1));
        awaitFeedback("p2 hall_instant_push_click");
    }

    @Test
    public void deleteOnlyReportsToTheServer() throws Exception {
        deliver("android.intent.action.alritra.notify.delete", message("p3"));
        awaitFeedback("p3 hall_instant_push_del");
        // A delete sends only the "hall_instant_push_del" feedback: nothing is launched and
        // nothing is saved.
        assertNull(shadowOf(app).getNextStartedActivity());
        // getPersistedMsg returns a message with empty fields instead of null when nothing has
        // been saved.
        assertEquals("", TyNotifyReceiver.getPersistedMsg(activity).typushid);
    }

    /**
     * Saving and reading back keeps the alert, payload, typushid and state.
     */
    @Test
    public void savedMessageIsReadBackUntilRemoved() {
        PushMessage msg = message("p4");
        msg.state = 2;
        TyNotifyReceiver.persistPushMsg(activity, msg);
        PushMessage saved = TyNotifyReceiver.getPersistedMsg(activity);
        assertEquals("p4", saved.typushid);
        assertEquals("新活动开始了", saved.alert);
        assertEquals("{\"page\":\"event\"}", saved.payload);
        assertEquals(2, saved.state);

        // After removal, a read gives empty strings and state 3, not null.
        TyNotifyReceiver.removePersisterMsg(activity);
        saved = TyNotifyReceiver.getPersistedMsg(activity);
        assertEquals("", saved.alert);
        assertEquals("", saved.typushid);
        assertEquals("", saved.payload);
        assertEquals(3, saved.state);
    }
}
