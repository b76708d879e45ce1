/*
 * Opens ZhShareActivity with SHARE_USER_NAME, as the home menu does, and checks the report it
 * builds from the named user's newest stored reading. It then checks that the share button offers
 * a PNG of that report through a FileProvider URI that the receiver may read. Each test stores the
 * login address and its users through UserInfosSQLiteDAO before the activity starts. A user who
 * has never been weighed gets dashes in every field.
 */
package com.raltazo.iweight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.TestServer;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.dao.UserInfosSQLiteDAOTest;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ZhShareActivityTest {
    private static final String EMAIL = "anna@example.com";

    @Before
    public void setUp() throws Exception {
        // The local server is started for the network calls the app makes.
        TestServer.start();
    }

    private static String text(ZhShareActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLatestReportAndSharesItAsAnImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        UserInfo anna = UserInfosSQLiteDAOTest.addUser(dao, "Anna", EMAIL);
        // An older 70.0 kg reading, so that the report has to pick the newer one.
        UserInfosSQLiteDAOTest.weigh(dao, anna, 70.0f, "2024-05-01", "07:00:00");
        // 65.3 kg at 170 cm, a man over 30: body fat 24 % (high) with muscle 35 % (low)
        FatData fatData = new FatData("2024-05-02", "07:30:00", 653, 22.6f, 24f, 20f, 8, 35f, 1500f, 3f, 55f, 36, 18f,
                1, anna.getSex(), anna.getAge(), anna.getHeight(), 500);
        // The weight went in as 653, tenths of a kilogram for 65.3 kg; the DecInfo is attached
        // before saveData is called.
        fatData.setDecInfo(new DecInfo(1, 1, 1, 1, 1, 1));
        anna.setFatData(fatData);
        dao.saveData(anna);

        // As the home menu opens it
        Intent intent = new Intent(app, ZhShareActivity.class);
        intent.putExtra("SHARE_USER_NAME", "Anna");
        try (ActivityController<ZhShareActivity> c = Robolectric.buildActivity(ZhShareActivity.class, intent).setup()) {
            ZhShareActivity a = c.get();
            // The header shows the name with the date and time of the 2024-05-02 reading, not of
            // the 70.0 kg one.
            assertEquals("Anna  2024-05-02 07:30:00", text(a, R.id.tv_share_user));
            assertEquals("Body type: Hidden obesity", text(a, R.id.tv_share_body_type));
            assertEquals("Body index: 95.6", text(a, R.id.tv_share_body_index));
            assertEquals("Fat level: Standard", text(a, R.id.tv_share_fat_level));
            ViewGroup items = a.findViewById(R.id.ll_share_items);
            // Row 0 of the items is the weight, and row 2, checked next, is the body fat.
            assertEquals("Weight: 65.3 kg  Standard", ((TextView) items.getChildAt(0)).getText().toString());
            assertEquals("Body fat: 24.0 %  High", ((TextView) items.getChildAt(2)).getText().toString());

            a.findViewById(R.id.btn_share).performClick();
            // The share button starts a chooser that wraps an ACTION_SEND intent.
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/png", send.getType());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.raltazo.iweight.fileprovider", uri.getAuthority());
            // The provider's "share" root is the cache's share/ folder
            Bitmap image = BitmapFactory.decodeFile(new File(app.getCacheDir(), uri.getPath()).getPath());
            assertNotNull(image);
            // The image has the same width as the report layout, which shows it was drawn from
            // that view.
            assertEquals(a.findViewById(R.id.ll_share_report).getWidth(), image.getWidth());
            // The read grant lets the app the user picks open the URI.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void aUserNeverWeighedGetsAnEmptyReport() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
        UserInfosSQLiteDAOTest.addUser(new UserInfosSQLiteDAO(), "Anna", EMAIL);
        Intent intent = new Intent(app, ZhShareActivity.class);
        intent.putExtra("SHARE_USER_NAME", "Anna");
        try (ActivityController<ZhShareActivity> c = Robolectric.buildActivity(ZhShareActivity.class, intent).setup()) {
            ZhShareActivity a = c.get();
            // With no reading, the header holds the name alone, without a date or time.
            assertEquals("Anna", text(a, R.id.tv_share_user));
            assertEquals("Body type: --", text(a, R.id.tv_share_body_type));
            assertEquals("Body index: --", text(a, R.id.tv_share_body_index));
            assertEquals("Fat level: --", text(a, R.id.tv_share_fat_level));
            ViewGroup items = a.findViewById(R.id.ll_share_items);
            assertEquals("Weight: -- kg  --", ((TextView) items.getChildAt(0)).getText().toString());
        }
    }
}
