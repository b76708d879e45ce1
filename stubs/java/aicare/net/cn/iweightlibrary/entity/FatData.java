// Stand-in for the scale SDK (aicare.net.cn.iweightlibrary): written from the app's callers only.
package aicare.net.cn.iweightlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One measurement: the raw weight (see DecInfo), the body-composition figures, and for a record
 * stored on the scale the number, sex, age and height of the scale user it was taken for.
 */
public class FatData implements Parcelable {
    private String date;
    private String time;
    private float weight;
    private float bmi;
    private float bfr;
    private float sfr;
    private int uvi;
    private float rom;
    private float bmr;
    private float bm;
    private float vwc;
    private int bodyAge;
    private float pp;
    private int number;
    private int sex;
    private int age;
    private int height;
    private int adc;
    private DecInfo decInfo;
    /** Never set by the scale: records it hands over are not synced yet. */
    private String syncFlag;

    public FatData() {
    }

    public FatData(String date, String time, float weight, float bmi, float bfr, float sfr, int uvi, float rom,
                   float bmr, float bm, float vwc, int bodyAge, float pp, int number, int sex, int age, int height,
                   int adc) {
        this.date = date;
        this.time = time;
        this.weight = weight;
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
        this.number = number;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.adc = adc;
    }

    protected FatData(Parcel in) {
        date = in.readString();
        time = in.readString();
        weight = in.readFloat();
        bmi = in.readFloat();
        bfr = in.readFloat();
        sfr = in.readFloat();
        uvi = in.readInt();
        rom = in.readFloat();
        bmr = in.readFloat();
        bm = in.readFloat();
        vwc = in.readFloat();
        bodyAge = in.readInt();
        pp = in.readFloat();
        number = in.readInt();
        sex = in.readInt();
        age = in.readInt();
        height = in.readInt();
        adc = in.readInt();
        if (in.readInt() == 1) {
            decInfo = new DecInfo(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(time);
        dest.writeFloat(weight);
        dest.writeFloat(bmi);
        dest.writeFloat(bfr);
        dest.writeFloat(sfr);
        dest.writeInt(uvi);
        dest.writeFloat(rom);
        dest.writeFloat(bmr);
        dest.writeFloat(bm);
        dest.writeFloat(vwc);
        dest.writeInt(bodyAge);
        dest.writeFloat(pp);
        dest.writeInt(number);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(height);
        dest.writeInt(adc);
        dest.writeInt(decInfo == null ? 0 : 1);
        if (decInfo != null) {
            dest.writeInt(decInfo.sourceDecimal);
            dest.writeInt(decInfo.kgDecimal);
            dest.writeInt(decInfo.lbDecimal);
            dest.writeInt(decInfo.stDecimal);
            dest.writeInt(decInfo.jinDecimal);
            dest.writeInt(decInfo.kgGraduation);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FatData> CREATOR = new Creator<FatData>() {
        @Override
        public FatData createFromParcel(Parcel in) {
            return new FatData(in);
        }

        @Override
        public FatData[] newArray(int size) {
            return new FatData[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getBfr() {
        return bfr;
    }

    public void setBfr(float bfr) {
        this.bfr = bfr;
    }

    public float getSfr() {
        return sfr;
    }

    public void setSfr(float sfr) {
        this.sfr = sfr;
    }

    public int getUvi() {
        return uvi;
    }

    public void setUvi(int uvi) {
        this.uvi = uvi;
    }

    public float getRom() {
        return rom;
    }

    public void setRom(float rom) {
        this.rom = rom;
    }

    public float getBmr() {
        return bmr;
    }

    public void setBmr(float bmr) {
        this.bmr = bmr;
    }

    public float getBm() {
        return bm;
    }

    public void setBm(float bm) {
        this.bm = bm;
    }

    public float getVwc() {
        return vwc;
    }

    public void setVwc(float vwc) {
        this.vwc = vwc;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public float getPp() {
        return pp;
    }

    public void setPp(float pp) {
        this.pp = pp;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getAdc() {
        return adc;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    public DecInfo getDecInfo() {
        return decInfo;
    }

    public void setDecInfo(DecInfo decInfo) {
        this.decInfo = decInfo;
    }

    public String getSyncFlag() {
        return syncFlag;
    }

    @Override
    public String toString() {
        return "FatData{date=" + date + ", time=" + time + ", weight=" + weight + ", bmi=" + bmi + ", bfr=" + bfr
                + ", sfr=" + sfr + ", uvi=" + uvi + ", rom=" + rom + ", bmr=" + bmr + ", bm=" + bm + ", vwc=" + vwc
                + ", bodyAge=" + bodyAge + ", pp=" + pp + ", number=" + number + ", sex=" + sex + ", age=" + age
                + ", height=" + height + ", adc=" + adc + ", decInfo=" + decInfo + "}";
    }
}
