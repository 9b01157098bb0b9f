/*
 * Shows one menu entry per page in a swipeable pager and lets the user copy or share the current
 * entry. On creation it asks the server for a task, sending the user id and the name passed in by
 * the caller, and reshapes the screen for the returned task type. The task types are a timed
 * impression countdown, an ad click, a rewarded video or an already completed task. Ad callbacks
 * and the countdown set per-task flags, and onBackPress turns the task and its flag into RESULT_OK
 * or RESULT_CANCELED, with the task name attached. Page content is read from the static
 * MenuDetailActivity.menuItems list, so that list must be filled before this activity starts.
 */
package com.dranonia.menu;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dranonia.Constant;
import com.dranonia.R;
import com.dranonia.SplashActivity;
import com.dranonia.explosionfield.ExplosionField;
import com.dranonia.jazzy_viewpager.JazzyViewPager;
import com.dranonia.utils.TextDrawable;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity {

    /**
     * Public static so other classes can read them: true while a banner or interstitial from this
     * screen is loaded or opened, reset to false when it closes or fails to load.
     */
    public static boolean isClickedOnBanner = false;
    public static boolean isClickedOnInterstitial = false;

    /**
     * Page to open first, taken from the "id" extra; it must be a valid index into
     * MenuDetailActivity.menuItems.
     */
    private int currentPosition = 0;
    /**
     * Task name from the "name1" extra, posted to the server as the "name" field. Being static,
     * the last opened instance overwrites it.
     */
    public static String taskName;
    /**
     * Title shown on every page, from the "name" extra.
     */
    private String name;
    private JazzyViewPager mJazzy;

    private ImageView ivTimer1;
    private ImageView ivTimer2;
    private ImageView ivTimer3;
    private TextView txtMessage;
    private View view;
    private ExplosionField mExplosionField;

    /**
     * Set when a banner or interstitial is opened; completes the "install" task in onBackPress.
     */
    private boolean isClicked = false;
    /**
     * Task type from the server response; stays "" if no task arrives, which makes onBackPress
     * return RESULT_CANCELED.
     */
    private String task = "";
    /**
     * Becomes true only in the countdown's onFinish; each tick sets it back to false.
     */
    private boolean isCompleteTask = false;
    private boolean isVideoWatched = false;
    /**
     * Blocks starting a second rewarded-video load while one is pending; cleared when the video is
     * rewarded or closed.
     */
    private boolean isClickedOnVideo = false;
    /**
     * Countdown length for the impression task: the server's impression_time in seconds times
     * 1000.
     */
    private long totalTimeInMil = 0;
    private RelativeLayout relativeLayoutTimer;
    /**
     * Set to "1" or "0" when the rewarded video closes, depending on whether a reward was granted
     * first.
     */
    private String video_status = "";
    private TextView txtFullScreen;
    private ImageView imageView1;
    private ImageView imageView2;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // Extras are optional. Without them the pager starts at page 0 and taskName and name stay
        // null.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            currentPosition = bd.getInt("id");
            taskName = bd.getString("name1");
            name = bd.getString("name");
        }

        TextView btnCopy = findViewById(R.id.btnCopy);
        btnCopy.setTypeface(Constant.font);
        // Button height is one thirteenth of the screen height stored in Constant; for example,
        // 1300 px gives 100 px.
        btnCopy.getLayoutParams().height = Constant.screenH / 13;
        btnCopy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the page that is showing now, not the one the screen opened on, so the
                // copied entry follows the user's swipes.
                final String copyText = MenuDetailActivity.menuItems.get(mJazzy.getCurrentItem()).getTitle() +
                        "\n\n" + MenuDetailActivity.menuItems.get(mJazzy.getCurrentItem()).getDesc();

                try {
                    // Before Honeycomb only the text-only android.text.ClipboardManager exists.
                    // Later versions take a ClipData, labelled "msg text" here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(copyText);
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("msg text", copyText);
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(getApplicationContext(), "Copy to Clipboard", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView btnShare = findViewById(R.id.btnShare);
        btnShare.setTypeface(Constant.font);
        btnShare.getLayoutParams().height = Constant.screenH / 13;
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String shareText = MenuDetailActivity.menuItems.get(mJazzy.getCurrentItem()).getTitle() +
                        "\n\n" + MenuDetailActivity.menuItems.get(mJazzy.getCurrentItem()).getDesc();

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The same title-and-description text goes into both the subject and the body, so
                // apps that use only one of them still get the content.
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(sharingIntent, "Share With"));
            }
        });

        // currentPosition is already set from the extras at this point, so the pager opens on the
        // requested page.
        setupJazziness(JazzyViewPager.TransitionEffect.Accordion);

        imageView1 = findViewById(R.id.imageView1);
        LinearLayout adView = findViewById(R.id.adView1);
        showBanner1(adView);

        imageView2 = findViewById(R.id.imageView2);
        LinearLayout adView2 = findViewById(R.id.adView2);
        showBanner2(adView2);

        view = findViewById(R.id.view);
        relativeLayoutTimer = findViewById(R.id.relativeLayoutTimer);
        ivTimer1 = findViewById(R.id.ivTimer1);
        // Each of the three countdown badges is a square one third of the screen width wide, so
        // the three together span the width.
        ivTimer1.getLayoutParams().width = Constant.screenW / 3;
        ivTimer1.getLayoutParams().height = Constant.screenW / 3;

        ivTimer2 = findViewById(R.id.ivTimer2);
        ivTimer2.getLayoutParams().width = Constant.screenW / 3;
        ivTimer2.getLayoutParams().height = Constant.screenW / 3;

        ivTimer3 = findViewById(R.id.ivTimer3);
        ivTimer3.getLayoutParams().width = Constant.screenW / 3;
        ivTimer3.getLayoutParams().height = Constant.screenW / 3;

        txtMessage = findViewById(R.id.txtMessage);
        txtMessage.setTypeface(Constant.font, Typeface.BOLD);

        txtFullScreen = findViewById(R.id.txtFullScreen);
        txtFullScreen.setTypeface(Constant.font, Typeface.BOLD);

        try {
            // The endpoint is built by Constant.getAPI from SplashActivity.API_PATH and the key
            // string resource, with "task" appended. If decoding throws, the error is only
            // printed, no request is sent and the screen stays without a task.
            getTask(Constant.getAPI(SplashActivity.API_PATH, getString(R.string.key)) + "task");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The explosion field is attached after the request is queued. Volley delivers its
        // response on the main thread only after onCreate returns, so the field exists before the
        // countdown can use it.
        Constant.showInterstitialAds(DetailActivity.this);
        mExplosionField = ExplosionField.attach2Window(this);
    }

    private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
        mJazzy = findViewById(R.id.viewPager);
        mJazzy.setTransitionEffect(effect);
        mJazzy.setAdapter(new PageViewAdapter());
        mJazzy.setPageMargin(30);
        mJazzy.setCurrentItem(currentPosition);
    }

    @Override
    public void onBackPressed() {
        // Back navigation never just closes the screen: it always goes through onBackPress, which
        // sets a result for the caller.
        onBackPress();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer touch views or set results once the
        // activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds pager pages on demand from MenuDetailActivity.menuItems, with one inflated
     * viewpager_item view per position.
     */
    private class PageViewAdapter extends PagerAdapter {

        private LayoutInflater mLayoutInflater;

        PageViewAdapter() {
            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The page count follows the live size of the shared list, so the list should not
            // change while the pager is shown.
            return MenuDetailActivity.menuItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View itemView = mLayoutInflater.inflate(R.layout.viewpager_item, container, false);
            // Registers the page with JazzyViewPager, which needs the view for each position to
            // animate the transition effect between pages.
            mJazzy.setObjectForPosition(itemView, position);

            TextView txtCount = itemView.findViewById(R.id.txtCount);
            txtCount.setTypeface(Constant.font, Typeface.BOLD);
            // Positions start at 0, so the label is 1-based; for example, position 2 of 10 items
            // reads "3 of 10".
            txtCount.setText((position + 1) + " of " + MenuDetailActivity.menuItems.size());

            TextView txtNote = itemView.findViewById(R.id.txtNote);
            txtNote.setTypeface(Constant.font, Typeface.BOLD);
            txtNote.setText("<< Swipe for Next or Previous >>");

            final String title = MenuDetailActivity.menuItems.get(position).getTitle();
            TextView txtMessage = itemView.findViewById(R.id.txtMessage);
            txtMessage.setText(title);
            txtMessage.setTypeface(Constant.fontHindi, Typeface.NORMAL);

            TextView txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTitle.setTypeface(Constant.fontHindi, Typeface.BOLD);
            // The marquee scrolls only when the text is single-line and the view is selected, so
            // all three settings are needed for long titles.
            txtTitle.setSingleLine(true);
            txtTitle.setSelected(true);
            txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            txtTitle.setText(name);

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast assumes the root of viewpager_item is a RelativeLayout; any other root type
            // would throw here.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }
    }

    /**
     * Puts the first banner (index 0 of Constant.bannerIds) into the given container and tracks
     * its state in the shared flags.
     */
    private void showBanner1(LinearLayout adView) {
        try {

            AdRequest adRequest = new AdRequest.Builder().build();

            AdListener adListener = new AdListener() {

                @Override
                public void onAdLoaded() {
                    isClickedOnBanner = true;
                }

                @Override
                public void onAdClosed() {
                    // Closing an opened banner leaves the screen through onBackPress, so a banner
                    // opened during the "install" task returns RESULT_OK.
                    onBackPressed();
                    isClickedOnBanner = false;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    isClickedOnBanner = false;
                }

                @Override
                public void onAdOpened() {
                    isClickedOnBanner = true;
                    // Opening the banner counts as the click that the "install" task checks for.
                    isClicked = true;
                }

                @Override
                public void onAdLeftApplication() {
                    isClickedOnBanner = true;
                }
            };

            AdView mAdView = new AdView(DetailActivity.this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(Constant.bannerIds.getString(0));
            adView.addView(mAdView);
            // An empty ad unit id skips loading, so the banner view stays empty.
            if (!mAdView.getAdUnitId().equals("")) {
                mAdView.loadAd(adRequest);
            }
            mAdView.setAdListener(adListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showBanner1 but for the second container and index 1 of Constant.bannerIds; both
     * listeners update the same flags.
     */
    private void showBanner2(LinearLayout adView) {
        try {

            AdRequest adRequest = new AdRequest.Builder().build();

            AdListener adListener = new AdListener() {

                @Override
                public void onAdLoaded() {
                    isClickedOnBanner = true;
                }

                @Override
                public void onAdClosed() {
                    onBackPressed();
                    isClickedOnBanner = false;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    isClickedOnBanner = false;
                }

                @Override
                public void onAdOpened() {
                    isClickedOnBanner = true;
                    isClicked = true;
                }

                @Override
                public void onAdLeftApplication() {
                    isClickedOnBanner = true;
                }
            };

            AdView mAdView = new AdView(DetailActivity.this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(Constant.bannerIds.getString(1));
            adView.addView(mAdView);
            if (!mAdView.getAdUnitId().equals("")) {
                mAdView.loadAd(adRequest);
            }
            mAdView.setAdListener(adListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the current task to the result handed back to the caller, and always finishes. "video"
     * needs isVideoWatched, "install" needs isClicked and "impression" needs isCompleteTask.
     * "complete" is always OK, and any other value, including "", is cancelled. The "task" extra
     * is always set.
     */
    private void onBackPress() {

        // task is a field initialised to "", so the switch never sees null.
        switch (task) {
            case "video":
                if (isVideoWatched) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("task", task);
                    setResult(RESULT_OK, intent2);
                    finish();
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("task", task);
                    setResult(RESULT_CANCELED, intent2);
                    finish();
                }
                break;
            case "install":
                if (isClicked) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("task", task);
                    setResult(RESULT_OK, intent2);
                    finish();
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("task", task);
                    setResult(RESULT_CANCELED, intent2);
                    finish();
                }
                break;
            case "impression":
                if (isCompleteTask) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("task", task);
                    setResult(RESULT_OK, intent2);
                    finish();
                } else {
                    Intent intent2 = new Intent();
                    intent2.putExtra("task", task);
                    setResult(RESULT_CANCELED, intent2);
                    finish();
                }
                break;
            case "complete":
                Intent intent2 = new Intent();
                intent2.putExtra("task", task);
                setResult(RESULT_OK, intent2);
                finish();
                break;
            default:
                Intent intent3 = new Intent();
                intent3.putExtra("task", task);
                setResult(RESULT_CANCELED, intent3);
                finish();
                break;
        }
    }


    private void getTask(String url) {

        // A translucent, title-less dialog works as a full-screen spinner until the request ends.
        // Whether the user can cancel it is decided by Constant.isDialogCancelable.
        final Dialog progressDialog = new Dialog(DetailActivity.this, android.R.style.Theme_Translucent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(Constant.isDialogCancelable);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        progressDialog.show();

        TextView txtPleaseWait = progressDialog.findViewById(R.id.txtPleaseWait);
        txtPleaseWait.setTypeface(Constant.font, Typeface.BOLD);

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a parse error shows its error dialog
                // over a clear screen.
                progressDialog.dismiss();
                parseTaskResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A network or server error only shows the generic error dialog; task stays "", so
                // backing out returns RESULT_CANCELED.
                Constant.showDialog(DetailActivity.this, Constant.exceptionErrorTitle, Constant.exceptionErrorMessage);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Constant.userId);
                // The request type is always "impression". The server decides which task type to
                // return.
                params.put("type", "impression");
                params.put("name", taskName);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        // Sets a zero initial timeout, one retry and a backoff multiplier of 1.0.
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

        // A new queue is made for each call. It is stopped once its single request finishes so its
        // worker threads do not linger.
        final RequestQueue requestQueue = Volley.newRequestQueue(DetailActivity.this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(strReq);
    }

    /**
     * Applies the server's JSON reply: it updates the shared balance when present, shows the
     * message, records the task and sets up the matching controls. A missing "message", a missing
     * "clickOn" for install, or a non-numeric impression_time throws. That lands in the catch,
     * which shows the internet error dialog.
     */
    private void parseTaskResponse(final String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            // Keeps the old balance when the reply has no "balance" key.
            Constant.balance = jsonObject.has("balance") ? jsonObject.getString("balance") : Constant.balance;
            txtMessage.setText(jsonObject.getString("message"));

            if (jsonObject.has("task")) {

                // task is stored before the branch's own fields are read, so a failure inside a
                // branch still leaves the new task in place for onBackPress.
                task = jsonObject.getString("task");

                // A task value that matches none of the four branches leaves the controls as laid
                // out, and onBackPress treats it as cancelled.
                if (jsonObject.getString("task").equals("impression")) {

                    imageView1.setVisibility(View.VISIBLE);
                    imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                    imageView2.setVisibility(View.VISIBLE);
                    imageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });


                    txtFullScreen.setVisibility(View.GONE);

                    ivTimer1.setVisibility(View.VISIBLE);
                    ivTimer2.setVisibility(View.VISIBLE);
                    ivTimer3.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    relativeLayoutTimer.setVisibility(View.VISIBLE);
                    AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shrink_to_middle);
                    ivTimer1.bringToFront();
                    ivTimer2.bringToFront();
                    ivTimer3.bringToFront();

                    // The server sends seconds as a string; for example, "30" gives 30000 ms. A
                    // non-numeric value throws NumberFormatException, which the outer catch
                    // handles.
                    totalTimeInMil = Long.parseLong(jsonObject.getString("impression_time")) * 1000;
                    startTimer();
                } else if (jsonObject.getString("task").equals("install")) {

                    // With "full", the fullscreen text becomes the trigger for an interstitial.
                    // With "banner", it is hidden and only the banners remain to open.
                    if (jsonObject.getString("clickOn").equals("full")) {

                        txtFullScreen.setVisibility(View.VISIBLE);

                        imageView1.setVisibility(View.VISIBLE);
                        imageView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                        imageView2.setVisibility(View.VISIBLE);
                        imageView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        txtFullScreen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showInterstitial();
                            }
                        });
                    } else if (jsonObject.getString("clickOn").equals("banner")) {
                        txtFullScreen.setVisibility(View.GONE);
                    }

                    // Install, video and complete hide the timer badges with INVISIBLE, which
                    // keeps their layout space. The countdown's onFinish uses GONE.
                    ivTimer1.setVisibility(View.INVISIBLE);
                    ivTimer2.setVisibility(View.INVISIBLE);
                    ivTimer3.setVisibility(View.INVISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    relativeLayoutTimer.setVisibility(View.INVISIBLE);

                } else if (jsonObject.getString("task").equals("video")) {

                    txtFullScreen.setVisibility(View.VISIBLE);
                    txtFullScreen.setText("Watch Video");
                    txtFullScreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A second tap while a video is still loading only shows a toast
                            // instead of starting another load.
                            if (isClickedOnVideo) {
                                Toast.makeText(DetailActivity.this, "Please wait, video will load soon", Toast.LENGTH_SHORT).show();
                            } else {
                                isClickedOnVideo = true;
                                showVideoAds();
                                Toast.makeText(DetailActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    imageView1.setVisibility(View.VISIBLE);
                    imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                    imageView2.setVisibility(View.VISIBLE);
                    imageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                    ivTimer1.setVisibility(View.INVISIBLE);
                    ivTimer2.setVisibility(View.INVISIBLE);
                    ivTimer3.setVisibility(View.INVISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    relativeLayoutTimer.setVisibility(View.INVISIBLE);

                } else if (jsonObject.getString("task").equals("complete")) {

                    imageView1.setVisibility(View.VISIBLE);
                    imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The message is read from the captured response object at tap
                                // time. It was already read successfully above, so the catch is
                                // not expected to run.
                                Constant.showDialog(DetailActivity.this, "Complete", jsonObject.getString("message"));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });

                    imageView2.setVisibility(View.VISIBLE);
                    imageView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Constant.showDialog(DetailActivity.this, "Complete", jsonObject.getString("message"));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });

                    txtFullScreen.setVisibility(View.GONE);

                    ivTimer1.setVisibility(View.INVISIBLE);
                    ivTimer2.setVisibility(View.INVISIBLE);
                    ivTimer3.setVisibility(View.INVISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    relativeLayoutTimer.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Constant.showDialog(DetailActivity.this, Constant.internetErrorTitle, Constant.internetErrorMessage);
        }
    }

    /**
     * Starts the impression countdown from totalTimeInMil, ticking once a second. It must run
     * after parseTaskResponse sets the length and after mExplosionField is attached.
     */
    private void startTimer() {

        mCountDownTimer = new CountDownTimer(totalTimeInMil, 1000) {

            public void onTick(long millisUntilFinished) {
                // Only the seconds part of the remaining time is shown. For example, 75000 ms
                // gives 75 % 60 = 15 and shows "15". Values below 10 are zero-padded, so 5 seconds
                // shows "05".
                int seconds = (int) (millisUntilFinished / 1000) % 60;

                TextDrawable drawable1 = TextDrawable.builder().buildRound(String.format("%02d", seconds), getResources().getColor(R.color.colorPrimary));

                isCompleteTask = false;

                ivTimer1.setImageDrawable(drawable1);
                ivTimer1.setVisibility(View.VISIBLE);

                ivTimer2.setImageDrawable(drawable1);
                ivTimer2.setVisibility(View.VISIBLE);

                ivTimer3.setImageDrawable(drawable1);
                ivTimer3.setVisibility(View.VISIBLE);

                relativeLayoutTimer.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);

                // Each tick redraws the number on all three badges, makes them visible and bursts
                // them with the explosion effect, so every second appears to replace the last.
                mExplosionField.explode(ivTimer1);
                mExplosionField.explode(ivTimer2);
                mExplosionField.explode(ivTimer3);
            }

            public void onFinish() {
                ivTimer1.setVisibility(View.GONE);
                ivTimer2.setVisibility(View.GONE);
                ivTimer3.setVisibility(View.GONE);
                relativeLayoutTimer.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                // Marks the impression done, so a later back press returns RESULT_OK through
                // onBackPress.
                isCompleteTask = true;

                Toast.makeText(DetailActivity.this, "Successful", Toast.LENGTH_SHORT).show();

                Intent intent2 = new Intent();
                intent2.putExtra("task", task);
                // Sets the result without finishing; the screen stays open until the user leaves.
                setResult(RESULT_OK, intent2);
            }
        }.start();
    }

    /**
     * Loads a new interstitial from index 0 of Constant.fullScreenIds and shows it as soon as it
     * loads. Opening it completes the "install" task.
     */
    private void showInterstitial() {

        try {

            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitial = new InterstitialAd(DetailActivity.this);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // isLoaded is checked again before show, to guard the show call.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdOpened() {
                    isClickedOnInterstitial = true;
                    // Opening the interstitial counts as the install click, just like opening a
                    // banner.
                    isClicked = true;
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    // Closing the interstitial leaves the screen, so the result is sent once the
                    // user is done with the ad.
                    onBackPressed();
                    isClickedOnInterstitial = false;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    isClickedOnInterstitial = false;
                    super.onAdFailedToLoad(errorCode);
                }
            });
            interstitial.setAdUnitId(Constant.fullScreenIds.getString(0));
            // Skips loading when the id is empty, so the tap then does nothing visible.
            if (!interstitial.getAdUnitId().equals("")) {
                interstitial.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a rewarded video from index 0 of Constant.videoIds and shows it on load. The reward,
     * close and load-failure callbacks all leave the screen through onBackPress. Only a
     * JSONException from reading the id is caught here.
     */
    private void showVideoAds() {
        try {
            final RewardedVideoAd mAd = MobileAds.getRewardedVideoAdInstance(DetailActivity.this);

            mAd.loadAd(Constant.videoIds.getString(0), new AdRequest.Builder().build());
            mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    if (mAd.isLoaded()) {
                        mAd.show();
                    }
                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // Records whether a reward arrived before the close, resets the flag and then
                    // leaves the screen with onBackPress.
                    if (isVideoWatched) {
                        isVideoWatched = false;
                        video_status = "1";
                        onBackPress();
                    } else {
                        video_status = "0";
                        onBackPress();
                    }
                    isClickedOnVideo = false;
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // Sets isVideoWatched before onBackPress, so that call returns RESULT_OK for
                    // the "video" task.
                    isVideoWatched = true;
                    isClickedOnVideo = false;
                    onBackPress();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    // A failed load leaves the screen at once with RESULT_CANCELED, because
                    // isVideoWatched is false.
                    isVideoWatched = false;
                    onBackPress();
                }

                @Override
                public void onRewardedVideoCompleted() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
