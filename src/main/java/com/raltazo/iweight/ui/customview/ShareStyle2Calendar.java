/*
 * Shows a month calendar whose ViewPager always holds three day grids, for the months before, at
 * and after the shown month, under a weekday header and a yyyy-MM title. When paging settles on an
 * outer page, month data shifts one slot between the three adapters, the pager jumps back to the
 * middle page without animation, and the vacated outer grid is rebuilt one month further out, so
 * paging never runs out. The calendar field is the single record of the shown month and drives the
 * title and the listener's date.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.CalendarGridAdapter;
import com.raltazo.iweight.entity.CalendarCellBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 分享样式二日历
 */
public class ShareStyle2Calendar extends LinearLayout {

    /**
     * Holds three pages and is returned to index 1 after every month change.
     */
    private ViewPager calendarPager;
    private TextView dateText;
    private Button previous;//上一月
    private Button next;//下一月

    private GridView gridWeek;//星期
    /**
     * Fixed order: index 0 previous, 1 current, 2 next; the pager adapter shares this list.
     */
    private ArrayList<GridView> gridViewList;//每个月显示的日期
    /**
     * The three adapters keep their pages, but month data moves between them as the user pages, so
     * each holds whatever month its slot currently shows.
     */
    private CalendarGridAdapter nowCalendarGridAdapter;//当前月Adapter
    private CalendarGridAdapter prevCalendarGridAdapter;//上个月Adapter
    private CalendarGridAdapter nextCalendarGridAdapter;//下个月Adapter
    private ArrayList<String> weekList;//星期

    /**
     * Month arithmetic clamps the day, so stepping back from 31 March lands on 28 or 29 February;
     * the title shows only year and month.
     */
    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
    private OnMonthChangeListener onMonthChangeListener;

    /**
     * The returned adapter shows whatever month its slot holds at call time, which changes after
     * every page turn.
     */
    public CalendarGridAdapter getNowCalendarGridAdapter() {
        return nowCalendarGridAdapter;
    }

    public CalendarGridAdapter getPrevCalendarGridAdapter() {
        return prevCalendarGridAdapter;
    }

    public CalendarGridAdapter getNextCalendarGridAdapter() {
        return nextCalendarGridAdapter;
    }

    public ShareStyle2Calendar(Context context) {
        this(context, null);
    }

