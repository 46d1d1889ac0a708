/*
 * Tests MainActivity's statistics tab. It covers the current month's row after a sign-in made
 * through TestSupport, and a tapped day starting WebViewActivity with its report URL. It also
 * covers the month picker switching to a finished month, row image recycling in CountmonthAdapter,
 * and the logout confirmation dialog. openTab stores the activity in main, which the tests then
 * use to read started intents and check whether it is finishing. clickText finds the picker's
 * confirm button by its label.
 */
package com.lenovo.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.app.Constans;
import com.lenovo.app.R;
import com.lenovo.app.TestSupport;
import com.lenovo.app.activity.LoginActivity;
import com.lenovo.app.activity.MainActivity;
import com.lenovo.app.activity.WebViewActivity;
import com.lenovo.app.adapter.CountmonthAdapter;
import com.lenovo.app.bean.User;
import com.lenovo.app.util.AppUtil;
import com.lenovo.app.util.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statistics tab of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStatisticsFragmentTest {

    /**
     * Set by openTab; JUnit makes a new test instance for each method, so every test calls openTab
     * before using it.
     */
    private MainActivity main;

    /** MainActivity for a fresh signed-in user, switched to the statistics tab by its radio button. */
    private HomeStatisticsFragment openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbStatistics).performClick();
        // Idling runs the pending fragment transaction, so the tag lookup below finds the
        // statistics fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (HomeStatisticsFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.HOME_STATISTICS);
    }

    private TextView textView(HomeStatisticsFragment tab, int id) {
        return (TextView) tab.getView().findViewById(id);
    }

    @Test
    public void monthListPickerAndDayDetail() throws Exception {
        TestSupport.server();
        User user = TestSupport.loggedIn("13800138000", "王磊");
        // Records today's sign-in on the server; the returned id builds the expected detail URL.
        String signId = TestSupport.signIn(user, "1", 39.98, 116.31);

        HomeStatisticsFragment tab = openTab();
        ListView list = (ListView) tab.getView().findViewById(R.id.listView);
        // The month loads asynchronously; today's sign-in gives exactly one row.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(AppUtil.getNowTimeYearMonth(), textView(tab, R.id.currentTimeTextView).getText().toString());
        // The open day, still awaiting sign-out, counts toward attendance (1) but not toward the
        // normal count (0).
        assertEquals("1天", textView(tab, R.id.attendanceTextView).getText().toString());
        assertEquals("0天", textView(tab, R.id.normalTextView).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("联想（北京）有限公司", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
        // The time column shows today's day of month in parentheses, e.g. "(7)" on the 7th.
        assertEquals("(" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + ")",
                ((TextView) row.findViewById(R.id.timeTextView)).getText().toString());
        assertEquals("等待签退", ((TextView) row.findViewById(R.id.waitSignOutTextView)).getText().toString());

        // a tapped day opens its report page
        list.performItemClick(row, 0, 0);
        Intent detail = TestSupport.nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The report URL is Constans.DETAIL followed by the sign id.
        assertEquals(Constans.DETAIL + signId, detail.getStringExtra("url"));

        // the month picker: confirming its selection (2017-9) loads that month's finished days
        TestSupport.nextClick();
        tab.getView().findViewById(R.id.chooseMonthImageView).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The confirm button is found by its widgets_picker_ok text, searching the dialog's whole
        // view tree.
        clickText((ViewGroup) picker.getWindow().getDecorView(), main.getString(R.string.widgets_picker_ok));
        assertFalse(picker.isShowing());
        assertEquals("2017-9", textView(tab, R.id.currentTimeTextView).getText().toString());
        // That month has five finished days, so both attendance and the normal count become 5.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("9月统计说明", textView(tab, R.id.monthTextView).getText().toString());
        assertEquals("5天", textView(tab, R.id.attendanceTextView).getText().toString());
        assertEquals("5天", textView(tab, R.id.normalTextView).getText().toString());
        row = list.getAdapter().getView(0, null, list);
        // Row 0 is the 13th; row 4, fetched below, is the 4th.
        assertEquals("(13)", ((TextView) row.findViewById(R.id.timeTextView)).getText().toString());
        list.performItemClick(row, 0, 0);
        String newest = TestSupport.nextStarted(main).getStringExtra("url");
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 0);
        String oldest = TestSupport.nextStarted(main).getStringExtra("url");
        assertFalse(newest.equals(oldest));
        // The report path after "/api" is fetched with the user's token, and the page must show
        // that day's sign-in and sign-out times.
        String page = TestSupport.http(oldest.substring(oldest.indexOf("/api") + 4), null, user.token);
        assertTrue(page, page.contains("2017-09-04 08:52:10") && page.contains("签退：2017-09-04 18:05:42"));

        // a row reused for a day without a photo drops the photo of the day it showed before
        CountmonthAdapter adapter = (CountmonthAdapter) list.getAdapter();
        // Gives row 0 a photo; once it loads, the ImageView holds a TransitionDrawable.
        adapter.list.get(0).image = TestSupport.server() + "/image/sign.png";
        adapter.notifyDataSetChanged();
        TestSupport.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.imageView)).getDrawable() instanceof TransitionDrawable);
        // Passing that child as convertView makes the adapter reuse it for row 1, which has no
        // photo, so the previous drawable must be cleared.
        View reused = adapter.getView(1, list.getChildAt(0), list);
        assertFalse(((ImageView) reused.findViewById(R.id.imageView)).getDrawable() instanceof TransitionDrawable);
    }

    /**
     * Depth-first search of the view tree that clicks the first TextView whose text equals label;
     * returns false when nothing matches.
     */
    private static boolean clickText(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares against the CharSequence text, which need not be a String.
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                return child.performClick();
            }
            if (child instanceof ViewGroup && clickText((ViewGroup) child, label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logoutAsksThenClearsTheUser() throws Exception {
        TestSupport.server();
        TestSupport.loggedIn("王五");
        HomeStatisticsFragment tab = openTab();
        // The title's right button opens a confirm dialog.
        tab.getView().findViewById(R.id.baseTitle_rightTv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The left button cancels: the stored user is kept and the activity stays open.
        dialog.findViewById(R.id.dialog_leftTv).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(SharePreUtil.getInStance().getUserInfo(main));
        assertFalse(main.isFinishing());

        tab.getView().findViewById(R.id.baseTitle_rightTv).performClick();
        // The second tap shows the same dialog instance again.
        assertTrue(dialog.isShowing());
        // The right button confirms: the user is cleared, LoginActivity starts and MainActivity
        // finishes.
        dialog.findViewById(R.id.dialog_rightTv).performClick();
        assertFalse(dialog.isShowing());
        assertNull(SharePreUtil.getInStance().getUserInfo(RuntimeEnvironment.getApplication()));
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
