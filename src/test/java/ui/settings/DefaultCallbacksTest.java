/*
 * Runs under Robolectric so androidx preferences, permission grants and the application context
 * work without a device. The first test checks each fallback answer DefaultCallbacks gives: the
 * summary of a list with and without a chosen value, the empty answer to any method call, already
 * settled futures, a config passed through untouched and a binary message read to its end. The
 * second checks that both permission calls report exactly what the context has granted, for a
 * granted and an ungranted permission.
 */
package ui.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.preference.ListPreference;

import com.dc.dcnode.Reply;

import invocation.MethodCall;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultCallbacksTest {
    private final DefaultCallbacks callbacks = new DefaultCallbacks();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsAnswer() throws Exception {
        ListPreference list = new ListPreference(app);
        assertEquals("Not set", callbacks.summaryOf(list).toString());
        list.setEntries(new CharSequence[] {"Daily", "Weekly"});
        list.setEntryValues(new CharSequence[] {"1", "7"});
        list.setValue("7");
        // "7" sits at index 1 of the entry values, so the matching entry is entries[1], "Weekly".
        assertEquals("Weekly", callbacks.summaryOf(list).toString());
        Reply reply = new Reply();
        // The reply starts non-null so that the null check below proves handle wrote null rather
        // than leaving the field as it was.
        reply.value = "unanswered";
        callbacks.handle(new MethodCall("any", null), reply);
        assertNull(reply.value);
        assertFalse(reply.notImplemented);
        assertTrue(callbacks.m(true).isDone());
        assertNull(callbacks.c().get());
        assertNull(callbacks.b(2f).get());
        assertTrue(callbacks.h().isEmpty());
        Object config = new Object();
        // assertSame rather than assertEquals: apply must hand back the very object it got, not an
        // equal copy.
        assertSame(config, callbacks.apply(config));
        ByteBuffer message = ByteBuffer.wrap(new byte[] {1, 2, 3});
        callbacks.writeBuffer(message, null);
        // hasRemaining is false only once position reaches limit, so all three bytes must have
        // been read; a null reply is accepted.
        assertFalse(message.hasRemaining());
    }

    @Test
    public void permissionChecksGoToContext() {
        // Only CAMERA is granted on the shadow application, so RECORD_AUDIO stays denied and gives
        // the negative cases below.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        assertEquals(PackageManager.PERMISSION_GRANTED, callbacks.checkPermission(app, "android.permission.CAMERA"));
        assertEquals(PackageManager.PERMISSION_GRANTED, callbacks.checkAccess(app, "android.permission.CAMERA", true));
        assertEquals(PackageManager.PERMISSION_DENIED, callbacks.checkPermission(app, "android.permission.RECORD_AUDIO"));
        assertEquals(PackageManager.PERMISSION_DENIED, callbacks.checkAccess(app, "android.permission.RECORD_AUDIO", false));
    }
}
