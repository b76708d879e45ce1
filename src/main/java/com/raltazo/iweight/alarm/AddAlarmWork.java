/*
 * Schedules a daily reminder with WorkManager as a chain of one-time requests rather than a
 * periodic one. addWork cancels whatever is queued under the tag, then addFirstWork enqueues a
 * request delayed until the next occurrence of the given hour and minute. Each request carries the
 * hour, minute and tag as input data so that AlarmWork can enqueue the following day's request
 * when it runs. cancelWork ends the chain by cancelling every request with the tag.
 */
package com.raltazo.iweight.alarm;

import android.os.Build;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AddAlarmWork {
    /**
     * Keys of the input Data; AlarmWork reads them back to schedule the next run.
     */
    static String WORK_HOUR = "work_hour";
    static String WORK_MINUTE = "work_minute";
    static String WORK_TAG = "work_tag";
    public static String WORK_TAG_1 = "com.raltazo.aislim" + "work_tag_1";
    public static String WORK_TAG_2 = "com.raltazo.aislim" + "work_tag_2";

    public static void addWork(String workTag, int hour, int minute) {
        // Cancelling first means repeated calls with one tag leave only a single pending request.
        WorkManager.getInstance().cancelAllWorkByTag(workTag);

        addFirstWork(workTag, hour, minute);
    }

    /**
     * 根据设置的时间，计算出第一次的等待时间并添加一次性任务
     *
     * @param workTag 任务标签
     * @param hour    时
     * @param minute  分
     */
    static void addFirstWork(String workTag, int hour, int minute) {
        // 构建约束条件
        Constraints.Builder builder = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresStorageNotLow(false)
                .setRequiresBatteryNotLow(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setRequiresDeviceIdle(false);
        }

        Calendar currentCal = Calendar.getInstance(Locale.US);
        // The clone keeps today's date and the current seconds and milliseconds, so only the hour
        // and minute differ and the difference below is a whole number of minutes.
        Calendar targetCal = (Calendar) currentCal.clone();

        targetCal.set(Calendar.HOUR_OF_DAY, hour); //时
        targetCal.set(Calendar.MINUTE, minute); //分

        // Example: at 10:30 a target of 08:00 gives 150, so the delay is 1440 - 150 = 1290
        // minutes, which is 08:00 tomorrow. A target of 12:00 gives -90, so the delay is 90
        // minutes.
        long minutes = (currentCal.getTimeInMillis() - targetCal.getTimeInMillis()) / 1000 / 60;
        if (minutes > 0) {//当设置的时间小于当前时间，只能等到明天
            minutes = 24 * 60 - minutes;
        } else if (minutes == 0) {//当设置时间等于当前时间,1440分钟后执行
            minutes = 24 * 60;
        } else {
            minutes = -minutes;
        }

        Data data = new Data.Builder()
                .putInt(WORK_HOUR, hour)
                .putInt(WORK_MINUTE, minute)
                .putString(WORK_TAG, workTag)
                .build();
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(AlarmWork.class)
                .setInitialDelay(minutes, TimeUnit.MINUTES)//根据设置的时间段，计算延迟的时长。
                .setConstraints(builder.build())
                .setInputData(data)
                .addTag(workTag)
                .build();

        WorkManager.getInstance().enqueue(oneTimeWorkRequest);
    }

    public static void cancelWork(String workTag) {
        WorkManager.getInstance().cancelAllWorkByTag(workTag);
    }
}
