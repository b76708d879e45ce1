// Stand-in for the scale SDK (aicare.net.cn.iweightlibrary): written from the app's callers only.
package aicare.net.cn.iweightlibrary.utils;

import aicare.net.cn.iweightlibrary.entity.BM09Data;
import aicare.net.cn.iweightlibrary.entity.BM15Data;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.WeiData;

/**
 * Weight conversion, and the parsing of the broadcast scales' advertisements. The specific data of
 * such an advertisement (written by WBYService) is 11 bytes: device type, frame kind (1 live, 2
 * stable, 3 end of the impedance measurement), raw weight (2 bytes, big-endian), its decimal
 * places, impedance (2 bytes), algorithm id, unit type, did (2 bytes).
 */
public class AicareBleConfig {
    private static final int ADVERT_LENGTH = 11;
    private static final double LB_PER_KG = 2.2046226218;
    private static final double JIN_PER_KG = 2;

    /**
     * Converts a raw weight to the unit (0 kg, 1 lb, 2 st, 3 jin; any other value kg) and formats
     * it with that unit's decimal places. Without decInfo the raw weight and every unit have one
     * decimal place.
     */
    public static String getWeight(float weight, byte unit, DecInfo decInfo) {
        int source = decInfo == null ? 1 : decInfo.getSourceDecimal();
        double kg = weight / Math.pow(10, source);
        switch (unit) {
            case 1:
                return ParseData.keepDecimal(kg * LB_PER_KG, decInfo == null ? 1 : decInfo.getLbDecimal());
            case 2:
                // stones and pounds, "st:lb" (the app splits on ':')
                int decimal = decInfo == null ? 1 : decInfo.getStDecimal();
                double lb = Double.parseDouble(ParseData.keepDecimal(Math.abs(kg) * LB_PER_KG, decimal));
                int st = (int) (lb / 14);
                return (kg < 0 ? "-" : "") + st + ":" + ParseData.keepDecimal(lb - st * 14, decimal);
            case 3:
                return ParseData.keepDecimal(kg * JIN_PER_KG, decInfo == null ? 1 : decInfo.getJinDecimal());
            default:
                return ParseData.keepDecimal(kg, decInfo == null ? 1 : decInfo.getKgDecimal());
        }
    }

    /**
     * @return the frame of a type 0 or 1 scale's advertisement, or null if the data is not one
     */
    public static WeiData getWeightData(byte[] data) {
        if (!isAdvert(data)) {
            return null;
        }
        WeiData weiData = new WeiData();
        weiData.setDeviceType(data[0]);
        weiData.setCmdType(data[1]);
        weiData.setWeight(u16(data, 2));
        weiData.setDecInfo(advertDecInfo(data));
        weiData.setAdc(u16(data, 5));
        weiData.setAlgorithmType(data[7] & 0xFF);
        weiData.setUnitType(data[8]);
        return weiData;
    }

    /**
     * @return the reading of a type 9 scale's advertisement, or null if the data is not one
     */
    public static BM09Data getBm09Data(String address, byte[] data) {
        if (!isAdvert(data)) {
            return null;
        }
        return new BM09Data(u16(data, 2), data[1] == 2, Float.MAX_VALUE, advertDecInfo(data), u16(data, 5),
                data[7] & 0xFF, data[8], data[0]);
    }

    /**
     * @return the reading of a type 15 scale's advertisement, or null if the data is not one
     */
    public static BM15Data getBm15Data(String address, byte[] data) {
        if (!isAdvert(data)) {
            return null;
        }
        return new BM15Data(u16(data, 2), data[1], Float.MAX_VALUE, u16(data, 5), data[7] & 0xFF, data[8],
                data[0], u16(data, 9));
    }

    private static boolean isAdvert(byte[] data) {
        return data != null && data.length == ADVERT_LENGTH;
    }

    private static DecInfo advertDecInfo(byte[] data) {
        return new DecInfo(data[4], 1, 1, 1, 1, 1);
    }

    private static int u16(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }
}
