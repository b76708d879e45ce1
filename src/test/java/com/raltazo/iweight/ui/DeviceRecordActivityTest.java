/*
 * Robolectric test of the screen listing records the scale kept while offline. Three records are
 * built for two users of one account and matched to those users with DataUtils.confirmData, as the
 * home screen does. They are then passed to the screen in the intent. The test checks each row's
 * user name and time, deletes Anna's first record through its swipe menu, and checks the list and
 * both users' tables. Back must finish with RESULT_OK and a true DEVICE_RECORD_DELETE flag.
 */
package com.raltazo.iweight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.TestServer;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.dao.UserInfosSQLiteDAOTest;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceRecordActivityTest {
    private static final String EMAIL = "anna@example.com";

    @Before
    public void setUp() throws Exception {
        // The local backend is started before each test; this class never inspects its requests.
        TestServer.start();
    }

    /** A record as the scale keeps it offline: for the scale user of that sex, age and height. */
    private static FatData record(UserInfo user, String date, String time, int weight) {
        // Only date, time, weight and the user's sex, age and height vary from record to record;
        // the other arguments are fixed for every record.
        FatData fatData = new FatData(date, time, weight, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                1, user.getSex(), user.getAge(), user.getHeight(), 0);
        fatData.setDecInfo(new DecInfo(1, 1, 1, 1, 1, 1));
        return fatData;
    }

    private static View row(RecyclerView list, int position) {
        // findViewByPosition returns null for a position that is not laid out; after setup, all
        // three rows are expected to be laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void showsEachRecordWithItsUserAndDeletesTheSwipedOne() {
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        UserInfo anna = UserInfosSQLiteDAOTest.addUser(dao, "Anna", EMAIL);
        UserInfo ben = UserInfosSQLiteDAOTest.addUser(dao, "Ben", EMAIL);
        // Both users come from the same helper, so Ben's height is changed to 182 and saved; his
        // record then differs from Anna's in height, and the row check expects it to show Ben.
        ben.setHeight(182);
        dao.updateUserInfo(ben);
        ArrayList<FatData> records = new ArrayList<>();
        records.add(record(anna, "2024-05-01", "07:00:00", 640));
        records.add(record(anna, "2024-05-02", "07:00:00", 645));
        records.add(record(ben, "2024-05-02", "08:00:00", 820));
        // What the home screen does when the scale's history ends (status 18), before it opens the screen
        DataUtils.confirmData(dao.getUserList(EMAIL), records, dao);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceRecordActivity.class);
        intent.putParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST", records);
        intent.putExtra("CURRENT_EMAIL", EMAIL);
        try (ActivityController<DeviceRecordActivity> c = Robolectric.buildActivity(DeviceRecordActivity.class, intent).setup()) {
            DeviceRecordActivity a = c.get();
            RecyclerView list = a.findViewById(R.id.rv_device_record);
            // One row per record: two for Anna and one for Ben, in the order they were passed.
            assertEquals(3, list.getAdapter().getItemCount());
            String[] users = {"Anna", "Anna", "Ben"};
            for (int i = 0; i < 3; i++) {
                // The user row is the first child of each item's item_lv_device_record container.
                View userRow = ((ViewGroup) row(list, i).findViewById(R.id.item_lv_device_record)).getChildAt(0);
                assertEquals(users[i], ((TextView) userRow.findViewById(R.id.tv_device_record_user)).getText().toString());
            }
            // Date and time are shown joined by two spaces.
            assertEquals("2024-05-01  07:00:00",
                    ((TextView) row(list, 0).findViewById(R.id.item_tv_device_record_time)).getText().toString());

            // The delete button of the first record's swipe menu (the row's second child)
            ViewGroup userRow = (ViewGroup) ((ViewGroup) row(list, 0).findViewById(R.id.item_lv_device_record)).getChildAt(0);
            ((ViewGroup) userRow.getChildAt(1)).getChildAt(0).performClick();
            // Runs the main looper so the delete and the adapter update finish before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(2, list.getAdapter().getItemCount());
            // Reads up to 10 of Anna's latest records; only 2024-05-02 remains, which shows the
            // swiped first row was the 2024-05-01 record and was removed from her table.
            List<FatData> left = dao.getLatestDatas(anna.getDataTableName(), 10);
            assertEquals(1, left.size());
            assertEquals("2024-05-02", left.get(0).getDate());
            // Ben's table still holds his single record, so the delete touched only the swiped
            // user's data.
            assertEquals(1, dao.getLatestDatas(ben.getDataTableName(), 10).size());

            a.onBackPressed();
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("DEVICE_RECORD_DELETE", false));
        }
    }
}
