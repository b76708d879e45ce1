/*
 * Runs InfosUpAndDownService against the local test backend and checks what it uploads, downloads
 * and stores. setUp logs in one user with one unsynced reading and one scale not yet uploaded, and
 * it stores a device id. sync starts the service and waits until it stops itself. The await and
 * settle helpers drive the main looper so replies get delivered. One test has the account's other
 * phone upload data first and expects both sides merged and a second sync to repeat nothing. The
 * other expects a refusing or stopped server to leave local data and flags as they were.
 */
package com.raltazo.iweight.services;

import static com.raltazo.iweight.dao.UserInfosSQLiteDAOTest.EMAIL;
import static com.raltazo.iweight.dao.UserInfosSQLiteDAOTest.addUser;
import static com.raltazo.iweight.dao.UserInfosSQLiteDAOTest.weigh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elinkthings.httplibrary.HttpRequest;
import com.raltazo.iweight.TestServer;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.ConnectServer;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InfosUpAndDownServiceTest {
    /**
     * The backend base URL that HttpRequest posts to in order to act as the account's other phone;
     * the paths below are appended to it.
     */
    private static final String SERVER = "https://weight-sync.example:8180/register/";
    private final Context app = RuntimeEnvironment.getApplication();
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    private BackendServer server;
    private UserInfo anna;

    /** Idles the main looper (Volley delivers there) until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so an already true condition returns at once without
        // idling. Otherwise the test fails once 10 s have passed, and the loop idles and sleeps 20
        // ms between checks.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets replies to requests that reached the server be delivered. */
    public static void settle() throws InterruptedException {
        // The deadline is fixed before the wait starts, so this always idles for about 300 ms in
        // total.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Turns alternating keys and values into a form map; a repeated key keeps its last value, and
     * an odd count throws on the missing value.
     */
    private static Map<String, String> form(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // logged in as Anna on this phone (the login code stores these), with a scale not uploaded yet
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Anna");
        // The stored device id is expected back in the activation request.
        SPUtils.put(app, "SP_DID", "12");
        anna = addUser(dao, "Anna", EMAIL);
        weigh(dao, anna, 65.3f, "2024-05-02", "07:30:00");
        CustomDeviceData scale = new CustomDeviceData();
        scale.setAddress("C0:00:00:00:00:01");
        scale.setName("Scale");
        scale.setEmailAddress(EMAIL);
        scale.setDeviceType(1);
        // The scale is saved locally only, so it stays in the not-uploaded list until the service
        // binds it on the server.
        dao.saveDevice(scale);
    }

    /** Starts the service as MainActivity does and waits for its thread to stop it. */
    private void sync() throws InterruptedException {
        ServiceController<InfosUpAndDownService> service = Robolectric.buildService(InfosUpAndDownService.class,
                new Intent(app, InfosUpAndDownService.class)).create().startCommand(0, 1);
        await(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void syncsDevicesUsersAndMeasurementsWithTheAccountsOtherPhone() throws Exception {
        assertEquals("success", ConnectServer.register(EMAIL, "secret", null));
        // the account's other phone has already uploaded Ben, two readings and its scale
        HttpRequest.post(SERVER + "weightuser/getWeiUserList", form("emailaddress", EMAIL, "list",
                "[{username:'Ben',sex:1,birthday:'1988-01-01',height:180,weight:80.2,updated_time:'20240101000000'}]"));
        HttpRequest.post(SERVER + "weightdata/insertList", form("emailaddress", EMAIL, "list",
                "[{username:'Ben',date:'2024-05-01',time:'08:00:00',weight:'80.2',height:'180'},"
                        + "{username:'Anna',date:'2024-04-30',time:'09:00:00',weight:'64.1',height:'170'}]"));
        HttpRequest.post(SERVER + "device/bind", form("emailAddress", EMAIL, "macAddress", "C0:00:00:00:00:02",
                "remarkName", "Hall", "btName", "Scale", "type", "0", "model", "1"));

        sync();
        // The service's work ends in asynchronous replies, so the test waits until the company
        // flag is set, an account id is stored and both scales are stored locally with none left
        // to upload.
        await(() -> (Boolean) SPUtils.get(app, "isAddCompany", false) && !SPUtils.get(app, "ACCOUNT_ID", "").equals("")
                && dao.queryNotUploadDevices(EMAIL).isEmpty() && dao.queryDevices(EMAIL).size() == 2);
        Map<String, String> active = server.requests("/register/api/v2/user/active").get(0);
        assertEquals(EMAIL, active.get("emailaddress"));
        assertEquals("12", active.get("did"));
        assertEquals("com.raltazo.fittrack", server.requests("/register/api/v2/user/addUserCompanyRelation").get(0).get("packageName"));
        // Index 1 is this phone's scale, because index 0 is the bind posted above as the other
        // phone.
        assertEquals("C0:00:00:00:00:01", server.requests("/register/device/bind").get(1).get("macAddress"));

        // Anna and her reading went up, the reading now holds the server's batch token
        assertTrue(server.requests("/register/weightuser/getWeiUserList").get(1).get("list").contains("\"username\":\"Anna\""));
        assertTrue(server.requests("/register/weightdata/insertList").get(1).get("list").contains("\"weight\":\"65.3\""));
        // A flag of 0 marks a reading that has not been uploaded; none remains after the upload.
        assertFalse(dao.getFlag(anna.getDataTableName()).contains("0"));
        // Ben came down with his own table
        UserInfo ben = dao.queryCurrentUser("Ben", EMAIL, false);
        assertEquals(180, ben.getHeight());
        // the other phone's readings came down, each into its user's table
        List<HistoryCurveData> benCurve = dao.getCurveDataList(ben.getDataTableName(), 21);
        assertEquals(1, benCurve.size());
        assertEquals(80.2f, benCurve.get(0).getWeight(), 0.001f);
        List<HistoryCurveData> annaCurve = dao.getCurveDataList(anna.getDataTableName(), 21);
        // The reading taken here plus the one downloaded from the other phone; the downloaded one
        // has its date stored with slashes.
        assertEquals(2, annaCurve.size());
        assertEquals("2024/04/30", annaCurve.get(1).getDate());

        // a second start the same day: no second activation or company relation, nothing twice
        sync();
        // The second service stops itself before its replies may have arrived, so settle lets them
        // land before counting.
        settle();
        assertEquals(1, server.requests("/register/api/v2/user/active").size());
        assertEquals(1, server.requests("/register/api/v2/user/addUserCompanyRelation").size());
        assertEquals(2, dao.getCurveDataList(anna.getDataTableName(), 21).size());
        assertEquals(1, dao.getCurveDataList(ben.getDataTableName(), 21).size());
    }

    @Test
    public void aRefusedOrUnreachableServerChangesNothingLocally() throws Exception {
        // an unknown account: every call is refused, the user upload with a 404
        sync();
        // With no registered account, the wait is for the device list and account-id calls, the
        // last of the refused requests.
        await(() -> !server.requests("/register/device/bindList").isEmpty()
                && !server.requests("/register/api/v2/user/getEmailIdByAccount").isEmpty());
        settle();
        // One user upload is made; since it is refused, the service posts no measurements after
        // it.
        assertEquals(1, server.requests("/register/weightuser/getWeiUserList").size());
        assertTrue("no measurements after refused users", server.requests("/register/weightdata/insertList").isEmpty());
        // The reading keeps its 0 flag and the scale stays in the not-uploaded list, so the next
        // start tries again.
        assertEquals(Arrays.asList("0"), dao.getFlag(anna.getDataTableName()));
        assertEquals(1, dao.queryNotUploadDevices(EMAIL).size());
        assertFalse((Boolean) SPUtils.get(app, "isAddCompany", false));
        assertEquals("", SPUtils.get(app, "ACCOUNT_ID", ""));

        // the server down: the service still ends, and keeps everything for the next start
        assertEquals("success", ConnectServer.register(EMAIL, "secret", null));
        // With the server stopped, sync still returns, so the service stops itself even when every
        // call fails.
        TestServer.stop();
        sync();
        settle();
        assertEquals(Arrays.asList("0"), dao.getFlag(anna.getDataTableName()));
        assertEquals(1, dao.queryNotUploadDevices(EMAIL).size());
        assertEquals(1, dao.getUserList(EMAIL).size());
        assertFalse((Boolean) SPUtils.get(app, "isAddCompany", false));
    }
}
