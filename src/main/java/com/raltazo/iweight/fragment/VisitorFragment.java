/*
 * Shows a one-off visitor's weighing on the home screen. The visitor UserInfo comes from the
 * fragment arguments, and scale callbacks from the base class feed live frames into
 * onGetWeightData. Final results from fat data, error fat data, algorithm info or command types 2
 * and 3 all go through weightFinished, which stores the result on the visitor and redraws.
 * refreshUI is the one redraw path: it sets the weight text and title, then the unit label, then
 * refills the homeFooterItems list given to the adapter and notifies it. isViewCreated keeps text
 * updates off unbound views, while isAnimStart and preWeiData track the spinning indicator and
 * whether the current weighing already has a result.
 */
package com.raltazo.iweight.fragment;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.utils.L;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.HomeFooterAdapter;
import com.raltazo.iweight.adapter.HomeHeadAdapter;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Header taps do not open analysis for a visitor; onHeaderClick only shows a short message.
 */
public class VisitorFragment extends BaseHomeFragment implements HomeHeadAdapter.OnHeaderClickListener {

    private static final String TAG = "VisitorFragment";
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.iv_weighting_state)
    ImageView ivWeightingState;
    @BindView(R.id.tv_weight_data)
    TextView tvWeightData;
    @BindView(R.id.tv_weight_unit)
    TextView tvWeightUnit;
    @BindView(R.id.tv_weight_time)
    TextView tvWeightTime;
    @BindView(R.id.rv_home_footer)
    RecyclerView rvHomeFooter;
    private HomeFooterAdapter homeFooterAdapter;
    /**
     * isAnimStart is true while the weighing animation runs and is cleared only by
     * resetWeightState. isViewCreated is set in onViewCreated and is never cleared here.
     */
    private boolean isAnimStart, isViewCreated;
    private ArrayList<ChildItem> homeFooterItems = new ArrayList<>();
    private Animation weightingAnim;
    private UserInfo visitor;
    /**
     * Frame that last produced a result. While it is non-null, command types 2 and 3 do not call
     * weightFinished again. It is cleared when a nonzero command type 1 frame, or a device type 9
     * zero frame, arrives while animating.
     */
    private WeiData preWeiData;

    /**
     * onCreateView expects the arguments to hold the visitor under the key "visitor".
     */
    public static VisitorFragment newInstance(UserInfo info) {
        return (VisitorFragment) newInstance(new VisitorFragment(), info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        visitor = getArguments().getParcelable("visitor");
        // Must run after visitor is read, because the adapter is built with it. It must also run
        // before onViewCreated, whose initViews attaches homeFooterAdapter.
        initData();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.e(TAG, "onViewCreated");
        // Set before initViews so that refreshUI's setWeiDataText does not return early.
        isViewCreated = true;
        initViews();
    }

    private void initViews() {
        tvWeightTime.setVisibility(View.GONE);
        setTitleLeft(R.drawable.svg_close);
        setTitleRight(-1);
        rvHomeFooter.setAdapter(homeFooterAdapter);
        MyItemDecoration homeFooterDecoration = new MyItemDecoration(MyApplication.getInstance().getApplicationContext(), 0, R.drawable.divider_horizontal_1px);
        rvHomeFooter.addItemDecoration(homeFooterDecoration);
        rvHomeFooter.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // A null FatData is tolerated downstream, because both setWeiDataText and setItems
        // substitute an empty FatData.
        if (visitor != null) {
            refreshUI(visitor.getFatData());
        }
    }

    private void initData() {
        homeFooterAdapter = new HomeFooterAdapter(getContext(), visitor, homeFooterItems, null);
        weightingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
    }

    private void setItems(FatData fatData) {
        // Null becomes an empty FatData so the rows are still built.
        refreshHomeFooterList(fatData == null ? new FatData() : fatData);
        homeFooterAdapter.notifyDataSetChanged();
    }

    private void refreshHomeFooterList(FatData fatData) {
        List<ChildItem> headerItems = DataUtils.getHomeHeaderItems(fatData, visitor, getContext());
        List<ChildItem> footerItems = DataUtils.getHomeFooterItems(fatData, visitor, getContext());
        // Header items come first, then footer items, in one list. Clearing first keeps repeated
        // refreshes from piling up duplicates.
        homeFooterItems.clear();
        homeFooterItems.addAll(headerItems);
        homeFooterItems.addAll(footerItems);
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup rootView) {
        return inflater.inflate(R.layout.fragment_home_adult_footer, rootView, false);
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup rootView) {
        return inflater.inflate(R.layout.fragment_home_adult_header, rootView, false);
    }

    /**
     * 设置体重数据
     */
    private void setWeiDataText(FatData fatData, UserInfo user) {
        // Formats the same weight twice: once with a Context for the title and once with a null
        // Context for the large number.
        if (!isViewCreated) return;
        if (fatData == null) {
            fatData = new FatData();
        }
        DecInfo decInfo = fatData.getDecInfo();
        title = DataUtils.getWeightStr(fatData.getWeight(), (byte) user.getWeiUnit(), decInfo, getContext());
        tvWeightData.setText(DataUtils.getWeightStr(fatData.getWeight(), (byte) user.getWeiUnit(), decInfo, null));
    }

    private void setWeiDataText(WeiData weiData, UserInfo user) {
        if (!isViewCreated) return;
        title = DataUtils.getWeightStr(weiData.getWeight(), (byte) user.getWeiUnit(), weiData.getDecInfo(), getContext());
        tvWeightData.setText(DataUtils.getWeightStr(weiData.getWeight(), (byte) user.getWeiUnit(), weiData.getDecInfo(), null));
        // Float.MAX_VALUE marks a frame with no temperature, and the temperature row is then
        // hidden.
        if (weiData.getTemp() != Float.MAX_VALUE) {
            tvTemp.setText(getString(R.string.defaultshowshidu, String.valueOf(weiData.getTemp()), getString(R.string.sheshidu)));
            tvTemp.setVisibility(View.VISIBLE);
        } else {
            tvTemp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTitleLeftClick(View view) {
        // Tells the host whether a regular user exists to return to. If the scale is connected, it
        // is re-synced with that user's profile.
        if (impl != null) {
            impl.closeVisitor(currentUser != null);
            if (currentUser != null && impl.isConnect()) {
                impl.syncUser(DataUtils.userInfo2User(currentUser));
            }
        }
    }

    @Override
    public void onGetWeightData(WeiData weiData) {
        // Returns before super when the frame is null or views are not bound, so the base class
        // sees no frame then.
        if (weiData == null || !isViewCreated) return;
        super.onGetWeightData(weiData);
        int cmd = weiData.getCmdType();
        // For broadcast scales other than device type 15, this frame is itself the result,
        // recorded once per weighing. Other scales only move the subtitle to measuring and wait
        // for fat data.
        if (cmd == 2) {
            resetWeightState();
            setWeiDataText(weiData, visitor);
            if (deviceData != null && DataUtils.isBroadScale(deviceData.getDeviceType()) && deviceData.getDeviceType() != 15) {
                if (preWeiData == null) {
                    FatData fatData = DataUtils.weiData2FatData(visitor, weiData);
                    weightFinished(fatData);
                    preWeiData = weiData;
                }
            } else {
                setSubTitle(STATE_ADC_MEASURING, "");
            }
        } else if (cmd == 1) {
            if (weiData.getWeight() == 0) {
                if (weiData.getDeviceType() == 9) {
                    if (!isAnimStart) {
                        ivWeightingState.setImageResource(R.mipmap.weight_ing);
                        isAnimStart = true;
                        ivWeightingState.startAnimation(weightingAnim);
                    } else {
                        if (preWeiData != null) {
                            preWeiData = null;
                        }
                    }
                } else {
                    setSubTitle(STATE_START_WEIGHT, "");
                    resetWeightState();
                }
            } else {
                if (!isAnimStart) {
                    refreshUI(weiData);
                    ivWeightingState.setImageResource(R.mipmap.weight_ing);
                    isAnimStart = true;
                    ivWeightingState.startAnimation(weightingAnim);
                } else {
                    if (preWeiData != null) {
                        preWeiData = null;
                    }
                }
                setWeiDataText(weiData, visitor);
            }
        } else if (cmd == 3) {
            if (preWeiData == null) {
                FatData fatData = DataUtils.weiData2FatData(visitor, weiData);
                weightFinished(fatData);
                preWeiData = weiData;
            }
        }
    }

    private void resetWeightState() {
        // Acts only while animating, so repeated calls change nothing.
        if (isAnimStart) {
            isAnimStart = false;
            ivWeightingState.setImageResource(R.mipmap.weight);
            ivWeightingState.clearAnimation();
        }
    }

    @Override
    public void onGetSettingStatus(int settingCode) {
        super.onGetSettingStatus(settingCode);
        // Codes 1 and 4 show the visitor's stored result again, and 10 and 26 push the visitor's
        // unit or profile to the scale. Other codes are handled only by super.
        switch (settingCode) {
            case 1:
            case 4:
                resetWeightState();
                // Clears the number first; refreshUI then overwrites it with the visitor's result.
                tvWeightData.setText("0.0");
                if (visitor != null) {
                    refreshUI(visitor.getFatData());
                }
                break;
            case 10:
                if (impl != null) {
                    impl.syncUnit((byte) visitor.getWeiUnit());
                }
                break;
            case 20:
                setSubTitle(STATE_ADC_MEASURING, "");
                break;
            case 26:
                if (impl != null) {
                    impl.syncUser(DataUtils.userInfo2User(visitor));
                }
                break;
        }
    }

    @Override
    public void onBluetoothStateChanged(int btState) {
        super.onBluetoothStateChanged(btState);
        // Stops the indicator so it does not keep spinning without a scale.
        if (btState == BluetoothAdapter.STATE_OFF) {
            resetWeightState();
        }
    }

    @Override
    public void onStateChanged(String mac, int state, boolean isConnect) {
        super.onStateChanged(mac, state, isConnect);
        L.e(TAG, "address: " + mac + "; weightState: " + state);
        // State 1000 redraws the stored result. If connected, it starts a scan after 1000 ms,
        // posted to the calling thread's looper; otherwise it stops the indicator. State 1004
        // pushes the visitor's profile.
        if (state == 1000) {
            if (visitor != null) {
                refreshUI(visitor.getFatData());
            }
            if (isConnect) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScan();
                    }
                }, 1000);
            } else {
                resetWeightState();
            }
        } else if (state == 1004) {
            if (impl != null) {
                impl.syncUser(DataUtils.userInfo2User(visitor));
            }
        }
    }

    @Override
    public void onGetFatData(boolean isHistory, FatData fatData) {
        // isNewTest is cleared before anything else, so only the first fat callback per test is
        // handled. A record the scale kept from earlier weighings is not the visitor's, so it is
        // dropped here, with only the flag reset.
        if (!isNewTest) return;
        isNewTest = false;
        if (!isHistory) {
            weightFinished(fatData);
        }
    }

    @Override
    public void onGetFatDataErr(FatData fatData) {
        if (!isNewTest) return;
        isNewTest = false;
        weightFinished(fatData);
    }

    @Override
    public void onGetAlgorithmInfo(AlgorithmInfo algInfo) {
        // Not gated by isNewTest or preWeiData, so every non-null algorithm info produces a
        // result.
        super.onGetAlgorithmInfo(algInfo);
        if (algInfo == null) return;
        FatData fatData = DataUtils.algorithmInfo2FatData(visitor, algInfo);
        weightFinished(fatData);
    }

    @Override
    public void onGetResult(int resultCode, String msg) {

    }

    private void weightFinished(FatData fatData) {
        setSubTitle(STATE_WEIGHT_FINISH, "");
        // When the scale sends no BMI, weight is formatted with unit byte 0 and a null Context,
        // then parsed back. A string of "70.5" gives 70.5, which goes with the visitor's height
        // and age to getBmi.
        if (fatData.getBmi() <= 0) {
            fatData.setBmi(DataUtils.getBmi(Float.valueOf(DataUtils.getWeightStr(fatData.getWeight(), (byte) 0, fatData.getDecInfo(), null)), visitor.getHeight(), visitor.getAge()));
        }
        // Storing the result on the visitor lets later redraws show it, such as on unhide, user
        // selection or state 1000.
        visitor.setFatData(fatData);
        refreshUI(fatData);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        L.e(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e(TAG, "onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.e(TAG, "onActivityCreated");
        // Restores the subtitle from the base class's weightState for the current device.
        setSubTitle(weightState, getTitle(deviceData));
    }

    @Override
    public void onStart() {
        super.onStart();
        L.e(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        L.e(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.e(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.e(TAG, "onDetach");
    }

    private void refreshUI(Object o) {
        if (o instanceof WeiData) {
            setWeiDataText((WeiData) o, visitor);
        } else {
            setWeiDataText((FatData) o, visitor);
        }
        setTvUnit();
        // A WeiData updates only the text and passes null here. The list is then rebuilt from an
        // empty FatData, so during live weighing the rows show no values.
        setItems(o instanceof FatData ? (FatData) o : null);
    }

    @Override
    public void onUserSelected(int position) {
        super.onUserSelected(position);
        if (visitor != null) {
            // Redraws the visitor after the base class has handled the selection.
            refreshUI(visitor.getFatData());
        }
        setTvUnit();
    }

    private void setTvUnit() {
        // Reads the visitor's unit byte, and assumes visitor is set.
        tvWeightUnit.setText(DataUtils.getWeiUnitStr(getContext(), (byte) visitor.getWeiUnit()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.e(TAG, "onHiddenChanged, hidden: " + hidden);
        // When shown again, the visitor's unit is reset from DataUtils.initWeightUnit before
        // redrawing, so a unit change made while hidden is shown.
        if (!hidden) {
            setSubTitle(weightState, getTitle(deviceData));
            if (visitor != null) {
                visitor.setWeiUnit(DataUtils.initWeightUnit(mContext));
                refreshUI(visitor.getFatData());
            }
        }
    }

    @Override
    public void onHeaderClick(ChildItem item) {
        T.showShort(getContext(), R.string.youkenoanalysisdata);
    }
}
