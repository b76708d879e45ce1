// Stand-in for the scale SDK (aicare.net.cn.iweightlibrary): written from the app's callers only.
package aicare.net.cn.iweightlibrary.utils;

import aicare.net.cn.iweightlibrary.entity.DecInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date, time and number formatting shared by the SDK and the app.
 */
public class ParseData {

    /**
     * @return today as yyyy-MM-dd
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * @return the time of day as HH:mm:ss
     */
    public static String getTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Rounds half up to the given number of decimal places, with '.' as separator.
     */
    public static String keepDecimal(double value, int decimal) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return BigDecimal.valueOf(value).setScale(Math.max(decimal, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The raw weight in kg, with the decInfo's kg decimal places (one place, from a raw value with
     * one place, when decInfo is null).
     */
    public static String getKgWeight(float weight, DecInfo decInfo) {
        return AicareBleConfig.getWeight(weight, (byte) 0, decInfo);
    }
}
