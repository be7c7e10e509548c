/*
 * Delivers delayed local notifications inside the app. send waits the given number of seconds on
 * its own Timer, then broadcasts the id, title and content through LocalBroadcastManager. The
 * MessageReceiver registered in init turns that broadcast into a system notification that opens
 * the stored activity's class. init must run before send or clear, since both use the manager
 * objects it creates; clear unregisters the receiver and cancels every shown notification.
 */
package com.caltebex.sdk.manager.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caltebex.sdk.manager.objs.NotiferParam;
import com.caltebex.sdk.manager.utils.AppUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SDKNotifer {
    public static final String ACTION_NAME = "com.caltebex.sdk.action.LOCAL_NOTIFICATION";
    public static final String PARAM_ID = "paramId";
    public static final String PARAM_TITLE = "paramTitle";
    public static final String PARAM_CONTENT = "paramContent";

    private Context mainActivity;
    private Context appContext;
    private LocalBroadcastManager localBroadcastManager;
    private NotificationManager notificationManager;
    private MessageReceiver messageReceiver;

    private SDKNotifer(){}

    private static class SDKNotiferHolder {
        private static final SDKNotifer INSTANCE = new SDKNotifer();
    } 

    public static final SDKNotifer getInstance() {
        return SDKNotiferHolder.INSTANCE;
    }

    public void init(Activity activity){
        this.mainActivity = activity;
        this.appContext = activity.getApplicationContext();
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this.appContext);
        this.notificationManager = (NotificationManager) this.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        this.messageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_NAME);
        this.localBroadcastManager.registerReceiver(this.messageReceiver, intentFilter);
    }

    public void send(final NotiferParam notiferParam){
        // Negative delays are dropped and zero broadcasts right away. The delay is in seconds: 5
        // schedules the broadcast after 5000 ms.
        if(notiferParam.getDelayed() < 0) return;

        // Each send starts its own Timer thread, which ends once the broadcast is sent.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_NAME);
                intent.putExtra(PARAM_ID, notiferParam.getId());
                intent.putExtra(PARAM_TITLE, notiferParam.getTitle());
                intent.putExtra(PARAM_CONTENT, notiferParam.getContent());
                localBroadcastManager.sendBroadcast(intent);
                // Cancelling ends this timer's thread after its single task.
                timer.cancel();
            }
        }, notiferParam.getDelayed() * 1000);

    }

    public void clear(){
        this.localBroadcastManager.unregisterReceiver(this.messageReceiver);
        this.notificationManager.cancelAll();
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (ACTION_NAME.equals(intent.getAction())) {
                    int id = intent.getIntExtra(PARAM_ID, 0);
                    String title = intent.getStringExtra(PARAM_TITLE);
                    String content = intent.getStringExtra(PARAM_CONTENT);

                    // Tapping the notification starts a new intent for the same activity class
                    // that was passed to init.
                    Intent myIntent = new Intent(context, mainActivity.getClass());
                    // The id is both the PendingIntent request code and the notification id, so a
                    // second notification with the same id replaces the first.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, myIntent, 0);

                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setAutoCancel(true);
                    builder.setWhen(System.currentTimeMillis());
                    builder.setContentTitle(title);
                    builder.setContentText(content);
                    // The small icon is the application's icon from its ApplicationInfo.
                    builder.setSmallIcon(AppUtil.getApplicationInfo(appContext).icon);
                    builder.setContentIntent(pendingIntent);
                    // DEFAULT_ALL turns on the default sound, vibration and lights, and
                    // setAutoCancel above removes the notification once it is tapped.
                    builder.setDefaults(Notification.DEFAULT_ALL);

                    Notification notification = builder.build();
                    notificationManager.notify(id, notification);
                }
            }catch (Exception e){e.printStackTrace();}
        }
    }
}
