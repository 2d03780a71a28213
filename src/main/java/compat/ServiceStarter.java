/*
 * Starts a service that is expected to go foreground, through Context.startForegroundService.
 */
package compat;

import android.content.Context;
import android.content.Intent;

public final class ServiceStarter {
    private ServiceStarter() {
    }

    // API 26 and above: the service has to call startForeground soon after it starts.
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
