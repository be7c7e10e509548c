/*
 * Checks the local notification path from end to end. The game asks for notifications as JSON
 * text, and they are posted through the system NotificationManager after their delay. Destroying
 * the game activity clears what was posted.
 */
package com.caltebex.sdk.manager.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.caltebex.sdk.manager.AppTestBase;
import com.caltebex.sdk.manager.intf.GameActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

public class SDKNotiferTest extends AppTestBase {

    @Test
    public void notificationIsPostedAfterItsDelayAndClearedWithTheGame() throws Exception {
        ActivityController<GameActivity> controller = startGame(true);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // A negative delay must post nothing: only id 7, sent with delay 0, is expected after
        // idling for up to two seconds.
        controller.get().doNotiferSend("{\"id\":8,\"title\":\"Energy\",\"content\":\"Full\",\"delayed\":-1}");
        controller.get().doNotiferSend("{\"id\":7,\"title\":\"Energy\",\"content\":\"Full again\",\"delayed\":0}");
        idleUntil(2000, () -> notifications.size() > 0);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(7);
        assertEquals("Energy", shadowOf(notification).getContentTitle());
        assertEquals("Full again", shadowOf(notification).getContentText());
        // The small icon must be the app's own icon from ApplicationInfo.
        assertEquals(app.getApplicationInfo().icon, notification.getSmallIcon().getResId());

        // Runs the activity to the end of its life cycle, after which no notification may remain.
        controller.pause().stop().destroy();
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
