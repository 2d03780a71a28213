package platform.channel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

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

/**
 * One handler type serves three channels: kind 0 handles URLs and the native library path, kind 1
 * handles the service and wake lock, any other value handles package install queries.
 */
public final class PlatformMethodHandler implements MethodCallHandler {
    public final int kind;
    public final MainActivity activity;

    public PlatformMethodHandler(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void handle(MethodCall call, Result result) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                int i = MainActivity.classInit;
                call.getClass();
                String str = (String) call.method;
                if (str.equals("nativeLibraryDir")) {
                    result.success(mainActivity.getApplicationInfo().nativeLibraryDir);
                    return;
                }
                // Any method other than nativeLibraryDir and openUrl gets notImplemented.
                if (!str.equals("openUrl")) {
                    result.notImplemented();
                    return;
                }
                // A missing url becomes empty, which then fails the scheme check and is reported
                // as bad_args.
                String str2 = (String) call.argument("url");
                if (str2 == null) {
                    str2 = "";
                }
                if (str2.startsWith("https://") || str2.startsWith("http://")) {
                    try {
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. The reply is true once the
                        // viewer starts and false when no app can handle the link.
                        mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str2)).addFlags(268435456));
                        result.success(Boolean.TRUE);
                        return;
                    } catch (ActivityNotFoundException e) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                }
                result.error("bad_args", "не http(s)-ссылка", null);
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                int i2 = MainActivity.classInit;
                call.getClass();
                // Anything other than Boolean.TRUE, including a missing argument, counts as off.
                boolean equal = Equality.equal(call.argument("on"), Boolean.TRUE);
                try {
                    String str3 = (String) call.method;
                    if (str3.equals("service")) {
                        if (equal) {
                            // On API 33 and above, turning on asks for the notification permission
                            // with request code 1. The service is started without waiting for the
                            // answer.
                            if (Build.VERSION.SDK_INT < 33) {
                                mainActivity2.getClass();
                            } else if (mainActivity2.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                                mainActivity2.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
                            }
                        }
                        PowerManager.WakeLock wakeLock = NodeService.wakeLock;
                        Context applicationContext = mainActivity2.getApplicationContext();
                        applicationContext.getClass();
                        Intent intent = new Intent(applicationContext, NodeService.class);
                        // Off stops the service. On API 26 and above, on has to use a foreground
                        // start.
                        if (!equal) {
                            applicationContext.stopService(intent);
                        } else if (Build.VERSION.SDK_INT >= 26) {
                            ServiceStarter.startForegroundService(applicationContext, intent);
                        } else {
                            applicationContext.startService(intent);
                        }
                        result.success(null);
                        return;
                    }
                    if (str3.equals("wakeLock")) {
                        PowerManager.WakeLock wakeLock2 = NodeService.wakeLock;
                        Context applicationContext2 = mainActivity2.getApplicationContext();
                        applicationContext2.getClass();
                        KeepAwake.setKeepAwake(applicationContext2, equal);
                        result.success(null);
                        return;
                    }
                    result.notImplemented();
                    return;
                } catch (Exception e2) {
                    result.error("keep_awake", e2.getMessage(), null);
                    return;
                }
            default:
                MainActivity mainActivity3 = this.activity;
                int i3 = MainActivity.classInit;
                call.getClass();
                try {
                    String str4 = (String) call.method;
                    switch (str4) {
                        case "installedInfo": {
                            String str5 = (String) call.argument("package");
                            if (str5 == null) {
                                str5 = "";
                            }
                            result.success(mainActivity3.getInstalledPackageInfo(str5));
                            return;
                        }
                        case "launchNode": {
                            String str6 = (String) call.argument("package");
                            // A missing package becomes empty; handoff and join are passed on as
                            // they are, so they may be null.
                            String str7 = str6 != null ? str6 : "";
                            Map map = (Map) call.argument("handoff");
                            String str8 = (String) call.argument("join");
                            result.success(mainActivity3.sendNodeIntent(str7, map, str8));
                            return;
                        }
                        case "uninstall": {
                            String str9 = (String) call.argument("package");
                            if (str9 == null) {
                                str9 = "";
                            }
                            // Refuses an empty name and this app's own package.
                            if (str9.length() == 0 || str9.equals(mainActivity3.getPackageName())) {
                                result.error("bad_args", "нельзя удалить ".concat(str9), null);
                                return;
                            }
                            // Only opens the system uninstall screen; success means the screen was
                            // launched, not that the package was removed.
                            mainActivity3.startActivity(new Intent("android.intent.action.DELETE", Uri.parse("package:".concat(str9))).addFlags(268435456));
                            result.success(null);
                            return;
                        }
                        // Read-once: the value is cleared after replying, so a second call returns
                        // null until a new handoff arrives.
                        case "takeHandoff":
                            result.success(mainActivity3.pendingHandoff);
                            mainActivity3.pendingHandoff = null;
                            return;
                        // Read-once like takeHandoff: pendingJoin is cleared after replying.
                        case "takeJoin":
                            result.success(mainActivity3.pendingJoin);
                            mainActivity3.pendingJoin = null;
                            return;
                        // A missing path is an error here rather than an empty string.
                        case "installApk": {
                            String str10 = (String) call.argument("path");
                            if (str10 == null) {
                                result.error("bad_args", "нет пути к APK", null);
                                return;
                            } else {
                                result.success(mainActivity3.installUpdate(new File(str10)));
                                return;
                            }
                        }
                        case "apkInfo": {
                            String str11 = (String) call.argument("path");
                            if (str11 == null) {
                                result.error("bad_args", "нет пути к APK", null);
                                return;
                            } else {
                                result.success(mainActivity3.getApkInfo(str11));
                                return;
                            }
                        }
                        case "isInstalled": {
                            String str12 = (String) call.argument("package");
                            if (str12 == null) {
                                str12 = "";
                            }
                            mainActivity3.getClass();
                            boolean installed;
                            // An empty name is reported as not installed without a lookup. In
                            // either API branch, only NameNotFoundException means absent.
                            if (str12.length() != 0) {
                                try {
                                    if (Build.VERSION.SDK_INT >= 33) {
                                        e_2.m(mainActivity3.getPackageManager(), str12, e_2.a());
                                    } else {
                                        mainActivity3.getPackageManager().getPackageInfo(str12, 0);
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
                    result.notImplemented();
                    return;
                } catch (Exception e3) {
                    result.error("installer", e3.getMessage(), null);
                    return;
                }
        }
    }
}
