// Stand-in for the scale maker's body-composition algorithm (cn.net.aicare): published formulas.
package cn.net.aicare.algorithmutil;

public class AlgorithmUtil {

    /**
     * Body composition from one impedance reading. sex: 1 male, 0 or 2 female; age in years; weight
     * in kg; height in cm; adc: the impedance Z in ohm. type picks the scale's algorithm (DataUtils
     * passes 1 for algorithm id 128 and 0 for id 1), here the fat-free-mass (FFM) equation:
     * <ul>
     * <li>1: Deurenberg et al. 1991, FFM = 0.340 H²/Z + 15.34 H(m) + 0.273 W - 0.127 age + 4.56 male - 12.44</li>
     * <li>0: Sun et al. 2003 (NHANES III), men FFM = -10.678 + 0.262 W + 0.652 H²/Z + 0.015 Z,
     * women FFM = -9.529 + 0.168 W + 0.696 H²/Z + 0.016 Z</li>
     * </ul>
     * Then: BMI = W / H(m)²; body fat = W - FFM; water 73.2 % of FFM (Pace and Rathbun 1945);
     * protein 19.4 % and bone mineral 5.6 % of FFM (Brozek et al. 1963 reference body); skeletal
     * muscle = 0.401 H²/Z + 3.825 male - 0.071 age + 5.102 (Janssen et al. 2000); BMR = 370 + 21.6 FFM
     * (Katch-McArdle); visceral fat level = fat mass index FM / H(m)² (VanItallie et al. 1990),
     * rounded; subcutaneous fat = the body fat outside the viscera, which hold 15 % of it in men and
     * 6.5 % in women (Wajchenberg 2000); body age = age × the BMR expected at that age
     * (Mifflin-St Jeor 1990) / the BMR above.
     *
     * @return null when an input is not positive or the impedance gives no fat-free mass below the weight
     */
    public static BodyFatData getBodyFatData(int type, int sex, int age, double weight, int height, int adc) {
        if (weight <= 0 || height <= 0 || adc <= 0) {
            return null;
        }
        int male = sex == 1 ? 1 : 0;
        double h = height / 100.0;
        double h2z = (double) height * height / adc;
        double ffm;
        if (type == 1) {
            ffm = 0.340 * h2z + 15.34 * h + 0.273 * weight - 0.127 * age + 4.56 * male - 12.44;
        } else if (male == 1) {
            ffm = -10.678 + 0.262 * weight + 0.652 * h2z + 0.015 * adc;
        } else {
            ffm = -9.529 + 0.168 * weight + 0.696 * h2z + 0.016 * adc;
        }
        if (ffm <= 0 || ffm >= weight) {
            return null;
        }
        double fat = weight - ffm;
        double bfr = fat / weight * 100;
        double muscle = 0.401 * h2z + 3.825 * male - 0.071 * age + 5.102;
        double bmr = 370 + 21.6 * ffm;
        double expectedBmr = 10 * weight + 6.25 * height - 5 * age + (male == 1 ? 5 : -161);
        return new BodyFatData(round(weight / (h * h)), round(bfr), round(bfr * (male == 1 ? 0.85 : 0.935)),
                (int) Math.max(1, Math.round(fat / (h * h))), round(muscle / weight * 100), (int) Math.round(bmr),
                round(0.056 * ffm), round(0.732 * ffm / weight * 100), (int) Math.round(age * expectedBmr / bmr),
                round(0.194 * ffm / weight * 100));
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
