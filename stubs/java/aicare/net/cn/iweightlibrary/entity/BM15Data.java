// Stand-in for the scale SDK (aicare.net.cn.iweightlibrary): written from the app's callers only.
package aicare.net.cn.iweightlibrary.entity;

/**
 * A reading from the advertisement of a type 15 broadcast scale. agreementType is the frame kind (1
 * live, 2 stable, 3 end of the impedance measurement); unitType 1 to 3 is kg, lb, st with one
 * decimal place in the raw weight, 4 to 6 the same with two; did identifies the scale model.
 */
public class BM15Data {
    private float weight;
    private int agreementType;
    private float temp;
    private int adc;
    private int algorithmType;
    private int unitType;
    private int bleType;
    private int did;

    public BM15Data(float weight, int agreementType, float temp, int adc, int algorithmType, int unitType,
                    int bleType, int did) {
        this.weight = weight;
        this.agreementType = agreementType;
        this.temp = temp;
        this.adc = adc;
        this.algorithmType = algorithmType;
        this.unitType = unitType;
        this.bleType = bleType;
        this.did = did;
    }

    public float getWeight() {
        return weight;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public float getTemp() {
        return temp;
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

    public int getDid() {
        return did;
    }
}
