// Stand-in for androidx NotificationCompat.Action: a button on a notification.
package com.dalmeria.cattorrent.notification;

import android.app.PendingIntent;

public final class NotificationAction {

    public final int icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;

    public NotificationAction(int icon, CharSequence title, PendingIntent actionIntent) {
        this.icon = icon;
        this.title = NotificationBuilder.limitCharSequenceLength(title);
        this.actionIntent = actionIntent;
    }
}
