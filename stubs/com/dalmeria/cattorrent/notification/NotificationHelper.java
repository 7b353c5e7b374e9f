// Stand-in for androidx ServiceCompat.startForeground: starts the foreground notification (id 1) with the data-sync service type.
package com.dalmeria.cattorrent.notification;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class NotificationHelper {

    private static final int FOREGROUND_ID = 1;

    private NotificationHelper() {
    }

    /** From API 34 on the service type is required; it is the one the manifest declares. */
    public static void startForegroundApi34(Service service, Notification notification) {
        startForegroundApi29(service, notification);
    }

    public static void startForegroundApi29(Service service, Notification notification) {
        service.startForeground(FOREGROUND_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
