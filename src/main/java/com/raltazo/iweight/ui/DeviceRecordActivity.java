/*
 * Lists the offline scale records passed in the intent, with the current account's users to assign
 * them to, and reports back whether any was deleted. onCreate hands the record list, the user list
 * and the DAO to the adapter and registers this activity as its delete listener. Each delete
 * callback sets one flag. Both ways out, the system back key and the toolbar's navigation button,
 * build the result from that flag before the screen closes.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.DeviceRecordAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.Configs;

import java.util.ArrayList;

/**
 * The records the scale kept while offline, each with the user it was assigned to; a swipe
 * deletes a record. Returns RESULT_OK, with DEVICE_RECORD_DELETE (true) only when a record was deleted.
 */
public class DeviceRecordActivity extends BaseActivity implements DeviceRecordAdapter.OnDeviceRecordDeleteListener {
    /**
     * Set by the first delete callback and never cleared, so later deletes change nothing; it is
     * read only when the result is built.
     */
    private boolean isDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.device_record);
        Intent intent = getIntent();
        // getParcelableArrayListExtra returns null when the extra is absent, and that null is
        // passed on unchanged.
        ArrayList<FatData> dataList = intent.getParcelableArrayListExtra(Configs.EXTRA_DEVICE_RECORD_DATA_LIST);
        UserInfosSQLiteDAO userDao = new UserInfosSQLiteDAO();
        RecyclerView recyclerView = findViewById(R.id.rv_device_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The users are those of the account whose address the caller passes under CURRENT_EMAIL;
        // the same DAO instance is given to the adapter.
        recyclerView.setAdapter(new DeviceRecordAdapter(userDao.getUserList(intent.getStringExtra(Configs.EXTRA_CURRENT_EMAIL)),
                dataList, userDao, this));
    }

    @Override
    protected View initHeaderLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // BaseActivity adds nothing to its header container when this returns null.
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.activity_device_record, viewGroup, false);
    }

    @Override
    public void onDeviceRecordDelete() {
        isDelete = true;
    }

    /**
     * A result set after finish would not reach the caller, so both exits call this before their
     * super call closes the screen.
     */
    private void setResultToActivity() {
        Intent intent = new Intent();
        if (isDelete) {
            intent.putExtra(Configs.EXTRA_DEVICE_RECORD_DELETE, true);
        }
        // RESULT_OK is sent even when nothing was deleted; the caller tells the two cases apart by
        // whether the extra is present.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        setResultToActivity();
        super.onBackPressed();
    }

    @Override
    protected void onNavigationClick() {
        setResultToActivity();
        super.onNavigationClick();
    }
}
