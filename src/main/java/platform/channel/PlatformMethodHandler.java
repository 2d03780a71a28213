/*
 * Answers MethodCall requests on behalf of MainActivity, with kind choosing one of three method
 * groups. Kind 0 handles the native library directory and opening web links. Kind 1 switches the
 * NodeService service and a keep-awake setting. Any other kind handles package queries, node
 * launching, uninstalling, APK install and info, and the one-shot pending handoff and join values.
 * Calls reply through success, error or notImplemented on the Result, and a missing package or url
 * argument is mostly treated as an empty string.
 */
package platform.channel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.dc.dcnode.MainActivity;
import com.dc.dcnode.NodeService;

import compat.ServiceStarter;

import invocation.MethodCall;

import io.flutter.embedding.engine.renderer.e_2;

import java.io.File;
import java.util.Map;

import plugin.MethodCallHandler;

import proto.encoding.KeepAwake;

import results.Result;

import util.Equality;

public final class PlatformMethodHandler implements MethodCallHandler {
    /**
     * Chooses the method group in handle; fixed for the instance's lifetime.
     */
    public final int kind;
    public final MainActivity activity;

    public PlatformMethodHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void handle(MethodCall call, Result result) {
        switch (this.kind) {
            case 0:
                if (call.method.equals("nativeLibraryDir")) {
                    result.success(activity.getApplicationInfo().nativeLibraryDir);
                    return;
                }
                if (!call.method.equals("openUrl")) {
                    result.notImplemented();
                    return;
                }
                String url = (String) call.argument("url");
                // A missing url becomes empty, which then fails the scheme check and gets a
                // bad_args reply.
                if (url == null) {
                    url = "";
                }
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    try {
                        // The reply is true once the viewer starts and false when no app can
                        // handle the link.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        result.success(Boolean.TRUE);
                        return;
                    } catch (ActivityNotFoundException e) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                }
                // The error message says the value is not an http(s) link.
                result.error("bad_args", "не http(s)-ссылка", null);
                return;
            case 1:
                // on is true only when the argument equals Boolean.TRUE; a missing or false value
                // means off.
                boolean on = Equality.equal(call.argument("on"), Boolean.TRUE);
                try {
                    if (call.method.equals("service")) {
                        if (on) {
                            // On Android 13 and later the notification permission is requested
                            // with request code 1, but the service is started without waiting for
                            // the user's answer.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                    && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                                activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
                            }
                        }
                        Context applicationContext = activity.getApplicationContext();
                        Intent intent = new Intent(applicationContext, NodeService.class);
                        // Off stops NodeService. On API 26 and later it is started as a foreground
                        // service, and older versions use startService.
                        if (!on) {
                            applicationContext.stopService(intent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ServiceStarter.startForegroundService(applicationContext, intent);
                        } else {
                            applicationContext.startService(intent);
                        }
                        result.success(null);
                        return;
                    }
                    if (call.method.equals("wakeLock")) {
                        // wakeLock passes the same on flag to KeepAwake.setKeepAwake for the
                        // application context.
                        KeepAwake.setKeepAwake(activity.getApplicationContext(), on);
                        result.success(null);
                        return;
                    }
                    result.notImplemented();
                    return;
                } catch (Exception e) {
                    // Any exception from either method, including from starting or stopping the
                    // service, becomes a keep_awake error carrying its message.
                    result.error("keep_awake", e.getMessage(), null);
                    return;
                }
            default:
                try {
                    switch (call.method) {
                        case "installedInfo": {
                            // installedInfo replies with MainActivity.getInstalledPackageInfo for
                            // the name, using an empty string when none is given.
                            String packageName = (String) call.argument("package");
                            if (packageName == null) {
                                packageName = "";
                            }
                            result.success(activity.getInstalledPackageInfo(packageName));
                            return;
                        }
                        case "launchNode": {
                            String packageName = (String) call.argument("package");
                            Map handoff = (Map) call.argument("handoff");
                            String join = (String) call.argument("join");
                            // launchNode passes handoff and join as given, possibly null; only the
                            // package falls back to an empty string.
                            result.success(activity.sendNodeIntent(packageName != null ? packageName : "", handoff, join));
                            return;
                        }
                        case "uninstall": {
                            String packageName = (String) call.argument("package");
                            if (packageName == null) {
                                packageName = "";
                            }
                            // Refuses an empty name and this app's own package; the error message
                            // contains the rejected name.
                            if (packageName.length() == 0 || packageName.equals(activity.getPackageName())) {
                                result.error("bad_args", "нельзя удалить ".concat(packageName), null);
                                return;
                            }
                            // Starts the system delete flow for "package:" plus the name and
                            // replies at once, so the reply does not say whether the package was
                            // removed.
                            activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:".concat(packageName))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            result.success(null);
                            return;
                        }
                        // takeHandoff and takeJoin hand over the stored value and clear it, so a
                        // repeated call gets null until the activity stores a new value.
                        case "takeHandoff":
                            result.success(activity.pendingHandoff);
                            activity.pendingHandoff = null;
                            return;
                        case "takeJoin":
                            result.success(activity.pendingJoin);
                            activity.pendingJoin = null;
                            return;
                        case "installApk": {
                            // installApk and apkInfo both require a path; without one they reply
                            // bad_args with a message that no APK path was given.
                            String path = (String) call.argument("path");
                            if (path == null) {
                                result.error("bad_args", "нет пути к APK", null);
                                return;
                            } else {
                                // Replies with whatever MainActivity.installUpdate returns for the
                                // file.
                                result.success(activity.installUpdate(new File(path)));
                                return;
                            }
                        }
                        case "apkInfo": {
                            String path = (String) call.argument("path");
                            if (path == null) {
                                result.error("bad_args", "нет пути к APK", null);
                                return;
                            } else {
                                result.success(activity.getApkInfo(path));
                                return;
                            }
                        }
                        case "isInstalled": {
                            String packageName = (String) call.argument("package");
                            if (packageName == null) {
                                packageName = "";
                            }
                            boolean installed;
                            // An empty name counts as not installed without asking the
                            // PackageManager.
                            if (packageName.length() != 0) {
                                try {
                                    // From API 33 the e_2 call is used instead. In both branches,
                                    // returning normally means installed and NameNotFoundException
                                    // means not installed.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        e_2.m(activity.getPackageManager(), packageName, e_2.a());
                                    } else {
                                        activity.getPackageManager().getPackageInfo(packageName, 0);
                                    }
                                    installed = true;
                                } catch (PackageManager.NameNotFoundException e) {
                                    installed = false;
                                }
                            } else {
                                installed = false;
                            }
                            result.success(installed);
                            return;
                        }
                        default:
                            break;
                    }
                    // Method names no case matches reach this point.
                    result.notImplemented();
                    return;
                } catch (Exception e) {
                    // Any other exception in this group becomes an installer error carrying its
                    // message.
                    result.error("installer", e.getMessage(), null);
                    return;
                }
        }
    }
}
