/*
 * Checks that paging a ShareStyle2Calendar keeps its title and its three grid adapters (previous,
 * shown and next page) on consecutive months. The view is hosted in a Robolectric activity and
 * paged by clicking its previous and next buttons. After each click, page() drives the ViewPager's
 * smooth scroll to its end and drains the main looper. assertMonths then compares each part
 * against today shifted by whole months.
 */
package com.raltazo.iweight.ui.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltazo.iweight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ShareStyle2CalendarTest {
    /**
     * Only year and month are compared, so the day of the month plays no part in any check.
     * Locale.US keeps the digits the same on any host.
     */
    private final SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);

    @Test
    public void eachPageKeepsItsOwnMonthWhileTheCalendarPagesBackAndForth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareStyle2Calendar calendar = new ShareStyle2Calendar(activity);
        activity.setContentView(calendar);
        // Runs the work the view posted while being attached, so the first page is set up before
        // any click.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar today = Calendar.getInstance();

        // Going back twice and then forward once shows that the adapters are moved and refilled in
        // both directions, not only pushed one way.
        page(calendar, R.id.previous);
        assertMonths(calendar, today, -1);
        page(calendar, R.id.previous);
        assertMonths(calendar, today, -2);
        page(calendar, R.id.next);
        assertMonths(calendar, today, -1);
        // the cells of the shown page are those of its month (the 21st cell lies in it)
        assertEquals(month.format(shifted(today, -1).getTime()),
                month.format(calendar.getNowCalendarGridAdapter().getCellBeanList().get(20).getDate()));
    }

    /**
     * Clicks a button and waits until the pager has settled on the new page, since the month
     * checks only hold after that.
     */
    private void page(ShareStyle2Calendar calendar, int button) {
        ViewPager pager = calendar.findViewById(R.id.calendar_viewpager);
        calendar.findViewById(button).performClick();
        // the smooth scroll ends, then the pager reports that it settled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Nothing draws the view in this test, so computeScroll, which a frame would call, is
        // called here by hand to let the pager finish its scroll.
        pager.computeScroll();
        pager.computeScroll();
        // Runs whatever the page change posted to the main thread, so the title and adapters are
        // updated before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For shown = -1 the title and the current adapter must be last month, the previous adapter
     * two months back and the next adapter this month.
     */
    private void assertMonths(ShareStyle2Calendar calendar, Calendar today, int shown) {
        assertEquals(month.format(shifted(today, shown).getTime()), ((TextView) calendar.findViewById(R.id.date)).getText().toString());
        assertEquals(month.format(shifted(today, shown - 1).getTime()), month.format(calendar.getPrevCalendarGridAdapter().getCalendar().getTime()));
        assertEquals(month.format(shifted(today, shown).getTime()), month.format(calendar.getNowCalendarGridAdapter().getCalendar().getTime()));
        assertEquals(month.format(shifted(today, shown + 1).getTime()), month.format(calendar.getNextCalendarGridAdapter().getCalendar().getTime()));
    }

    /**
     * The day is set to 1 before adding, so the result is the first of the target month. For
     * example, 31 March shifted by -1 gives 1 February.
     */
    private static Calendar shifted(Calendar today, int months) {
        Calendar c = (Calendar) today.clone();
        c.set(Calendar.DATE, 1);
        c.add(Calendar.MONTH, months);
        return c;
    }
}
