/*
 * Drives MainActivity through Robolectric the way a user would, with a scale service from
 * TestScale, a local TestServer and, in some tests, a FitbitServer. It checks what the screen
 * shows, what the DAO stores and which activities it starts. setUp places the scale, stores Anna
 * with readings of 64.0 kg and 64.5 kg, and writes the login preferences, all before any test
 * calls start(). The helpers find views only in the visible tab, lay out pop-ups and lists so that
 * their rows exist, and let the main looper run after each tap so that posted work is done before
 * the next assertion. Results that arrive from background work are waited for through
 * InfosUpAndDownServiceTest.await.
 */
package com.raltazo.iweight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.TestScale;
import com.raltazo.iweight.TestServer;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.dao.UserInfosSQLiteDAOTest;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltazo.iweight.entity.CalendarCellBean;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.HomeAdultFragment;
import com.raltazo.iweight.fragment.HomeBabyFragment;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.privacy.PrivacyActivity;
import com.raltazo.iweight.privacy.UrlClickListener;
import com.raltazo.iweight.services.InfosUpAndDownServiceTest;
import com.raltazo.iweight.ui.dialog.FitSyncDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.googleFit.GoogleFitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import server.FitbitServer;

/**
 * The main screen as the login code opens it (login address and current user stored), with a
 * simulated scale near the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every user in these tests is filed under this login address: both the DAO's user lists and
     * the SPUtils login preference key on it.
     */
    static final String EMAIL = "anna@example.com";
    /**
     * babyModeStoresAReadingForTheBaby checks that the connected subtitle is formatted with this
     * address.
     */
    static final String SCALE = "C0:FF:EE:00:00:01";
    final Application app = RuntimeEnvironment.getApplication();
    final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    /**
     * Started in setUp before the activity opens, so that the activity's scan finds the scale
     * already placed.
     */
    WBYService service;
    /**
     * weigh takes kilograms first; the tests pass 500 as the second value where a reading with
     * body composition is wanted, and 0 where it is not.
     */
    WBYService.Scale scale;
    /**
     * Anna is added first and named current user, so she is the first entry whenever a test reads
     * getUserList(EMAIL).get(0) with no other user added.
     */
    UserInfo anna;
    /**
     * Stays null until start() runs, and tearDown closes it only then; a test that calls start()
     * twice closes the first controller before the field is replaced.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The app's network calls go to this server, so it must be up before the activity opens.
        TestServer.start();
        // Location and the Bluetooth scan, advertise and connect permissions are granted before
        // start(), together with an enabled adapter just below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        service = TestScale.start();
        // The 2 and the 0 are passed as they stand; in BaseActivityTest the fourth value comes
        // back from queryDID as the device id.
        scale = service.placeScale(SCALE, "Scale", 2, 0);
        anna = UserInfosSQLiteDAOTest.addUser(dao, "Anna", EMAIL);
        // With two dated readings the order can be checked: weights("Anna") gives [64.5, 64.0],
        // newest first.
        UserInfosSQLiteDAOTest.weigh(dao, anna, 64.0f, "2024-05-01", "08:00:00");
        UserInfosSQLiteDAOTest.weigh(dao, anna, 64.5f, "2024-05-02", "08:00:00");
        // what utils/Network stores before it opens the main screen
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Anna");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Work posted by the test's last step runs before the activity is torn down.
            idle();
            controller.close();
        }
    }

    /** Opens the main screen; it scans and connects to the scale. */
    void start() {
        // setup() takes the activity through create, start and resume; the intent has no extras,
        // so the screen works from the stored login address and user name.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        activity = controller.get();
        // Lets the scan and connection callbacks that were posted to the main looper run.
        idle();
    }

    void idle() {
        // Advances the main looper by 500 ms and runs every task due in that time; longer delays,
        // such as the two-minute one tested below, need their own idleFor calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A view of the tab shown (hidden tabs hold views with the same ids). */
    View view(int id) {
        // Only visible fragments are searched, in fragment-manager order, because hidden tabs keep
        // their views; ids outside any fragment, such as the title bar, fall back to the activity.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View v = f.isVisible() ? f.getView().findViewById(id) : null;
            if (v != null) {
                return v;
            }
        }
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps, then lets the main looper run (Butter Knife takes no tap until it has). */
    void tap(int id) {
        view(id).performClick();
        idle();
    }

    /** The kg of a user's stored readings, newest first. */
    List<Float> weights(String name) {
        List<Float> kg = new ArrayList<>();
        // The user is found by name among the account's users, and at most 10 readings of that
        // user's data table are returned.
        for (FatData fatData : dao.getLatestDatas(DataUtils.getUserByName(name, EMAIL, dao.getUserList(EMAIL)).getDataTableName(), 10)) {
            kg.add(DataUtils.getKgWeight(fatData));
        }
        return kg;
    }

    void tab(int id) {
        ((BottomNavigationView) activity.findViewById(R.id.main_nav)).setSelectedItemId(id);
        idle();
    }

    /** Lays out a pop-up's or list's views so that rows can be tapped. */
    static View laidOut(View view) {
        // An exact 1080 x 4000 px measure and layout gives a RecyclerView its child rows; before
        // this, findViewByPosition has nothing to return.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    View popup() {
        // Takes the content of the last PopupWindow shown and lays it out again on each call, so a
        // pop-up shown after an earlier call is the one returned.
        return laidOut(shadowOf(app).getLatestPopupWindow().getContentView());
    }

    /** Taps a row, or a button of it, of a list in the latest pop-up (0: the pop-up is the list). */
    void tapRow(int list, int position, int button) {
        // A list id of 0 means the pop-up's content view is itself the RecyclerView; any other id
        // is looked up inside the content.
        RecyclerView rows = list == 0 ? (RecyclerView) popup() : popup().findViewById(list);
        // Only rows that fit in laidOut's 4000 px height have a view here.
        View row = rows.getLayoutManager().findViewByPosition(position);
        (button == 0 ? row : row.findViewById(button)).performClick();
        idle();
    }

    Fragment shownHome() {
        // Hidden home fragments stay in the manager, so visibility tells whether the adult or the
        // baby home is shown; the result is null when another tab is up.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseHomeFragment && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** A private field of the app's or the Google Fit stand-in's objects, made readable. */
    static java.lang.reflect.Field field(Class<?> type, String name) throws Exception {
        // setAccessible lets the tests read and reset private or static fields.
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void googleFitGetsTheWeighingsOfTheUserChosen() throws Exception {
        field(GoogleFitUtil.class, "instance").set(null, null);  // the singleton another test's screen made
        // The static list of data sets that Fitness has received outlives each test, so it is
        // emptied before the screen starts; otherwise the await below could pass on an earlier
        // test's insert.
        List<?> inserted = (List<?>) field(Fitness.class, "inserted").get(null);
        inserted.clear();
        start();
        tab(R.id.nav_my);
        tap(R.id.ll_my_google_fit);
        // The dialog appears after background work, so the test waits for it instead of idling for
        // a fixed time.
        InfosUpAndDownServiceTest.await(() -> ShadowDialog.getLatestDialog() instanceof FitSyncDialog);
        assertEquals("Google Fit gets the weighings of Anna.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_fit_tips)).getText().toString());
        // Confirming stores the named user under FIT_USER_NAME and shows that name on the My tab
        // row, as the next two lines check.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("Anna", SPUtils.get(app, "FIT_USER_NAME", ""));
        assertEquals("Anna", text(R.id.tv_my_google_fit));

        tab(R.id.nav_home);
        // A reading with body composition, taken on the home tab.
        scale.weigh(65.0f, 500);
        idle();
        InfosUpAndDownServiceTest.await(() -> !inserted.isEmpty());
        // Goes through private fields: the first DataSet inserted, then its first DataPoint, then
        // the value under FIELD_WEIGHT, whose float must be 65.0 kg.
        Object point = ((List<?>) field(DataSet.class, "dataPoints").get(inserted.get(0))).get(0);
        Object weight = ((java.util.Map<?, ?>) field(DataPoint.class, "values").get(point)).get(Field.FIELD_WEIGHT);
        assertEquals(65.0f, field(Value.class, "value").getFloat(weight), 0.01f);
    }

    /** The browser that the app opened consents; its redirect returns to this activity. */
    void consentToFitbit() throws Exception {
        // The consent page was started as the next activity, and its URL is the intent's data.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        // Redirects are not followed, so that the Location header, which holds the app's return
        // address, can be read.
        page.setInstanceFollowRedirects(false);
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest sends a browsable VIEW of that address to MainActivity, as a
        // browser redirect would be sent.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);
        // newIntent hands the redirect to the activity that is already open.
        controller.newIntent(redirect);
        InfosUpAndDownServiceTest.await(() -> ShadowDialog.getLatestDialog() instanceof FitSyncDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
    }

    @Test
    public void anExpiredFitbitAuthorisationIsRenewedForItsUser() throws Exception {
        // Started before the app opens, so that the app's Fitbit calls reach it.
        FitbitServer fitbit = FitbitServer.start();
        start();
        tab(R.id.nav_my);
        tap(R.id.ll_my_fitbit);
        consentToFitbit();
        // The first screen is closed, so the second start() builds a new activity that works from
        // the tokens stored earlier.
        controller.close();
        fitbit.expireTokens();

        // at the next start the app finds the token expired and asks for a new one
        start();
        // The app has opened the consent page again; consenting here gives the new token that the
        // weight upload below depends on.
        consentToFitbit();
        scale.weigh(65.0f, 500);
        idle();
        // A single weight log on the server shows that the reading went out after the renewal.
        InfosUpAndDownServiceTest.await(() -> fitbit.logs("weight").size() == 1);
    }

    @Test
    public void weighingStoresTheReadingAndShowsItsCardsAndCurve() throws Exception {
        FitbitServer fitbit = FitbitServer.start();
        start();
        // Fitbit is authorised from the My tab
        tab(R.id.nav_my);
        tap(R.id.ll_my_fitbit);
        consentToFitbit();
        assertEquals("Anna", text(R.id.tv_my_fitbit));
        tab(R.id.nav_home);

        // The connection was made during start().
        assertTrue(activity.isConnect());
        // The list is taken before the weighing and read after it.
        List<Integer> told = TestScale.statuses(service);
        scale.weigh(65.0f, 500);
        idle();
        assertTrue("the scale was told the user's new weight (status 14)", told.contains(14));

        // Anna is the only user, so she is the list's first entry.
        FatData stored = dao.getUserList(EMAIL).get(0).getFatData();
        assertEquals(65.0f, DataUtils.getKgWeight(stored), 0.01f);
        // Body fat is present because weigh was given 500.
        assertTrue(stored.getBfr() > 0);
        assertEquals("65.0", text(R.id.tv_weight_data));
        RecyclerView cards = (RecyclerView) view(R.id.rv_home_footer);
        // the cards and, last, the weight curve of the three readings
        int count = cards.getAdapter().getItemCount();
        assertTrue(count > 3);
        // The cards are laid out 20000 px tall, much taller than laidOut's 4000 px, so that
        // findViewByPosition can reach the last card.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 20000);
        View curve = cards.getLayoutManager().findViewByPosition(count - 1).findViewById(R.id.hcv_weight);
        assertNotNull(curve);
        assertEquals(View.VISIBLE, curve.getVisibility());
        InfosUpAndDownServiceTest.await(() -> fitbit.logs("weight").size() == 1);
        // Fitbit receives the weight as the text "65.0".
        assertEquals("65.0", fitbit.logs("weight").get(0).get("weight"));
    }

    @Test
    public void aPregnantUserGetsTheWeightGainCards() {
        // The role and its change date are stored before start(), so the screen opens in the mode
        // whose hint is checked below; the date matches Anna's 64.0 kg reading.
        anna.setRole(2);
        anna.setUserRoleChange("2024-05-01");
        dao.updateUserInfo(anna);
        start();
        scale.weigh(66.0f, 500);
        idle();
        // Anna's newest stored reading must carry an adc of -2, even though weigh was given 500.
        assertEquals(-2, dao.getUserList(EMAIL).get(0).getFatData().getAdc());
        assertEquals(View.VISIBLE, view(R.id.tv_home_pregnancy_mode_hint).getVisibility());
        RecyclerView cards = (RecyclerView) laidOut(view(R.id.rv_home_footer));
        // weight, BMI, the gain since the mode began and the change since last time; no curve
        assertEquals(4, cards.getAdapter().getItemCount());
        // The third card is the gain: 66.0 kg now against the 64.0 kg weighed on the day the mode
        // began gives +2.0kg, where the latest 64.5 kg would have given +1.5.
        TextView gain = cards.getLayoutManager().findViewByPosition(2).findViewById(R.id.tv_params_value);
        assertEquals("+2.0kg", gain.getText().toString());
    }

    @Test
    public void aReadingOfNoUserIsSavedToAnotherOrTheCurrentUserOrAddsAUser() {
        UserInfo ben = UserInfosSQLiteDAOTest.addUser(dao, "Ben", EMAIL);
        // Ben's 82.0 kg lies near the 81.0 kg weighed below and far from the 100.0 kg weighed
        // first.
        UserInfosSQLiteDAOTest.weigh(dao, ben, 82.0f, "2024-05-02", "09:00:00");
        start();
        // A reading without body composition that no user is offered for, so the pop-up shows the
        // add-user button.
        scale.weigh(100.0f, 0);
        idle();
        popup().findViewById(R.id.btn_add_user).performClick();
        Intent addUser = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddUserActivity.class.getName(), addUser.getComponent().getClassName());
        // AddUserActivity gets request code 14 and the reading itself, whose 100.0 kg is carried
        // as 1000, in tenths of a kilogram.
        assertEquals(14, addUser.getIntExtra("REQUEST_CODE", -1));
        assertEquals(1000, ((FatData) addUser.getParcelableExtra("BODY_FAT_DATA")).getWeight(), 0);

        scale.weigh(81.0f, 0);
        idle();
        // The select button on the first row of the query list files the 81.0 kg reading under
        // Ben, who also becomes current.
        tapRow(R.id.rv_pop_query_data, 0, R.id.tv_item_select_user);
        // Newest first: 81.0, then Ben's earlier 82.0.
        assertEquals(Arrays.asList(81.0f, 82.0f), weights("Ben"));
        assertEquals("Ben", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));

        // with body composition only the current user is offered
        scale.weigh(70.0f, 500);
        idle();
        // popup() is called again after the new weighing, so it returns the pop-up for 70.0 kg.
        assertEquals(View.GONE, popup().findViewById(R.id.btn_add_user).getVisibility());
        popup().findViewById(R.id.tv_save_data).performClick();
        idle();
        // The reading is saved to Ben, who has been current since the row was chosen above, while
        // Anna's two readings stay as they were.
        assertTrue(weights("Ben").contains(70.0f));
        assertEquals(Arrays.asList(64.5f, 64.0f), weights("Anna"));
    }

    @Test
    public void offlineRecordsOfTheScaleAreShownAfterTheNextConnection() {
        start();
        // The connection is dropped first, so the weighing below is not received live.
        activity.disConnect();
        idle();
        scale.weigh(64.8f, 0);
        idle();
        // the subtitle reconnects, then opens the records the scale kept
        tap(R.id.ll_title_middle);
        // The subtitle shows the record count formatted into state_has_record, here 1.
        assertEquals(activity.getString(R.string.state_has_record, 1), text(R.id.tv_sub_title));
        tap(R.id.ll_title_middle);
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceRecordActivity.class.getName(), records.getComponent().getClassName());
        // DeviceRecordActivity gets the single record in its list extra.
        assertEquals(1, records.getParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST").size());
        // leaving the list without deleting one keeps the records pending
        try (ActivityController<DeviceRecordActivity> list = Robolectric.buildActivity(DeviceRecordActivity.class, records).setup()) {
            list.get().onBackPressed();
            // The record screen is built from the same intent and left with back, and its result
            // intent is handed to MainActivity as a returning result; the try block closes the
            // screen.
            shadowOf(activity).receiveResult(records, Activity.RESULT_OK, shadowOf(list.get()).getResultIntent());
        }
        idle();
        // One record is still pending, and Anna's newest stored reading is now 64.8 kg.
        assertEquals(activity.getString(R.string.state_has_record, 1), text(R.id.tv_sub_title));
        assertEquals(64.8f, weights("Anna").get(0), 0.01f);
    }

    @Test
    public void anotherUserIsChosenFromTheUserList() {
        UserInfo ben = UserInfosSQLiteDAOTest.addUser(dao, "Ben", EMAIL);
        UserInfosSQLiteDAOTest.weigh(dao, ben, 82.0f, "2024-05-02", "09:00:00");
        start();
        tap(R.id.ll_title_left);
        // The title's left side opens the user list, where Ben is row 1, after Anna.
        tapRow(R.id.rv_pop_user_list, 1, 0);
        assertEquals("Ben", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        assertEquals("Ben", text(R.id.tv_title_left));
        // The home shows Ben's latest reading.
        assertEquals("82.0", text(R.id.tv_weight_data));
    }

    @Test
    public void babyModeStoresAReadingForTheBaby() {
        UserInfo bo = UserInfosSQLiteDAOTest.addUser(dao, "Bo", EMAIL);
        // Bo is given both a birthday one year back and an age of 1 before the screen opens.
        bo.setBirthday(LocalDate.now().minusYears(1).toString());
        bo.setAge(1);
        dao.updateUserInfo(bo);
        UserInfosSQLiteDAOTest.weigh(dao, bo, 8.0f, "2024-05-02", "09:00:00");
        start();
        String connected = text(R.id.tv_sub_title);
        // Once connected, the subtitle is state_connected formatted with the scale's address.
        assertEquals(activity.getString(R.string.state_connected, SCALE), connected);
        tap(R.id.iv_title_right);
        // The right title icon opens a pop-up that is itself the list, and its row 1 switches
        // between the adult and the baby home.
        tapRow(0, 1, 0);
        assertTrue(shownHome() instanceof HomeBabyFragment);
        // The subtitle is unchanged after the switch, so the connection outlasts the fragment
        // swap.
        assertEquals(connected, text(R.id.tv_sub_title));
        tap(R.id.iv_title_right);
        tapRow(0, 1, 0);
        assertTrue(shownHome() instanceof HomeAdultFragment);
        tap(R.id.iv_title_right);
        // Three switches in all, ending on the baby home, where the reading below is taken.
        tapRow(0, 1, 0);

        scale.weigh(8.3f, 0);
        idle();
        // The first row of the query list is Bo, and the reading is filed under Bo, not under
        // Anna, who is current.
        tapRow(R.id.rv_pop_query_data, 0, R.id.tv_item_select_user);
        assertEquals(Arrays.asList(8.3f, 8.0f), weights("Bo"));
        assertEquals(Arrays.asList(64.5f, 64.0f), weights("Anna"));
        assertTrue(shownHome() instanceof HomeBabyFragment);
    }

    @Test
    public void theScaleIsLetGoTwoMinutesAfterTheAppWentToTheBackground() {
        start();
        // Sends the app to the background: pause, then stop.
        controller.pause().stop();
        // At 119 s the scale is still held; 2 s later, 121 s in all, it has been let go, so the
        // release happens within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(activity.isConnect());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isConnect());
        // The activity is brought back to resumed before tearDown idles it and closes it.
        controller.start().resume();
    }

    @Test
    public void aMarkedDayOfTheRecordTabOpensItsRecords() {
        // LocalDate's text is yyyy-MM-dd, the same pattern the cell dates are formatted with
        // below.
        String today = LocalDate.now().toString();
        UserInfosSQLiteDAOTest.weigh(dao, anna, 64.7f, today, "07:00:00");
        start();
        tab(R.id.nav_record);
        // Each page held by the calendar pager is a GridView of CalendarCellBean day cells, and
        // every held page is searched.
        ViewGroup pages = (ViewGroup) view(R.id.calendar_viewpager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView days = (GridView) pages.getChildAt(i);
            for (int day = 0; day < days.getCount(); day++) {
                CalendarCellBean cell = (CalendarCellBean) days.getItemAtPosition(day);
                // A cell that lists at least one user's reading and carries today's date;
                // Locale.US keeps its digits comparable with LocalDate's text.
                if (!cell.getUserInfoList().isEmpty() && new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cell.getDate()).equals(today)) {
                    days.performItemClick(null, day, day);
                    Intent history = shadowOf(activity).getNextStartedActivity();
                    assertEquals(DayHistoryActivity.class.getName(), history.getComponent().getClassName());
                    // The day screen gets the user's name and the day as extras.
                    assertEquals("Anna", history.getStringExtra("USER_INFO"));
                    assertEquals(today, history.getStringExtra("RECORD_DATA_TIME"));
                    // The test stops at the first matching cell; if no page marks today, the loops
                    // end and it fails.
                    return;
                }
            }
        }
        fail("today is not marked");
    }

    @Test
    public void aMessageOfTheCommunityTabOpensItsPage() throws Exception {
        start();
        tab(R.id.nav_community);
        // The message ListView is the first child of fl_content, and its items come from
        // TestServer, so the test waits until both messages have arrived.
        ListView messages = (ListView) ((ViewGroup) view(R.id.fl_content)).getChildAt(0);
        InfosUpAndDownServiceTest.await(() -> messages.getCount() == 2);
        messages.performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The first message opens a page that carries its address in the URL_PRIVACY extra.
        assertEquals("http://vendor.example/apkPullMessage_iweight_en/DatesMessage/2.html", page.getStringExtra("URL_PRIVACY"));
    }

    @Test
    public void theMyTabChangesAndDeletesUsersAndOpensUnitsAboutAndLogsOut() throws Exception {
        // The account is registered on TestServer first, because the deletion below goes through
        // the server.
        DayHistoryActivityTest.post("userinfo/register", "emailaddress=" + EMAIL + "&passWord=secret1");
        // Ben has no readings.
        UserInfosSQLiteDAOTest.addUser(dao, "Ben", EMAIL);
        start();
        tab(R.id.nav_my);
        RecyclerView users = (RecyclerView) laidOut(view(R.id.rv_my_users));
        // The checkbox on row 1 makes Ben current.
        users.getLayoutManager().findViewByPosition(1).findViewById(R.id.cb_change_user).performClick();
        assertEquals("Ben", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        tab(R.id.nav_home);
        assertEquals("Ben", text(R.id.tv_title_left));
        tab(R.id.nav_my);

        // Ben, the current user, is deleted on the server, then here; Anna is current again
        users.getLayoutManager().findViewByPosition(1).findViewById(R.id.cl_edit_user).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The deletion finishes in the background, so the test waits until the DAO holds a single
        // user.
        InfosUpAndDownServiceTest.await(() -> dao.getUserList(EMAIL).size() == 1);
        assertEquals("Anna", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        assertEquals(1, users.getAdapter().getItemCount());

        tap(R.id.tv_my_unit);
        Intent units = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeUnitActivity.class.getName(), units.getComponent().getClassName());
        // The unit screen is opened for the current user, Anna again.
        assertEquals("Anna", units.getStringExtra("USER_INFO"));
        tap(R.id.tv_my_about);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.tv_my_privacy);
        // The privacy page is started from the application context, so shadowOf(app) sees it, not
        // the activity.
        assertEquals(UrlClickListener.URL_PRIVACY, shadowOf(app).getNextStartedActivity().getStringExtra(PrivacyActivity.URL_PRIVACY));

        tap(R.id.tv_my_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Confirming the logout starts LoginActivity and finishes the main screen.
        assertTrue(activity.isFinishing());
    }

    /** The visitor form returns its visitor to the home screen, as AddVisitorActivity does. */
    void visit(UserInfo visitor) {
        tap(R.id.ll_title_left);
        // Lays out the user list before tapRow runs; with only Anna stored, row 1 is the entry
        // that opens the visitor form.
        popup();
        tapRow(R.id.rv_pop_user_list, 1, 0);
        Intent form = shadowOf(activity).getNextStartedActivity();
        // The form's result, with the visitor under USER_INFO, is handed back without running any
        // form activity.
        shadowOf(activity).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("USER_INFO", visitor));
        idle();
    }

    @Test
    public void eachVisitorSeesTheirOwnResult() {
        start();
        UserInfo first = new UserInfo("Guest", 40, "");
        first.setHeight(180);
        visit(first);
        scale.weigh(90.0f, 500);
        idle();
        assertEquals("90.0", text(R.id.tv_weight_data));
        // the scale times out: the visitor's result stays, not the account owner's
        activity.onGetSettingStatus(1);
        assertEquals("90.0", text(R.id.tv_weight_data));
        // Tapping the title's left side while a visitor is shown leaves the adult home up.
        tap(R.id.ll_title_left);
        assertTrue(shownHome() instanceof HomeAdultFragment);

        UserInfo second = new UserInfo("Guest", 30, "");
        second.setWeiUnit(1);
        visit(second);
        // The second guest has no reading, so the home shows 0.0, and with a weiUnit of 1 the unit
        // is lb.
        assertEquals("0.0", text(R.id.tv_weight_data));
        assertEquals("lb", text(R.id.tv_weight_unit));
    }
}
