package com.dc.dcnode;

import static org.junit.Assert.*;

import android.content.Intent;

import bridge.DartBridge;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

    private Reply call(String channel, String method, Object... args) {
        Reply reply = new Reply();
        activity.channels.get(channel).call(method, args.length == 0 ? null : Map.of(args[0], args[1]), reply);
        return reply;
    }

    @Test
    public void startRegistersThreeChannels() {
        assertEquals(java.util.List.of("dcnode/platform", "dcnode/service", "dcnode/nodes"), java.util.List.copyOf(activity.channels.keySet()));
        assertSame(activity.channel, activity.channels.get("dcnode/nodes"));
        assertEquals(activity.getApplicationInfo().nativeLibraryDir, call("dcnode/platform", "nativeLibraryDir").value);
        assertNull(call("dcnode/service", "wakeLock", "on", false).error);
        assertFalse((Boolean) call("dcnode/nodes", "isInstalled", "package", "com.dc.dcnode.p.none").value);
    }
}
