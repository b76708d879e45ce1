// Stand-in for the scale maker's derived body-composition figures (cn.net.aicare algorithm library).
package cn.net.aicare;

public class MoreFatData {

    /** Weight against the standard weight, in declaration order (DataUtils.getFatLevelState uses the ordinal). */
    public enum FatLevel {
        THIN, STANDARD, OVERWEIGHT, OBESE
    }

    private final double standardWeight, controlWeight, fat, removeFatWeight, muscleMass, protein;
    private final FatLevel fatLevel;

    MoreFatData(double standardWeight, double controlWeight, double fat, double removeFatWeight,
                double muscleMass, double protein, FatLevel fatLevel) {
        this.standardWeight = standardWeight;
        this.controlWeight = controlWeight;
        this.fat = fat;
        this.removeFatWeight = removeFatWeight;
        this.muscleMass = muscleMass;
        this.protein = protein;
        this.fatLevel = fatLevel;
    }

    public double getStandardWeight() {
        return standardWeight;
    }

    public double getControlWeight() {
        return controlWeight;
    }

    public double getFat() {
        return fat;
    }

    public double getRemoveFatWeight() {
        return removeFatWeight;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public double getProtein() {
        return protein;
    }

    public FatLevel getFatLevel() {
        return fatLevel;
    }
}
