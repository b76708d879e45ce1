// Stand-in for the scale SDK (aicare.net.cn.iweightlibrary): written from the app's callers only.
package aicare.net.cn.iweightlibrary.wby;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.User;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.utils.ParseData;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the scale SDK's Bluetooth service: no radio is used, the service itself plays the
 * scales that were placed near it.
 * <p>
 * A client binds it with {@code bindService(new Intent(context, WBYService.class), connection,
 * BIND_AUTO_CREATE)}, casts the IBinder to {@link WBYBinder}, registers a {@link ScaleListener} with
 * addListener (removeListener before unbinding), then calls startScan/stopScan, connect(address) and
 * the sync calls. Every callback is posted to the main looper in order, so a Robolectric test
 * delivers them by idling the main looper.
 * <p>
 * A run or a test places a scale with {@link #placeScale} (address, name, device type, did) and hands
 * it a reading with {@link Scale#weigh} (kg, impedance; 0 for none). Under Robolectric bindService
 * reaches the service only once registered: {@code service = Robolectric.setupService(WBYService.class);
 * shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WBYService.class),
 * service.onBind(null));}
 * <p>
 * Device types 0, 1, 9 and 15 are broadcast scales: they advertise only while weighing, and the
 * advert's specific data carries the frames (see AicareBleConfig). Any other type is connected to; its
 * readings arrive as live WeiData (cmd 1), stable WeiData (cmd 2), then with an impedance status 20,
 * result 4 and AlgorithmInfo, without one a FatData holding the weight (in mode 1 nothing after the
 * stable weight). Readings taken while it is not connected are kept as records for syncHistory.
 */
public class WBYService extends Service {
    private static final int STATE_DISCONNECTED = 1000;
    private static final int STATE_CONNECTING = 1001;
    private static final int STATE_CONNECTED = 1004;

    private static final int STATUS_SET_UNIT = 6;
    private static final int STATUS_SET_TIME = 8;
    private static final int STATUS_SET_USER = 10;
    private static final int STATUS_SET_USER_LIST = 12;
    private static final int STATUS_UPDATE_USER = 14;
    private static final int STATUS_NO_HISTORY = 16;
    private static final int STATUS_HISTORY_START = 17;
    private static final int STATUS_HISTORY_END = 18;
    private static final int STATUS_ADC_MEASURING = 20;
    private static final int STATUS_REQUEST_USER = 26;
    private static final int RESULT_ADC = 4;

    private static final int ALGORITHM_ID = 1;
    private static final int RSSI = -60;
    /** The raw weights of these scales are kg with one decimal place. */
    private static final DecInfo DEC_INFO = new DecInfo(1, 1, 1, 1, 1, 1);

    /**
     * The scale callbacks, named as the activity base receives them.
     */
    public interface ScaleListener {
        void onStateChanged(String address, int state, boolean isClear);

        void onBluetoothStateChanged(int state);

        void getAicareDevice(BroadData broadData);

        void onGetWeightData(WeiData weiData);

        void onGetSettingStatus(int status);

        void onGetResult(int type, String result);

        void onGetFatData(boolean isHistory, FatData fatData);

        void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo);

        void onGetDecimalInfo(DecInfo decInfo);

        void onGetMode(boolean isSuccess);

