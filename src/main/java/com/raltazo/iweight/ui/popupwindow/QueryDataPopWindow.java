/*
 * Full-screen popup shown with a weight reading, so the reading can be saved to the current user
 * or another stored user, or passed on to add a new user. The constructor copies the user list
 * minus the current user, inflates the layout, finds the views, wires clicks and fills the texts,
 * in that order because each step uses fields set by the one before. Saving sets the reading on
 * the chosen user, stores it through the DAO, notifies the listener and dismisses the popup.
 * Readings with getAdc or getBfr above zero can only be saved to the current user.
 */
package com.raltazo.iweight.ui.popupwindow;

import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.utils.AicareBleConfig;
import aicare.net.cn.iweightlibrary.utils.L;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.PopQueryDataAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnSaveDataListener;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查询跳出的pop
 */
public class QueryDataPopWindow extends PopupWindow implements View.OnClickListener, PopQueryDataAdapter.OnSelectUserListener {

    private static final String TAG = "QueryDataPopWindow";
    private Context mContext;
    private UserInfo currentUser; //输入数据的用户
    /**
     * Holds a copy, so removing the current user leaves the caller's list unchanged; the adapter
     * shows this same list, so positions in onSelectUser index into it.
     */
    private List<UserInfo> userList = new ArrayList<>(); //用户列表
    private FatData fatData; //获得的数据
    private boolean isBabyMode; //是否婴幼儿模式
    private OnSaveDataListener listener;
    private UserInfosSQLiteDAO dao;

    //views
    private ImageView ivClosePop;
    private LinearLayout btnAddUser;
    private TextView tvSaveData;
    private TextView tvPopData;
    private TextView tvPopUnit;
    private TextView tvDataTitle;
    private TextView tvDataTips;
    private TextView tvAddUser;
    private RecyclerView rvPopQueryData;

    public QueryDataPopWindow(Context context, List<UserInfo> userList, UserInfo currentUser, FatData fatData, boolean isBabyMode, OnSaveDataListener listener) {
        super(context);
        L.e(TAG, "QueryDataPopWindow");
        this.mContext = context;
        this.userList.addAll(userList);
        this.currentUser = currentUser;
        this.fatData = fatData;
        this.isBabyMode = isBabyMode;
        this.listener = listener;
        dao = new UserInfosSQLiteDAO();
        //将当前用户从列表移除
        int removePosition = DataUtils.getCurrentUserIndex(this.currentUser.getName(), this.userList);//获得当前流程的用户在userList的位置
        // -1 means the current user's name was not found in the list, so nothing is removed.
        if (removePosition != -1)
            this.userList.remove(removePosition);
        //提升为pop window
        View view = LayoutInflater.from(context).inflate(R.layout.pop_query_data, null);
        this.setContentView(view);
        this.setAnimationStyle(R.style.AnimPopQueryData);
        this.setBackgroundDrawable(null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the screen; focusable so it receives key events such as back.
        this.setFocusable(true);
        initViews(view);
        initEvents();
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_pop://关闭
                if (listener != null)
                    listener.onCancel();
                // Close notifies onCancel first, then dismisses without saving.
                this.dismiss();
                break;
            case R.id.btn_add_user://添加用户
                // userList excludes the current user, so the +1 counts them back in; e.g. with 3
                // other users the total of 4 must be below the limit before a new user can be
                // added.
                if (userList.size() + 1 < StringConstant.MAX_USER_NUMBER) {
                    if (listener != null)
                        listener.toAddUser(fatData);
                    this.dismiss();
                } else {
                    T.showShort(mContext, R.string.cannot_add_more_user);
                }
                break;
            case R.id.tv_save_data://第一个,保存数据到当前用户
                // The reading is set on the user before saving, so the DAO stores it with them;
                // the listener then gets the updated user.
                currentUser.setFatData(fatData);
                dao.saveData(currentUser);
                if (listener != null)
                    listener.onSaveData(currentUser);
                this.dismiss();
                break;
            default:
                break;
        }
    }

    private void initEvents() {
        ivClosePop.setOnClickListener(this);
        btnAddUser.setOnClickListener(this);
        tvSaveData.setOnClickListener(this);
    }

    private void initViews(View view) {
        ivClosePop = (ImageView) view.findViewById(R.id.iv_close_pop);
        btnAddUser = (LinearLayout) view.findViewById(R.id.btn_add_user);
        tvSaveData = (TextView) view.findViewById(R.id.tv_save_data);
        tvPopData = (TextView) view.findViewById(R.id.tv_pop_data);
        tvPopUnit = (TextView) view.findViewById(R.id.tv_pop_unit);
        tvDataTitle = (TextView) view.findViewById(R.id.tv_data_title);
        tvDataTips = (TextView) view.findViewById(R.id.tv_data_tips);
        tvAddUser = (TextView) view.findViewById(R.id.tv_add_user);
        rvPopQueryData = (RecyclerView) view.findViewById(R.id.rv_pop_query_data);
        // The adapter shares userList and reports picks back through onSelectUser.
        PopQueryDataAdapter adapter = new PopQueryDataAdapter(mContext, userList, this);
        rvPopQueryData.setAdapter(adapter);
        // The sticky header decoration reads its headers from the same adapter.
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        rvPopQueryData.setLayoutManager(new LinearLayoutManager(mContext));
        rvPopQueryData.addItemDecoration(decoration);
        rvPopQueryData.addItemDecoration(new MyItemDecoration(mContext, 0, R.drawable.menu_history_divider));
    }

    /**
     * 根据情况设置views的数据
     */
    private void setData() {
        if (isBabyMode) {
            tvDataTitle.setVisibility(View.VISIBLE);
            tvDataTips.setText(mContext.getString(R.string.query_data_baby_tips));
            tvAddUser.setText(R.string.query_data_add_baby);
        } else {
            tvDataTitle.setVisibility(View.GONE);
            // In adult mode the current user's name goes into the tip string.
            tvDataTips.setText(mContext.getString(R.string.query_data_adult_tips, currentUser.getName()));
            tvAddUser.setText(R.string.query_data_add_user);
        }
        //有阻抗或体脂数据时隐藏添加用户和用户列表
        if (fatData.getAdc() > 0 || fatData.getBfr() > 0) {
            btnAddUser.setVisibility(View.GONE);
            rvPopQueryData.setVisibility(View.GONE);
        } else {
            btnAddUser.setVisibility(View.VISIBLE);
            rvPopQueryData.setVisibility(View.VISIBLE);
        }
        // The weight is formatted in the current user's unit, using the reading's getDecInfo
        // value.
        tvPopData.setText(AicareBleConfig.getWeight(fatData.getWeight(), (byte) currentUser.getWeiUnit(), fatData.getDecInfo()));
        tvPopUnit.setText(DataUtils.getWeiUnitStr(mContext,(byte)currentUser.getWeiUnit()));
    }

    /**
     * 选择用户保存数据
     *
     * @param position 选中的用户的位置
     */
    @Override
    public void onSelectUser(int position) {
        // Without a listener nothing is saved and the popup just closes.
        if (listener != null) {
            UserInfo user = userList.get(position);
            user.setFatData(fatData);
            dao.saveData(user);
            listener.onSaveData(user);
        }
        this.dismiss();
    }

}
