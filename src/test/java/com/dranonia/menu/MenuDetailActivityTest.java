package com.dranonia.menu;

import static com.dranonia.TestSupport.latestDialog;
import static com.dranonia.TestSupport.openTask;
import static com.dranonia.TestSupport.row;
import static com.dranonia.TestSupport.text;
import static com.dranonia.TestSupport.waitForDialogAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranonia.R;
import com.dranonia.TestSupport;
import com.dranonia.utils.TextDrawable;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuDetailActivityTest {

    static String badge(Activity activity, int id) {
        return ((TextDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getText();
    }

    static String badge(View row) {
        return ((TextDrawable) ((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getText();
    }

    /** Taps the first quote, as the user does before DetailActivity returns a result. */
    static Intent tapFirstQuote(MenuDetailActivity quotes) {
        row(quotes.findViewById(R.id.recycler_view), 1).findViewById(R.id.linearLayout).performClick();
        return shadowOf(quotes).getNextStartedActivity();
    }

    @Test
    public void quotesAreNumberedAroundBannersAndATapOpensOne() throws Exception {
        MenuDetailActivity quotes = openTask("device-quotes", "Leg Day");
        RecyclerView list = quotes.findViewById(R.id.recycler_view);
        // Twelve quotes with a banner at every fifth position, one after the last too.
        assertEquals(16, list.getAdapter().getItemCount());
        for (int position = 0; position < 16; position++) {
            View row = row(list, position);
            ViewGroup banner = row.findViewById(R.id.adViewLayout);
            assertEquals(position % 5 == 0, banner != null && banner.getChildAt(0) instanceof AdView);
        }
        assertEquals(1, TestSupport.mostBannersInAPlaceholder(quotes));
        assertEquals("1", badge(row(list, 1)));
        View fifth = row(list, 6);
        assertEquals("5", badge(fifth));
        assertEquals(MenuDetailActivity.menuItems.get(4).getTitle(), text(fifth, R.id.txtTitle));

        fifth.findViewById(R.id.linearLayout).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(quotes).getNextStartedActivityForResult();
        assertEquals(DetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(4, opened.intent.getIntExtra("id", -1));
        assertEquals("Leg Day", opened.intent.getStringExtra("name1"));
        assertEquals(MenuDetailActivity.menuItems.get(4).getTitle(), opened.intent.getStringExtra("name"));
        assertEquals(100, opened.requestCode);
    }

    @Test
    public void statsShowOnBadgesAndTheResponseDialogClosesEitherWay() throws Exception {
        TestSupport.startApi();
        TestSupport.post("sendImpressionData", "user_id", "device-stats", "name", "Leg Day", "impression_status", "1", "wifi_status", "1");
        MenuDetailActivity quotes = openTask("device-stats", "Leg Day");

        assertEquals("5", text(quotes.findViewById(R.id.toolbar), R.id.txtBalance));
        assertEquals("2", badge(quotes, R.id.ivTotalImpression));
        assertEquals("1", badge(quotes, R.id.ivSuccessImpression));
        assertEquals("0", badge(quotes, R.id.ivTotalInstall));
        assertEquals("Response: 1 of 2 impressions and 0 of 0 installs done for Leg Day", latestDialog());

        Dialog response = ShadowDialog.getLatestDialog();
        response.findViewById(R.id.dialogNegative).performClick();
        assertFalse(response.isShowing());

        Intent detail = tapFirstQuote(quotes);
        shadowOf(quotes).receiveResult(detail, Activity.RESULT_CANCELED, new Intent().putExtra("task", "impression"));
        waitForDialogAfter(response);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.dialogPositive).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void eachTaskResultSendsOrFetchesTheStats() throws Exception {
        MenuDetailActivity quotes = openTask("device-result", "Leg Day");
        Intent detail = tapFirstQuote(quotes);

        // A finished impression is reported with impression_status "1" and its new stats show.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(quotes).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("task", "impression"));
        assertEquals("Response: Impression counted: +5 points", waitForDialogAfter(before));
        assertEquals("1", badge(quotes, R.id.ivSuccessImpression));
        assertEquals("5", text(quotes.findViewById(R.id.toolbar), R.id.txtBalance));

        // A finished install and an unfinished impression only fetch the stats again.
        for (Object[] result : new Object[][]{{Activity.RESULT_OK, "install"}, {Activity.RESULT_CANCELED, "impression"}}) {
            Dialog previous = ShadowDialog.getLatestDialog();
            shadowOf(quotes).receiveResult(detail, (Integer) result[0], new Intent().putExtra("task", (String) result[1]));
            assertEquals("Response: 1 of 2 impressions and 0 of 0 installs done for Leg Day", waitForDialogAfter(previous));
        }
        assertTrue(TestSupport.post("getClickConfigs", "user_id", "device-result", "name", "Leg Day")
                .contains("\"successImpression\":\"1\",\"failImpression\":\"0\""));
    }
}
