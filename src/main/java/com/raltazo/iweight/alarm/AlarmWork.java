/*
 * Runs when a reminder's delay has passed. It posts a high-priority notification that opens
 * MainActivity, then uses its input data to enqueue the next day's request through
 * AddAlarmWork.addFirstWork, so the reminder repeats daily.
 */
package com.raltazo.iweight.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.base.MyApplication;

public class AlarmWork extends Worker {
    public AlarmWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        // Builds everything from the application instance rather than from the context passed to
        // the worker.
        MyApplication instance = MyApplication.getInstance();
        Intent intent = new Intent(instance, MainActivity.class);

        // The channel id here must equal the one created below, or the notification has no channel
        // on Android 8 and later.
        Notification notification = new NotificationCompat.Builder(instance, instance.getString(R.string.channelId))
                .setContentIntent(PendingIntent.getActivity(instance, 0, intent, 0))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(instance.getString(R.string.app_name))
                .setContentText(instance.getString(R.string.gaishangchenla))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH).build();

        NotificationManager notificationManager = (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification shows only on a channel that the app has created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(instance.getString(R.string.channelId),
                    instance.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // The notification id is fixed at 1, so each reminder replaces the one from the day before
        // if it is still shown.
        notificationManager.notify(1, notification);

        Data inputData = getInputData();
        int hour = inputData.getInt(AddAlarmWork.WORK_HOUR, 0);
        int minute = inputData.getInt(AddAlarmWork.WORK_MINUTE, 0);
        String tag = inputData.getString(AddAlarmWork.WORK_TAG);
        // A reminder set for 00:00 still repeats because its tag is non-empty. Input with hour 0
        // and no tag ends the chain.
        if (hour != 0 || !TextUtils.isEmpty(tag)) {
            //安排下一次提醒
            AddAlarmWork.addFirstWork(tag, hour, minute);
        }
        // Returns success even when no next request was enqueued.
        return Result.success();
    }
}
