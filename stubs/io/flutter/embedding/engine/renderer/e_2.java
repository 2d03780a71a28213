// Stand-in for a library helper class known only by its short name: API 33 forms of calls.
package io.flutter.embedding.engine.renderer;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class e_2 {
    // The "auth" extra, read with its class as API 33 asks.
    public static Object i(Intent intent) {
        return intent.getParcelableExtra("auth", PendingIntent.class);
    }

    public static PackageManager.PackageInfoFlags a() {
        return PackageManager.PackageInfoFlags.of(0);
    }

    public static PackageInfo m(PackageManager pm, String packageName, PackageManager.PackageInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, flags);
    }
}
