/*
 * Drives the hub build of MainActivity under Robolectric by calling its method channels directly,
 * then checking the replies and the intents it starts. Each test gets a fresh activity from the
 * field initializer. `call` turns key/value pairs into the argument map and a Reply, and `started`
 * pops the next activity launch the shadow recorded. Platform state that the activity reads, such
 * as installed packages, resolvable activities and the static NodeService.wakeLock, is set through
 * Robolectric shadows before each call. Static state outlives a single test, so tests reset it
 * first.
 */
package com.dc.dcnode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Built in a field initializer, so JUnit's new instance per test gives each test its own
     * activity, already taken through its launch lifecycle by setup().
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

    private Reply call(String channel, String method, Object... args) {
        Map<Object, Object> map = new HashMap<>();
        // Arguments come in key, value order: call(c, m, "package", "p") gives {package=p}. An odd
        // count would index past the end and throw.
        for (int i = 0; i < args.length; i += 2) map.put(args[i], args[i + 1]);
        Reply reply = new Reply();
        // An unregistered channel name gives a NullPointerException here. The reply is read as
        // soon as call returns, which relies on the handler answering before it returns.
        activity.channels.get(channel).call(method, map, reply);
        return reply;
    }

    private Intent started() {
        // Returns null when nothing was started since the last pop, which the refusal tests use to
        // show that no launch happened.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startRegistersThreeChannels() {
        // keySet order is compared as a list, so the channels must stay registered in this order.
        assertEquals(List.of("dcnode/platform", "dcnode/service", "dcnode/nodes"), List.copyOf(activity.channels.keySet()));
        // The activity's channel field is the same object as the nodes entry, which NodeTest uses
        // to call node methods.
        assertSame(activity.channel, activity.channels.get("dcnode/nodes"));
        assertEquals(activity.getApplicationInfo().nativeLibraryDir, call("dcnode/platform", "nativeLibraryDir").value);
        assertNull(call("dcnode/service", "wakeLock").error);
        // An unknown package reports false rather than an error.
        assertEquals(Boolean.FALSE, call("dcnode/nodes", "isInstalled", "package", "com.dc.dcnode.p.none").value);
    }

    @Test
    public void hubIgnoresNodeIntent() {
        // This activity runs as the hub package com.dc.dcnode, so a NODE intent, even with an auth
        // PendingIntent, stores nothing and sends nothing to Dart. NodeTest covers the node side.
        activity.onNewIntent(new Intent("com.dc.dcnode.NODE").putExtra("handoff", "c1").putExtra("join", "j1")
            .putExtra("auth", PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
        assertNull(activity.pendingHandoff);
        assertNull(activity.pendingJoin);
        assertTrue(activity.channel.sentToDart.isEmpty());
    }

    @Test
    public void launchNodeSendsNodeIntent() {
        // With activity checking on, startActivity fails unless some activity resolves the intent,
        // so the node activity and its NODE/DEFAULT filter are registered first.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName node = new ComponentName("com.dc.dcnode.p.a", "com.dc.dcnode.MainActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(node);
        IntentFilter filter = new IntentFilter("com.dc.dcnode.NODE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(node, filter);

        // port arrives as a Long and http_port as an Integer, and both come out as int extras
        // below. node_id is absent here and is sent as an empty string.
        Map<String, Object> handoff = Map.of("code", "c1", "host", "h", "port", 7000L, "http_port", 8080);
        assertEquals(true, call("dcnode/nodes", "launchNode", "package", "com.dc.dcnode.p.a", "handoff", handoff, "join", "j1").value);
        Intent sent = started();
        assertEquals("com.dc.dcnode.NODE", sent.getAction());
        assertEquals("com.dc.dcnode.p.a", sent.getPackage());
        assertTrue(sent.hasCategory(Intent.CATEGORY_DEFAULT));
        assertEquals("c1", sent.getStringExtra("handoff"));
        assertEquals("h", sent.getStringExtra("host"));
        assertEquals(7000, sent.getIntExtra("port", -1));
        assertEquals(8080, sent.getIntExtra("http_port", -1));
        assertEquals("", sent.getStringExtra("node_id"));
        assertEquals("j1", sent.getStringExtra("join"));
        // The auth PendingIntent is created by the hub's own package, which the node checks as its
        // creator (see NodeTest.otherCreatorIsDropped).
        assertEquals("com.dc.dcnode", sent.getParcelableExtra("auth", PendingIntent.class).getCreatorPackage());
    }

    @Test
    public void launchNodeRefusals() {
        shadowOf(activity.getApplication()).checkActivities(true);
        // Each of these gives false: an empty name, the hub's own name, an unrelated package, and
        // a node package with no activity installed.
        for (String target : new String[] {"", "com.dc.dcnode", "com.other.app", "com.dc.dcnode.p.absent"}) {
            assertEquals(target, false, call("dcnode/nodes", "launchNode", "package", target).value);
        }
        // A malformed handoff, with its code given as a number, also gives false.
        assertEquals(false, call("dcnode/nodes", "launchNode", "package", "com.dc.dcnode.p.a", "handoff", Map.of("code", 5), "join", "j").value);
        // No refusal got as far as starting an activity.
        assertNull(started());
    }

    @Test
    public void installedInfoHashesSignatures() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.dc.dcnode.p.a";
        // Signature bytes {1, 2, 3}. apkInfoReadsArchive uses the same bytes and so expects the
        // same digest string.
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(activity.getPackageManager()).installPackage(info);

        Map result = (Map) call("dcnode/nodes", "installedInfo", "package", "com.dc.dcnode.p.a").value;
        assertEquals("com.dc.dcnode.p.a", result.get("packageName"));
        // certSha256 holds one lowercase hex string per signature.
        assertEquals(List.of("039058c6f2c0cb492c533b0a4d14ef77cc0f78abccced5287d84a1a2011cfb81"), result.get("certSha256"));
        assertEquals(true, call("dcnode/nodes", "isInstalled", "package", "com.dc.dcnode.p.a").value);
        // An unknown package gives null. A missing package argument gives null or false rather
        // than the bad_args error that installApk and apkInfo return.
        assertNull(call("dcnode/nodes", "installedInfo", "package", "com.dc.dcnode.p.b").value);
        assertNull(call("dcnode/nodes", "installedInfo").value);
        assertEquals(false, call("dcnode/nodes", "isInstalled").value);
    }

    @Test
    public void apkInfoReadsArchive() throws Exception {
        // The framework's own signature check can't run on this JVM, so the package manager
        // answers for the archive as it would on a device.
        File apk = new File(activity.getFilesDir(), "node.apk");
        // Needs the archive built under target/aapt before the tests run. The path is relative to
        // the working directory.
        Files.copy(Paths.get("target/aapt/node.ap_"), apk.toPath());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.dc.dcnode.p.test";
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);

        Map result = (Map) call("dcnode/nodes", "apkInfo", "path", apk.getPath()).value;
        assertEquals("com.dc.dcnode.p.test", result.get("packageName"));
        assertEquals(List.of("039058c6f2c0cb492c533b0a4d14ef77cc0f78abccced5287d84a1a2011cfb81"), result.get("certSha256"));

        File text = new File(activity.getFilesDir(), "notes.txt");
        Files.write(text.toPath(), new byte[] {'h', 'i'});
        // A file that is not an archive yields null and one log line under the tag dcnode naming
        // its path. The assertion expects it to be the first entry under that tag in this test.
        assertNull(call("dcnode/nodes", "apkInfo", "path", text.getPath()).value);
        assertEquals("не APK: " + text.getPath(), ShadowLog.getLogsForTag("dcnode").get(0).msg);
    }

    @Test
    public void installApkCopiesAndOpensInstaller() throws Exception {
        File apk = new File(activity.getFilesDir(), "new.apk");
        Files.write(apk.toPath(), new byte[] {7, 8, 9});
        // Robolectric keeps this flag from one test to the next
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        // Without permission to request installs, the call answers need_permission and opens the
        // unknown-sources settings screen for this package instead of the installer.
        assertEquals("need_permission", call("dcnode/nodes", "installApk", "path", apk.getPath()).value);
        Intent settings = started();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals(Uri.parse("package:com.dc.dcnode"), settings.getData());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // With permission, the file is copied to cache/updates/update.apk and served through the
        // package's .updates content provider, so the installer gets a content URI rather than a
        // file path.
        assertEquals("started", call("dcnode/nodes", "installApk", "path", apk.getPath()).value);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("content://com.dc.dcnode.updates/updates/update.apk"), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(new File(activity.getCacheDir(), "updates/update.apk").toPath()));

        // A missing source file fails with the installer error code, and missing arguments give
        // bad_args.
        assertEquals("installer", call("dcnode/nodes", "installApk", "path", "/no/such.apk").error);
        assertEquals("bad_args", call("dcnode/nodes", "installApk").error);
        assertEquals("bad_args", call("dcnode/nodes", "apkInfo").error);
    }

    @Test
    public void uninstallOpensSystemScreen() {
        // Uninstall only opens the system delete screen and answers with no error.
        assertNull(call("dcnode/nodes", "uninstall", "package", "com.dc.dcnode.p.a").error);
        Intent delete = started();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.dc.dcnode.p.a"), delete.getData());
        assertEquals("bad_args", call("dcnode/nodes", "uninstall").error);
        // The hub's own package and a missing name both give bad_args and start nothing.
        assertEquals("bad_args", call("dcnode/nodes", "uninstall", "package", "com.dc.dcnode").error);
        assertNull(started());
        assertTrue(call("dcnode/nodes", "other").notImplemented);
    }

    @Test
    public void openUrlOnlyForWebLinks() {
        // Activity checking is still off here, so any https URL counts as launched and the call
        // answers true.
        assertEquals(true, call("dcnode/platform", "openUrl", "url", "https://example.org/a").value);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/a"), view.getData());
        assertEquals("bad_args", call("dcnode/platform", "openUrl", "url", "file:///x").error);
        assertEquals("bad_args", call("dcnode/platform", "openUrl").error);
        assertTrue(call("dcnode/platform", "other").notImplemented);
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checking on and nothing able to handle the link, the failed launch is reported as
        // false rather than as an error.
        assertEquals(false, call("dcnode/platform", "openUrl", "url", "http://example.org").value);
    }

    @Test
    public void serviceAndWakeLockSwitch() {
        // Turning the service on asks for POST_NOTIFICATIONS with request code 1 and starts
        // NodeService. Turning it off stops it.
        assertNull(call("dcnode/service", "service", "on", true).error);
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(NodeService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNull(call("dcnode/service", "service", "on", false).error);
        assertEquals(NodeService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());

        // NodeService.wakeLock is static and survives between tests, so it is cleared before
        // checking that "on" creates one.
        NodeService.wakeLock = null;
        call("dcnode/service", "wakeLock", "on", true);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertSame(lock, NodeService.wakeLock);
        assertTrue(lock.isHeld());
        // A second "on" keeps the same held lock instead of creating another.
        call("dcnode/service", "wakeLock", "on", true);
        assertSame(lock, NodeService.wakeLock);
        call("dcnode/service", "wakeLock", "on", false);
        assertFalse(lock.isHeld());
        assertTrue(call("dcnode/service", "other").notImplemented);
    }

    @Test
    public void nodeServiceRunsInForeground() throws Exception {
        // Only create() is run. onStartCommand is then called directly with a null intent, which
        // the service must accept.
        ServiceController<NodeService> controller = Robolectric.buildService(NodeService.class).create();
        NodeService service = controller.get();
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        // Foreground id 1, with an ongoing notification in a low-importance channel.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("dc узел работает", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        NotificationManager nm = service.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel(n.getChannelId()).getImportance());
        assertNull(service.onBind(new Intent()));
        // The foreground type declared in the manifest must match the one the running service
        // reports.
        ServiceInfo declared = service.getPackageManager().getServiceInfo(new ComponentName(service, NodeService.class), 0);
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, declared.getForegroundServiceType());
        assertEquals(declared.getForegroundServiceType(), service.getForegroundServiceType());

        NodeService.wakeLock = null;
        // setKeepAwake fills NodeService.wakeLock, and destroying the service must release it.
        proto.encoding.KeepAwake.setKeepAwake(service, true);
        controller.destroy();
        assertFalse(NodeService.wakeLock.isHeld());
    }
}
