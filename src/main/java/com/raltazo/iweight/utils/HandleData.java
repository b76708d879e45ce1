package com.raltazo.iweight.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Age, BMI and bands of a user's profile, and the round photo.
 */
public class HandleData {

    /**
     * Whole years from a 'yyyy-MM-dd' birthday to today; 0 when it cannot be read.
     */
    public static int returnUserAge(String birthday) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }

    public static float returnBmiValue(float age, float height, float weight) {
        return DataUtils.getBmi(weight, Math.round(height), (int) age);
    }

    /**
     * The weight band for the height (DataUtils.getWeightState), -1 when there is none.
     */
    public static int returnWeiStatus(float height, float weight, int sex, float age) {
        return DataUtils.getWeightState(height, weight);
    }

    /**
     * The BMI band for sex and age (DataUtils.getBmiState), -1 when there is none.
     */
    public static int returnBmiStatus(int sex, float age, float height, float weight) {
        return DataUtils.getBmiState(sex, age, returnBmiValue(age, height, weight));
    }

    /**
     * The largest centred circle of the bitmap, transparent outside; null for null.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }
}
