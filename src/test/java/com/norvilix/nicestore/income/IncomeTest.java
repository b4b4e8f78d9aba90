/*
 * Opens the income list for a signed-in user and checks its rows, colours, date grouping, refresh
 * by pull-down, paging by push-up, type and day filters, and the retry of a page that failed. It
 * reuses WithdrawTest's signIn, next and openWithdraw, so it depends on the same backend data.
 * Touch gestures are synthesised by drag, which other tests can call too. The default time zone is
 * forced to UTC for each test and then restored, because the backend's dates are UTC midnights.
 */
package com.norvilix.nicestore.income;

import static com.norvilix.nicestore.withdraw.WithdrawTest.next;
import static com.norvilix.nicestore.withdraw.WithdrawTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.withdraw.WithdrawTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;

import nicestore.backend.BackendServer;

public class IncomeTest extends AppTestBase {

    /**
     * Holds the JVM's default zone from before the test, so restoreZone can put it back.
     */
    private TimeZone zone;

    @Before
    public void setUpZone() {
        // the data's times are midnights UTC: a picked day must hold its own midnight
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        // TimeZone.setDefault is JVM-wide, so skipping this would shift the dates seen by every
        // later test.
        TimeZone.setDefault(zone);
    }

    private static Activity open(String phone) throws Exception {
        // Signs in from a caller activity, starts the income screen from it, and builds the
        // started IncomeActivity through next.
        Activity caller = signIn(phone);
        IncomeActivity.start(caller);
        return next(caller, IncomeActivity.class);
    }

    /** A finger drag over the view; pushing up at the end of a list loads more. */
    public static void drag(View view, float fromY, float toY) throws Exception {
        // One ACTION_DOWN, ten ACTION_MOVEs 50 ms apart, and one ACTION_UP at 600 ms, all at x =
        // 100. For 100 to 700, each move advances 60 px: 160, 220, and so on up to 700.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, toY, 0));
        // The gesture may start a request, so the looper is run on for its answer before
        // returning.
        settle(500);
    }

    private static int count(Activity activity) {
        // Counts the adapter's items, which includes rows not laid out on screen.
        return ((RecyclerView) activity.findViewById(R.id.incomeList)).getAdapter().getItemCount();
    }

    private static View row(Activity activity, int row) {
        // Uses the laid-out child index, which matches the data position only while the list is
        // scrolled to the top.
        return ((RecyclerView) activity.findViewById(R.id.incomeList)).getChildAt(row);
    }

    private static int sumColor(Activity activity, int row) {
        return ((TextView) row(activity, row).findViewById(R.id.incomeSum)).getCurrentTextColor();
    }

    @Test
    public void incomeListShowsSignedAmountsNewestFirstRefreshesAndPages() throws Exception {
        Activity activity = open("13800000001");
        assertEquals("收益明细", text(activity, R.id.topTitle));
        // The backend holds eight income rows for this user; the newest, a withdrawal, comes
        // first.
        assertEquals(8, count(activity));
        assertEquals("提现", text(row(activity, 0), R.id.incomeName));
        assertEquals("-20.00", text(row(activity, 0), R.id.incomeSum));
        assertEquals(activity.getResources().getColor(R.color.colorText), sumColor(activity, 0));
        assertEquals("订单返利", text(row(activity, 1), R.id.incomeName));
        assertEquals("订单5004结算", text(row(activity, 1), R.id.tv_income_desc));
        assertEquals("+5.00", text(row(activity, 1), R.id.incomeSum));
        assertEquals(activity.getResources().getColor(R.color.income_red), sumColor(activity, 1));
        // rows of one day share the date above the first of them
        assertEquals("2024/02/28", text(row(activity, 0), R.id.incomeTime));
        // Row 1 is on the same day as row 0, so its date is hidden; row 2 starts a new day.
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.incomeTime).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.incomeTime).getVisibility());

        // a withdrawal made meanwhile (1 yuan, the first amount) shows after a pull down
        WithdrawTest.openWithdraw("13800000001").findViewById(R.id.submitBtn).performClick();
        settle(500);
        View list = activity.findViewById(R.id.incomeList);
        // Dragging down from the top is the pull-to-refresh, which reloads page one and brings the
        // count from eight to nine.
        drag(list, 100, 700);
        assertEquals(9, count(activity));
        assertEquals("-1.00", text(row(activity, 0), R.id.incomeSum));
        // pushing up at the end loads the next pages, all empty: the rows stay, neither replaced nor doubled
        drag(list, 700, 100);
        assertEquals(9, count(activity));

        activity.findViewById(R.id.btn_top_faq).performClick();
        // The FAQ button opens a web screen whose URL travels in the "url" extra.
        assertEquals("https://h5.shop.example/incomeFAQ", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void typeAndDayFiltersReloadTheList() throws Exception {
        Activity activity = open("13800000001");
        TextView filter = activity.findViewById(R.id.filterBtn);
        filter.performClick();
        // Picking a type in the filter relabels the button and reloads the list with only that
        // type.
        activity.findViewById(R.id.btn_income_trade).performClick();
        settle(500);
        assertEquals("交易收益", filter.getText().toString());
        assertEquals(3, count(activity));

        filter.performClick();
        activity.findViewById(R.id.btn_income_return).performClick();
        settle(500);
        assertEquals(1, count(activity));
        assertEquals("-2.50", text(row(activity, 0), R.id.incomeSum));
        // The single refund row hides the estimate label.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.tv_income_estimate).getVisibility());

        // one day with no refund: the empty hint; all types on that day: the one row
        activity.findViewById(R.id.calendarChoose).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so this picks 20 February 2024.
        picker.updateDate(2024, 1, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
        assertEquals(0, count(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_income).getVisibility());

        filter.performClick();
        activity.findViewById(R.id.btn_income_all).performClick();
        settle(500);
        assertEquals(1, count(activity));
        assertEquals("新人红包", text(row(activity, 0), R.id.incomeName));
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        // 40 more rows for user 1002: two pages of 40
        JsonArray rows = ((JsonObject) ReflectionHelpers.getStaticField(BackendServer.class, "db")).getAsJsonArray("incomes");
        for (int i = 0; i < 40; i++) {
            rows.add(rows.get(8).deepCopy());
        }
        Activity activity = open("13800000002");
        // The first page holds 40 rows, so the other two rows, 42 in all, need a second page.
        assertEquals(40, count(activity));
        RecyclerView list = activity.findViewById(R.id.incomeList);
        String server = System.getProperty("nicestore.server");
        // No server answers on port 1, so the load-more started by the scroll below fails.
        System.setProperty("nicestore.server", "http://127.0.0.1:1"); // nothing answers there
        list.scrollBy(0, 100000);
        settle(500);
        System.setProperty("nicestore.server", server);
        // Scrolling back up and then to the end again makes the list ask for the next page once
        // more.
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
        settle(500);
        // the next test starts from the stand-in's own data again
        BackendServer.stop();
        System.setProperty("nicestore.server", BackendServer.start(0));
        // 40 from page one plus the 2 of page two: the failed page was fetched again rather than
        // skipped.
        assertEquals(42, count(activity));
    }
}
