/*
 * Tests UserInfosSQLiteDAO on a Robolectric SQLite database: adding users, storing and reading
 * weighings, one day's list and deleting from it, sync input, weekly averages, unit changes and
 * edge cases. The static helpers addUser and weigh repeat the steps the app's screens take, so
 * every test builds its state the same way. Expected numbers and table suffixes assume no users
 * exist when a test starts.
 */
package com.raltazo.iweight.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;

import com.raltazo.iweight.db.DatabaseManager;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.HandleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfosSQLiteDAOTest {
    public static final String EMAIL = "anna@example.com";
    private static final String OTHER = "ben@example.com";
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();

    /** Adds a user as AddUserActivity does: the first free number, then "user" + name + next id. */
    public static UserInfo addUser(UserInfosSQLiteDAO dao, String name, String email) {
        UserInfo user = new UserInfo();
        user.setName(name);
        user.setEmail(email);
        user.setBirthday("1990-06-15");
        user.setAge(HandleData.returnUserAge(user.getBirthday()));
        user.setSex(1);
        user.setHeight(170);
        // Takes the lowest free number within this account; edgeCases shows that a freed number is
        // handed out again.
        user.setNumber(dao.getUserNumberLimit8(email));
        // The table suffix is the next id across all users, so the first user "Anna Li" gets the
        // table userAnnaLi1.
        user.setDataTableName("user" + name.replaceAll("[^a-z^A-Z^0-9]", "") + dao.getAIdForAddNewUser());
        // The user must be saved before weigh is called, since readings go into the table named
        // here.
        dao.saveUser(user);
        return user;
    }

    /** Stores a reading of the given kg (one decimal, as the scale reports it) for the user. */
    public static void weigh(UserInfosSQLiteDAO dao, UserInfo user, float kg, String date, String time) {
        FatData fatData = new FatData();
        // Readings are kept in tenths of a kilogram. 65.3 kg becomes Math.round(653.0) = 653, and
        // getKgWeight turns it back into 65.3.
        fatData.setWeight(Math.round(kg * 10));
        fatData.setDecInfo(new DecInfo(1, 1, 1, 1, 1, 1));
        fatData.setDate(date);
        fatData.setTime(time);
        user.setFatData(fatData);
        // saveData takes the reading from the FatData set on the user just above.
        dao.saveData(user);
    }

    @Test
    public void storesAMeasurementAndReadsBackTheLatestRecordAndTheCurve() {
        UserInfo anna = addUser(dao, "Anna", EMAIL);
        // Two readings on two days; the later one must come back as the user's latest record in
        // getUserList.
        weigh(dao, anna, 64.0f, "2024-05-01", "08:00:00");
        weigh(dao, anna, 65.3f, "2024-05-02", "07:30:00");

        List<UserInfo> users = dao.getUserList(EMAIL);
        assertEquals(1, users.size());
        FatData latest = users.get(0).getFatData();
        assertEquals("2024-05-02", latest.getDate());
        assertEquals(65.3f, DataUtils.getKgWeight(latest), 0.001f);

        // The curve lists the newest reading first, and its dates use slashes instead of the
        // dashes they were stored with.
        List<HistoryCurveData> curve = dao.getCurveDataList(anna.getDataTableName(), 21);
        assertEquals(2, curve.size());
        assertEquals("2024/05/02", curve.get(0).getDate());
        assertEquals(65.3f, curve.get(0).getWeight(), 0.001f);
        assertEquals(64.0f, curve.get(1).getWeight(), 0.001f);
    }

    @Test
    public void addsAUserWithAFreeNumberAndItsOwnTable() {
        // Numbers count within one account while table suffixes count across all users. Cara is
        // number 1 under the other account but gets suffix 3.
        UserInfo anna = addUser(dao, "Anna Li", EMAIL);
        UserInfo ben = addUser(dao, "Ben", EMAIL);
        UserInfo cara = addUser(dao, "Cara", OTHER);
        assertEquals(1, anna.getNumber());
        assertEquals("userAnnaLi1", anna.getDataTableName());
        assertEquals(2, ben.getNumber());
        assertEquals("userBen2", ben.getDataTableName());
        assertEquals(1, cara.getNumber());
        assertEquals("userCara3", cara.getDataTableName());
        // Each openDatabase here is paired with the closeDatabase on the next line.
        assertTrue(DAOUtils.tableIsExist(DatabaseManager.getInstance().openDatabase(), ben.getDataTableName()));
        DatabaseManager.getInstance().closeDatabase();

        // Name matching ignores case and is limited to the account. An empty name still returns
        // true for an account that has users.
        assertTrue(dao.queryUserExist("BEN", EMAIL));
        assertFalse(dao.queryUserExist("Ben", OTHER));
        assertTrue(dao.queryUserExist("", EMAIL));
        assertEquals("userBen2", dao.queryCurrentUser("Ben", EMAIL, false).getDataTableName());
    }

    @Test
    public void listsOneDayThenDeletingTheLatestRecordMovesTheUsersLatest() {
        UserInfo anna = addUser(dao, "Anna", EMAIL);
        String table = anna.getDataTableName();
        weigh(dao, anna, 64.0f, "2024-05-01", "20:00:00");
        weigh(dao, anna, 65.0f, "2024-05-02", "07:00:00");
        weigh(dao, anna, 65.6f, "2024-05-02", "21:00:00");

        ArrayList<UserCodes> day = new ArrayList<>();
        // Only the two readings of the second day come back, earliest first, each with sync flag
        // "0".
        dao.queryDatas_ofDay(table, "2024-05-02", day, 0);
        assertEquals(2, day.size());
        assertEquals("07:00:00", day.get(0).getFatData().getTime());
        assertEquals("0", day.get(0).getSyncFlag());

        // DayHistoryActivity.onDeleteState: the deleted row was the latest, so userinfos follows
        FatData deleted = day.get(1).getFatData();
        // Before deleting, the test confirms that the row about to go is the table's latest
        // record.
        assertEquals(deleted.getTime(), dao.getLastUserCodes(table).getFatData().getTime());
        assertTrue(dao.deleteSingleData(table, deleted.getDate(), deleted.getTime()));
        UserCodes last = dao.getLastUserCodes(table);
        assertEquals("07:00:00", last.getFatData().getTime());
        // Exactly one userinfos row is updated from the new last record. After that, the stored
        // weight, the list and the current user all follow the earlier reading of 65.0 kg.
        assertEquals(1, dao.updateOneUserInfos_byUserCodes(last, EMAIL, "Anna"));
        assertEquals(65.0f, dao.getWeightOfUser(EMAIL, "Anna"), 0.001f);
        assertEquals("07:00:00", dao.getUserList(EMAIL).get(0).getFatData().getTime());
        assertEquals(65.0f, dao.getCurrentUser("Anna", EMAIL).getWeight(), 0.001f);
    }

    @Test
    public void syncStoresANewUserAndTheRecordsDownloadedForATableNotYetMade() {
        UserInfos ann = new UserInfos();
        ann.setName("Ann^Lee");
        ann.setEmail(EMAIL);
        ann.setBirthday("1990-06-15");
        List<UserInfos> synced = new ArrayList<>();
        synced.add(ann);
        // The name comes back as given, while the generated table name drops the '^' and takes
        // suffix 1.
        assertEquals("Ann^Lee", dao.updateUserInfosBySync(synced, EMAIL, dao));
        assertEquals("userAnnLee1", ann.getDataChartName());

        FatData fatData = new FatData();
        // Unlike in weigh, the weight is set as given rather than in tenths.
        fatData.setWeight(80.2f);
        fatData.setDate("2024-05-01");
        fatData.setTime("08:00:00");
        List<UserCodes> downloaded = new ArrayList<>();
        downloaded.add(new UserCodes(0, "20240501080000", fatData));
        // No user owns this table yet; the record is still stored, as the count read back from it
        // shows.
        dao.insertList("userBen2", downloaded);
        assertEquals(1, dao.getLatestDatas("userBen2", 5).size());
    }

    @Test
    public void averagesTheSameWeekOfTwoYearsApart() {
        UserInfo anna = addUser(dao, "Anna", EMAIL);
        weigh(dao, anna, 60f, "2023-01-02", "08:00:00");
        weigh(dao, anna, 70f, "2024-01-01", "08:00:00");
        // The two readings fall in the same week number of different years, so they must give two
        // averages, not one. The first is 60 kg in tenths, 600.
        List<UserCodes> weeks = dao.getDataAvg(anna.getDataTableName(), UserInfosSQLiteDAO.AvgType.TYPE_WEEK);
        assertEquals(2, weeks.size());
        assertEquals(600f, weeks.get(0).getFatData().getWeight(), 0.1f);
    }

    @Test
    public void changesTheWeightUnitOfEveryUserOfTheAccount() {
        addUser(dao, "Anna", EMAIL);
        addUser(dao, "Ben", EMAIL);
        addUser(dao, "Cara", OTHER);
        // Unit 1 is applied to every user of the account, while the user of the other account
        // keeps 0.
        dao.updateWeightUnit(EMAIL, 1);
        assertEquals(1, dao.queryCurrentUser("Anna", EMAIL, false).getWeiUnit());
        assertEquals(1, dao.queryCurrentUser("Ben", EMAIL, false).getWeiUnit());
        assertEquals(0, dao.queryCurrentUser("Cara", OTHER, false).getWeiUnit());
    }

    @Test
    public void edgeCases() {
        UserInfo anna = addUser(dao, "Anna", EMAIL);
        UserInfo ben = addUser(dao, "Ben", EMAIL);
        addUser(dao, "Cara", EMAIL);
        // a deleted user's number is handed out again (number is compared as the text "2")
        dao.deleteUser(ben);
        // Deleting number 2 of three users makes 2 the next number again, and the account's list
        // shrinks to two.
        assertEquals(2, dao.getUserNumberLimit8(EMAIL));
        assertEquals(2, dao.getUserList(EMAIL).size());

        // a reading without weight is not stored; no record reads as an empty one
        weigh(dao, anna, 0f, "2024-05-01", "08:00:00");
        assertTrue(dao.getLatestDatas(anna.getDataTableName(), 5).isEmpty());
        // With no records, getLatestData returns an object whose weight is 0, while the two
        // lookups below return null.
        assertEquals(0f, dao.getLatestData(anna.getDataTableName()).getWeight(), 0f);
        assertNull(dao.getLastUserCodes(anna.getDataTableName()));
        assertNull(dao.getLatestDateData(anna.getDataTableName(), null));
    }
}
