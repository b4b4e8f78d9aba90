/*
 * Opens the fans ("我的战队") screen for a signed-in user and checks the rows the test backend
 * returns. Signing in and capturing the started activity are done by helpers shared with
 * WithdrawTest, and the drag gesture comes from IncomeTest. One account has a single fan whose row
 * fills nickname, city, join date and count, and the empty view stays hidden. Dragging up fetches
 * an empty next page that leaves the row alone. Another account has no fans, so the empty view
 * shows.
 */
package com.norvilix.nicestore.fans;

import static com.norvilix.nicestore.income.IncomeTest.drag;
import static com.norvilix.nicestore.withdraw.WithdrawTest.next;
import static com.norvilix.nicestore.withdraw.WithdrawTest.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.util.time.DateUtils;

import org.junit.Test;

public class FansTest extends AppTestBase {

    private static Activity open(String phone) throws Exception {
        // signIn returns an activity that the fans screen can be started from; next then builds
        // the started FansActivity.
        Activity caller = signIn(phone);
        FansActivity.start(caller);
        return next(caller, FansActivity.class);
    }

    @Test
    public void teamTableListsTheFansAndPages() throws Exception {
        Activity activity = open("13800000001");
        assertEquals("我的战队", text(activity, R.id.topTitle));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("13800000002", text(row, R.id.fansNickname));
        assertEquals("南京", text(row, R.id.fansCity));
        // The expected date goes through the same DateUtils call the screen uses, so it does not
        // depend on the test's time zone.
        assertEquals(DateUtils.formatSlashDate("1706659200000"), text(row, R.id.fansCreateTime));
        assertEquals("1", text(row, R.id.fansNum));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_fans).getVisibility());

        // pushing up loads the next page, which is empty: the row stays
        drag(list, 600, 100);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void noFansShowsTheEmptyView() throws Exception {
        // This account has no fans on the test backend.
        Activity activity = open("13800000003");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_fans).getVisibility());
    }
}
