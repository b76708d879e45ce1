// Stand-in for the scale maker's body-composition result (cn.net.aicare algorithm library).
package cn.net.aicare.algorithmutil;

public class BodyFatData {
    private final double bmi, bfr, sfr, rom, bm, vwc, pp;
    private final int uvi, bmr, bodyAge;

    BodyFatData(double bmi, double bfr, double sfr, int uvi, double rom, int bmr, double bm, double vwc,
                int bodyAge, double pp) {
        this.bmi = bmi;
        this.bfr = bfr;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.bodyAge = bodyAge;
        this.pp = pp;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBfr() {
        return bfr;
    }

    public double getSfr() {
        return sfr;
    }

    public int getUvi() {
        return uvi;
    }

    public double getRom() {
        return rom;
    }

    public int getBmr() {
        return bmr;
    }

    public double getBm() {
        return bm;
    }

    public double getVwc() {
        return vwc;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public double getPp() {
        return pp;
    }
}
