/*
 * Shows each FatData record as a row holding its date and time above a nested swipe list. The
 * nested list holds the users that DataUtils.confirmData matches to that record, and each user row
 * swipes open to a delete button. A delete removes the stored row through the DAO, then removes
 * the user from the nested list and the whole record from dataList. It then refreshes both
 * adapters and calls the listener.
 */
package com.raltazo.iweight.adapter;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.List;

public class DeviceRecordAdapter extends RecyclerView.Adapter<DeviceRecordAdapter.DeviceRecordHolder> {
	private Context context;
	private List<UserInfo> userInfoList;
	private List<FatData> dataList;
	private UserInfosSQLiteDAO userDao;
	private OnDeviceRecordDeleteListener listener;
	
	public DeviceRecordAdapter(List<UserInfo> userInfoList, List<FatData> dataList, UserInfosSQLiteDAO userDao, OnDeviceRecordDeleteListener listener) {
		this.userInfoList = userInfoList;
		this.dataList = dataList;
		this.userDao = userDao;
		this.listener = listener;
	}

	@NonNull
	@Override
	public DeviceRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Kept for the swipe menu creator built in onBindViewHolder, which only runs after a
		// holder has been created here.
		context = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_record, parent, false);
		return new DeviceRecordHolder(view);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(@NonNull DeviceRecordHolder holder, int position) {
		FatData data = dataList.get(position);
		holder.itemTvDeviceRecordTime.setText(data.getDate() + "  " + data.getTime());
		
		// The users matched to this record are rebuilt on every bind and captured by the click
		// listener, so a delete acts on the list this row shows.
		final List<UserInfo> userList = DataUtils.confirmData(userInfoList, data);
		DeviceRecordItemAdapter itemAdapter = new DeviceRecordItemAdapter(userList);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem menuItem = new SwipeMenuItem(context);
				// The delete button is 54 dp wide, converted to pixels for the current screen
				// density.
				menuItem.setWidth(DensityUtils.dp2px(context, 54));
				menuItem.setIcon(R.mipmap.delete_record_data);
				menu.addMenuItem(menuItem);
			}
		};
		
		holder.itemLvDeviceRecord.setMenuCreator(creator);
		holder.itemLvDeviceRecord.setAdapter(itemAdapter);
		holder.itemLvDeviceRecord.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				UserInfo delete = userList.get(position);
				// The creator adds a single menu item, so index 0 is the delete button.
				if (index == 0) {
					// Order matters. The stored row goes first, then the inner list, then the
					// record of this row in dataList. Only after that are both adapters and the
					// listener told.
					userDao.deleteSingleData(delete.getDataTableName(), data.getDate(), data.getTime());
					userList.remove(delete);
					itemAdapter.notifyDataSetChanged();
					// The whole record leaves dataList even when other users are still listed
					// under it.
					dataList.remove(data);
					DeviceRecordAdapter.this.notifyDataSetChanged();
					listener.onDeviceRecordDelete();
				}
				return true;
			}
		});
	}
	
	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return dataList == null ? 0 : dataList.size();
	}
	
	class DeviceRecordHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.item_tv_device_record_time)
		TextView itemTvDeviceRecordTime;
		@BindView(R.id.item_lv_device_record)
		SwipeMenuListView itemLvDeviceRecord;
		
		DeviceRecordHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
	
	/**
	 * Called once per delete, after both the inner and the outer adapter have been notified.
	 */
	public interface OnDeviceRecordDeleteListener {
		void onDeviceRecordDelete();
	}
}
