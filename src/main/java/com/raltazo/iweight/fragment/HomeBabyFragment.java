/*
 * Shows a weight, its unit and its time from the current user's stored FatData, and follows live
 * scale readings. A reading with cmdType 1 only updates the number on screen. The first cmdType 2
 * reading of a weighing becomes a FatData and goes to weightFinished, which saves and reports it
 * or hands it to the query pop-up. currentUser, impl, usersSQLiteDAO, isNewTest and isBabyMode are
 * inherited from BaseHomeFragment and shared with it.
 */
package com.raltazo.iweight.fragment;

import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.utils.DataUtils;

/**
 * Home in baby mode: a stable weight is a baby's weight only (no body composition). It is stored
 * for the current user when that user is a baby of about that weight, otherwise the query pop-up
 * asks whose it is. Menu 4 leaves baby mode.
 */
public class HomeBabyFragment extends BaseHomeFragment {
    /**
     * These are null until onViewCreated; showWeight and onGetWeightData return early while
     * tvWeightData is still null.
     */
    private TextView tvWeightData;
    private TextView tvWeightUnit;
    private TextView tvWeightTime;

    public static HomeBabyFragment newInstance(String title) {
        return (HomeBabyFragment) newInstance(new HomeBabyFragment(), title);
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        // This reuses the adult header layout, which has the tv_weight_data, tv_weight_unit and
        // tv_weight_time ids read in onViewCreated.
        return inflater.inflate(R.layout.fragment_home_adult_header, container, false);
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvWeightData = view.findViewById(R.id.tv_weight_data);
        tvWeightUnit = view.findViewById(R.id.tv_weight_unit);
        tvWeightTime = view.findViewById(R.id.tv_weight_time);
        setTitleRight(R.mipmap.record_setting_bt);
        // When showTitle is false, the main title is empty and only subTitle shows.
        setSubTitle(showTitle ? title : "", subTitle);
        // With no current user, showWeight returns and the fields keep their layout text.
        showWeight(currentUser == null ? null : currentUser.getFatData());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again, baby mode is set and the title and figures
            // are redrawn for whoever is current now.
            isBabyMode = true;
            setSubTitle(showTitle ? title : "", subTitle);
            setTitleLeft(currentUser);
            showWeight(currentUser == null ? null : currentUser.getFatData());
        }
    }

    private void showWeight(FatData fatData) {
        if (tvWeightData == null || currentUser == null) {
            return;
        }
        // The unit comes from the user, not from the measurement, so the same FatData shows in
        // whatever unit the user has chosen now.
        byte unit = (byte) currentUser.getWeiUnit();
        // With no measurement, the weight shows as 0 with no decimal info, and the time text gets
        // null date and time.
        tvWeightData.setText(DataUtils.getWeightStr(fatData == null ? 0 : fatData.getWeight(), unit,
                fatData == null ? null : fatData.getDecInfo(), null));
        tvWeightUnit.setText(DataUtils.getWeiUnitStr(getContext(), unit));
        DataUtils.setTvWeightTime(getContext(), fatData == null ? null : fatData.getDate(),
                fatData == null ? null : fatData.getTime(), tvWeightTime);
    }

    @Override
    public void onGetWeightData(WeiData weiData) {
        // Readings that arrive before the view exists are dropped without reaching the base class.
        if (weiData == null || tvWeightData == null) {
            return;
        }
        super.onGetWeightData(weiData);
        if (weiData.getCmdType() == 1 && currentUser != null) {
            // The live reading is only shown, not stored; currentUser.getFatData stays unchanged
            // until a cmdType 2 reading is handled.
            tvWeightData.setText(DataUtils.getWeightStr(weiData.getWeight(), (byte) currentUser.getWeiUnit(),
                    weiData.getDecInfo(), null));
        } else if (weiData.getCmdType() == 2 && currentUser != null && isNewTest) {
            // once per weighing: a disconnect or the next live reading starts a new one
            isNewTest = false;
            weightFinished(DataUtils.weiData2FatData(currentUser, weiData));
        }
    }

    private void weightFinished(FatData fatData) {
        setSubTitle(STATE_WEIGHT_FINISH, "");
        if (DataUtils.isUserMatch(currentUser, fatData, true)) {
            // Stores the new measurement on the user object, saves the user through the DAO, and
            // only then reports the weight converted to kg through impl.
            currentUser.setFatData(fatData);
            usersSQLiteDAO.saveData(currentUser);
            if (impl != null) {
                impl.onSaveData(currentUser.getName(), DataUtils.getKgWeight(fatData), 0);
            }
            showWeight(fatData);
        } else {
            showQueryDataPop(fatData);
        }
    }

    @Override
    public void onSaveData(UserInfo userInfo) {
        // After the base class handles the pop-up's choice, the chosen user's weight in kg is
        // reported and the current user's figures are redrawn.
        super.onSaveData(userInfo);
        if (impl != null) {
            impl.onSaveData(userInfo.getName(), DataUtils.getKgWeight(userInfo.getFatData()), 0);
        }
        showWeight(currentUser.getFatData());
    }

    @Override
    public void onCancel() {
        // Dismissing the pop-up stores nothing; the screen goes back to the current user's last
        // saved measurement.
        showWeight(currentUser.getFatData());
    }

    @Override
    public void onMenuClick(int menuType) {
        // Menu 4 leaves baby mode before the base class hands the mode to the activity.
        if (menuType == 4) {
            isBabyMode = false;
        }
        super.onMenuClick(menuType);
    }
}
