/*
 * Builds the Record tab as two views: a ShareStyle2Calendar header and, below it, a two-column
 * grid of the chosen record's items. Both are filled by refresh(). It first marks days on the
 * calendar's previous, current and next month pages from a date-range query of the current user's
 * table, then refills the item list. A tap on a marked cell sets chosenDate, refills the items and
 * opens DayHistoryActivity. refresh() runs again when that screen reports changed data or the tab
 * is shown again. currentUser, usersSQLiteDAO and emailAddress are inherited from BaseFragment.
 */
package com.raltazo.iweight.fragment;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.view.ViewCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.CalendarGridAdapter;
import com.raltazo.iweight.adapter.RecordAdapter;
import com.raltazo.iweight.entity.CalendarCellBean;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserCodes;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.ui.DayHistoryActivity;
import com.raltazo.iweight.ui.customview.MyGridView;
import com.raltazo.iweight.ui.customview.ShareStyle2Calendar;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The Record tab: a month calendar that marks the days with a record of the current user, and the
 * items of the chosen record. A tap on a marked day chooses that day's latest record and opens the
 * day's records in DayHistoryActivity; until a day is chosen, the latest record is shown.
 */
public class RecordFragment extends BaseFragment implements ShareStyle2Calendar.OnMonthChangeListener,
        AdapterView.OnItemClickListener {

    /**
     * Request code of the day-history screen; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_DAY_HISTORY = 16;

    /**
     * Locale.US keeps the digits ASCII on any device locale. The same format builds the day keys
     * in markDays, chosenDate and the date extra, so all three compare as plain strings.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Owned here and handed to RecordAdapter once. showRecord clears and refills it in place, then
     * notifies the adapter, so the list is never swapped for a new one.
     */
    private final List<ChildItem> recordItems = new ArrayList<>();
    private ShareStyle2Calendar calendar;
    private RecordAdapter recordAdapter;
    /**
     * yyyy-MM-dd; null while no day is chosen.
     */
    private String chosenDate;

    public static RecordFragment newInstance(String title) {
        // The title goes into the arguments; BaseFragment shows it as the toolbar title.
        return (RecordFragment) newInstance(new RecordFragment(), title);
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        // BaseFragment asks for this header before the content, so calendar exists when
        // inflateContentLayout calls refresh().
        calendar = new ShareStyle2Calendar(inflater.getContext());
        calendar.setOnMonthChangeListener(this);
        // The month pages are GridViews that the calendar's pager adds as it turns.
        ViewGroup pager = calendar.findViewById(R.id.calendar_viewpager);
        // Each view added to the pager is cast to GridView and given this fragment as its click
        // listener. Pages created later, while turning months, also reach onItemClick.
        pager.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                ((GridView) child).setOnItemClickListener(RecordFragment.this);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return calendar;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        MyGridView gridView = new MyGridView(inflater.getContext());
        gridView.setNumColumns(2);
        ViewCompat.setNestedScrollingEnabled(gridView, true);
        recordAdapter = new RecordAdapter(recordItems, 0);
        gridView.setAdapter(recordAdapter);
        // Runs after recordAdapter is set, because showRecord notifies it at its end.
        refresh();
        return gridView;
    }

    /**
     * Shown again: the current user may have changed or weighed on another tab.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String userName = (String) SPUtils.get(getContext(), StringConstant.SP_CurrentUserName, "");
            // Cleared to no user when either the login address or the saved name is empty, the
            // same rule BaseFragment.loadUsers applies.
            currentUser = TextUtils.isEmpty(emailAddress) || TextUtils.isEmpty(userName) ? null
                    : DataUtils.getUserByName(userName, emailAddress, usersSQLiteDAO.getUserList(emailAddress));
            // Drops the old choice, so showRecord falls back to the latest record.
            chosenDate = null;
            refresh();
        }
    }

    @Override
    public void onPreviousMonth(Date date) {
        // The three pages now hold other dates, so their marks are read again.
        markDays();
    }

    @Override
    public void onNextMonth(Date date) {
        markDays();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarCellBean cell = (CalendarCellBean) parent.getItemAtPosition(position);
        // Only days that markDays marked react. A marked cell implies currentUser was non-null
        // then, which currentUser.getName() below relies on.
        if (cell.getUserInfoList().isEmpty()) {
            return;
        }
        chosenDate = sdf.format(cell.getDate());
        showRecord();
        Intent intent = new Intent(getContext(), DayHistoryActivity.class);
        intent.putExtra(Configs.EXTRA_USER_INFO, currentUser.getName());
        intent.putExtra("RECORD_DATA_TIME", chosenDate);
        startActivityForResult(intent, REQUEST_CODE_DAY_HISTORY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DAY_HISTORY && data != null
                && data.getBooleanExtra(Configs.EXTRA_RECORD_DATA_CHANGED, false)) {
            // chosenDate is kept. If the history screen deleted every record of that day,
            // showRecord finds an empty day and shows the latest record instead.
            refresh();
        }
    }

    private void refresh() {
        markDays();
        showRecord();
    }

    /**
     * On the three month pages, a day's list holds the current user when they have a record on it.
     */
    private void markDays() {
        // Each page's date span runs from its first cell to its last. For example, a grid from
        // 2024-02-26 to 2024-04-07 is queried with those two strings.
        for (CalendarGridAdapter adapter : new CalendarGridAdapter[]{calendar.getPrevCalendarGridAdapter(),
                calendar.getNowCalendarGridAdapter(), calendar.getNextCalendarGridAdapter()}) {
            List<CalendarCellBean> cells = adapter.getCellBeanList();
            Set<String> days = new HashSet<>();
            if (currentUser != null) {
                List<UserInfos> records = usersSQLiteDAO.queryDateIntervalUserInfos(currentUser.getDataTableName(),
                        sdf.format(cells.get(0).getDate()), sdf.format(cells.get(cells.size() - 1).getDate()));
                if (records != null) {
                    for (UserInfos record : records) {
                        // The record's date is matched as a string against sdf.format of each
                        // cell, so only yyyy-MM-dd values ever mark a day.
                        days.add(record.getDate());
                    }
                }
            }
            for (CalendarCellBean cell : cells) {
                // Cleared first so marks of a previous user or month do not stay. A cell with a
                // record holds exactly one entry, the current user.
                cell.getUserInfoList().clear();
                if (days.contains(sdf.format(cell.getDate()))) {
                    cell.getUserInfoList().add(currentUser);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The items of the chosen day's latest record, or of the latest record when that day has none.
     */
    private void showRecord() {
        recordItems.clear();
        if (currentUser != null) {
            // Default record when no day is chosen or the chosen day has no record.
            FatData record = usersSQLiteDAO.getLatestData(currentUser.getDataTableName());
            if (chosenDate != null) {
                ArrayList<UserCodes> day = new ArrayList<>();
                usersSQLiteDAO.queryDatas_ofDay(currentUser.getDataTableName(), chosenDate, day, 0);
                if (!day.isEmpty()) {
                    // Takes the last entry the day query filled in as that day's latest record.
                    record = day.get(day.size() - 1).getFatData();
                }
            }
            // Users in pregnancy mode get a different item set built from the same record.
            recordItems.addAll(currentUser.getRole() == Configs.USER_MODE_PREGNANCY
                    ? DataUtils.getRecordPregnancyItems(record, currentUser, getContext())
                    : DataUtils.getRecordItems(record, currentUser, getContext()));
        }
        recordAdapter.notifyDataSetChanged();
    }
}
