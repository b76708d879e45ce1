// Stand-in for the scale SDK (aicare.net.cn.iweightlibrary): written from the app's callers only.
package aicare.net.cn.iweightlibrary.entity;

/**
 * What an algorithm scale hands the app so that the app computes the body composition itself: the
 * raw weight, the id of the algorithm to use and the impedance (adc).
 */
public class AlgorithmInfo {
    private float weight;
    private int algorithmId;
    private int adc;
    private DecInfo decInfo;

    public AlgorithmInfo(float weight, int algorithmId, int adc, DecInfo decInfo) {
        this.weight = weight;
        this.algorithmId = algorithmId;
        this.adc = adc;
        this.decInfo = decInfo;
    }

    public float getWeight() {
        return weight;
    }

    public int getAlgorithmId() {
        return algorithmId;
    }

    public int getAdc() {
        return adc;
    }

    public DecInfo getDecInfo() {
        return decInfo;
    }

    @Override
    public String toString() {
        return "AlgorithmInfo{weight=" + weight + ", algorithmId=" + algorithmId + ", adc=" + adc
                + ", decInfo=" + decInfo + "}";
    }
}
