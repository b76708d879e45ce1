/*
 * Lets the user choose a weight unit and a height unit. On create it loads the user named by the
 * "USER_INFO" extra. It then limits the weight choices by region and checks the radio buttons that
 * match the stored units. A weight choice is kept on currentUser and sent to a connected scale
 * through the binder straight away. It reaches preferences and the database only when the user
 * leaves by back or navigation. A height choice is written to preferences as soon as it is
 * checked.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.ChangeUnitAdapter;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ItemUnit;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.customview.MyItemDecoration;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

import java.util.ArrayList;
import java.util.List;

public class ChangeUnitActivity extends BaseActivity implements ChangeUnitAdapter.OnUnitChangedListener  {

    @BindView(R.id.rb_weight_lb)
    RadioButton rbWeightLb;
    @BindView(R.id.rb_weight_st)
    RadioButton rbWeightSt;
    @BindView(R.id.rb_weight_jin)
    RadioButton rbWeightJin;
    @BindView(R.id.rg_weight_unit)
    RadioGroup rgWeightUnit;
    @BindView(R.id.rv_height_unit)
    RecyclerView rvHeightUnit;
    @BindView(R.id.rg_height_unit)
    RadioGroup rgHeightUnit;

    private UserInfosSQLiteDAO dao;
    private UserInfo currentUser;
    /**
     * Set while the service is bound and cleared on unbind; updateWeightUnit uses it only when it
     * is non-null and connected.
     */
    private WBYService.WBYBinder binder;
    //用于身高单位
    private List<ItemUnit> heightItemList; //用于身高单位
    private ChangeUnitAdapter heightUnitAdapter;  //用于身高单位

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {
        super.onServiceBound(binder);
        this.binder = binder;
    }


    @Override
    protected void onServiceUnbound() {
        super.onServiceUnbound();
        this.binder = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.danweiqiehuan);
        // 对试图进行初始化
        initData();
        // Listeners are attached only after initData has checked the starting buttons, so those
        // first checks do not call updateWeightUnit or saveHeightUnit.
        setEvents();
    }

    @Override
    protected void onGetDID(int did) {

    }

    /**
     * 加载数据
     */
    private void initData() {
        dao = new UserInfosSQLiteDAO();
        Intent intent = getIntent();
        if (intent.hasExtra("USER_INFO")) {
            String userEmail = intent.getStringExtra("USER_INFO");
            String loginAddress = (String)SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
            currentUser = dao.queryCurrentUser(userEmail, loginAddress, false);
        }

        // With no extra or no matching user, nothing is checked and no height list or adapter is
        // set up; updateWeightUnit and saveUnit also return early in this case.
        if (currentUser == null) return;
        boolean isChina = UtilsSundry.isInChina(MyApplication.getInstance()
                .getApplicationContext());

        if (!isChina) {
            // Code 3 maps to the jin button, which is hidden here, so it is moved to 1 (lb) to
            // keep the checked button visible.
            if (currentUser.getWeiUnit() == 3) {
                currentUser.setWeiUnit(1);
            }
            rbWeightJin.setVisibility(View.GONE);
        }

        // When isKo or isJP is true, kg is the only button left, so the unit is forced to 0 even
        // after the remap above; this only changes the in-memory user until saveUnit runs.
        if (UtilsSundry.isKo(MyApplication.getInstance()
                .getApplicationContext()) ||
                UtilsSundry.isJP(MyApplication.getInstance()
                        .getApplicationContext())) {

            currentUser.setWeiUnit(0);
            rbWeightJin.setVisibility(View.GONE);
            rbWeightLb.setVisibility(View.GONE);
            rbWeightSt.setVisibility(View.GONE);
        }

        // Codes map 0 kg, 1 lb, 2 st, 3 jin, and any other value falls back to kg.
        switch (currentUser.getWeiUnit()) {
            case 0:
                rgWeightUnit.check(R.id.rb_weight_kg);
                break;
            case 1:
                rgWeightUnit.check(R.id.rb_weight_lb);
                break;
            case 2:
                rgWeightUnit.check(R.id.rb_weight_st);
                break;
            case 3:
                rgWeightUnit.check(R.id.rb_weight_jin);
                break;
            default:
                rgWeightUnit.check(R.id.rb_weight_kg);
                break;
        }
        //身高部分
        int heightUnit = DataUtils.initHeightUnit(this);

        heightItemList = initHeightItems();
        LinearLayoutManager systemLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager
                        .VERTICAL,
                false);
        MyItemDecoration itemDecoration = new MyItemDecoration(this,
                0,
                R.drawable
                        .divider_horizontal_1px);

        heightUnitAdapter = new ChangeUnitAdapter(heightItemList, this,
                heightUnit);
        rvHeightUnit.setLayoutManager(systemLayoutManager);
        rvHeightUnit.addItemDecoration(itemDecoration);
        rvHeightUnit.setAdapter(heightUnitAdapter);

        // Any value other than the inch constant checks cm.
        if (heightUnit != StringConstant.HEIGHT_UNIT_INCH) {
            rgHeightUnit.check(R.id.rb_height_cm);
        } else {
            rgHeightUnit.check(R.id.rb_height_inch);
        }

    }

    /**
     * 初始化列表数据
     */
    private List<ItemUnit> initHeightItems() {
        List<ItemUnit> items = new ArrayList<>();
        ItemUnit cm = new ItemUnit();
        cm.unitType = StringConstant.HEIGHT_UNIT_CM;
        cm.unitTitle = R.string.height_hint_danwei;

        ItemUnit inch = new ItemUnit();
        inch.unitType = StringConstant.HEIGHT_UNIT_INCH;
        inch.unitTitle = R.string.height_unit_inch;

        // Any value other than the cm constant marks inch as current. Note that the radio check
        // above tests against inch instead, so an unexpected value checks cm but marks inch here.
        if (DataUtils.initHeightUnit(this) == StringConstant.HEIGHT_UNIT_CM) {
            cm.isCurrent = true;
            inch.isCurrent = false;
        } else {
            cm.isCurrent = false;
            inch.isCurrent = true;
        }

        items.add(cm);
        items.add(inch);
        return items;
    }

    private void setEvents() {
        rgWeightUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids without a case are ignored, so the unit stays unchanged.
                switch (checkedId) {
                    case R.id.rb_weight_kg:
                        updateWeightUnit((byte) 0);
                        break;
                    case R.id.rb_weight_lb:
                        updateWeightUnit((byte) 1);
                        break;
                    case R.id.rb_weight_st:
                        updateWeightUnit((byte) 2);
                        break;
                    case R.id.rb_weight_jin:
                        updateWeightUnit((byte) 3);
                        break;
                }

            }
        });
        rgHeightUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rb_height_cm:
                        saveHeightUnit(StringConstant.HEIGHT_UNIT_CM);
                        break;
                    case R.id.rb_height_inch:
                        saveHeightUnit(StringConstant.HEIGHT_UNIT_INCH);
                        break;
                }
            }
        });
    }

    /**
     * Changes only currentUser and the scale; preferences and the database are written later by
     * saveUnit.
     */
    private void updateWeightUnit(byte unit) {
        if (currentUser == null) return;
        currentUser.setWeiUnit(unit);

        // When the service is not bound or the scale is not connected, the sync is skipped, but
        // the chosen unit is still saved on leaving.
        if (binder != null && binder.isConnected()) binder.syncUnit((byte) currentUser.getWeiUnit());

    }

    private void saveHeightUnit(int heightUnit) {
        // Height is stored at once under this key, unlike weight, which waits for saveUnit.
        SPUtils.put(this, "USER_HEIGHT_UNIT", heightUnit);
    }


    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_change_unit, container, false);
    }

    @Override
    protected void onNavigationClick() {
        // saveUnit runs before the base handling, so preferences, the database row and the result
        // are written first.
        saveUnit();
        super.onNavigationClick();
    }

    @Override
    public void onBackPressed() {
        saveUnit();
        super.onBackPressed();
    }

    /**
     * Writes the weight unit to preferences and to the user's database row by email, then passes
     * the unit to setResultToActivity. It does nothing without a user.
     */
    private void saveUnit() {
        if (currentUser == null) return;
        SPUtils.put(this, "DEFAULT_WEIGHT_UNIT", currentUser.getWeiUnit());
        dao.updateWeightUnit(currentUser.getEmail(), currentUser.getWeiUnit());
        setResultToActivity(currentUser.getWeiUnit());
    }

    //获得身高选中的单位后回调
    @Override
    public void onUnitChanged(int heightUnit) {
        // Marks only the item whose unitType equals the chosen unit; notifyDataSetChanged sits
        // inside the loop, so it runs once per item.
        for (ItemUnit unit : heightItemList) {
            unit.isCurrent = heightUnit == unit.unitType;
            heightUnitAdapter.notifyDataSetChanged();
        }
    }
}
