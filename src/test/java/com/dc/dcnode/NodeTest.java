/*
 * Checks MainActivity's node-side behaviour under NodeRunner, where the app's package is
 * com.dc.dcnode.p.test. `node` builds the NODE intent the hub sends, with an auth PendingIntent
 * whose creator package is overridden. `take` calls a nodes-channel method with no arguments and
 * returns its value. Handoff and join data wait in the activity until Dart takes them, or are
 * pushed to Dart at once when the intent arrives after launch. Data whose auth came from another
 * package is dropped.
 */
package com.dc.dcnode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(NodeRunner.class)
public class NodeTest {
    private static Intent node(String creator) {
        PendingIntent auth = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // Overriding the creator lets a test pose as the hub or as any other app.
        shadowOf(auth).setCreatorPackage(creator);
        // No http_port extra is set, so the handoff map reports 0 for it.
        return new Intent("com.dc.dcnode.NODE").putExtra("auth", auth).putExtra("handoff", "c1").putExtra("host", "h")
            .putExtra("port", 7000).putExtra("node_id", "n1").putExtra("join", "j1");
    }

    private static Object take(MainActivity activity, String method) {
        Reply reply = new Reply();
        activity.channel.call(method, null, reply);
        return reply.value;
    }

    @Test
    public void coldStartHandoffIsTakenOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, node("com.dc.dcnode")).setup().get();
        assertEquals("com.dc.dcnode.p.test", activity.getPackageName());
        // The handoff comes back as a map of the extras. The second take returns null, so each
        // value is handed out only once.
        assertEquals(Map.of("code", "c1", "host", "h", "port", 7000, "http_port", 0, "node_id", "n1"), take(activity, "takeHandoff"));
        assertNull(take(activity, "takeHandoff"));
        assertEquals("j1", take(activity, "takeJoin"));
        assertNull(take(activity, "takeJoin"));
        // The consumed extra is also removed from the activity's intent, so a later read of the
        // intent cannot replay it.
        assertNull(activity.getIntent().getStringExtra("handoff"));
    }

    @Test
    public void newIntentPushesHandoffThenJoin() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Once the activity is set up, a new intent goes straight to Dart as a handoff call then a
        // join call, instead of waiting in the pending fields.
        controller.newIntent(node("com.dc.dcnode"));
        MainActivity activity = controller.get();
        assertEquals("handoff", activity.channel.sentToDart.get(0).method);
        assertEquals("c1", ((Map) activity.channel.sentToDart.get(0).arguments).get("code"));
        assertEquals("join", activity.channel.sentToDart.get(1).method);
        assertEquals("j1", activity.channel.sentToDart.get(1).arguments);
        assertNull(activity.pendingHandoff);
        assertNull(activity.pendingJoin);
    }

    @Test
    public void otherCreatorIsDropped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, node("com.evil.app")).setup().get();
        assertNull(take(activity, "takeHandoff"));
        assertNull(take(activity, "takeJoin"));
        // The dropped intent is logged with the creator's package name.
        assertTrue(ShadowLog.getLogsForTag("dcnode").get(0).msg.contains("com.evil.app"));
    }

    @Test
    public void installApkUsesOwnProvider() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        File apk = new File(activity.getFilesDir(), "new.apk");
        Files.write(apk.toPath(), new byte[] {7});
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        Reply reply = new Reply();
        activity.channel.call("installApk", Map.of("path", apk.getPath()), reply);
        assertEquals("started", reply.value);
        // The provider authority follows the running package, here com.dc.dcnode.p.test.updates
        // instead of the hub's.
        assertEquals(Uri.parse("content://com.dc.dcnode.p.test.updates/updates/update.apk"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
