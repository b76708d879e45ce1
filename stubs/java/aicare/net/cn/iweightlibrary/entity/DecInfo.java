// Stand-in for the scale SDK (aicare.net.cn.iweightlibrary): written from the app's callers only.
package aicare.net.cn.iweightlibrary.entity;

/**
 * Decimal places of a scale's readings. A raw weight holds sourceDecimal decimal places of kg (so
 * 653 with one place is 65.3 kg); the other values are the places shown in kg, lb, st and jin, and
 * the display graduation, which is kept as the scale reports it.
 */
public class DecInfo {
    // Package access: FatData writes them to its parcel.
    final int sourceDecimal;
    final int kgDecimal;
    final int lbDecimal;
    final int stDecimal;
    final int jinDecimal;
    final int kgGraduation;

    public DecInfo(int sourceDecimal, int kgDecimal, int lbDecimal, int stDecimal, int jinDecimal, int kgGraduation) {
        this.sourceDecimal = sourceDecimal;
        this.kgDecimal = kgDecimal;
        this.lbDecimal = lbDecimal;
        this.stDecimal = stDecimal;
        this.jinDecimal = jinDecimal;
        this.kgGraduation = kgGraduation;
    }

    public int getSourceDecimal() {
        return sourceDecimal;
    }

    public int getKgDecimal() {
        return kgDecimal;
    }

    public int getLbDecimal() {
        return lbDecimal;
    }

    public int getStDecimal() {
        return stDecimal;
    }

    public int getJinDecimal() {
        return jinDecimal;
    }

    @Override
    public String toString() {
        return "DecInfo{sourceDecimal=" + sourceDecimal + ", kgDecimal=" + kgDecimal + ", lbDecimal=" + lbDecimal
                + ", stDecimal=" + stDecimal + ", jinDecimal=" + jinDecimal + ", kgGraduation=" + kgGraduation + "}";
    }
}
