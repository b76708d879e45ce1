/*
 * Lists one day's weight records for a user and lets the user delete a single record by swiping
 * it. initParams reads the user and the date from the extras and fills specdate_Codes from the
 * user's data table, and AppAdapter renders that list. A delete first goes to the server through
 * VolleyConnectServer. The server answers through onDeleteState with the row position, and only
 * then is the local row removed. Leaving by back or navigation returns RESULT_OK with a flag
 * saying whether any record was deleted.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnDeleteDataListener;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

import java.util.ArrayList;

/**
 * 历史数据
 */

public class DayHistoryActivity extends BaseActivity implements OnDeleteDataListener {
    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.listView) SwipeMenuListView listView;
    /**
     * Positions in this list are shared by the adapter, the swipe menu and onDeleteState, so rows
     * must be removed only in step with notifyDataSetChanged.
     */
    private ArrayList<UserCodes> specdate_Codes =new ArrayList<>();
    private UserInfosSQLiteDAO usersSQLiteDAO;
    private String dataDate;
    /**
     * Turns true after a successful local delete and is reported through setResultToActivity.
     */
    private boolean dataChanged = false;
    private AppAdapter mAdapter;
    private UserInfo currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题
        setActTitle(R.string.history);
        initParams();
        initViewsId();
    }

    @Override
    protected View initHeaderLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.activity_day_history,viewGroup,false);
    }

    @Override
    protected void onGetDID(int did) {

    }

    private void initParams() {
        usersSQLiteDAO = new UserInfosSQLiteDAO();
        Intent intent = getIntent();
        if (intent.hasExtra("USER_INFO") && intent.hasExtra("RECORD_DATA_TIME")){
            dataDate = intent.getStringExtra("RECORD_DATA_TIME");
            // Each '/' in the extra becomes '-' before the date is shown and used in the query.
            dataDate = dataDate.replace("/","-");

            String userEmail = intent.getStringExtra("USER_INFO");
            String loginAddress = (String)SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
            currentUser = usersSQLiteDAO.queryCurrentUser(userEmail, loginAddress, false);
        }
        // The list is cleared before the query adds to it, so the list holds only this day's
        // records.
        specdate_Codes.clear();
        usersSQLiteDAO.queryDatas_ofDay(currentUser.getDataTableName(), dataDate, specdate_Codes, 0);
    }
    private void initViewsId() {
        tvDate.setText(dataDate);

        mAdapter = new AppAdapter();
        listView.setAdapter(mAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // The width is 90dp converted to pixels for the current screen density.
                deleteItem.setWidth(DensityUtils.dp2px(DayHistoryActivity.this,90));
                deleteItem.setIcon(R.mipmap.delete_user);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position indexes specdate_Codes directly, matching the adapter's rows.
                final UserCodes userCode = specdate_Codes.get(position);
                switch (index) {
                    case 0:
                        //网络连接成功后再删除：
                        if (NetUtils.isConnected(DayHistoryActivity.this)){
                            showLoadingDialog(-1);
                            VolleyConnectServer.deleteSingleData(currentUser.getEmail(),currentUser.getName(),
                                    userCode.getFatData().getDate(),userCode.getFatData().getTime(),
                                    DayHistoryActivity.this,position);
                        }else {
                            T.showShort(DayHistoryActivity.this, R.string.network_not_available);
                        }
                        break;
                }
                return false;
            }
        });
    }
    class AppAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return specdate_Codes.size();
        }

        @Override
        public UserCodes getItem(int i) {
            return specdate_Codes.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A new view builds a ViewHolder, whose constructor stores itself as the view's tag; the
         * tag is then read for both new and recycled views.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(getApplicationContext(),
                        R.layout.item_list_dayhistory, null);
                holder = new ViewHolder(view);
            }

            holder = (ViewHolder) view.getTag();

            UserCodes user = getItem(i);

            holder.tv_time.setText(user.getFatData().getTime());
            // The weight is formatted in the user's current weight unit, using the record's
            // decInfo.
            holder.tv_weight.setText(DataUtils.getWeightStr(
                    user.getFatData().getWeight(),
                    (byte) currentUser.getWeiUnit(),
                    user.getFatData().getDecInfo(), DayHistoryActivity.this));

            // The weight state is computed from the user's height and the record's weight in kg.
            int state =  DataUtils.getWeightState(currentUser.getHeight(),
                    DataUtils.getKgWeight(user.getFatData()));

            // The pregnancy role hides the status; INVISIBLE keeps its space in the row layout.
            if (currentUser != null && currentUser.getRole() == Configs.USER_MODE_PREGNANCY){
                holder.tv_status.setVisibility(View.INVISIBLE);
            }else {
                holder.tv_status.setVisibility(View.VISIBLE);
                String status = "";
                // Users younger than Limit_Bmishow see the zanwu string instead of a weight state.
                if (currentUser.getAge() < StringConstant.Limit_Bmishow){
                    status = getString(R.string.zanwu);
                }else {
                    status = DataUtils.getDataState(DayHistoryActivity.this, R.array.wei_hint,state);
                }
                holder.tv_status.setText(status);
            }

            return view;
        }

        class ViewHolder {
            TextView tv_time;
            TextView tv_weight;
            TextView tv_status;


            public ViewHolder(View view) {
                tv_time = (TextView) view
                        .findViewById(R.id.tv_time);
                tv_weight = (TextView) view
                        .findViewById(R.id.tv_weight);
                tv_status = (TextView) view
                        .findViewById(R.id.tv_status);

                view.setTag(this);
            }
        }
    }

    @Override
    public void onDeleteState(boolean isSuccess, int position) {
        // The record is removed only when the server reported success and the position is still
        // inside the list; any other case hides the dialog and shows the failure toast.
        if (isSuccess && specdate_Codes != null && specdate_Codes.size() > position){
            UserCodes beDeleteData = specdate_Codes.get(position);
            //本次删除的是否是最后一组数据
            String currentDate = "";
            String currentTime = "";
            String lastUserDate="";
            String lastUserTime="";
            // The latest stored record is read before the delete, so it can be compared with the
            // deleted one by date and time.
            UserCodes lastUserCodes = usersSQLiteDAO.getLastUserCodes(currentUser.getDataTableName());
            currentDate = beDeleteData.getFatData().getDate();
            currentTime = beDeleteData.getFatData().getTime();
            if (lastUserCodes != null){
                lastUserDate = lastUserCodes.getFatData().getDate();
                lastUserTime = lastUserCodes.getFatData().getTime();
            }
            // The local row is matched by the record's date and time in the user's data table.
            boolean sql_isSuccess = usersSQLiteDAO.deleteSingleData(currentUser.getDataTableName(),
                    beDeleteData.getFatData().getDate(),
                    beDeleteData.getFatData().getTime());
            if (sql_isSuccess){
                specdate_Codes.remove(position);
                mAdapter.notifyDataSetChanged();

                //因为删除了一条数据，所以需要更新users表数据。需要将最后一条数据重新加入到users表中
                if (!TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(currentTime) &&
                        !TextUtils.isEmpty(lastUserDate) && !TextUtils.isEmpty(lastUserTime) &&
                        currentDate.equals(lastUserDate) && currentTime.equals(lastUserTime)){
                    //获取最后一条数据
                    UserCodes lastCodes = usersSQLiteDAO.getLastUserCodes(currentUser.getDataTableName());
                    // When the deleted record was the latest one, the new latest record, queried
                    // after the delete, is written into the user's row via
                    // updateOneUserInfos_byUserCodes.
                    usersSQLiteDAO.updateOneUserInfos_byUserCodes(lastCodes, currentUser.getEmail(),
                            currentUser.getName());
                }

                dataChanged = true;
                // Once the day's list is empty, the screen acts as if the navigation button was
                // pressed, which sets the result with dataChanged true.
                if (specdate_Codes.size() <= 0) onNavigationClick();
                hideLoadingDialog();
                T.showShort(DayHistoryActivity.this,R.string.shanchuchenggong);
            }else {
                hideLoadingDialog();
                T.showShort(DayHistoryActivity.this,R.string.shanchushibai);
            }
        }else {
            hideLoadingDialog();
            T.showShort(DayHistoryActivity.this,R.string.shanchushibai);
        }
    }

    /**
     * Unlike the base version, this takes no argument and reports only whether records were
     * deleted.
     */
    protected void setResultToActivity(){
        Intent intent = new Intent();
        intent.putExtra("RECORD_DATA_CHANGED",dataChanged);
        setResult(RESULT_OK,intent);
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
