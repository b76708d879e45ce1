// Stand-in for the scale maker's derived body-composition figures (cn.net.aicare algorithm library).
package cn.net.aicare;

public class GetMoreFatData {

    /**
     * Figures derived from a weight (kg), a height (cm) and the body fat, muscle and protein rates (%).
     * Standard weight = 22 × H(m)², the BMI of lowest morbidity (Tokunaga et al. 1991); control weight =
     * standard weight - weight (negative: to lose); fat mass = weight × bfr; fat-free mass = weight - fat
     * mass; muscle mass = weight × rom; protein = weight × pp. The fat level is the degree of obesity
     * (weight - standard weight) / standard weight: below -10 % thin, from 10 % overweight, from 20 % obese.
     * sex (1 male, 0 or 2 female) does not enter these formulas.
     */
    public static MoreFatData getMoreFatData(int sex, int height, double kg, double bfr, double rom, double pp) {
        double h = height / 100.0;
        double standard = 22 * h * h;
        double fat = kg * bfr / 100;
        MoreFatData.FatLevel level;
        double degree = standard > 0 ? (kg - standard) / standard : 0;
        if (degree < -0.1) {
            level = MoreFatData.FatLevel.THIN;
        } else if (degree < 0.1) {
            level = MoreFatData.FatLevel.STANDARD;
        } else if (degree < 0.2) {
            level = MoreFatData.FatLevel.OVERWEIGHT;
        } else {
            level = MoreFatData.FatLevel.OBESE;
        }
        return new MoreFatData(round(standard), standard > 0 ? round(standard - kg) : 0, round(fat),
                round(kg - fat), round(kg * rom / 100), round(kg * pp / 100), level);
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
