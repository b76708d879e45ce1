/*
 * Lists a UserInfo list as rows inflated from item_device_record_user, setting each row's TextView
 * to getName().
 */
package com.raltazo.iweight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;

import java.util.List;

/**
 * The users that one scale record was assigned to, one name a row.
 */
public class DeviceRecordItemAdapter extends BaseAdapter {
    private List<UserInfo> userList;

    public DeviceRecordItemAdapter(List<UserInfo> userList) {
        this.userList = userList;
    }

    @Override
    public int getCount() {
        // The list is read directly, with no null check.
        return userList.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated, with attachToRoot false because the list attaches them
        // itself. Reused rows keep their layout and only get new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_record_user, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_device_record_user)).setText(getItem(position).getName());
        return convertView;
    }
}