    public ShareStyle2Calendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the views must be found before the pager is set up, and weekList must be
     * filled before initCalendarPager hands it to WeekAdapter.
     */
    public ShareStyle2Calendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initWeek();
        initCalendarPager();
        initEvent();
    }

    /**
     * Sunday first, matching initCalendar, whose grid rows start on a Sunday.
     */
    private void initWeek() {
        weekList = new ArrayList<>();
        weekList.add(getContext().getString(R.string.sunday));
        weekList.add(getContext().getString(R.string.monday));
        weekList.add(getContext().getString(R.string.tuesday));
        weekList.add(getContext().getString(R.string.wednesday));
        weekList.add(getContext().getString(R.string.thursday));
        weekList.add(getContext().getString(R.string.friday));
        weekList.add(getContext().getString(R.string.saturday));
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.share_style2_calendar_layout, this);
        previous = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        dateText = findViewById(R.id.date);
        gridWeek = findViewById(R.id.week);
        calendarPager = findViewById(R.id.calendar_viewpager);
    }

    private void initCalendarPager() {

        // Each grid gets its own clone, so adding months to one leaves the calendar field
        // untouched.
        Calendar now = (Calendar) calendar.clone();
        GridView nowGridView = new GridView(getContext());
        nowGridView.setNumColumns(7);
        nowCalendarGridAdapter = new CalendarGridAdapter(getContext(), initCalendar(now), now);
        nowGridView.setAdapter(nowCalendarGridAdapter);


        Calendar prev = (Calendar) calendar.clone();
        prev.add(Calendar.MONTH, -1);
        GridView prevGridView = new GridView(getContext());
        prevGridView.setNumColumns(7);
        prevCalendarGridAdapter = new CalendarGridAdapter(getContext(), initCalendar(prev), prev);
        prevGridView.setAdapter(prevCalendarGridAdapter);


        Calendar next = (Calendar) calendar.clone();
        next.add(Calendar.MONTH, 1);
        GridView nextGridView = new GridView(getContext());
        nextGridView.setNumColumns(7);
        nextCalendarGridAdapter = new CalendarGridAdapter(getContext(), initCalendar(next), next);
        nextGridView.setAdapter(nextCalendarGridAdapter);

        gridViewList = new ArrayList<>();
        gridViewList.add(prevGridView);
        gridViewList.add(nowGridView);
        gridViewList.add(nextGridView);

        calendarPager.setAdapter(new CalendarPagerAdapter(gridViewList));
        gridWeek.setAdapter(new WeekAdapter(getContext(), weekList));
        calendarPager.setCurrentItem(1);
        dateText.setText(sdf.format(calendar.getTime()));
    }

    private void initEvent() {
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // From page 1 this moves to page 0, which the idle handler below treats like a
                // swipe back.
                calendarPager.setCurrentItem(calendarPager.getCurrentItem() - 1);
            }
        });

        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarPager.setCurrentItem(calendarPager.getCurrentItem() + 1);
            }
        });


        calendarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acting only once scrolling has stopped keeps pages from being swapped while one
                // is still moving on screen.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (calendarPager.getCurrentItem() == 0) {
                        //这里滑动到0位置，说明展示的是上个月的
                        calendar.add(Calendar.MONTH, -1);
                        dateText.setText(sdf.format(calendar.getTime()));

                        // Order matters: the next slot takes the current month before the current
                        // slot is overwritten with the previous one.
                        nextCalendarGridAdapter.updateCalendar(nowCalendarGridAdapter.getCellBeanList(), nowCalendarGridAdapter.getCalendar());

                        nowCalendarGridAdapter.updateCalendar(prevCalendarGridAdapter.getCellBeanList(), prevCalendarGridAdapter.getCalendar());


                        // With three pages this is index 1; the unanimated jump is not seen, since
                        // the middle page now shows the month page 0 showed.
                        calendarPager.setCurrentItem(gridViewList.size() - 2, false);

                        // The previous slot still holds the month just moved to the middle, so it
                        // is stepped one month further back and its 42 cells are rebuilt.
                        Calendar prev = prevCalendarGridAdapter.getCalendar();
                        prev.add(Calendar.MONTH, -1);
                        prevCalendarGridAdapter.updateCalendar(initCalendar(prev), prev);


                        // Receives the shown month's date, with the day of month carried over from
                        // the calendar field.
                        if (onMonthChangeListener != null) {
                            onMonthChangeListener.onPreviousMonth(calendar.getTime());
                        }
                    }
                    // A separate if, not else-if; after the jump above the current item is 1, so
                    // this cannot also fire in the same pass.
                    if (calendarPager.getCurrentItem() == gridViewList.size() - 1) {
                        //这里滑动到gridViewList.size()-1，说明展示的是下个月的
                        calendar.add(Calendar.MONTH, 1);
                        dateText.setText(sdf.format(calendar.getTime()));

                        // Mirror of the backward case: the previous slot takes the current month
                        // before the current slot takes the next one.
                        prevCalendarGridAdapter.updateCalendar(nowCalendarGridAdapter.getCellBeanList(), nowCalendarGridAdapter.getCalendar());

                        nowCalendarGridAdapter.updateCalendar(nextCalendarGridAdapter.getCellBeanList(), nextCalendarGridAdapter.getCalendar());

                        calendarPager.setCurrentItem(1, false);

                        Calendar next = nextCalendarGridAdapter.getCalendar();
                        next.add(Calendar.MONTH, 1);
                        nextCalendarGridAdapter.updateCalendar(initCalendar(next), next);


                        if (onMonthChangeListener != null) {
                            onMonthChangeListener.onNextMonth(calendar.getTime());
                        }
                    }
                }
            }
        });
    }

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener;
    }

    /**
     * Both callbacks run after the grids and title are already updated, and get a Date within the
     * newly shown month.
     */
    public interface OnMonthChangeListener {
        /**
         * 回调Date
         *
         * @param date 上个月
         */

        void onPreviousMonth(Date date);

        /**
         * 回调Date
         *
         * @param date 下个月
         */

        void onNextMonth(Date date);
    }

    /**
     * 初始化日历
     */
    private ArrayList<CalendarCellBean> initCalendar(Calendar calendar) {
        // Cells start on the Sunday on or before the 1st: a 1st on Wednesday has DAY_OF_WEEK 4, so
        // the start moves back 3 days; a 1st on Sunday gives 1 - 1 = 0.
        ArrayList<CalendarCellBean> calendarCellBeanList = new ArrayList<>();
        // Works on a clone, so the caller's Calendar keeps its date.
        Calendar cal = (Calendar) calendar.clone();
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE, -(cal.get(Calendar.DAY_OF_WEEK) - 1));

        // Always six rows of seven whatever the month length; leading and trailing cells fall in
        // the neighbouring months.
        int count = 42;

        while (calendarCellBeanList.size() < count) {
            CalendarCellBean calendarCellBean = new CalendarCellBean();
            calendarCellBean.setUserInfoList(new ArrayList<>());
            calendarCellBean.setDate(cal.getTime());
            calendarCellBeanList.add(calendarCellBean);
            cal.add(Calendar.DATE, 1);
        }
        return calendarCellBeanList;
    }

    /**
     * Serves the same three GridView objects on every request instead of creating pages, so the
     * slot contents set by the adapters are what the pager shows.
     */
    class CalendarPagerAdapter extends PagerAdapter {

        private ArrayList<GridView> list;

        CalendarPagerAdapter(ArrayList<GridView> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view itself; a view can have only one parent, so destroyItem must
            // remove it before it is added again.
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class WeekAdapter extends ArrayAdapter<String> {
        int padding;

        public WeekAdapter(Context context, ArrayList<String> list) {
            // Resource id 0 is passed because getView builds its own TextViews instead of
            // inflating a layout.
            super(context, 0, list);
            padding = (int) context.getResources().getDimension(R.dimen.indicator_internal_padding);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String week;
            // Padding, gravity and colour are set only on new views; recycled views already carry
            // them, and only the text changes per position.
            if (convertView == null) {
                convertView = new TextView(parent.getContext());
                convertView.setPadding(padding, padding, padding, padding);
                TextView textView = (TextView) convertView;
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#ffffffff"));
            }

            week = getItem(position);
            ((TextView) convertView).setText(week);
            return convertView;
        }
    }
}
