// Stand-in for the scale SDK (aicare.net.cn.iweightlibrary): written from the app's callers only.
package aicare.net.cn.iweightlibrary.entity;

/**
 * A weight frame from the scale. cmdType 1 is a live (unsettled) weight, 2 the stable weight and 3
 * the end of the impedance measurement; temp is Float.MAX_VALUE when the scale has no thermometer.
 */
public class WeiData {
    private int cmdType;
    private float weight;
    private float temp = Float.MAX_VALUE;
    private DecInfo decInfo;
    private int adc;
    private int algorithmType;
    private int unitType;
    private int deviceType;

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public DecInfo getDecInfo() {
        return decInfo;
    }

    public void setDecInfo(DecInfo decInfo) {
        this.decInfo = decInfo;
    }

    public int getAdc() {
        return adc;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public void setAlgorithmType(int algorithmType) {
        this.algorithmType = algorithmType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "WeiData{cmdType=" + cmdType + ", weight=" + weight + ", temp=" + temp + ", decInfo=" + decInfo
                + ", adc=" + adc + ", algorithmType=" + algorithmType + ", unitType=" + unitType
                + ", deviceType=" + deviceType + "}";
    }
}