        void onGetDID(int did);
    }

    private interface Call {
        void on(ScaleListener listener);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ScaleListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Scale> scales = new LinkedHashMap<>();
    private final WBYBinder binder = new WBYBinder();
    private boolean scanning;
    private Scale connected;
    private String connectAddress;
    private int connectState = STATE_DISCONNECTED;

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            post(l -> l.onBluetoothStateChanged(state));
            if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                scanning = false;
                binder.disconnect();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(bluetoothReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * For runs and tests: places a scale near the phone, replacing one with the same address.
     */
    public Scale placeScale(String address, String name, int deviceType, int did) {
        Scale scale = new Scale(address, name, deviceType, did);
        scales.put(address, scale);
        if (!scale.isBroadcast()) {
            post(l -> report(scale, l, new byte[0]));
        }
        return scale;
    }

    /**
     * A scale placed near the phone.
     */
    public class Scale {
        private final String address;
        private final String name;
        private final int deviceType;
        private final int did;
        private final List<User> users = new ArrayList<>();
        private final List<FatData> records = new ArrayList<>();
        private int unit;
        private int mode;

        private Scale(String address, String name, int deviceType, int did) {
            this.address = address;
            this.name = name;
            this.deviceType = deviceType;
            this.did = did;
        }

        private boolean isBroadcast() {
            return deviceType == 0 || deviceType == 1 || deviceType == 9 || deviceType == 15;
        }

        /**
         * For runs and tests: someone steps on the scale.
         *
         * @param kg        the weight
         * @param impedance the measured impedance, 0 when none is measured
         */
        public void weigh(float kg, int impedance) {
            final int raw = Math.round(kg * 10);
            if (isBroadcast()) {
                for (int step = 1; step <= 3; step++) {
                    advertise(1, Math.max(1, raw * step / 3), 0);
                }
                advertise(2, raw, deviceType == 15 ? 0 : impedance);
                if (deviceType == 15) {
                    advertise(3, raw, impedance);
                }
            } else if (connected == this) {
                for (int step = 1; step <= 3; step++) {
                    final int live = Math.max(1, raw * step / 3);
                    handler.post(() -> {
                        if (connected == this) {
                            deliver(l -> l.onGetWeightData(weiData(1, live)));
                        }
                    });
                }
                handler.post(() -> finishWeighing(raw, impedance));
            } else {
                records.add(fatData(raw, impedance, nearestUser(raw)));
                post(l -> report(this, l, new byte[0]));
            }
        }

        private void finishWeighing(int raw, int impedance) {
            if (connected != this) {
                return;
            }
            deliver(l -> l.onGetWeightData(weiData(2, raw)));
            if (mode == 1) {
                return;
            }
            if (impedance > 0) {
                deliver(l -> l.onGetSettingStatus(STATUS_ADC_MEASURING));
                deliver(l -> l.onGetResult(RESULT_ADC, String.valueOf(impedance)));
                deliver(l -> l.onGetAlgorithmInfo(new AlgorithmInfo(raw, ALGORITHM_ID, impedance, DEC_INFO)));
            } else {
                deliver(l -> l.onGetFatData(false, fatData(raw, 0, null)));
            }
        }

        private void advertise(int kind, int raw, int adc) {
            byte[] data = new byte[]{(byte) deviceType, (byte) kind, (byte) (raw >> 8), (byte) raw, 1,
                    (byte) (adc >> 8), (byte) adc, ALGORITHM_ID, (byte) (deviceType == 15 ? 1 : 0),
                    (byte) (did >> 8), (byte) did};
            post(l -> report(this, l, data));
        }

        private WeiData weiData(int cmdType, int raw) {
            WeiData weiData = new WeiData();
            weiData.setCmdType(cmdType);
            weiData.setWeight(raw);
            weiData.setDecInfo(DEC_INFO);
            weiData.setAlgorithmType(ALGORITHM_ID);
            weiData.setUnitType(unit);
            weiData.setDeviceType(deviceType);
            return weiData;
        }

        /**
         * The scale takes a stored reading for the user of its list whose weight is nearest.
         */
        private User nearestUser(int raw) {
            User nearest = null;
            for (User user : users) {
                if (nearest == null || Math.abs(user.getWeight() - raw) < Math.abs(nearest.getWeight() - raw)) {
                    nearest = user;
                }
            }
            return nearest;
        }

        private void putUser(User user) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getId() == user.getId()) {
                    users.set(i, user);
                    return;
                }
            }
            users.add(user);
        }
    }

    private static FatData fatData(int raw, int adc, User user) {
        FatData fatData = new FatData(ParseData.getDate(), ParseData.getTime(), raw, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                user == null ? 0 : user.getId(), user == null ? 0 : user.getSex(), user == null ? 0 : user.getAge(),
                user == null ? 0 : user.getHeight(), adc);
        fatData.setDecInfo(DEC_INFO);
        return fatData;
    }

    /**
     * Scanning reports a broadcast scale's adverts, and a connectable scale that is not connected.
     */
    private void report(Scale scale, ScaleListener listener, byte[] data) {
        if (scanning && scales.get(scale.address) == scale && connected != scale) {
            listener.getAicareDevice(new BroadData(scale.address, scale.name, RSSI, true, scale.deviceType, data));
        }
    }

    private void post(final Call call) {
        handler.post(() -> deliver(call));
    }

    private void deliver(Call call) {
        for (ScaleListener listener : listeners) {
            call.on(listener);
        }
    }

    private void setState(String address, int state) {
        connectState = state;
        post(l -> l.onStateChanged(address, state, false));
    }

    /**
     * The scale as the app sees it. Sync calls made while no scale is connected are ignored.
     */
    public class WBYBinder extends Binder {

        public void addListener(ScaleListener listener) {
            listeners.add(listener);
        }

        public void removeListener(ScaleListener listener) {
            listeners.remove(listener);
        }

        public void startScan() {
            scanning = true;
            for (Scale scale : scales.values()) {
                if (!scale.isBroadcast()) {
                    post(l -> report(scale, l, new byte[0]));
                }
            }
        }

        public void stopScan() {
            scanning = false;
        }

        /**
         * Connects to a placed scale: state 1001, then 1004, or 1000 when no scale has that address.
         */
        public void connect(final String address) {
            if (connectState != STATE_DISCONNECTED) {
                return;
            }
            connectAddress = address;
            setState(address, STATE_CONNECTING);
            handler.post(() -> {
                if (connectState != STATE_CONNECTING) {
                    return;
                }
                Scale scale = scales.get(address);
                if (scale == null || scale.isBroadcast()) {
                    setState(address, STATE_DISCONNECTED);
                } else {
                    connected = scale;
                    setState(address, STATE_CONNECTED);
                }
            });
        }

        public void disconnect() {
            if (connectState == STATE_DISCONNECTED) {
                return;
            }
            connected = null;
            setState(connectAddress, STATE_DISCONNECTED);
        }

        public boolean isConnected() {
            return connectState == STATE_CONNECTED;
        }

        public int getConnectState() {
            return connectState;
        }

        public String getDeviceName() {
            return connected != null ? connected.name : null;
        }

        public void queryDID() {
            if (connected != null) {
                final int did = connected.did;
                post(l -> l.onGetDID(did));
            }
        }

        public void getDecimalInfo() {
            if (connected != null) {
                post(l -> l.onGetDecimalInfo(DEC_INFO));
            }
        }

        public void setMode(int mode) {
            if (connected != null) {
                connected.mode = mode;
                post(l -> l.onGetMode(true));
            }
        }

        public void syncUnit(byte unit) {
            if (connected != null) {
                connected.unit = unit;
                post(l -> l.onGetSettingStatus(STATUS_SET_UNIT));
            }
        }

        public void syncDate() {
            if (connected != null) {
                post(l -> l.onGetSettingStatus(STATUS_SET_TIME));
            }
        }

        public void syncUser(User user) {
            if (connected != null) {
                connected.putUser(user);
                post(l -> l.onGetSettingStatus(STATUS_SET_USER));
            }
        }

        public void updateUser(User user) {
            if (connected != null) {
                connected.putUser(user);
                post(l -> l.onGetSettingStatus(STATUS_UPDATE_USER));
            }
        }

        /**
         * Replaces the scale's users; the scale then asks for the current user (status 26).
         */
        public void syncUserList(List<User> users) {
            if (connected != null) {
                connected.users.clear();
                connected.users.addAll(users);
                post(l -> l.onGetSettingStatus(STATUS_SET_USER_LIST));
                post(l -> l.onGetSettingStatus(STATUS_REQUEST_USER));
            }
        }

        /**
         * Hands over the records the scale took while not connected: 17, each record, 18; or 16.
         */
        public void syncHistory() {
            if (connected == null) {
                return;
            }
            final List<FatData> records = new ArrayList<>(connected.records);
            connected.records.clear();
            if (records.isEmpty()) {
                post(l -> l.onGetSettingStatus(STATUS_NO_HISTORY));
                return;
            }
            post(l -> l.onGetSettingStatus(STATUS_HISTORY_START));
            for (FatData record : records) {
                post(l -> l.onGetFatData(true, record));
            }
            post(l -> l.onGetSettingStatus(STATUS_HISTORY_END));
        }
    }
}
