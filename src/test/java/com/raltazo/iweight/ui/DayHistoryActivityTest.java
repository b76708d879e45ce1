/*
 * Robolectric test of the one-day history screen against a local backend. It seeds Anna with three
 * weighings, one on 2024-05-01 and two on 2024-05-02, registers the account and uploads the two
 * same-day records over HTTP. It then opens the screen for 2024/05/02 and deletes the 21:00 row
 * through its swipe menu. The server must receive a delete for that time and keep only the other
 * record. The local day must shrink to one record, the user's latest record must fall back to
 * 07:00, and back must report changed data.
 */
package com.raltazo.iweight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.TestScale;
import com.raltazo.iweight.TestServer;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.dao.UserInfosSQLiteDAOTest;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DayHistoryActivityTest {
    private static final String EMAIL = UserInfosSQLiteDAOTest.EMAIL;
    /**
     * Base address for post(); the paths appended to it show up in server.requests under
     * /register/, as checked for deleteSingleData.
     */
    private static final String API = "https://api.scale-service.example:8180/register/";

    @Test
    public void showsOneDayAndSwipeDeletesTheLatestRecordOnTheServerAndInTheDatabase() throws Exception {
        BackendServer server = TestServer.start();
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        UserInfo anna = UserInfosSQLiteDAOTest.addUser(dao, "Anna", EMAIL);
        UserInfosSQLiteDAOTest.weigh(dao, anna, 64.0f, "2024-05-01", "20:00:00");
        UserInfosSQLiteDAOTest.weigh(dao, anna, 65.0f, "2024-05-02", "07:00:00");
        UserInfosSQLiteDAOTest.weigh(dao, anna, 65.6f, "2024-05-02", "21:00:00");
        // Only the two 2024-05-02 records go to the server; the 05-01 one stays local, so it
        // cannot affect the server-side delete.
        post("userinfo/register", "emailaddress=" + EMAIL + "&passWord=secret1");
        post("weightdata/insertList", "emailaddress=" + EMAIL + "&list=" + URLEncoder.encode(
                "[{username:'Anna',date:'2024-05-02',time:'07:00:00',weight:65.0},"
                        + "{username:'Anna',date:'2024-05-02',time:'21:00:00',weight:65.6}]", "UTF-8"));

        Intent intent = new Intent(app, DayHistoryActivity.class)
                .putExtra("USER_INFO", "Anna").putExtra("RECORD_DATA_TIME", "2024/05/02");
        try (ActivityController<DayHistoryActivity> c = Robolectric.buildActivity(DayHistoryActivity.class, intent).setup()) {
            DayHistoryActivity activity = c.get();
            TestScale.idle();
            assertEquals("2024-05-02", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
            ListView list = activity.findViewById(R.id.listView);
            assertEquals(2, list.getAdapter().getCount());
            // With two rows in time order, child 1 is the 21:00 record; the next checks confirm
            // this by time and weight.
            ViewGroup row = (ViewGroup) list.getChildAt(1);
            // The row should be 56dp high, converted to pixels with the display density; the delta
            // of 1 allows for pixel rounding.
            assertEquals(56 * activity.getResources().getDisplayMetrics().density, row.getHeight(), 1);
            assertEquals("21:00:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.tv_weight)).getText().toString().startsWith("65.6"));

            // the row's swipe menu: its only item deletes
            ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
            // The delete goes over the network off the main thread, so this polls up to 250 times
            // with 20 ms sleeps (about 5 s), running the looper each time, until the count leaves
            // 2.
            for (int i = 0; i < 250 && list.getAdapter().getCount() == 2; i++) {
                Thread.sleep(20);
                TestScale.idle();
            }
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(app.getString(R.string.shanchuchenggong), ShadowToast.getTextOfLatestToast());
            List<Map<String, String>> deletes = server.requests("/register/weightdata/deleteSingleData");
            // The first delete request's form must carry the time of the row that was swiped.
            assertEquals("21:00:00", deletes.get(0).get("time"));

            ArrayList<UserCodes> day = new ArrayList<>();
            // Reads Anna's records for 2024-05-02 from her own data table into day.
            dao.queryDatas_ofDay(anna.getDataTableName(), "2024-05-02", day, 0);
            assertEquals(1, day.size());
            // the user's latest record follows: the 07:00 one
            assertEquals("07:00:00", dao.getUserList(EMAIL).get(0).getFatData().getTime());
            // the server kept the other record only: deleting it again finds nothing
            assertEquals("none", post("weightdata/deleteSingleData",
                    "emailaddress=" + EMAIL + "&username=Anna&date=2024-05-02&time=21:00:00"));

            activity.onBackPressed();
            // The default is false, so only a true RECORD_DATA_CHANGED extra set by the screen
            // passes.
            assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("RECORD_DATA_CHANGED", false));
        }
    }

    /**
     * Posts a URL-encoded form and returns the whole response body; setDoOutput makes
     * HttpURLConnection send a POST, and only the list value is encoded by the callers.
     */
    static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner return the whole stream as one token; an empty body would
        // make next() throw, and an error status makes getInputStream throw.
        return new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
