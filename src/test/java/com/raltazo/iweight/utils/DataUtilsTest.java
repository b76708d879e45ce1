/*
 * Tests the DataUtils helpers that turn scale readings into body-composition values and the
 * header, footer and pregnancy items shown for them. The tests also cover unit conversions, band
 * states and the matching of readings to users. Readings are built as WeiData with a raw weight
 * and a DecInfo. They pass through weiData2FatData and are then read back through the item
 * builders, which are checked by item id. The database tests reuse the user and record helpers of
 * the DAO test.
 */
package com.raltazo.iweight.utils;

import static com.raltazo.iweight.dao.UserInfosSQLiteDAOTest.EMAIL;
import static com.raltazo.iweight.dao.UserInfosSQLiteDAOTest.addUser;
import static com.raltazo.iweight.dao.UserInfosSQLiteDAOTest.weigh;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;

import android.content.Context;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This resource text is the value an item carries when it can't be computed, as the
     * no-impedance and pregnancy tests check.
     */
    private final String zanwu = context.getString(R.string.zanwu);

    /**
     * Builds an unsaved user for the test account with the given sex code, age and height in cm.
     */
    private static UserInfo user(int sex, int age, int height) {
        UserInfo user = new UserInfo("Anna", age, EMAIL);
        user.setSex(sex);
        user.setHeight(height);
        return user;
    }

    /** A reading of the scale: 70.0 kg with the given impedance and algorithm. */
    private static WeiData reading(int adc, int algorithm) {
        WeiData data = new WeiData();
        // The raw weight 700 is read with the first DecInfo value as its count of decimals, giving
        // 70.0 kg. In the same way, 6530 with 2 decimals gives 65.3 kg.
        data.setWeight(700);
        data.setDecInfo(new DecInfo(1, 1, 1, 1, 1, 1));
        data.setAdc(adc);
        data.setAlgorithmType(algorithm);
        return data;
    }

    /**
     * A missing id throws AssertionError, so an absent card fails the test with the id named
     * rather than with a null pointer.
     */
    private static ChildItem item(List<ChildItem> items, int id) {
        for (ChildItem item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        throw new AssertionError("no item " + id);
    }

    @Test
    public void bodyCompositionOfAReadingWithImpedance() {
        UserInfo user = user(1, 30, 175);
        FatData fatData = DataUtils.weiData2FatData(user, reading(500, 128));
        assertEquals(70.0f, DataUtils.getKgWeight(fatData), 0.001f);
        // 70 kg / 1.75² is 22.857, which is rounded to one decimal as 22.9.
        assertEquals(22.9f, fatData.getBmi(), 0.001f);
        assertTrue(fatData.getBfr() > 0 && fatData.getRom() > 0 && fatData.getBmr() > 0);
        assertEquals(aicare.net.cn.iweightlibrary.utils.ParseData.getDate(), fatData.getDate());

        // The header cards are found by id: 19 holds the weight, 17 the BMI and 18 the body fat
        // rate.
        List<ChildItem> header = DataUtils.getHomeHeaderItems(fatData, user, context);
        assertEquals("70.0", item(header, 19).getValue());
        assertEquals(1, item(header, 19).getState());
        assertEquals("22.9", item(header, 17).getValue());
        assertEquals(DataUtils.getBfrState(30, 1, fatData.getBfr()), item(header, 18).getState());
        List<ChildItem> footer = DataUtils.getHomeFooterItems(fatData, user, context);
        // With an impedance, every footer card from 0 to 13 carries a value and shows its info.
        for (int id : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}) {
            assertNotEquals(zanwu, item(footer, id).getValue());
            assertTrue(item(footer, id).isShowInfo());
        }
        // algorithm id 1 uses the scale's other formula, any other id none
        assertNotEquals(DataUtils.weiData2FatData(user, reading(400, 128)).getBfr(),
                DataUtils.weiData2FatData(user, reading(400, 1)).getBfr(), 0.01f);
        // An AlgorithmInfo with algorithm id 2 yields a body fat rate of 0.
        assertEquals(0f, DataUtils.algorithmInfo2FatData(user, new AlgorithmInfo(700, 2, 500, null)).getBfr(), 0f);
    }

    @Test
    public void bodyCompositionOfAReadingWithoutImpedance() {
        UserInfo user = user(1, 30, 175);
        // An adc of 0 means there is no impedance. The weight is still computed, but the fat rate
        // stays 0 and all 14 footer cards fall back to the placeholder.
        FatData fatData = DataUtils.weiData2FatData(user, reading(0, 128));
        assertEquals(70.0f, DataUtils.getKgWeight(fatData), 0.001f);
        assertEquals(0f, fatData.getBfr(), 0f);
        assertEquals(zanwu, item(DataUtils.getHomeHeaderItems(fatData, user, context), 18).getValue());
        List<ChildItem> footer = DataUtils.getHomeFooterItems(fatData, user, context);
        assertEquals(14, footer.size());
        for (ChildItem item : footer) {
            assertEquals(zanwu, item.getValue());
        }
    }

    @Test
    public void pregnancyGainCountsFromTheFirstRecordSinceTheRoleChange() {
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        UserInfo anna = addUser(dao, "Anna", EMAIL);
        anna.setRole(2);
        anna.setUserRoleChange("2024-06-01");
        weigh(dao, anna, 65.0f, "2024-05-20", "08:00:00");
        FatData now = new FatData();
        now.setWeight(660);
        now.setDecInfo(new DecInfo(1, 1, 1, 1, 1, 1));
        assertEquals(zanwu, item(DataUtils.getPregnancyItems(now, anna, context, dao), 20).getValue());

        // The first record after the change becomes the base. The current 66.0 kg (raw 660, one
        // decimal) minus 65.5 gives +0.5 on both card 20 and card 21.
        weigh(dao, anna, 65.5f, "2024-06-02", "08:00:00");
        List<ChildItem> items = DataUtils.getPregnancyItems(now, anna, context, dao);
        assertEquals("+0.5", item(items, 20).getValue());
        assertEquals("+0.5", item(items, 21).getValue());
        assertFalse(item(items, 20).isShowInfo());
    }

    @Test
    public void unitsAndConversions() {
        // 150 lb is about 68.04 kg, which is returned as 68.0.
        assertEquals(68.0f, DataUtils.lb2kg(150), 0f);
        // 5 ft 10 in is 70 in × 2.54 = 177.8 cm, which gives 178. In the other direction, 182 cm
        // is 71.65 in, which rounds to 72 in, that is 6 ft 0 in.
        assertEquals(178, DataUtils.getHeight(5, 10));
        assertArrayEquals(new int[]{6, 0}, DataUtils.getHeightInch(182));
        // Height unit 1 formats as feet and inches, unit 0 as centimetres. Weight unit 3 is named
        // jin.
        assertEquals("5ft10in", DataUtils.getHeightStr(178, 1, context));
        assertEquals("170cm", DataUtils.getHeightStr(170, 0, context));
        assertEquals("jin", DataUtils.getWeiUnitStr(context, (byte) 3));
        // With a null DecInfo and unit 0, the raw 653 is shown with one decimal in kg.
        assertEquals("65.3kg", DataUtils.getWeightStr(653, (byte) 0, null, context));
        FatData twoDecimals = new FatData();
        twoDecimals.setWeight(6530);
        twoDecimals.setDecInfo(new DecInfo(2, 1, 1, 1, 1, 1));
        assertEquals(65.3f, DataUtils.getKgWeight(twoDecimals), 0.001f);
        // 65 / 1.70² is 22.49, which is shown as 22.5. For age 5 the result is 0, although 20 kg
        // at 110 cm would give about 16.5.
        assertEquals(22.5f, DataUtils.getBmi(65, 170, 30), 0f);
        assertEquals(0f, DataUtils.getBmi(20, 110, 5), 0f);
        assertEquals(63.0f, DataUtils.getStandardWeight(1, 170), 0.001f);

        // bone mass of a user weighing in st is shown in lb
        UserInfo user = user(1, 30, 175);
        user.setWeiUnit(2);
        FatData fatData = DataUtils.weiData2FatData(user, reading(500, 128));
        // For a user with weight unit 2, footer card 2 (bone mass) uses lb while card 8 keeps st.
        assertEquals("lb", item(DataUtils.getHomeFooterItems(fatData, user, context), 2).getUnit());
        assertEquals("st", item(DataUtils.getHomeFooterItems(fatData, user, context), 8).getUnit());

        // jin only in China: elsewhere lb; English outside Australia measures height in ft-in
        SPUtils.put(context, "DEFAULT_WEIGHT_UNIT", 3);
        // Robolectric's default locale is US English, so the stored jin (3) falls back to 1 and
        // the height unit becomes 1.
        assertEquals(1, DataUtils.initWeightUnit(context));
        assertEquals(1, DataUtils.initHeightUnit(context));
    }

    @Test
    public void stateBands() {
        // getState returns how many limits the value reaches: 18.4 reaches none (0), 24 reaches
        // two because it equals the second limit (2), and 30 passes all three (3).
        float[] adult = {18.5f, 24, 28};
        assertEquals(0, DataUtils.getState(18.4f, adult));
        assertEquals(2, DataUtils.getState(24f, adult));
        assertEquals(3, DataUtils.getState(30f, adult));
        // At age 40 the adult limits apply. At age 10 the limits depend on the first argument, 1
        // or 2.
        assertArrayEquals(adult, DataUtils.getBmiDivider(1, 40), 0f);
        assertArrayEquals(new float[]{14.4f, 19.6f, 22.5f}, DataUtils.getBmiDivider(1, 10), 0f);
        assertArrayEquals(new float[]{14.0f, 20.0f, 22.1f}, DataUtils.getBmiDivider(2, 10), 0f);
        // A zero second argument gives -1, the same no-state value that getWeightState returns for
        // a weight of 0.
        assertEquals(-1, DataUtils.getBmiState(1, 0, 22));
        // A fat rate of 31 with first argument 0 is in band 2 at age 29 but in band 1 at age 30,
        // so the limits change at 30.
        assertEquals(2, DataUtils.getBfrState(29, 0, 31));
        assertEquals(1, DataUtils.getBfrState(30, 0, 31));
        assertEquals(2, DataUtils.getUviState(14));
        assertEquals(0, DataUtils.getBodyAgeState(30, 28));
        assertEquals(1, DataUtils.getBodyType(30, 1, 30, 45));
        assertEquals(-1, DataUtils.getWeightState(0, 70));

        // each card's hint array has one entry per band
        int[][] bands = {{0, 3}, {1, 3}, {2, 3}, {3, 2}, {4, 3}, {5, 3}, {6, 3}, {7, 3}, {10, 4}, {12, 3},
                {13, 3}, {14, 4}, {15, 9}, {17, 4}, {18, 4}, {19, 4}};
        for (int[] band : bands) {
            // Each item gets the highest state of its card, band count minus 1, so a hint array
            // one entry short would yield an empty text.
            ChildItem item = new ChildItem(band[0], 0, 0, "", "", band[1] - 1, false);
            assertNotEquals("", DataUtils.getDataState(context, item));
        }
        // A state of -1 gives the placeholder instead of a hint.
        assertEquals(zanwu, DataUtils.getDataState(context, new ChildItem(19, 0, 0, "", "", -1, false)));
    }

    @Test
    public void readingsFindTheirUser() {
        UserInfo user = user(1, 30, 175);
        FatData none = new FatData();
        user.setFatData(none);
        // While the user's stored reading has weight 0, any new reading matches when the last flag
        // is false. The same empty reading doesn't match when the flag is true.
        assertTrue(DataUtils.isUserMatch(user, DataUtils.weiData2FatData(user, reading(0, 0)), false));
        assertFalse(DataUtils.isUserMatch(user, none, true));
        FatData stored = new FatData();
        // Raw weights 700 and 680 differ by 20 and match. Raw weights 700 and 679 differ by 21 and
        // don't.
        stored.setWeight(680);
        user.setFatData(stored);
        assertTrue(DataUtils.isUserMatch(user, DataUtils.weiData2FatData(user, reading(0, 0)), false));
        stored.setWeight(679);
        assertFalse(DataUtils.isUserMatch(user, DataUtils.weiData2FatData(user, reading(0, 0)), false));

        // offline records of the scale go to the user of the same height, sex and age
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        UserInfo anna = addUser(dao, "Anna", EMAIL);
        UserInfo ben = addUser(dao, "Ben", EMAIL);
        ben.setHeight(180);
        // Ben's record carries his age and a height of 180. The other record carries age 9 and
        // height 120, which fit no user of the account.
        FatData bens = new FatData("2024-05-01", "08:00:00", 810, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 1, ben.getAge(), 180, 0);
        FatData nobodys = new FatData("2024-05-01", "09:00:00", 500, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 9, 120, 0);
        List<FatData> records = new ArrayList<>(Arrays.asList(bens, nobodys));
        // confirmData removes records that no user matches from the list. It fills in the BMI of
        // the record it keeps, 81.0 / 1.8² = 25.0, and stores it in Ben's table only.
        DataUtils.confirmData(Arrays.asList(anna, ben), records, dao);
        assertEquals(Arrays.asList(bens), records);
        assertEquals(25.0f, bens.getBmi(), 0f);
        assertEquals(1, dao.getLatestDatas(ben.getDataTableName(), 5).size());
        assertTrue(dao.getLatestDatas(anna.getDataTableName(), 5).isEmpty());
    }
}
