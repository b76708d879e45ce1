/*
 * Home screen for adult users: it shows live and final scale readings in a header and a list of
 * derived items below it. Scale callbacks from the base class drive the screen. Unstable readings
 * (command type 1) update the header text and a spinning icon. Stable, impedance-end, fat or
 * algorithm results go through weightFinished, which adjusts the values, stores them on
 * currentUser, saves them and then calls refreshUI. The callbacks share cacheData, stableData,
 * preWeiData and isAnimStart, and the text setters do nothing until onViewCreated sets
 * isViewCreated.
 */
package com.raltazo.iweight.fragment;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.utils.AicareBleConfig;
import aicare.net.cn.iweightlibrary.utils.L;
import aicare.net.cn.iweightlibrary.utils.ParseData;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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

import com.google.android.material.appbar.AppBarLayout;
import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.HomeFooterAdapter;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.impl.AppBarStateChangeListener;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 主页上分布信息展示类，title栏+list列表
 * 对于可体脂测量类设备来说，需要在接收到测量数据（FatData）时，调用一次refreshUI(FatData)方法
 * 无论是单独的体重测量设备还是体重体脂测量设备，在接收到WeiData数据时（WeightData是实时的未稳定的数据），都需要调用一次refreshUI(WeightData)方法
 */

public class HomeAdultFragment extends BaseHomeFragment {
    /**
     * Log tag used only by the L.e lifecycle traces below.
     */
    private final String TAG = "HomeAdultFragment";
    @BindView(R.id.rv_home_footer)
    RecyclerView rvHomeFooter;
    @BindView(R.id.tv_weight_data)
    TextView tvWeightData;
    @BindView(R.id.tv_weight_unit)
    TextView tvWeightUnit;
    @BindView(R.id.tv_weight_time)
    TextView tvWeightTime;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.sport_mode_icon_iv)
    ImageView ivSportMode;
    /**
     * Visible only for the pregnancy role; refreshHomeFooterList hides it for every other role.
     */
    @BindView(R.id.tv_home_pregnancy_mode_hint)
    TextView rvHomePregnancyModeHint;

    /**
     * Swapped to the weighing image and animated while unstable readings arrive; resetWeightState
     * swaps it back.
     */
    @BindView(R.id.iv_weighting_state)
    ImageView ivWeightingState;
    private Animation weightingAnim;
    /**
     * True while weightingAnim runs, so the animation is started and cleared once per measurement
     * instead of on every reading.
     */
    private boolean isAnimStart;

    private HomeFooterAdapter homeFooterAdapter;
    /**
     * These two lists go to the adapter in init and are only cleared and refilled in place, never
     * reassigned, so the adapter keeps the same instances.
     */
    private ArrayList<ChildItem> homeFooterItems = new ArrayList<>();
    private LinkedList<HistoryCurveData> historyDataList = new LinkedList<>();

    /**
     * Latest unstable WeiData of the running measurement, or null when none is running; redraws
     * after a user change or a reshow prefer it over the stored FatData.
     */
    private Object cacheData;
    /**
     * Last stable (type 2) reading; status 21 turns it into FatData when impedance measurement
     * fails.
     */
    private WeiData stableData;
    /**
     * Set when a measurement finishes through the broadcast-scale or type 3 path, so repeated
     * packets do not finish it again. It is cleared by the next unstable reading once the
     * animation is already running.
     */
    private WeiData preWeiData;

    //同一天内两次测量之间的最小时间间隔(ms)
    private int mMeasurementTimeDiff = 8000;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; it delays the rescan and the user push to the scale.
     */
    private Handler handler = new Handler();

    /**
     * The base factory fills in the title on the given instance and returns it, so the cast back
     * is to that same object.
     */
    public static HomeAdultFragment newInstance(String title) {
        return (HomeAdultFragment) newInstance(new HomeAdultFragment(), title);
    }


    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_adult_header, container, false);
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_adult_footer, container, false);
    }

    /**
     * isViewCreated must be set before init, because init's refreshUI reaches the text setters,
     * which return early while it is false.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // SCROLL plus EXIT_UNTIL_COLLAPSED lets the collapsing header scroll away but stop at its
        // collapsed height.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        appBarLayout.addOnOffsetChangedListener(appBarStateChangeListener);
        init();
    }

    private boolean isAppBarLayoutExpanded = true;
    /**
     * Starts at -1 so the first offset, which is never negative, always passes the equality check.
     */
    private float prePercentage = -1;
    private AppBarStateChangeListener appBarStateChangeListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            int scrollRange = appBarLayout.getTotalScrollRange();
            // Fraction of the bar scrolled away. Example: a range of 400 and an offset of -320
            // give 0.8, so the bar counts as collapsed and the title shows. A range of 0 at offset
            // 0 gives NaN, which never equals prePercentage and fails the 0.8 test, so the bar is
            // treated as expanded.
            float percentage = (float) Math.abs(verticalOffset) / (float) scrollRange;
            if (prePercentage == percentage) {
                return;
            }
            prePercentage = percentage;
            isAppBarLayoutExpanded = !(percentage >= 0.8f);
            showTitle = !isAppBarLayoutExpanded;
            setAdultSubTitle(weightState, getTitle(deviceData));
        }
    };


    /**
     * Order matters: the adapter and layout manager must exist before the first refreshUI, which
     * fills the shared lists and calls notifyDataSetChanged.
     */
    private void init() {
        setTitleRight(R.mipmap.record_setting_bt);
        weightingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        homeFooterAdapter = new HomeFooterAdapter(getContext(), currentUser, homeFooterItems, historyDataList);
        rvHomeFooter.setAdapter(homeFooterAdapter);
        rvHomeFooter.setHasFixedSize(true);//使RecyclerView保持固定的大小
        rvHomeFooter.addItemDecoration(new MyItemDecoration(getContext(), 0, R.drawable.divider_horizontal_1px));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvHomeFooter.setLayoutManager(mLayoutManager);
        // With no current user the screen keeps its empty layout and only a log line is written.
        if (currentUser != null) {
            refreshUI(currentUser.getFatData(), true);
        } else {
            WriteLogHandler.getInstance().writeLog("HomeAdultFragment:currentUser=null");
        }
    }

    /**
     * cache is either a live WeiData or a stored or final FatData, which may be null. The header
     * text follows cache, the time label always follows the user's stored record, and
     * isHistoryDataChart decides whether the curve data is reloaded.
     */
    private void refreshUI(Object cache, boolean isHistoryDataChart) {
        if (currentUser == null) {
            return;
        }
        int role = currentUser.getRole();
        if (role == Configs.USER_MODE_ATHLETE) {//运动员
            if (getContext() != null && ivSportMode != null) {
                ivSportMode.setImageDrawable(getContext().getResources().getDrawable(R.drawable.firtrack_home_sport_ic));
            }
        } else {
            ivSportMode.setImageDrawable(null);
        }
        if (cache instanceof WeiData) {
            setWeiDataText((WeiData) cache, currentUser);
        } else {
            setWeiDataText((FatData) cache, currentUser);
        }
        FatData last = currentUser.getFatData();
        // Taken from the stored record rather than cache, so during a live measurement the label
        // still shows the time of the last saved result.
        DataUtils.setTvWeightTime(getContext(), last == null ? null : last.getDate(), last == null ? null : last.getTime(), tvWeightTime);

        // A live WeiData passes null, so the footer items are built from a blank FatData until the
        // measurement finishes.
        setItems((cache instanceof FatData) ? (FatData) cache : null, isHistoryDataChart);
    }

    /**
     * The footer items are rebuilt on every call, and the curve data is always cleared. It is
     * refilled only when isHistoryDataChart is true and the role is not pregnancy, so a live
     * refresh leaves the chart with no data.
     */
    private void setItems(FatData fatData, boolean isHistoryDataChart) {
        if (fatData == null) {
            fatData = new FatData();
        }
        refreshHomeFooterList(fatData);
        historyDataList.clear();
        if (isHistoryDataChart && currentUser.getRole() != Configs.USER_MODE_PREGNANCY) {
            historyDataList.addAll(usersSQLiteDAO.getCurveDataList(currentUser.getDataTableName(), 21));
            // Reversed in place, so the adapter gets the DAO's order back to front.
            Collections.reverse(historyDataList);
        }
        // Null only before init has run.
        if (homeFooterAdapter != null) {
            homeFooterAdapter.setCurrentUser(currentUser);
            homeFooterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Non-pregnancy users get the header items followed by the footer items. Pregnancy users get
     * only the pregnancy items, which also read from usersSQLiteDAO, and the hint becomes visible.
     */
    private void refreshHomeFooterList(FatData fatData) {
        homeFooterItems.clear();
        if (currentUser.getRole() != Configs.USER_MODE_PREGNANCY) {
            List<ChildItem> cacheDataItems = DataUtils.getHomeHeaderItems(fatData, currentUser, getContext());
            List<ChildItem> historyDataItems = DataUtils.getHomeFooterItems(fatData, currentUser, getContext());
            homeFooterItems.addAll(cacheDataItems);
            homeFooterItems.addAll(historyDataItems);
            rvHomePregnancyModeHint.setVisibility(View.GONE);
        } else {
            List<ChildItem> pregnancyItems = DataUtils.getPregnancyItems(fatData, currentUser, getContext(), usersSQLiteDAO);
            homeFooterItems.addAll(pregnancyItems);
            rvHomePregnancyModeHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuClick(int menuId) {
        // Menu id 1 turns on isBabyMode before the base handles the click. weightFinished passes
        // the flag to isUserMatch, and onHiddenChanged clears it when this screen shows again.
        if (menuId == 1){
            isBabyMode = true;
        }
        super.onMenuClick(menuId);
    }

    /**
     * Skips setSubTitle until onViewCreated has run.
     */
    private void setAdultSubTitle(int weightState, String msg) {
        if (isViewCreated) {
            setSubTitle(weightState, msg);
        }
    }

    @Override
    public void onVisitorUse() {
        super.onVisitorUse();
        // Marks the bar expanded; the next offset callback recomputes it from the real position.
        isAppBarLayoutExpanded = true;
    }

    /**
     * The unit byte falls back to 0 without a user. The formatted weight plus unit is also kept in
     * title for the collapsed bar, and the unit view is rewritten only when its text changes.
     */
    private void setWeiDataText(FatData fatData, UserInfo currentUser) {
        if (!isViewCreated) {
            return;
        }
        if (fatData == null) {
            fatData = new FatData();
        }
        byte unit = (byte) ((currentUser == null) ? 0 : currentUser.getWeiUnit());
        String weiData = AicareBleConfig.getWeight(fatData.getWeight(), unit, fatData.getDecInfo());
        String weiUnit = DataUtils.getWeiUnitStr(getContext(), unit);
        title = weiData + weiUnit;
        tvWeightData.setText(weiData);
        if (!tvWeightUnit.getText().equals(weiUnit)) {
            tvWeightUnit.setText(weiUnit);
        }
    }

    /**
     * Same as the FatData overload, and it also shows or hides the temperature line.
     */
    private void setWeiDataText(WeiData weiData, UserInfo currentUser) {
        if (!isViewCreated) {
            return;
        }
        byte unit = (byte) ((currentUser == null) ? 0 : currentUser.getWeiUnit());
        String weiDataStr = AicareBleConfig.getWeight(weiData.getWeight(), unit, weiData.getDecInfo());
        String weiUnit = DataUtils.getWeiUnitStr(getContext(), unit);

        title = weiDataStr + weiUnit;
        tvWeightData.setText(weiDataStr);
        if (!tvWeightUnit.getText().equals(weiUnit)) {
            tvWeightUnit.setText(weiUnit);
        }
        // Float.MAX_VALUE is treated as "no temperature in this reading" and hides the line.
        if (weiData.getTemp() != Float.MAX_VALUE) {
            tvTemp.setText(getString(R.string.defaultshowshidu, String.valueOf(weiData.getTemp()), getString(R.string.sheshidu)));
            tvTemp.setVisibility(View.VISIBLE);
        } else {
            tvTemp.setVisibility(View.GONE);
        }
    }

    /**
     * Null readings and readings that arrive before the view exists return before super, so the
     * base class never sees them. Command type 2 is a stable weight, 1 is a live weight and 3 ends
     * the impedance step.
     */
    @Override
    public void onGetWeightData(WeiData weiData) {
        if (weiData == null) {
            return;
        }
        if (!isViewCreated) {
            return;
        }
        super.onGetWeightData(weiData);
        if (weiData.getCmdType() == 2) {//稳定数据，称重正常结束
            WriteLogHandler.getInstance().writeLog("稳定体重:" + weiData.getWeight());
            // Kept for status 21, which finishes the measurement from this weight alone if
            // impedance fails.
            stableData = weiData;
            resetWeightState();
            setWeiDataText(weiData, currentUser);
            // Broadcast scales other than type 15 finish from the weight alone, once per
            // preWeiData cycle. Other scales wait for impedance through type 3, onGetFatData or
            // status 20/21.
            if (deviceData != null && DataUtils.isBroadScale(deviceData.getDeviceType()) && deviceData.getDeviceType() != 15) {
                if (preWeiData == null) {
                    weightFinished(DataUtils.weiData2FatData(currentUser, weiData));
                    preWeiData = weiData;
                }
            } else {
                if (currentUser != null && currentUser.getRole() == Configs.USER_MODE_PREGNANCY) {//孕妇模式不支持阻抗测量
                    // An adc of -2 marks the result as having no impedance before it is converted
                    // and finished.
                    weiData.setAdc(-2);
                    weightFinished(DataUtils.weiData2FatData(currentUser, weiData));
                } else {
                    setAdultSubTitle(STATE_ADC_MEASURING, "");
                }
            }
        } else if (weiData.getCmdType() == 1) {
            if (weiData.getWeight() == 0) {//体重为0时表示体重秤异常停止测量
                // Device type 9 starts the animation on a zero weight instead of ending the
                // measurement.
                if (weiData.getDeviceType() == 9) {
                    if (!isAnimStart) {
                        ivWeightingState.setImageResource(R.mipmap.weight_ing);
                        isAnimStart = true;
                        ivWeightingState.startAnimation(weightingAnim);
                    } else if (preWeiData != null) {
                        preWeiData = null;
                    }
                } else {
                    // Other devices show the zero reading if a live reading was cached (or always
                    // on type 15), then show the start-weight subtitle and stop the animation.
                    if (cacheData != null) {
                        setWeiDataText(weiData, currentUser);//防止虚假数据未更新
                        cacheData = null;
                    } else {
                        if (weiData.getDeviceType() == 15) {
                            setWeiDataText(weiData, currentUser);
                        }
                    }
                    setAdultSubTitle(STATE_START_WEIGHT, "");
                    resetWeightState();
                }
            } else {
                if (cacheData != null) {//防止middleData冲掉middleLeftData
                    cacheData = weiData;
                } else {
                    // Only the first live reading of a measurement (cacheData still null) triggers
                    // a full refreshUI; later ones just replace the cache and update the text
                    // below.
                    cacheData = weiData;
                    refreshUI(weiData, false);
                }
                // The first live reading starts the animation. A later one clears preWeiData so
                // the next stable or type 3 packet can finish a new measurement.
                if (!isAnimStart) {
                    ivWeightingState.setImageResource(R.mipmap.weight_ing);
                    isAnimStart = true;
                    ivWeightingState.startAnimation(weightingAnim);
                } else if (preWeiData != null) {
                    preWeiData = null;
                }
                setWeiDataText(weiData, currentUser);
            }
        } else if (weiData.getCmdType() == 3) {//终止测量（阻抗测量）
            WriteLogHandler.getInstance().writeLog("阻抗测量结束,阻抗:" + weiData.getAdc());
            resetWeightState();
            // Finishes once from the adc carried in this packet; later type 3 packets are ignored
            // until preWeiData is cleared.
            if (preWeiData == null) {
                weightFinished(DataUtils.weiData2FatData(currentUser, weiData));
                preWeiData = weiData;
            }
        }
    }

    /**
     * super runs first every time, but this screen acts only once per isNewTest, which is cleared
     * right here. History records just use up the flag without being saved.
     */
    @Override
    public void onGetFatData(boolean isHistory, FatData fatData) {
        super.onGetFatData(isHistory, fatData);
        if (!isNewTest) {
            return;
        }
        if (currentUser == null) {
            return;
        }
        isNewTest = false;
        resetWeightState();
        if (!isHistory) {
            // The scale's timestamp is replaced by the phone's current date and time before the
            // duplicate check.
            fatData.setDate(ParseData.getDate());
            fatData.setTime(ParseData.getTime());
            if (currentUser.getFatData() == null) {
                weightFinished(fatData);
            } else if (TextUtils.equals(fatData.getDate(), currentUser.getFatData().getDate())) {
                // Same-day results close together are dropped. Example: stored 10:00:00 and new
                // 10:00:05 give a difference of 5000, which is not above 8000, so nothing is
                // saved. At 10:00:09 the difference is 9000 and the result is saved, unless
                // preWeiData came from a broadcast scale.
                long old = DataUtils.timeToStamp("", currentUser.getFatData().getTime(), "HH:mm:ss");
                long newTime = DataUtils.timeToStamp("", fatData.getTime(), "HH:mm:ss");
                if ((newTime - old) > mMeasurementTimeDiff) {//新旧数据的时间差大于规则值，再次上传数据到云端
                    if (preWeiData == null || !DataUtils.isBroadScale(preWeiData.getDeviceType()))//排除广播秤
                        weightFinished(fatData);
                }
            } else {
                weightFinished(fatData);
            }
        }
    }


    /**
     * Same flow as onGetFatData without the history check, for a fat result the scale reports as
     * an error. super runs before the isNewTest check, so the base always sees it.
     */
    @Override
    public void onGetFatDataErr(FatData fatData) {
        if (!isNewTest) {
            return;
        }
        if (currentUser == null) {
            return;
        }
        isNewTest = false;
        resetWeightState();
        fatData.setDate(ParseData.getDate());
        fatData.setTime(ParseData.getTime());
        if (currentUser.getFatData() == null) {
            weightFinished(fatData);
        } else if (TextUtils.equals(fatData.getDate(), currentUser.getFatData().getDate())) {
            long old = DataUtils.timeToStamp("", currentUser.getFatData().getTime(), "HH:mm:ss");
            long newTime = DataUtils.timeToStamp("", fatData.getTime(), "HH:mm:ss");
            if ((newTime - old) > mMeasurementTimeDiff) {//新旧数据的时间差大于规则值，再次上传数据到云端
                if (preWeiData == null || !DataUtils.isBroadScale(preWeiData.getDeviceType()))//排除广播秤
                    weightFinished(fatData);
            }
        } else {
            weightFinished(fatData);
        }
    }

    /**
     * Idempotent: does nothing when no animation was started.
     */
    private void resetWeightState() {
        if (isAnimStart) {
            isAnimStart = false;
            ivWeightingState.setImageResource(R.mipmap.weight);
            ivWeightingState.clearAnimation();
        }
    }

    /**
     * Status 1 or 4 drops the live reading and shows 0.0 before redrawing from the stored record.
     * Statuses 26, 10 and 1004 (in onStateChanged) are the logged sync steps three, four and one.
     */
    @Override
    public void onGetSettingStatus(int status) {
        super.onGetSettingStatus(status);
        if (status == 1 || status == 4) {
            cacheData = null;
            resetWeightState();
            tvWeightData.setText("0.0");
            if (currentUser != null) {
                refreshUI(currentUser.getFatData(), true);
            }
        } else if (status == 10) {
            WriteLogHandler.getInstance().writeLog("第四步：同步单位");
            if (impl != null) {
                impl.syncUnit(currentUser != null ? (byte) currentUser.getWeiUnit() : (byte) 0);
            }
        } else if (status == 18) {
            if (currentUser != null) {
                refreshUI(currentUser.getFatData(), true);
            }
        } else if (status == 26) {
            WriteLogHandler.getInstance().writeLog("第三步：同步当前用户");
            if (impl != null && currentUser != null) {
                impl.syncUser(DataUtils.userInfo2User(currentUser));
            }
        } else if (status == 20) {
            setAdultSubTitle(STATE_ADC_MEASURING, "");
        } else if (status == 21) {//阻抗异常
            if (currentUser != null) {
                Log.i("TAG", "onGetSettingStatus: --------------------------ADC_ERROR");
                onGetFatData(false, DataUtils.weiData2FatData(currentUser, stableData));
            }
        }
    }

    @Override
    public void onBluetoothStateChanged(int status) {
        super.onBluetoothStateChanged(status);
        // With Bluetooth off no measurement can finish, so the live state is dropped and the
        // stored record is shown without reloading the chart.
        if (status == BluetoothAdapter.STATE_OFF) {//蓝牙关闭
            resetWeightState();
            cacheData = null;
            if (currentUser != null) {
                refreshUI(currentUser.getFatData(), false);
            }
        }
    }

    @Override
    public void onStateChanged(String address, int state, boolean isMore) {
        // Returns before super when the fragment is not attached, so the base skips the event as
        // well.
        if (!isAdded() || isDetached()) {
            return;
        }
        super.onStateChanged(address, state, isMore);
        WriteLogHandler.getInstance().writeLog("address: " + address + "; weightState: " + state);
        // State 1000 drops the live reading and redraws. If isMore is set, a scan restarts after 1
        // s and the animation is left running; otherwise the animation stops.
        if (state == 1000) {
            cacheData = null;
            if (currentUser != null) {
                refreshUI(currentUser.getFatData(), false);
            }
            if (isMore) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startScan();
                    }
                }, 1000);
            } else {
                resetWeightState();
            }
        } else if (state == 1004) {
            if (impl == null)
                return;
            WriteLogHandler.getInstance().writeLog("第一步:同步历史数据");
            impl.syncHistory();
        }
    }

    /**
     * Unlike the fat callbacks, this one has no isNewTest gate; each non-null AlgorithmInfo
     * finishes a measurement.
     */
    @Override
    public void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {
        Log.i("TAG", "--------------------------------------onGetAlgorithmInfo: ");
        super.onGetAlgorithmInfo(algorithmInfo);
        if (algorithmInfo == null) {
            return;
        }
        weightFinished(DataUtils.algorithmInfo2FatData(currentUser, algorithmInfo));
    }

    /**
     * Every path that ends a measurement comes here. It clears the live cache, shows the finished
     * subtitle, fills in or adjusts derived values, then saves when the reading matches the
     * current user or asks about it when it does not. The screen is redrawn with the chart in both
     * cases.
     */
    private void weightFinished(FatData fatData) {
        Log.i("TAG", "weightFinished: ---------------------- ");
        cacheData = null;
        setAdultSubTitle(STATE_WEIGHT_FINISH, "");
        int role = currentUser.getRole();
        // The weight measured now, compared below with the user's previous record.
        float weight = DataUtils.getKgWeight(fatData);
        float bmi = fatData.getBmi();
        // A missing BMI (zero or less) is computed from weight, height and age and written back
        // into fatData.
        if (bmi <= 0) {
            bmi = DataUtils.getBmi(weight, currentUser.getHeight(), currentUser.getAge());
            fatData.setBmi(bmi);
        }
        // Athletes with an impedance reading get offsets. Sex 0 or 2 uses the first set, any other
        // value the second. Example: sex 1 and bfr 20 give 16.1. uvi is lowered by 2 with a floor
        // of 0, so 1 becomes 0.
        if ((fatData.getAdc() > 0) && (role == Configs.USER_MODE_ATHLETE)) {
            float bfr;
            float rom;
            float vwc;
            int uvi;
            if (currentUser.getSex() == 0 || currentUser.getSex() == 2) {
                bfr = fatData.getBfr() - 3.5f;
                rom = fatData.getRom() + 2.6f;
                vwc = fatData.getVwc() + 2.0f;
            } else {
                bfr = fatData.getBfr() - 3.9f;
                rom = fatData.getRom() + 2.8f;
                vwc = fatData.getVwc() + 2.2f;
            }
            bfr = bfr < 0 ? 0 : bfr;
            uvi = fatData.getUvi() - 2;
            uvi = uvi <= 0 ? 0 : uvi;
            fatData.setBfr(bfr);
            fatData.setRom(rom);
            fatData.setVwc(vwc);
            fatData.setUvi(uvi);
        } else if (currentUser.getRole() == Configs.USER_MODE_PREGNANCY) {//孕妇模式不支持阻抗测量
            fatData.setAdc(-2);
        }

        // A reading that does not match the user, with isBabyMode also passed in, goes to
        // showQueryDataPop and is not stored here.
        if (!DataUtils.isUserMatch(currentUser, fatData, isBabyMode)) {
            showQueryDataPop(fatData);
        } else {
            FatData last = currentUser.getFatData();
            // The previous weight is read before setFatData replaces the record; it is 0 when
            // there was none.
            float wei = last == null ? 0 : DataUtils.getKgWeight(last);
            currentUser.setFatData(fatData);
            // && binds tighter than ||, so the user is pushed to the scale when a non-zero adc
            // differs from the last one (or there is no last record), or when the weight changed.
            if (fatData.getAdc() != 0 && (last == null || fatData.getAdc() != last.getAdc()) || weight != wei) {
                // Posted 50 ms later and checked for a connection at run time, since the link may
                // drop in between.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (impl != null && impl.isConnect()) {
                            impl.updateUser(DataUtils.userInfo2User(currentUser));
                        }
                    }
                }, 50);
            }
            // Saved locally first, then passed to impl.onSaveData, whose trailing comment marks it
            // as the cloud upload.
            usersSQLiteDAO.saveData(currentUser);
            if (impl != null) {
                impl.onSaveData(currentUser.getName(), weight, fatData.getBfr());//云端存储
            }
        }
        refreshUI(fatData, true);
        WriteLogHandler.getInstance().writeLog("测量完成:" + fatData.toString());
    }

    /**
     * The lifecycle overrides from here to onDetach only add an L.e trace after the base call.
     */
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

    /**
     * Set in onViewCreated and never reset in this class; gates the subtitle and text setters.
     */
    private boolean isViewCreated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super so the base sees the current title mode during its own
        // onActivityCreated.
        showTitle = !isAppBarLayoutExpanded;
        super.onActivityCreated(savedInstanceState);
        L.e(TAG, "onActivityCreated");
        setAdultSubTitle(weightState, getTitle(deviceData));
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

    /**
     * When the screen is shown again it clears baby mode, restores the title state, stops any
     * animation and redraws, preferring an in-progress reading over the stored record.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.e(TAG, "onHiddenChanged, hidden: " + hidden);
        if (!hidden) {
            //前台设为false
            isBabyMode = false;
            showTitle = !isAppBarLayoutExpanded;
            setAdultSubTitle(weightState, getTitle(deviceData));
            setTitleLeft(currentUser);

            WriteLogHandler.getInstance().writeLog("当前用户：" + currentUser);
            WriteLogHandler.getInstance().writeLog("当前用户列表：" + userInfoList.size());
            resetWeightState();
            if (currentUser != null) {
                refreshUI(cacheData == null ? currentUser.getFatData() : cacheData, true);
            }
        }
    }

    /**
     * Redraws for the newly selected user, keeping a live reading if one is cached.
     */
    @Override
    public void onUserSelected(int position) {
        super.onUserSelected(position);
        if (currentUser != null) {
            refreshUI(cacheData == null ? currentUser.getFatData() : cacheData, true);
        }
    }

    @Override
    protected void currentUserChanged() {
        super.currentUserChanged();
        if (currentUser != null) {
            refreshUI(cacheData == null ? currentUser.getFatData() : cacheData, true);
        }
    }

    /**
     * Acts only when the saved user has the current user's name. It uploads the weight and bfr,
     * replaces the stored record, redraws and pushes the user to the scale if connected.
     */
    @Override
    public void onSaveData(UserInfo userInfo) {
        super.onSaveData(userInfo);
        if (currentUser != null && TextUtils.equals(userInfo.getName(), currentUser.getName())) {
            if (impl != null) {
                impl.onSaveData(currentUser.getName(), DataUtils.getKgWeight(userInfo.getFatData()),
                        userInfo.getFatData().getBfr());//云端存储
            }
            if (currentUser != null) {
                currentUser.setFatData(userInfo.getFatData());
                refreshUI(cacheData == null ? currentUser.getFatData() : cacheData, true);
                if (impl != null && impl.isConnect()) {
                    impl.updateUser(DataUtils.userInfo2User(currentUser));
                }
            }
        }
    }

    /**
     * After the base cancels, the stored record is shown again without reloading the chart.
     */
    @Override
    public void onCancel() {
        super.onCancel();
        if (currentUser != null) {
            refreshUI(currentUser.getFatData(), false);
        }
    }

    /**
     * Shows the given reading in the header without reloading the chart once the base has handled
     * it.
     */
    @Override
    public void toAddUser(FatData fatData) {
        super.toAddUser(fatData);
        if (currentUser != null) {
            refreshUI(fatData, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the device-record screen that carries a true delete flag
        // triggers the redraw from the stored record.
        if ((requestCode == Configs.REQUEST_CODE_HOME_TO_DEVICE_RECORD) && (resultCode == Activity.RESULT_OK)) {
            if (data.hasExtra("DEVICE_RECORD_DELETE") && data.getBooleanExtra("DEVICE_RECORD_DELETE", false)) {
                if (currentUser != null) {
                    refreshUI(currentUser.getFatData(), true);
                }
            }
        }
    }

}
