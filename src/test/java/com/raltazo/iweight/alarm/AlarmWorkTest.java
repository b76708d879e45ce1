/*
 * Checks that a reminder scheduled through AddAlarmWork shows a notification that opens
 * MainActivity, and that running it queues the next reminder for the same time of day. The test
 * builds a WorkManager on a direct executor and installs it as the delegate, so the scheduling
 * inside AddAlarmWork lands there. It then starts the work by hand instead of waiting out its
 * delay.
 */
package com.raltazo.iweight.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmWorkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns every reminder under the first tag, both the one scheduled by the test and any it
     * queued itself.
     */
    private List<WorkInfo> reminders(WorkManagerImpl work) throws Exception {
        return work.getWorkInfosByTag(AddAlarmWork.WORK_TAG_1).get();
    }

    /**
     * Reads the scheduled initial delay straight from the stored work spec, looked up by the
     * work's id, and converts it to whole minutes.
     */
    private long delayInMinutes(WorkManagerImpl work, WorkInfo info) {
        return TimeUnit.MILLISECONDS.toMinutes(work.getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString()).initialDelay);
    }

    @Test
    public void theReminderNotifiesAndIsSetAgainForItsTimeOfDay() throws Exception {
        // work-testing is not served: a WorkManager that runs its work at once, as its helper sets up
        Executor direct = Runnable::run;
        // Both executors run each task inline on the calling thread, so enqueueing and running
        // work finish before each call returns.
        Configuration config = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct)
                .setDefaultProcessName(app.getPackageName()).build();
        WorkManagerImpl work = new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(direct), true);
        // With the delegate set, code that asks for the WorkManager gets this instance.
        WorkManagerImpl.setDelegate(work);

        // Scheduling two hours ahead gives a known delay. At 10:15 the reminder is set for 12:15
        // and the delay should be 120 minutes. The delta of 1 absorbs the seconds lost when only
        // the hour and minute are passed.
        Calendar inTwoHours = Calendar.getInstance();
        inTwoHours.add(Calendar.HOUR_OF_DAY, 2);
        AddAlarmWork.addWork(AddAlarmWork.WORK_TAG_1, inTwoHours.get(Calendar.HOUR_OF_DAY), inTwoHours.get(Calendar.MINUTE));
        WorkInfo reminder = reminders(work).get(0);
        assertEquals(120, delayInMinutes(work, reminder), 1);

        // its delay is over, as work-testing's TestDriver would tell it
        work.startWork(reminder.getId().toString());
        // Idling the main looper delivers whatever the worker posted there before the notification
        // is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.gaishangchenla), shadowOf(shown).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));

        List<WorkInfo> all = reminders(work);
        // Two entries are expected: the reminder that just ran and the one it enqueued for the
        // next day.
        assertEquals(2, all.size());
        for (WorkInfo info : all) {
            if (info.getId().equals(reminder.getId())) {
                assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
            } else {
                // the next one at the same time of day (run early here, so still two hours away)
                assertEquals(120, delayInMinutes(work, info), 1);
            }
        }
    }
}
