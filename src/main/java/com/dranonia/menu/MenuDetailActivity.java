/*
 * Shows one named category's menu entries in a RecyclerView with banner ad rows placed every fifth
 * position, along with the user's balance and impression and install counters fetched from a
 * server. onCreate reads the name extra and builds recyclerViewItems from Constant.getQuotes()
 * plus LinearLayout placeholders. It then posts to getClickConfigs. Each server reply follows the
 * same path: it updates Constant.balance and the toolbar text, calls setData when status is
 * success, and shows any message in a dialog. Tapping an entry starts DetailActivity for a result,
 * and onActivityResult either sends impression data or refetches the counters, depending on the
 * task extra.
 */
package com.dranonia.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dranonia.Constant;
import com.dranonia.R;
import com.dranonia.SplashActivity;
import com.dranonia.iOSDialog.iOSDialog;
import com.dranonia.iOSDialog.iOSDialogBuilder;
import com.dranonia.iOSDialog.iOSDialogClickListener;
import com.dranonia.utils.TextDrawable;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuDetailActivity extends AppCompatActivity {

    /**
     * Public and static, so it outlives this activity and can be reached from other classes.
     * onCreate replaces it with Constant.getQuotes() each time the activity is created, and both
     * adapters read titles and indexes from it.
     */
    public static List<MenuItem> menuItems = new ArrayList<>();
    /**
     * name is the category sent with every request and passed on to detail screens; it stays empty
     * when the launching intent has no name extra. impression_status starts empty and only changes
     * to "1" in onActivityResult, after which every later sendImpression reports "1".
     */
    private String name = "", impression_status = "";
    /**
     * Counter images whose drawables setData replaces with text badges built from the server
     * reply.
     */
    private ImageView ivSuccessImpression, ivSuccessInstall;
    private ImageView ivTotalImpression, ivTotalInstall;
    /**
     * Kept as a field so the response listeners can show the new balance after each request.
     */
    private TextView txtBalance;

    /**
     * Puts a banner into the adView1 container and sets imageView1 from Constant.isAdsClickable:
     * invisible when ads are clickable, visible otherwise.
     */
    private void initAds1() {
        ImageView imageView1 = findViewById(R.id.imageView1);
        if (Constant.isAdsClickable) {
            imageView1.setVisibility(View.INVISIBLE);
        } else {
            imageView1.setVisibility(View.VISIBLE);
        }
        // Even an empty listener makes the image clickable, so taps on it are consumed and do
        // nothing.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Any exception, including a JSONException when Constant.bannerIds has no entry 0, is only
        // printed; since addView comes later, the container is left without a banner.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(Constant.bannerIds.getString(0));
            // Size and unit id are both set just above, and the check passes when either is
            // non-null.
            if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
                mAdView.loadAd(adRequest);
            }
            LinearLayout setAdsLayout1 = findViewById(R.id.adView1);
            setAdsLayout1.addView(mAdView);
            // Constant.isClickedOnFullScreen is true from the moment the ad opens an overlay until
            // that overlay closes.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Constant.isClickedOnFullScreen = true;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Constant.isClickedOnFullScreen = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as initAds1, but for imageView2 and the adView2 container; both banners use entry
     * 0 of Constant.bannerIds.
     */
    private void initAds2() {
        ImageView imageView2 = findViewById(R.id.imageView2);
        if (Constant.isAdsClickable) {
            imageView2.setVisibility(View.INVISIBLE);
        } else {
            imageView2.setVisibility(View.VISIBLE);
        }
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(Constant.bannerIds.getString(0));

            if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
                mAdView.loadAd(adRequest);
            }
            LinearLayout setAdsLayout2 = findViewById(R.id.adView2);
            setAdsLayout2.addView(mAdView);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Constant.isClickedOnFullScreen = true;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Constant.isClickedOnFullScreen = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolBar(String name) {
        txtBalance = findViewById(R.id.txtBalance);
        txtBalance.setTypeface(Constant.font, Typeface.NORMAL);
        // Shows the last known balance until a server reply replaces it.
        txtBalance.setText(Constant.balance);

        TextView txtName = findViewById(R.id.txtName);
        // The category name uses Constant.fontHindi, while the balance uses Constant.font.
        txtName.setTypeface(Constant.fontHindi, Typeface.NORMAL);
        txtName.setText(name);

        Toolbar mActionBarToolbar = findViewById(R.id.toolbar);
        // Clears the toolbar's own title; the category name is shown in txtName instead.
        mActionBarToolbar.setTitle("");
        setSupportActionBar(mActionBarToolbar);

        // A tap anywhere on the toolbar closes the screen, not only a tap on the up arrow.
        mActionBarToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shows the up arrow, whose clicks go to the navigation listener set above.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jokes_menu_detail);

        Bundle bundle = getIntent().getExtras();
        // The extra is optional; without it name stays "", and that empty value is shown in the
        // toolbar and sent to the server.
        if (bundle != null && bundle.containsKey("name")) {
            name = bundle.getString("name");
        }

        initToolBar(name);

        // Replaces the shared static list each time the activity is created, before its entries
        // are copied into recyclerViewItems.
        menuItems = Constant.getQuotes();

        // Order matters here. addBannerAds counts positions in the already filled list, so the
        // items must be added first. On an empty list only one placeholder, at position 0, is
        // inserted.
        recyclerViewItems.addAll(menuItems);
        addBannerAds();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to recyclerViewItems itself, not a copy.
        recyclerView.setAdapter(new RecyclerViewAdapter(this, recyclerViewItems));

        ivTotalImpression = findViewById(R.id.ivTotalImpression);
        // Counter badges are squares one seventh of the screen width. With screenW 1080, integer
        // division gives 154 px; the two icons below use a tenth, 108 px.
        ivTotalImpression.getLayoutParams().width = Constant.screenW / 7;
        ivTotalImpression.getLayoutParams().height = Constant.screenW / 7;

        ivSuccessImpression = findViewById(R.id.ivSuccessImpression);
        ivSuccessImpression.getLayoutParams().width = Constant.screenW / 7;
        ivSuccessImpression.getLayoutParams().height = Constant.screenW / 7;

        ivTotalInstall = findViewById(R.id.ivTotalInstall);
        ivTotalInstall.getLayoutParams().width = Constant.screenW / 7;
        ivTotalInstall.getLayoutParams().height = Constant.screenW / 7;

        ivSuccessInstall = findViewById(R.id.ivSuccessInstall);
        ivSuccessInstall.getLayoutParams().width = Constant.screenW / 7;
        ivSuccessInstall.getLayoutParams().height = Constant.screenW / 7;

        ImageView ivImpression = findViewById(R.id.ivImpression);
        ivImpression.getLayoutParams().width = Constant.screenW / 10;
        ivImpression.getLayoutParams().height = Constant.screenW / 10;

        ImageView ivInstall = findViewById(R.id.ivInstall);
        ivInstall.getLayoutParams().width = Constant.screenW / 10;
        ivInstall.getLayoutParams().height = Constant.screenW / 10;

        // Fetches the counters and balance at once. If building the URL throws, only the stack
        // trace is printed and no request is sent.
        try {
            getData(Constant.getAPI(SplashActivity.API_PATH, getString(R.string.key)) + "getClickConfigs");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly, then lets the default back handling run.
        finish();
        super.onBackPressed();
    }

    /**
     * Posts user_id and name as a form to url. A translucent progress dialog stays up until a
     * reply or an error arrives, and whether back can close it depends on
     * Constant.isDialogCancelable. The reply's message is shown in a dialog whether or not status
     * is success.
     */
    private void getData(String url) {
        final Dialog progressDialog = new Dialog(this, android.R.style.Theme_Translucent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(Constant.isDialogCancelable);
        if (progressDialog.getWindow() != null) {
            // A transparent window background lets the translucent theme show around
            // custom_progress_dialog.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();
        TextView txtPleaseWait = progressDialog.findViewById(R.id.txtPleaseWait);
        txtPleaseWait.setTypeface(Constant.font, Typeface.BOLD);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even when the reply is
                // malformed.
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);

                    // A reply without "balance" leaves Constant.balance as it was; the toolbar
                    // text is refreshed either way.
                    Constant.balance = obj.has("balance") ? obj.getString("balance") : Constant.balance;
                    txtBalance.setText(Constant.balance);

                    // getString throws when "status" is missing, which jumps to the catch and
                    // skips the message dialog. For example, {"balance":"12"} updates the balance
                    // to 12 and then shows the internet error dialog.
                    if (obj.getString("status").equals("success")) {
                        MenuDetailActivity.this.setData(obj);
                    }

                    if (obj.has("message")) showDialog(MenuDetailActivity.this, obj.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Constant.showDialog(MenuDetailActivity.this, Constant.internetErrorTitle, Constant.internetErrorMessage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Constant.showDialog(MenuDetailActivity.this, Constant.exceptionErrorTitle, Constant.exceptionErrorMessage);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls this when it builds the body, so it sends the values the fields
                // hold at send time.
                params.put("user_id", Constant.userId);
                params.put("name", name);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // DefaultRetryPolicy(0, 1, 1.0f) sets an initial timeout of 0 ms, one retry and a backoff
        // multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

        // Add the request to the RequestQueue.
        final RequestQueue queue = Volley.newRequestQueue(this);
        // Each call makes a new queue. This listener stops the queue once its single request
        // completes or fails, so its worker threads do not keep running.
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(stringRequest);
    }

    /**
     * Each counter pair is drawn only when all three keys of its group are present, even though
     * the fail value is never shown. For example, a reply with totalImpression and
     * successImpression but no failImpression leaves the impression images unchanged. Totals get
     * primary-colour badges and successes get green ones, both with square corners. Exceptions are
     * only printed, so an impression update can stay applied even when the install group then
     * throws.
     */
    private void setData(JSONObject obj) {
        try {
            if (obj.has("totalImpression") && obj.has("successImpression") && obj.has("failImpression")) {
                TextDrawable drawable = TextDrawable.builder().buildRoundRect(obj.getString("totalImpression"), ContextCompat.getColor(this, R.color.colorPrimary), 0);
                TextDrawable drawable1 = TextDrawable.builder().buildRoundRect(obj.getString("successImpression"), ContextCompat.getColor(this, R.color.colorGreen), 0);

                ivTotalImpression.setImageDrawable(drawable);
                ivSuccessImpression.setImageDrawable(drawable1);
            }

            if (obj.has("totalInstall") && obj.has("successInstall") && obj.has("failInstall")) {
                TextDrawable drawable = TextDrawable.builder().buildRoundRect(obj.getString("totalInstall"), ContextCompat.getColor(this, R.color.colorPrimary), 0);
                TextDrawable drawable1 = TextDrawable.builder().buildRoundRect(obj.getString("successInstall"), ContextCompat.getColor(this, R.color.colorGreen), 0);

                ivTotalInstall.setImageDrawable(drawable);
                ivSuccessInstall.setImageDrawable(drawable1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable dialog titled "Response" around the server message. Ok dismisses it
     * and then shows an interstitial through Constant.showInterstitialAds; Cancel only dismisses
     * it.
     */
    private void showDialog(final Context mContext, String message) {
        try {
            new iOSDialogBuilder(mContext)
                    .setSubtitle(message)
                    .setTitle("Response")
                    .setBoldPositiveLabel(true)
                    .setCancelable(false)
                    .setPositiveListener("Ok", new iOSDialogClickListener() {
                        @Override
                        public void onClick(iOSDialog dialog) {
                            dialog.dismiss();
                            Constant.showInterstitialAds(mContext);
                        }
                    })
                    .setNegativeListener("Cancel", new iOSDialogClickListener() {
                        @Override
                        public void onClick(iOSDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestCode is not checked, so every result arriving here is treated the same; the only
     * request shown uses 100. The method expects a non-null Intent carrying a "task" extra,
     * because null from either would throw at equals. OK with impression sends impression data, OK
     * with install refetches the counters, and CANCELED with impression also refetches. Any other
     * combination does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data.getStringExtra("task").equals("impression")) {
                // Set before sending, so the getParams call made while the body is built reads
                // "1".
                impression_status = "1";
                try {
                    sendImpression(Constant.getAPI(SplashActivity.API_PATH, getString(R.string.key)) + "sendImpressionData");
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (data.getStringExtra("task").equals("install")) {
                try {
                    getData(Constant.getAPI(SplashActivity.API_PATH, getString(R.string.key)) + "getClickConfigs");
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (data.getStringExtra("task").equals("impression")) {
                try {
                    getData(Constant.getAPI(SplashActivity.API_PATH, getString(R.string.key)) + "getClickConfigs");
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same dialog and reply handling as getData, but also posts impression_status and the
     * Wi-Fi status. Only JSONException is caught here, and a parse failure shows the exception
     * texts rather than the internet ones.
     */
    private void sendImpression(String url) {
        final Dialog progressDialog = new Dialog(this, android.R.style.Theme_Translucent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(Constant.isDialogCancelable);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();
        TextView txtPleaseWait = progressDialog.findViewById(R.id.txtPleaseWait);
        txtPleaseWait.setTypeface(Constant.font, Typeface.BOLD);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                try {
                    JSONObject obj = new JSONObject(response);

                    Constant.balance = obj.has("balance") ? obj.getString("balance") : Constant.balance;
                    txtBalance.setText(Constant.balance);

                    if (obj.getString("status").equals("success")) {
                        MenuDetailActivity.this.setData(obj);
                    }

                    if (obj.has("message")) showDialog(MenuDetailActivity.this, obj.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Constant.showDialog(MenuDetailActivity.this, Constant.exceptionErrorTitle, Constant.exceptionErrorMessage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Constant.showDialog(MenuDetailActivity.this, Constant.exceptionErrorTitle, Constant.exceptionErrorMessage);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Constant.userId);
                params.put("name", name);
                params.put("impression_status", impression_status);
                // Read when Volley builds the body, not when sendImpression is called.
                params.put("wifi_status", Constant.getWiFiStatus(MenuDetailActivity.this));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

        // Add the request to the RequestQueue.
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(stringRequest);
    }

    /**
     * Posts click data with click_status fixed at "0" and package_name fixed at "invalid". Both
     * parse and network failures show the literal texts "Error" and "Internal Server Error" rather
     * than texts from Constant.
     */
    private void sendClickInfo(String url) {
        final Dialog progressDialog = new Dialog(this, android.R.style.Theme_Translucent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(Constant.isDialogCancelable);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.show();
        TextView txtPleaseWait = progressDialog.findViewById(R.id.txtPleaseWait);
        txtPleaseWait.setTypeface(Constant.font, Typeface.BOLD);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);

                    Constant.balance = obj.has("balance") ? obj.getString("balance") : Constant.balance;
                    txtBalance.setText(Constant.balance);

                    if (obj.getString("status").equals("success")) {
                        MenuDetailActivity.this.setData(obj);
                    }

                    if (obj.has("message")) showDialog(MenuDetailActivity.this, obj.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Constant.showDialog(MenuDetailActivity.this, "Error", "Internal Server Error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Constant.showDialog(MenuDetailActivity.this, "Error", "Internal Server Error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Constant.userId);
                params.put("click_status", "0");
                params.put("name", name);
                params.put("package_name", "invalid");
                params.put("wifi_status", Constant.getWiFiStatus(MenuDetailActivity.this));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));

        // Add the request to the RequestQueue.
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(stringRequest);
    }

    /**
     * List adapter that reads menuItems directly. It numbers rows position + 1 and has no ad rows.
     */
    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int i) {
            return menuItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A holder is made only for fresh views and stored as the tag, so recycled views skip
            // the lookups and the one-time size and font setup.
            ViewHolder viewHolder = null;

            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_item_recipe_menu, viewGroup, false);

                viewHolder = new ViewHolder();
                viewHolder.linearLayout = view.findViewById(R.id.linearLayout);

                viewHolder.imageView = view.findViewById(R.id.imageView);
                viewHolder.imageView.getLayoutParams().width = Constant.screenW / 6;
                viewHolder.imageView.getLayoutParams().height = Constant.screenW / 6;

                viewHolder.txtTitle = view.findViewById(R.id.txtTitle);
                viewHolder.txtTitle.setTypeface(Constant.fontHindi, Typeface.NORMAL);
                // Titles stay on one line, and long ones end in an ellipsis.
                viewHolder.txtTitle.setSingleLine(true);
                viewHolder.txtTitle.setSelected(true);
                viewHolder.txtTitle.setEllipsize(TextUtils.TruncateAt.END);

                view.setTag(viewHolder);
            } else viewHolder = (ViewHolder) view.getTag();

            viewHolder.txtTitle.setText(menuItems.get(position).getTitle());

            // The badge shows position + 1, so the first row reads "1". A corner radius of 50
            // rounds it, unlike the square counter badges.
            TextDrawable drawable1 = TextDrawable.builder().buildRoundRect((position + 1) + "", ContextCompat.getColor(MenuDetailActivity.this, R.color.colorPrimary), 50);
            viewHolder.imageView.setImageDrawable(drawable1);

            // The listener is set again on every bind, so a recycled view opens the entry now
            // shown at this position.
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MenuDetailActivity.this, DetailActivity.class);
                    // "id" is the zero-based index in menuItems, "name1" the category and "name"
                    // the entry title. Request code 100 brings the result back to
                    // onActivityResult.
                    intent.putExtra("id", position);
                    intent.putExtra("name1", name);
                    intent.putExtra("name", menuItems.get(position).getTitle());
                    startActivityForResult(intent, 100);
                }
            });

            return view;
        }
    }

    private class ViewHolder {
        private ImageView imageView;
        private LinearLayout linearLayout;
        private TextView txtTitle;
    }

    /**
     * Mixes MenuItem entries with LinearLayout placeholders. Placeholders must sit at every
     * multiple of ITEMS_PER_AD so that getItemViewType, the cast in onBindViewHolder and
     * loadBannerAds agree. As a field initializer, it exists before onCreate fills it.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int MENU_ITEM_VIEW_TYPE = 0;
        private static final int BANNER_AD_VIEW_TYPE = 1;

        private final Context context;
        /**
         * The same list the activity filled; every adapter lookup reads it.
         */
        private final List<Object> recyclerViewItems;

        public RecyclerViewAdapter(Context context, List<Object> recyclerViewItems) {
            this.context = context;
            this.recyclerViewItems = recyclerViewItems;
        }

        public class MenuItemViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;
            private LinearLayout linearLayout;
            private TextView txtTitle;

            /**
             * One-time setup per created row: a badge one sixth of the screen width and a
             * single-line title.
             */
            MenuItemViewHolder(View view) {
                super(view);
                linearLayout = view.findViewById(R.id.linearLayout);

                imageView = view.findViewById(R.id.imageView);
                imageView.getLayoutParams().width = Constant.screenW / 6;
                imageView.getLayoutParams().height = Constant.screenW / 6;

                txtTitle = view.findViewById(R.id.txtTitle);
                txtTitle.setTypeface(Constant.fontHindi, Typeface.NORMAL);
                txtTitle.setSingleLine(true);
                txtTitle.setSelected(true);
                txtTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout adViewLayout;

            AdViewHolder(View view) {
                super(view);
                // Container that onBindViewHolder fills with one banner.
                adViewLayout = view.findViewById(R.id.adViewLayout);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the placeholders, so 8 menu items give 11 rows.
            return recyclerViewItems.size();
        }

        /**
         * The returned type decides which holder is built and which cast onBindViewHolder applies,
         * so it must match where addBannerAds put the placeholders.
         */
        @Override
        public int getItemViewType(int position) {
            // Every fifth position, starting at 0, holds a banner ad
            return position % ITEMS_PER_AD == 0 || position == 0 ? BANNER_AD_VIEW_TYPE
                    : MENU_ITEM_VIEW_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the two declared types are returned by getItemViewType; the default inflates a
            // menu row.
            switch (viewType) {
                case MENU_ITEM_VIEW_TYPE:
                    View menuItemLayoutView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_recipe_menu, parent, false);
                    return new MenuItemViewHolder(menuItemLayoutView);

                case BANNER_AD_VIEW_TYPE:
                    View bannerLayoutView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.banner_ad_container, parent, false);
                    return new AdViewHolder(bannerLayoutView);

                default:
                    View defaultLayoutView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_recipe_menu, parent, false);
                    return new MenuItemViewHolder(defaultLayoutView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case MENU_ITEM_VIEW_TYPE:
                    MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                    // The cast holds because every position that is not a multiple of ITEMS_PER_AD
                    // holds a MenuItem after addBannerAds.
                    final MenuItem menuItem = (MenuItem) recyclerViewItems.get(position);

                    menuItemHolder.txtTitle.setText(menuItem.getTitle());

                    // The number comes from the entry's index in menuItems, not the adapter
                    // position, so placeholders do not shift it. With 8 items, adapter position 6
                    // holds index 4 and shows 5. indexOf returns the first entry equal to this
                    // one.
                    int id = menuItems.indexOf(menuItem) + 1;
                    TextDrawable drawable1 = TextDrawable.builder().buildRoundRect(id + "", ContextCompat.getColor(MenuDetailActivity.this, R.color.colorPrimary), 50);
                    menuItemHolder.imageView.setImageDrawable(drawable1);

                    menuItemHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index is looked up again at click time from menuItems.
                            Intent intent = new Intent(MenuDetailActivity.this, DetailActivity.class);
                            intent.putExtra("id", menuItems.indexOf(menuItem));
                            intent.putExtra("name1", name);
                            intent.putExtra("name", menuItem.getTitle());
                            startActivityForResult(intent, 100);
                        }
                    });
                    break;

                case BANNER_AD_VIEW_TYPE:
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    // Only an empty container gets a banner, so a recycled ad holder keeps its
                    // banner instead of stacking another.
                    if (adViewHolder.adViewLayout.getChildAt(0) == null) {
                        // Index 0 is passed whatever row this is. The banner's callback therefore
                        // goes on at position 5 of recyclerViewItems and fills the placeholder
                        // objects stored there, not the bound rows.
                        showBannerAds(adViewHolder.adViewLayout, 0);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shared spacing for the placeholder inserts, getItemViewType and the load chain in
     * showBannerAds.
     */
    public final int ITEMS_PER_AD = 5;

    /**
     * The list grows with each insert, and <= lets a placeholder land at the very end. With 8
     * items: insert at 0 (size 9), at 5 (size 10), at 10 (size 11), then stop at 15 because 15 >
     * 11. The items end up at positions 1–4 and 6–9.
     */
    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.
        for (int i = 0; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            final LinearLayout linearLayout = new LinearLayout(this);
            recyclerViewItems.add(i, linearLayout);
        }
    }

    private void loadBannerAds(final int index) {
        // Ends the chain once the index passes the last entry.
        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);
        // Any index passed here must be a multiple of ITEMS_PER_AD; any other index reaches an
        // entry that is not a placeholder and throws.
        if (!(item instanceof LinearLayout)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad.");
        }
        // A placeholder that already holds a banner was reached by an earlier chain, which goes
        // on from there.
        if (((LinearLayout) item).getChildCount() > 0) {
            return;
        }

        showBannerAds((LinearLayout) item, index);
    }

    /**
     * Creates a banner with entry 0 of Constant.bannerIds, starts loading it and adds it to
     * linearLayout. The listener then moves the chain to index + ITEMS_PER_AD. If reading the
     * banner id throws, nothing is added and no listener is set, so the chain ends here.
     */
    private void showBannerAds(final LinearLayout linearLayout, final int index) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(Constant.bannerIds.getString(0));

            if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
                mAdView.loadAd(adRequest);
            }

            // Added right after loadAd is called, without waiting for the load to finish.
            linearLayout.addView(mAdView);

            // Whether the banner loads or fails, the next placeholder ITEMS_PER_AD entries further
            // on is filled. The chain runs 0, 5, 10… and stops once the index passes the end of
            // recyclerViewItems or reaches a placeholder already filled.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Load the next banner ad in the items list.
                    loadBannerAds(index + ITEMS_PER_AD);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // The previous banner ad failed to load. Call this method again to load
                    // the next ad in the items list.
                    loadBannerAds(index + ITEMS_PER_AD);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
