// Stand-in for the scale SDK (aicare.net.cn.iweightlibrary): written from the app's callers only.
package aicare.net.cn.iweightlibrary.entity;

/**
 * One advertisement seen while scanning. For the broadcast scale types (0, 1, 9, 15) the specific
 * data carries the reading; AicareBleConfig parses it.
 */
public class BroadData {
    private String address;
    private String name;
    private int rssi;
    private boolean bright;
    private int deviceType;
    private byte[] specificData;

    public BroadData(String address, String name, int rssi, boolean bright, int deviceType, byte[] specificData) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        this.bright = bright;
        this.deviceType = deviceType;
        this.specificData = specificData;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isBright() {
        return bright;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public byte[] getSpecificData() {
        return specificData;
    }
}
