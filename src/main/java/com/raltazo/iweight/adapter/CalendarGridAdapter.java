/*
 * Serves a grid of CalendarCellBean days, drawing each day as a plain TextView built in code
 * rather than inflated. Of the page calendar, only the MONTH field is read, and only to decide
 * which cells are dimmed. updateCalendar swaps the list and the month together and then asks the
 * grid to redraw.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.CalendarCellBean;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One month page of the record calendar: a cell per day, days of other months dimmed, days with
 * records marked. It keeps its own copy of the month's Calendar, so the caller may move the one it
 * passed on.
 */
public class CalendarGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CalendarCellBean> cellBeanList;
    private Calendar calendar;

    public CalendarGridAdapter(Context context, ArrayList<CalendarCellBean> cellBeanList, Calendar calendar) {
        this.context = context;
        this.cellBeanList = cellBeanList;
        this.calendar = (Calendar) calendar.clone();
    }

    public ArrayList<CalendarCellBean> getCellBeanList() {
        return cellBeanList;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void updateCalendar(ArrayList<CalendarCellBean> cellBeanList, Calendar calendar) {
        this.cellBeanList = cellBeanList;
        this.calendar = (Calendar) calendar.clone();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of throwing.
        return cellBeanList == null ? 0 : cellBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return cellBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        // New cells get their fixed look once: centred text, full width, and a height of
        // DensityUtils.dp2px(context, 44).
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 44)));
        }
        CalendarCellBean bean = cellBeanList.get(position);
        Calendar day = Calendar.getInstance();
        day.setTime(bean.getDate());
        cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        // Reused cells still carry the previous day's style, so typeface, background, text colour
        // and alpha are set on every call in both branches.
        boolean hasRecord = bean.getUserInfoList() != null && !bean.getUserInfoList().isEmpty();
        cell.setTypeface(null, hasRecord ? Typeface.BOLD : Typeface.NORMAL);
        // 0 is a fully transparent colour, so days without records show whatever lies behind the
        // grid.
        cell.setBackgroundColor(hasRecord ? ContextCompat.getColor(context, R.color.white) : 0);
        cell.setTextColor(ContextCompat.getColor(context, hasRecord ? R.color.theme_color_dark : R.color.white));
        // Calendar.MONTH is 0-based on both sides, so a 31 March cell on the April page compares 2
        // with 3 and is drawn at half opacity.
        cell.setAlpha(day.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) ? 1f : 0.5f);
        return cell;
    }
}
