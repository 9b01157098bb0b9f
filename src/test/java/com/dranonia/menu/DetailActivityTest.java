/*
 * Robolectric tests of the quote detail screen. Each test starts with openTask under its own
 * device id, then calls open, which taps list position 6 and waits for the message text. They
 * check the pager's start page and its fold on a swipe, the copy and share text, the countdown,
 * and the banner ad ids. They also check the result code and task kind that finishing the screen
 * returns for each kind of task. Animations are cut to zero length before each test, while the
 * looper clock drives the countdown.
 */
package com.dranonia.menu;

import static com.dranonia.TestSupport.openQuote;
import static com.dranonia.TestSupport.openTask;
import static com.dranonia.TestSupport.text;
import static com.dranonia.TestSupport.waitFor;
import static com.dranonia.TestSupport.waitForDialogAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranonia.R;
import com.dranonia.TestSupport;
import com.dranonia.jazzy_viewpager.JazzyViewPager;
import com.dranonia.utils.TextDrawable;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Under Robolectric each animation frame moves the clock on, so the bursts' animations would
     * run the countdown to its end: animations end at once here, as with animations turned off.
     */
    @Before
    public void turnOffAnimations() throws Exception {
        // Called by reflection because setDurationScale is not in the public SDK. It is static,
        // hence the null receiver, and a scale of 0 ends animators at once.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    /** Opens the fifth quote of a task, as the user does, and waits for the task to arrive. */
    static DetailActivity open(MenuDetailActivity quotes) throws Exception {
        // List position 6 holds the quote at index 4, which the pager test checks.
        DetailActivity detail = openQuote(quotes, 6);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.txtMessage).length() > 0);
        return detail;
    }

    static void assertResult(DetailActivity detail, int code, String task) {
        // isFinishing confirms that the screen ended itself. The result intent carries the task
        // kind under the "task" extra.
        assertTrue(detail.isFinishing());
        assertEquals(code, shadowOf(detail).getResultCode());
        assertEquals(task, shadowOf(detail).getResultIntent().getStringExtra("task"));
    }

    static View page(JazzyViewPager pager, int position) {
        // Pages are found by their "n of" label, since the pager's child order need not match item
        // order. "1 of " is not a prefix of "11 of ".
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (text(page, R.id.txtCount).startsWith((position + 1) + " of ")) {
                return page;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void pagerOpensOnTheTappedQuoteAndFoldsOnASwipe() throws Exception {
        DetailActivity detail = open(openTask("device-pager", "Leg Day"));
        JazzyViewPager pager = detail.findViewById(R.id.viewPager);
        assertEquals(4, pager.getCurrentItem());
        View page = page(pager, 4);
        assertEquals("5 of 12", text(page, R.id.txtCount));
        assertEquals(MenuDetailActivity.menuItems.get(4).getTitle(), text(page, R.id.txtMessage));
        assertEquals(MenuDetailActivity.menuItems.get(4).getTitle(), text(page, R.id.txtTitle));

        pager.beginFakeDrag();
        // Dragging left by a quarter width gives an offset near 0.25. With the Accordion effect
        // the current page scales to about 0.75 and the next to about 0.25, within the bounds
        // checked below.
        pager.fakeDragBy(-pager.getWidth() / 4f);
        assertTrue(page.getScaleX() < 1 && page.getScaleX() > 0.5f);
        assertTrue(page(pager, 5).getScaleX() < 0.5f);
        pager.endFakeDrag();
    }

    @Test
    public void copyAndShareTheCurrentQuote() throws Exception {
        DetailActivity detail = open(openTask("device-copy", "Leg Day"));
        MenuItem quote = MenuDetailActivity.menuItems.get(4);
        // Copy and Share both use the quote's title, a blank line, then its desc.
        String expected = quote.getTitle() + "\n\n" + quote.getDesc();

        detail.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy to Clipboard", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // Share goes through a chooser, and the actual share intent sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anImpressionCountsDownThenBackReturnsOk() throws Exception {
        DetailActivity detail = open(openTask("device-countdown", "Leg Day"));
        View timer = detail.findViewById(R.id.relativeLayoutTimer);
        ImageView digits = detail.findViewById(R.id.ivTimer1);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // This task's countdown starts at 04, shown as two-digit text through a TextDrawable.
        assertEquals("04", ((TextDrawable) digits.getDrawable()).getText());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Advancing the looper clock two seconds lowers the shown value by two. Four more seconds
        // take it past the end, which hides the timer and shows a Successful toast.
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals("02", ((TextDrawable) digits.getDrawable()).getText());

        looper.idleFor(Duration.ofSeconds(4));
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, timer.getVisibility());
        detail.onBackPressed();
        assertResult(detail, Activity.RESULT_OK, "impression");
    }

    @Test
    public void bannersOnTheDetailScreen() throws Exception {
        DetailActivity detail = open(openTask("device-banners", "Leg Day"));
        // Each banner container holds one AdView as its first child.
        AdView top = (AdView) ((ViewGroup) detail.findViewById(R.id.adView1)).getChildAt(0);
        AdView bottom = (AdView) ((ViewGroup) detail.findViewById(R.id.adView2)).getChildAt(0);
        assertEquals("banner-top", top.getAdUnitId());
        assertEquals("banner-bottom", bottom.getAdUnitId());
    }

    @Test
    public void eachTaskKindAndWhatBackReturns() throws Exception {
        // An impression left before the countdown ends is cancelled.
        DetailActivity impression = open(openTask("device-kinds", "Leg Day"));
        // Back before the countdown ends cancels the impression.
        impression.onBackPressed();
        assertResult(impression, Activity.RESULT_CANCELED, "impression");

        // An install on the full-screen button: back before it is cancelled, the ad opened is OK.
        MenuDetailActivity abs = openTask("device-kinds", "Abs Burner");
        // The same quote list is opened twice, and each open starts a new detail screen.
        DetailActivity install = open(abs);
        View fullScreen = install.findViewById(R.id.txtFullScreen);
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        install.onBackPressed();
        assertResult(install, Activity.RESULT_CANCELED, "install");
        DetailActivity clicked = open(abs);
        clicked.findViewById(R.id.txtFullScreen).performClick();
        // The result comes only after the ad is opened, so the test waits for the screen to
        // finish.
        waitFor(clicked::isFinishing);
        assertResult(clicked, Activity.RESULT_OK, "install");

        // An install on a banner: no full-screen button, and a tapped banner is OK.
        DetailActivity banner = open(openTask("device-kinds", "Chest Press"));
        assertEquals(View.GONE, banner.findViewById(R.id.txtFullScreen).getVisibility());
        ((ViewGroup) banner.findViewById(R.id.adView1)).getChildAt(0).performClick();
        // A tapped banner finishes the screen at once with OK.
        assertResult(banner, Activity.RESULT_OK, "install");

        // A video: back before watching is cancelled, the reward is OK.
        MenuDetailActivity arm = openTask("device-kinds", "Arm Curls");
        DetailActivity video = open(arm);
        // For a video task the full-screen button reads Watch Video.
        assertEquals("Watch Video", text(video.getWindow().getDecorView(), R.id.txtFullScreen));
        video.onBackPressed();
        assertResult(video, Activity.RESULT_CANCELED, "video");
        DetailActivity watched = open(arm);
        watched.findViewById(R.id.txtFullScreen).performClick();
        // runOneTask advances one posted task at a time, so the loop stops as soon as the reward
        // finishes the screen.
        while (!watched.isFinishing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertResult(watched, Activity.RESULT_OK, "video");

        // A task done while its quotes are open: the overlays tell so, and back is OK.
        MenuDetailActivity leg = openTask("device-kinds", "Leg Day");
        // Two impressions posted by a second client mark Leg Day complete on the server while its
        // quote list is open.
        for (int i = 0; i < 2; i++) {
            TestSupport.post("sendImpressionData", "user_id", "device-kinds", "name", "Leg Day", "impression_status", "1", "wifi_status", "1");
        }
        DetailActivity complete = open(leg);
        complete.findViewById(R.id.imageView1).performClick();
        // Passing null accepts any app dialog; the tapped overlay reports the task as complete.
        assertEquals("Complete: Leg Day is complete", waitForDialogAfter(null));
        complete.onBackPressed();
        // A task completed elsewhere returns OK with the kind complete.
        assertResult(complete, Activity.RESULT_OK, "complete");
    }
}
