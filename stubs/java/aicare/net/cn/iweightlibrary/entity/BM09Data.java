// Stand-in for the scale SDK (aicare.net.cn.iweightlibrary): written from the app's callers only.
package aicare.net.cn.iweightlibrary.entity;

/**
 * A reading from the advertisement of a type 9 broadcast scale.
 */
public class BM09Data {
    private float weight;
    private boolean stable;
    private float temp;
    private DecInfo decInfo;
    private int adc;
    private int algorithmType;
    private int unitType;
    private int bleType;

    public BM09Data(float weight, boolean stable, float temp, DecInfo decInfo, int adc, int algorithmType,
                    int unitType, int bleType) {
        this.weight = weight;
        this.stable = stable;
        this.temp = temp;
        this.decInfo = decInfo;
        this.adc = adc;
        this.algorithmType = algorithmType;
        this.unitType = unitType;
        this.bleType = bleType;
    }

    public float getWeight() {
        return weight;
    }

    public boolean isStable() {
        return stable;
    }

    public float getTemp() {
        return temp;
    }

    public DecInfo getDecInfo() {
        return decInfo;
    }

    public int getAdc() {
        return adc;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public int getUnitType() {
        return unitType;
    }

    public int getBleType() {
        return bleType;
    }
}
