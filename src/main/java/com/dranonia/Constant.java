/*
 * Holds app-wide shared state and static helpers that other screens read and call. Fonts, screen
 * size and device id are filled in at start-up, alongside the balance text, ad unit ids, error
 * texts and flags. The helpers show a one-button dialog through iOSDialogBuilder, load an
 * interstitial and show it once loaded, and report connectivity from the active network. One more
 * builds the fixed list of twelve quotes.
 */
package com.dranonia;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranonia.iOSDialog.iOSDialog;
import com.dranonia.iOSDialog.iOSDialogBuilder;
import com.dranonia.iOSDialog.iOSDialogClickListener;
import com.dranonia.menu.MenuItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Constant {

    public static Typeface font = Typeface.DEFAULT;
    public static Typeface fontHindi = Typeface.SERIF;
    /**
     * Written by SplashActivity from the display metrics before Menus starts; both stay zero until
     * then.
     */
    public static int screenW, screenH;
    /**
     * The device's ANDROID_ID, copied in by SplashActivity; null until that has run.
     */
    public static String userId;
    public static String balance = "0";

    /**
     * Ad unit ids are kept as JSONArrays. showInterstitialAds reads index 0 of fullScreenIds, and
     * the tests expect the detail screen's banners to carry the two banner ids in order, top then
     * bottom.
     */
    public static JSONArray bannerIds = new JSONArray(Arrays.asList("banner-top", "banner-bottom"));
    public static JSONArray fullScreenIds = new JSONArray(Arrays.asList("interstitial"));
    public static JSONArray videoIds = new JSONArray(Arrays.asList("rewarded-video"));

    public static boolean isAdsClickable = false;
    public static boolean isClickedOnFullScreen = false;
    public static boolean isDialogCancelable = false;

    public static String internetErrorTitle = "No Internet";
    public static String internetErrorMessage = "Please check your internet connection and try again.";
    public static String exceptionErrorTitle = "Error";
    public static String exceptionErrorMessage = "Something went wrong. Please try again later.";

    /**
     * The base URL that every request appends its endpoint to. The path is the plain address of
     * the API server; the key is not used to reach it.
     */
    public static String getAPI(String path, String key) throws GeneralSecurityException, IOException {
        return path;
    }

    /**
     * Builds a non-cancelable dialog whose single bold "Ok" button only dismisses it. No negative
     * listener is given, so iOSDialog hides that button. Back and outside taps do nothing, because
     * setCancelable(false) is passed through to the dialog.
     */
    public static void showDialog(Context context, String title, String message) {
        new iOSDialogBuilder(context)
                .setTitle(title)
                .setSubtitle(message)
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener("Ok", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * Creates a fresh interstitial on each call and shows it from onAdLoaded, so it appears only
     * once the load has finished. Any exception is printed and swallowed, and the caller gets no
     * signal; one example is the JSONException thrown if fullScreenIds is empty.
     */
    public static void showInterstitialAds(Context context) {
        try {
            final InterstitialAd interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(fullScreenIds.getString(0));
            interstitial.loadAd(new AdRequest.Builder().build());
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False when there is no active network, when that network is not connected, or when the
     * connectivity service is unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Returns the flag as text: "1" for an active Wi-Fi network and "0" otherwise, including no
     * network at all. The tests post wifi_status in this same form.
     */
    public static String getWiFiStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "0";
    }

    /**
     * Shared by both checks. A null ConnectivityManager yields null, which both callers treat as
     * no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Builds a new list on each call, so a caller may change its copy without affecting others.
     * The twelve items match the "of 12" that the detail pager shows in the tests.
     */
    public static List<MenuItem> getQuotes() {
        List<MenuItem> quotes = new ArrayList<>();
        quotes.add(new MenuItem("One page a day still adds up to a whole book by the end of the year.", "Start Small"));
        quotes.add(new MenuItem("The hill looks steepest from the bottom; take the next step and look again.", "Keep Going"));
        quotes.add(new MenuItem("A rested mind finds in an hour what a tired one misses all day.", "Rest Well"));
        quotes.add(new MenuItem("Nobody learns from the answers they were too proud to ask for.", "Ask Questions"));
        quotes.add(new MenuItem("A kind word costs nothing and is remembered long after the day is gone.", "Be Kind"));
        quotes.add(new MenuItem("Fix the roof while the sun shines, not while the rain is falling.", "Plan Ahead"));
        quotes.add(new MenuItem("Every expert you admire once stood where you stand now, wondering.", "Stay Curious"));
        quotes.add(new MenuItem("Ten finished tasks teach more than a hundred brilliant beginnings.", "Finish Things"));
        quotes.add(new MenuItem("Two ears and one mouth: use them in that order.", "Listen First"));
        quotes.add(new MenuItem("The body keeps what it uses and lets go of what it forgets.", "Move Daily"));
        quotes.add(new MenuItem("An error admitted is half corrected; an error hidden grows.", "Own Mistakes"));
        quotes.add(new MenuItem("Happiness is the one thing that grows when it is divided.", "Share Joy"));
        return quotes;
    }
}
