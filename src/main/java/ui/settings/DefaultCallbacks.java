/*
 * Implements several callback interfaces with fixed answers. Methods return null, a new empty
 * Rect, the input unchanged or ImmediateFutures.NULL_FUTURE, the void ones do nothing, and method
 * calls succeed with null. The two permission checks forward to PermissionChecker, summaryOf shows
 * a list preference's chosen entry, and writeBuffer hands the buffer to StandardMessageCodec.
 */
package ui.settings;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.camera.core.impl.b0_2;
import androidx.camera.core.impl.b1;
import androidx.camera.core.impl.r_2;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import callbacks.BinaryReply;

import com.dc.dcnode.R;

import concurrent.ImmediateFutures;

import config.ConfigHandler;

import events.EventListener;

import futures.ListenableFuture;

import invocation.MethodCall;

import java.nio.ByteBuffer;

import permissions.PermissionCallbacks;
import permissions.PermissionChecker;

import plugin.MessageWriter;
import plugin.MethodCallHandler;
import plugin.StandardMessageCodec;

import results.Result;

public final class DefaultCallbacks implements r_2, ConfigHandler, MessageWriter, EventListener, MethodCallHandler, PermissionCallbacks {
    public static DefaultCallbacks instance;

    @Override
    public void e(b0_2 cameraConfig) {
    }

    @Override
    public void k(b1 event) {
    }

    @Override
    public void d() {
    }

    @Override
    public Rect h() {
        // A new Rect on each call, so a caller changing it affects no one else.
        return new Rect();
    }

    @Override
    public b0_2 a() {
        return null;
    }

    @Override
    public Object apply(Object obj) {
        return obj;
    }

    @Override
    public int checkAccess(Context context, String str, boolean z) {
        return PermissionChecker.checkAccess(context, str, z);
    }

    @Override
    public int checkPermission(Context context, String str) {
        return PermissionChecker.checkPermission(context, str);
    }

    @Override
    public ListenableFuture m(boolean z) {
        // m, c and b all return the one shared NULL_FUTURE rather than creating a future.
        return ImmediateFutures.NULL_FUTURE;
    }

    @Override
    public void handle(MethodCall call, Result result) {
        // Every method call gets success(null), whatever its name or arguments.
        result.success(null);
    }

    @Override
    public void j(int i) {
    }

    @Override
    public CharSequence summaryOf(Preference preference) {
        // Assumes a ListPreference; any other Preference type throws ClassCastException.
        ListPreference listPreference = (ListPreference) preference;
        CharSequence entry = listPreference.getEntry();
        // With no chosen entry, whether null or empty, the summary falls back to the not_set
        // string resource.
        if (TextUtils.isEmpty(entry)) {
            return listPreference.J.getString(R.string.not_set);
        }
        return entry;
    }

    @Override
    public void writeBuffer(ByteBuffer buffer, BinaryReply reply) {
        StandardMessageCodec.writeBuffer(buffer);
    }

    @Override
    public ListenableFuture c() {
        return ImmediateFutures.NULL_FUTURE;
    }

    @Override
    public ListenableFuture b(float f) {
        return ImmediateFutures.NULL_FUTURE;
    }
}
