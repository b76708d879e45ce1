/*
 * Exercises server calls of ConnectServer, VolleyConnectServer, DeviceHttpUtils and BleDeviceUtils
 * against a local BackendServer started for each test. Each test reads back the parameters the
 * server recorded for a path and checks the caller's answer. Before each test the account EMAIL is
 * registered, and the login address and a device id are stored in shared preferences, where the
 * requests read them. Asynchronous calls report through answers or are awaited by request count,
 * and settle then lets stray requests arrive before counts are compared.
 */
package com.raltazo.iweight.utils;

import static com.raltazo.iweight.dao.UserInfosSQLiteDAOTest.EMAIL;
import static com.raltazo.iweight.services.InfosUpAndDownServiceTest.await;
import static com.raltazo.iweight.services.InfosUpAndDownServiceTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raltazo.iweight.TestServer;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.BleInfo;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.http.BleDeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** The server calls that nothing calls yet: what reaches the server, and what the caller gets back. */
@RunWith(RobolectricTestRunner.class)
public class UncalledServerCallsTest {
    /**
     * An address that is never registered, used wherever the server must refuse.
     */
    private static final String NOBODY = "nobody@example.com";
    private final Context app = RuntimeEnvironment.getApplication();
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    /**
     * Callbacks add to this list while await polls it, so access is synchronized.
     */
    private final List<Boolean> answers = Collections.synchronizedList(new ArrayList<Boolean>());
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        assertEquals(ConnectServer.SUCCESS, ConnectServer.register(EMAIL, "secret", null));
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
        // Requests that send a device id take it from here, hence the expected "12".
        SPUtils.put(app, "SP_DID", "12");
    }

    /** The request to the path whose key has the value. */
    private Map<String, String> request(String path, String key, String value) {
        for (Map<String, String> params : server.requests(path)) {
            if (value.equals(params.get(key))) {
                return params;
            }
        }
        throw new AssertionError("no request to " + path + " with " + key + "=" + value);
    }

    @Test
    public void feedBackSendsTheMessageWithTheLogPathAndTheDeviceId() throws Exception {
        VolleyConnectServer.feedBack(app, EMAIL, "The scale shows no fat.", "AppLogs/1.txt", answers::add);
        await(() -> !answers.isEmpty());
        assertEquals(Collections.singletonList(true), answers);
        Map<String, String> sent = request("/register/api/v2/user/feedback", "emailaddress", EMAIL);
        assertEquals("The scale shows no fat.", sent.get("content"));
        assertEquals("AppLogs/1.txt", sent.get("logPath"));
        assertEquals("12", sent.get("did"));
        assertEquals(app.getPackageName(), sent.get("packageName"));
        // Feedback is sent without a type parameter.
        assertFalse(sent.containsKey("type"));
    }

    @Test
    public void postBleDataSendsTheSameInfoOnlyOnce() throws Exception {
        String path = "/register/weightuser/pushBTInfo";
        BleInfo scale = new BleInfo("C0:00:00:00:00:01", "1.2", "Scale", 1);
        VolleyConnectServer.postBleData(app, EMAIL, scale);
        await(() -> server.requests(path).size() == 1);
        settle();
        // The first report of a scale is sent with isCheck 1.
        assertEquals("1", request(path, "btMacAddress", "C0:00:00:00:00:01").get("isCheck"));
        // Repeating the same scale sends nothing. After the visitor's call, only two requests in
        // all reach the path.
        VolleyConnectServer.postBleData(app, EMAIL, scale);
        // a visitor has no address: the info is new
        VolleyConnectServer.postBleData(app, "", null);
        await(() -> server.requests(path).size() == 2);
        settle();
        assertEquals(2, server.requests(path).size());
        // A visitor's report goes out with "Visitor" as its address.
        assertEquals(app.getPackageName(), request(path, "emailAddress", "Visitor").get("appName"));
    }

    @Test
    public void uploadUsersSendsUsersThatTheSyncOfAnotherPhoneReads() throws Exception {
        UserInfo cara = new UserInfo("Cara", 30, EMAIL);
        cara.setSex(2);
        cara.setBirthday("1994-03-01");
        cara.setHeight(165);
        cara.setTarget(55f);
        cara.setWeiUnit(1);
        cara.setFlag("20240101000000");
        // Cara is uploaded asynchronously, and the request that lists the users is awaited.
        VolleyConnectServer.uploadUsers(Collections.singletonList(cara), EMAIL);
        await(() -> !server.requests("/register/weightuser/getWeiUserList").isEmpty());
        settle();

        // A sync from an empty local list returns the name fetched from the server and stores Cara
        // with her height, unit and birthday.
        assertEquals("Cara", ConnectServer.uploadUsers("[]", EMAIL, dao));
        UserInfo stored = dao.queryCurrentUser("Cara", EMAIL, false);
        assertEquals(165, stored.getHeight());
        assertEquals(1, stored.getWeiUnit());
        assertEquals("1994-03-01", stored.getBirthday());
    }

    @Test
    public void unBindDeviceDeletesTheScaleWhereTheServerAgrees() throws Exception {
        CustomDeviceData scale = new CustomDeviceData();
        scale.setAddress("C0:00:00:00:00:01");
        scale.setName("Scale");
        scale.setEmailAddress(NOBODY);
        dao.saveDevice(scale);
        // For an unregistered address the server refuses, the callback gets false and the local
        // device row stays.
        DeviceHttpUtils.unBindDevice(scale, dao, answers::add);
        await(() -> answers.size() == 1);
        assertFalse(answers.get(0));
        assertEquals(1, dao.queryDevices(NOBODY).size());

        scale.setEmailAddress(EMAIL);
        dao.saveDevice(scale);
        // Once the address is registered, the callback gets true, the mac address is sent and the
        // row is deleted.
        DeviceHttpUtils.unBindDevice(scale, dao, answers::add);
        await(() -> answers.size() == 2);
        assertTrue(answers.get(1));
        assertEquals("C0:00:00:00:00:01", request("/register/device/unBind", "emailAddress", EMAIL).get("macAddress"));
        assertTrue(dao.queryDevices(EMAIL).isEmpty());
    }

    @Test
    public void chaddReportsWhetherTheAddressIsInTheCheckedRange() throws Exception {
        String path = "/register/api/fittrack/uploadBluetoothAndGetEncrypt";
        // chadd returns true for both addresses. Only the isCheck value sent differs, 1 for the
        // first and 0 for the second.
        assertTrue(DeviceHttpUtils.chadd("03:b3:ec:a1:00:01", "Scale"));
        assertTrue(DeviceHttpUtils.chadd("03:B3:EC:A2:00:01", "Scale"));
        await(() -> server.requests(path).size() == 2);
        Map<String, String> inRange = request(path, "macAddress", "03:b3:ec:a1:00:01");
        assertEquals("1", inRange.get("isCheck"));
        assertEquals(EMAIL, inRange.get("emailAddress"));
        assertEquals("12", inRange.get("did"));
        assertEquals("Scale", inRange.get("btName"));
        assertEquals("0", request(path, "macAddress", "03:B3:EC:A2:00:01").get("isCheck"));
    }

    @Test
    public void localCheckBleReportsTheLocalResult() throws Exception {
        String path = "/register/api/v2/device/checkBle";
        BleDeviceUtils utils = new BleDeviceUtils();
        // The result comes from the local check, and cor mirrors it. A fourth argument of 0x106
        // lets an address outside the prefix pass.
        assertTrue(utils.localCheckBle("03:B3:EC:96:00:01", "bind", "Scale", 0, null));
        assertTrue(utils.localCheckBle("11:22:33:44:55:66", "bind", "Scale", 0x106, null));
        assertFalse(utils.localCheckBle("03:B3:EC:95:00:01", "bind", "Scale", 0, null));
        await(() -> server.requests(path).size() == 3);
        Map<String, String> checked = request(path, "address", "03:B3:EC:96:00:01");
        assertEquals("1", checked.get("cor"));
        assertEquals(EMAIL, checked.get("account"));
        assertEquals("1", request(path, "address", "11:22:33:44:55:66").get("cor"));
        assertEquals("0", request(path, "address", "03:B3:EC:95:00:01").get("cor"));
    }

    @Test
    public void loginChecksThePassword() {
        // The server's plain answers are returned as they stand.
        assertEquals("success", ConnectServer.login(EMAIL, "secret"));
        assertEquals("failed", ConnectServer.login(EMAIL, "wrong"));
    }

    @Test
    public void modifyMailsAResetCodeToARegisteredAddress() {
        // The plus sign must reach the server unchanged for the account to be found and the code
        // mailed to it.
        String plus = "anna+scale@example.com";
        ConnectServer.register(plus, "secret", null);
        assertEquals("success", ConnectServer.modify(plus));
        assertNotNull(server.mailedCode(plus));
        assertEquals(ConnectServer.NOT_REG, ConnectServer.modify(NOBODY));
    }

    @Test
    public void deleteRemoteUserRemovesTheUserFromTheAccount() {
        // Ben is put on the account first, so there is a remote user to delete.
        assertEquals(ConnectServer.SUCCESS, ConnectServer.uploadUsers("[{username:'Ben',updated_time:'1'}]", EMAIL, dao));
        assertEquals(ConnectServer.SUCCESS, ConnectServer.deleteRemoteUser(EMAIL, "Ben"));
        // already gone counts as deleted
        assertEquals(ConnectServer.SUCCESS, ConnectServer.deleteRemoteUserNew(EMAIL, "Ben", "7"));
        assertEquals("Ben", request("/register/weightuser/deleteInfo/", "push_user_id", "7").get("username"));
        // An unregistered account gets "notreg".
        assertEquals("notreg", ConnectServer.deleteRemoteUser(NOBODY, "Ben"));
        // the account's next user sync brings nothing back
        assertEquals(ConnectServer.SUCCESS, ConnectServer.uploadUsers("[]", EMAIL, dao));
        assertTrue(dao.getUserList(EMAIL).isEmpty());
    }

    @Test
    public void unbindEmailWithUserIdReturnsTheServersAnswer() {
        // Both calls query the binding, and the server's answer is returned in each case.
        assertEquals("success", ConnectServer.unbindEmailWithUserId(EMAIL));
        assertEquals("notreg", ConnectServer.unbindEmailWithUserId(NOBODY));
        assertEquals(2, server.requests("/register/weightbind/queryBind").size());
    }
}
