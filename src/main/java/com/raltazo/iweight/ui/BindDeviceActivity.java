/*
 * Scans for nearby scales once the service is bound and the Bluetooth permissions pass, and lists
 * each scale once by its address. Picking a row stops the scan. It then saves the scale for the
 * email passed in, hands it with the DAO to DeviceHttpUtils.bindDevice, and replaces this screen
 * with MainActivity.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.permission.CheckBluetoothPermissionUtils;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DeviceHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * After the first user (REQUEST_CODE 13, CURRENT_EMAIL): lists the scales found nearby. The one
 * picked is saved and bound to the account, then the main screen opens; back opens it unbound.
 */
public class BindDeviceActivity extends BaseActivity {

    /**
     * Kept in the same order as the adapter's rows, so a row's position is also its index here.
     */
    private final List<BroadData> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitleNotNav(R.string.bind_device);
        email = getIntent().getStringExtra("CURRENT_EMAIL");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_bind_device);
        listView.setAdapter(adapter);
        // Works only because getAicareDevice adds to devices and to adapter together.
        listView.setOnItemClickListener((parent, view, position, id) -> bind(devices.get(position)));
    }

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_bind_device, container, false);
    }

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {
        // Scanning starts only after the service is bound and the permission check calls back.
        new CheckBluetoothPermissionUtils(this).checkPermissions(permissions -> startScan());
    }

    @Override
    protected void getAicareDevice(BroadData broadData) {
        // The same scale is reported again on each broadcast; any later report with a known
        // address is ignored.
        for (BroadData device : devices) {
            if (device.getAddress().equals(broadData.getAddress())) {
                return;
            }
        }
        devices.add(broadData);
        adapter.add(broadData.getName() + "  " + broadData.getAddress());
    }

    private void bind(BroadData broadData) {
        // Stops the scan before saving, so no new rows arrive once a choice is made.
        stopScan();
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        CustomDeviceData device = DataUtils.broadData2DeviceData(broadData, email, false);
        dao.saveDevice(device);
        DeviceHttpUtils.bindDevice(device, dao);
        // MainActivity opens right after bindDevice is called, without waiting for a result.
        toMain();
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen; it opens the main screen with no scale bound.
        toMain();
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen, so back from MainActivity does not return here.
        finish();
    }
}
