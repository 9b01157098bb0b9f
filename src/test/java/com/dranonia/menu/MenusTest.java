package com.dranonia.menu;

import static com.dranonia.TestSupport.row;
import static com.dranonia.TestSupport.startApp;
import static com.dranonia.TestSupport.text;
import static com.dranonia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dranonia.Constant;
import com.dranonia.R;
import com.dranonia.SplashActivity;
import com.dranonia.TestSupport;
import com.dranonia.iOSDialog.iOSDialog;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    static int strip(View row) {
        return ((ColorDrawable) row.findViewById(R.id.ivImageStatus).getBackground()).getColor();
    }

    static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    static void refresh(Menus menus) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(menus.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    @Test
    public void launcherSetsTheDeviceFactsAndOpensTheTaskList() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-launch");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("device-launch", Constant.userId);
        assertTrue(Constant.screenW > 0 && Constant.screenH > 0);
        assertEquals(Menus.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void taskListShowsEachTaskWithItsPictureStripAndBanners() throws Exception {
        Menus menus = startApp("device-list");
        assertEquals("Menu", text(menus.findViewById(R.id.toolbar), R.id.txtName));
        assertEquals(Constant.balance, text(menus.findViewById(R.id.toolbar), R.id.txtBalance));

        RecyclerView list = list(menus);
        // Five tasks with a banner before each and one after the last.
        assertEquals(11, list.getAdapter().getItemCount());
        for (int position = 0; position < 11; position += 2) {
            ViewGroup banner = row(list, position).findViewById(R.id.adViewLayout);
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
        // Binding banner rows again and again loads each placeholder's banner once.
        assertEquals(1, TestSupport.mostBannersInAPlaceholder(menus));
        View leg = row(list, 1);
        assertEquals("Leg Day", text(leg, R.id.txtName));
        assertEquals(R.drawable.leg, shadowOf(((ImageView) leg.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());
        assertEquals(color(R.color.colorRed), strip(leg));
        assertEquals(R.drawable.abs, shadowOf(((ImageView) row(list, 3).findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.chest, shadowOf(((ImageView) row(list, 5).findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());
        View done = row(list, 9);
        assertEquals("Arm Stretch", text(done, R.id.txtName));
        assertEquals(R.drawable.arm, shadowOf(((ImageView) done.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());
        assertEquals(color(R.color.colorGreen), strip(done));
    }

    @Test
    public void pullToRefreshFetchesTheListAgain() throws Exception {
        Menus menus = startApp("device-refresh");
        RecyclerView list = list(menus);
        RecyclerView.Adapter<?> first = list.getAdapter();
        TestSupport.post("sendImpressionData", "user_id", "device-refresh", "name", "Leg Day", "impression_status", "1", "wifi_status", "1");
        TestSupport.post("sendImpressionData", "user_id", "device-refresh", "name", "Leg Day", "impression_status", "1", "wifi_status", "1");

        refresh(menus);
        waitFor(() -> list.getAdapter() != first);
        assertEquals(color(R.color.colorGreen), strip(row(list, 1)));
    }

    @Test
    public void aFinishedTaskSaysSoAndAnOpenOneOpensItsQuotes() throws Exception {
        Menus menus = startApp("device-open");
        RecyclerView list = list(menus);

        row(list, 9).findViewById(R.id.linearLayout).performClick();
        assertEquals("Dranonia: Already Read this Quotes", TestSupport.waitForDialogAfter(null));
        assertTrue(shadowOf(menus).getNextStartedActivity() == null);

        row(list, 1).findViewById(R.id.linearLayout).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(menus).getNextStartedActivityForResult();
        assertEquals(MenuDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("Leg Day", opened.intent.getStringExtra("name"));
        assertEquals(1001, opened.requestCode);

        RecyclerView.Adapter<?> before = list.getAdapter();
        shadowOf(menus).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> list.getAdapter() != before);
    }

    @Test
    public void theToolbarOrItsUpArrowClosesTheScreen() throws Exception {
        Menus menus = startApp("device-toolbar");
        menus.findViewById(R.id.toolbar).performClick();
        assertTrue(menus.isFinishing());

        MenuDetailActivity quotes = TestSupport.openTask("device-toolbar", "Leg Day");
        Toolbar toolbar = quotes.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(quotes.isFinishing());
    }

    @Test
    public void onlyASuccessfulResponseReplacesTheListAndOneWithoutStatusIsAnError() throws Exception {
        Menus menus = startApp("device-parse");
        RecyclerView.Adapter<?> shown = list(menus).getAdapter();
        Method parse = Menus.class.getDeclaredMethod("parseJSONResponse", String.class);
        parse.setAccessible(true);

        parse.invoke(menus, "{\"status\":\"fail\",\"content\":[{\"name\":\"Other\",\"isComplete\":\"0\"}]}");
        assertSame(shown, list(menus).getAdapter());
        assertFalse(ShadowDialog.getLatestDialog() instanceof iOSDialog);

        parse.invoke(menus, "{\"content\":[]}");
        assertSame(shown, list(menus).getAdapter());
        assertEquals("Error: " + Constant.exceptionErrorMessage, TestSupport.waitForDialogAfter(null));
    }

    @Test
    public void withoutNetworkOrServerEachScreenShowsItsErrorDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Robolectric.buildActivity(Menus.class, shadowOf(splash).getNextStartedActivity()).setup();
        assertEquals("No Internet: " + Constant.internetErrorMessage, TestSupport.waitForDialogAfter(null));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        MenuDetailActivity quotes = TestSupport.openTask("device-down", "Leg Day");
        Menus menus = startApp("device-down");
        String error = "Error: " + Constant.exceptionErrorMessage;
        TestSupport.stopApi();
        try {
            refresh(menus);
            assertEquals(error, TestSupport.waitForDialogAfter(ShadowDialog.getLatestDialog()));
            Dialog shown = ShadowDialog.getLatestDialog();
            DetailActivity detail = TestSupport.openQuote(quotes, 1);
            assertEquals(error, TestSupport.waitForDialogAfter(shown));
            // With no task to do, back still leaves the screen, cancelled.
            detail.onBackPressed();
            DetailActivityTest.assertResult(detail, Activity.RESULT_CANCELED, "");
        } finally {
            TestSupport.startApi();
        }
    }
}
