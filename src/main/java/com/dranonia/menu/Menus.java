/*
 * Shows a scrollable list of tasks fetched from the server, with banner ad slots placed between
 * them. onCreate, a swipe-to-refresh and every return from the detail screen all call getData.
 * getData POSTs the user id, shows a blocking progress dialog and passes the reply to
 * parseJSONResponse. That method parses the reply with Gson, rebuilds recyclerViewItems by putting
 * a placeholder layout before each entry and after the last one, and installs a new
 * RecyclerViewAdapter over that list. The adapter tells rows from banners by position, and binding
 * a banner starts a chain that loads one ad at a time, each waiting for the previous one to load
 * or fail.
 */
package com.dranonia.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.google.gson.Gson;
import com.dranonia.Constant;
import com.dranonia.R;
import com.dranonia.SplashActivity;
import com.dranonia.utils.TextDrawable;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Menus extends AppCompatActivity {

    /**
     * addBannerAds, getItemViewType and the ad chain all step by this value, so a banner slot sits
     * at every index that is a multiple of it. With 3, for example, placeholders land at 0, 3, 6
     * and so on, and the parity test still matches.
     */
    public final int ITEMS_PER_AD = 2;
    /**
     * The two view types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    /**
     * Mixed list shown by the adapter: TaskItem.Content entries at odd indices and LinearLayout
     * banner placeholders at even ones. It is replaced with a new list on each reply that passes
     * the checks in parseJSONResponse.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * Holds the last parsed reply, assigned before its status is checked, so it is replaced even
     * by a reply that is not shown.
     */
    private TaskItem taskItems;


    /**
     * Fills the adView1 container with one banner and sets the imageView1 overlay's visibility to
     * the opposite of Constant.isAdsClickable.
     */
    private void initAds1() {
        ImageView imageView = findViewById(R.id.imageView1);
        if (Constant.isAdsClickable)
            imageView.setVisibility(View.INVISIBLE);
        else
            imageView.setVisibility(View.VISIBLE);

        // Registering a listener makes the image clickable, so while it is visible it takes the
        // taps that land on it and does nothing with them.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            // Uses the first id in Constant.bannerIds. If that lookup throws, the catch below logs
            // it and no banner is added, because addView has not run yet.
            adView.setAdUnitId(Constant.bannerIds.getString(0));
            LinearLayout mAdView = findViewById(R.id.adView1);
            if (adView.getAdSize() != null || adView.getAdUnitId() != null)
                adView.loadAd(adRequest);
            mAdView.addView(adView);
            // The shared Constant.isClickedOnFullScreen flag stays true from the moment the ad
            // opens its content until that content is closed.
            adView.setAdListener(new AdListener() {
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
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Works like initAds1 but with imageView2 and adView2, using the same first banner id and the
     * same shared flag.
     */
    private void initAds2() {
        ImageView imageView = findViewById(R.id.imageView2);
        if (Constant.isAdsClickable)
            imageView.setVisibility(View.INVISIBLE);
        else
            imageView.setVisibility(View.VISIBLE);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Constant.bannerIds.getString(0));
            LinearLayout mAdView = findViewById(R.id.adView2);
            if (adView.getAdSize() != null || adView.getAdUnitId() != null)
                adView.loadAd(adRequest);
            mAdView.addView(adView);
            adView.setAdListener(new AdListener() {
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
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Sets the header labels in the app font, showing Constant.balance and the fixed title Menu,
     * and makes the toolbar act as a back control.
     */
    private void initToolBar() {
        TextView txtBalance = findViewById(R.id.txtBalance);
        txtBalance.setTypeface(Constant.font, Typeface.NORMAL);
        txtBalance.setText(Constant.balance);
        TextView txtName = findViewById(R.id.txtName);
        txtName.setTypeface(Constant.font, Typeface.NORMAL);
        txtName.setText("Menu");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Blanking the title before setSupportActionBar keeps the toolbar from drawing its own
        // text beside txtName.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // A tap anywhere on the toolbar closes this screen, just like the up arrow handled below.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Shows the up arrow, whose tap the navigation listener above handles.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Inflates the task layout and requests the list at once. The swipe gesture and the return
     * from a detail screen repeat the same request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task);
        initToolBar();

        final SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped straight away because getData shows its own
                        // progress dialog instead.
                        swipeRefreshLayout.setRefreshing(false);
                        if (Constant.isNetworkAvailable(Menus.this)) {
                            try {
                                // The endpoint is Constant.getAPI's result for API_PATH and the
                                // key resource, with getTaskData appended. If building it throws,
                                // the error is only logged, and no request is sent and no dialog
                                // appears.
                                getData(Constant.getAPI(SplashActivity.API_PATH, Menus.this.getString(R.string.key)) + "getTaskData");
                            } catch (GeneralSecurityException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // When offline, no request is made and the list keeps whatever it
                            // showed before.
                            Constant.showDialog(Menus.this, Constant.internetErrorTitle, Constant.internetErrorMessage);
                        }
                    }
                }
        );

        // Same check and request as the swipe handler above, run once on creation.
        if (Constant.isNetworkAvailable(this)) {
            try {
                getData(Constant.getAPI(SplashActivity.API_PATH, getString(R.string.key)) + "getTaskData");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Constant.showDialog(this, Constant.internetErrorTitle, Constant.internetErrorMessage);
        }

        ((TextView) findViewById(R.id.txtTask)).setTypeface(Constant.font, Typeface.BOLD);
        ((TextView) findViewById(R.id.txtImpression)).setTypeface(Constant.font, Typeface.BOLD);
        ((TextView) findViewById(R.id.txtClick)).setTypeface(Constant.font, Typeface.BOLD);
        ((TextView) findViewById(R.id.txtVideo)).setTypeface(Constant.font, Typeface.BOLD);
    }

    /**
     * Rebuilds the list only when the reply has a non-null content list and a status of exactly
     * success. Any other reply leaves the current list and adapter as they are and shows no
     * message.
     */
    private void parseJSONResponse(String result) {
        try {
            // Malformed JSON throws here and reaches the catch below, which shows the generic
            // error dialog. A null status alongside non-null content reaches it too, through the
            // equals call.
            taskItems = new Gson().fromJson(result, TaskItem.class);
            if (taskItems != null && taskItems.content != null) {
                if (taskItems.status.equals("success")) {
                    // Starts from a new list so placeholders and entries from an earlier reply are
                    // not carried over.
                    recyclerViewItems = new ArrayList<>();
                    recyclerViewItems.addAll(taskItems.content);
                    // Must run after addAll: it interleaves placeholders with the entries already
                    // in the list, giving the even/odd layout the adapter relies on.
                    addBannerAds();

                    RecyclerView recyclerView = findViewById(R.id.recycler_view);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    // A new adapter is built for each reply and holds this list by reference.
                    RecyclerView.Adapter adapter = new RecyclerViewAdapter(this, recyclerViewItems);
                    recyclerView.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Constant.showDialog(this, Constant.exceptionErrorTitle, Constant.exceptionErrorMessage);
        }
    }

    /**
     * Sends one POST to callURL with the form field user_id, showing a full-screen translucent
     * progress dialog until the reply or error arrives. Each caller checks connectivity before
     * calling.
     */
    private void getData(String callURL) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        // If Constant.isDialogCancelable allows it, the user can dismiss the dialog. The request
        // keeps running, and its reply is still parsed and shown.
        dialog.setCancelable(Constant.isDialogCancelable);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        ((TextView) dialog.findViewById(R.id.txtPleaseWait)).setTypeface(Constant.font, Typeface.BOLD);
        StringRequest request = new StringRequest(Request.Method.POST, callURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it is already gone if parsing
                        // shows an error dialog.
                        dialog.dismiss();
                        parseJSONResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Any network or HTTP failure shows the same generic error dialog, and the list is
                // left unchanged.
                Constant.showDialog(Menus.this, Constant.exceptionErrorTitle, Constant.exceptionErrorMessage);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The body carries user_id set to Constant.userId, URL-encoded to match the
                // content type below.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Constant.userId);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Volley's default retry count and backoff multiplier apply on top of a 0 ms initial
        // timeout. A retry sends the same POST again.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds its own request queue, stopped once its request is done.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);
    }

    /**
     * ListView adapter over task entries alone, without banners. It caches row views in a
     * ViewHolder stored in each row's tag.
     */
    private class TaskAdapter extends BaseAdapter {
        private ArrayList<TaskItem.Content> dataArrayList;

        TaskAdapter(ArrayList<TaskItem.Content> dataArrayList) {
            this.dataArrayList = dataArrayList;
        }

        @Override
        public int getCount() {
            return dataArrayList.size();
        }

        @Override
        public Object getItem(int location) {
            return dataArrayList.get(location);
        }

        @Override
        public long getItemId(int id) {
            // The row id is simply the position.
            return id;
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            final ViewHolder viewHolder;
            // Lookups and sizing run once per inflated row. A recycled row takes its holder back
            // from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_task, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);
                viewHolder.ivImage = convertView.findViewById(R.id.ivImage);
                // Sizes are fractions of the screen. With screenW 1080, the icon is 216 px square
                // and the status strip is 1080 by 83 px, since 1080/13 is truncated.
                viewHolder.ivImage.getLayoutParams().width = Constant.screenW / 5;
                viewHolder.ivImage.getLayoutParams().height = Constant.screenW / 5;
                viewHolder.ivImageStatus = convertView.findViewById(R.id.ivImageStatus);
                viewHolder.ivImageStatus.getLayoutParams().width = Constant.screenW;
                viewHolder.ivImageStatus.getLayoutParams().height = Constant.screenW / 13;
                viewHolder.txtName = convertView.findViewById(R.id.txtName);
                viewHolder.txtName.setTypeface(Constant.font, Typeface.BOLD);
                // The name is a quarter of the screen height tall, for example 480 px on a screen
                // 1920 px tall.
                viewHolder.txtName.getLayoutParams().height = Constant.screenH / 4;
                viewHolder.txtStatus = convertView.findViewById(R.id.txtStatus);
                viewHolder.txtStatus.setTypeface(Constant.font, Typeface.BOLD);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.txtName.setText(dataArrayList.get(position).name);
            // Only the exact string 1 counts as complete. An empty or other value gets the red
            // strip and opens the detail screen.
            if (dataArrayList.get(position).isComplete.equals("1")) {
                viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constant.showDialog(Menus.this, Menus.this.getString(R.string.app_name), "Already Read this Quotes");
                    }
                });
                // Both branches clear the status text and set a new listener, so a recycled row
                // never keeps the previous entry's text or action.
                viewHolder.txtStatus.setText("");
                TextDrawable.builder().buildRound("", ContextCompat.getColor(Menus.this, R.color.colorGreen));
                viewHolder.ivImageStatus.setBackgroundColor(ContextCompat.getColor(Menus.this, R.color.colorGreen));
            } else {
                viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the entry name and the task type
                        // impression. The request code is 1001, but onActivityResult refetches
                        // whatever the code is.
                        Intent intent = new Intent(Menus.this, MenuDetailActivity.class);
                        intent.putExtra("name", dataArrayList.get(position).name);
                        intent.putExtra("task", "impression");
                        startActivityForResult(intent, 1001);
                    }
                });
                viewHolder.txtStatus.setText("");
                TextDrawable.builder().buildRound("", ContextCompat.getColor(Menus.this, R.color.colorRed));
                viewHolder.ivImageStatus.setBackgroundColor(ContextCompat.getColor(Menus.this, R.color.colorRed));
            }
            return convertView;
        }
    }


    /**
     * Reloads the list after any returning activity, whatever the request or result code, so the
     * list shows the state the server now reports.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Constant.isNetworkAvailable(this)) {
            try {
                getData(Constant.getAPI(SplashActivity.API_PATH, getString(R.string.key)) + "getTaskData");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Constant.showDialog(this, Constant.internetErrorTitle, Constant.internetErrorMessage);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inserts a new empty LinearLayout at every even index, re-reading the bound on each pass as
     * the list grows. With entries A, B, C, inserts at 0, 2, 4 and 6 give P A P B P C P, so each
     * entry sits at an odd index and a placeholder also ends the list. An empty content list gives
     * a single placeholder.
     */
    private void addBannerAds() {
        for (int i = 0; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            LinearLayout adView = new LinearLayout(this);
            recyclerViewItems.add(i, adView);
        }
    }

    /**
     * Next step of the ad chain: fills the placeholder at index unless the index is past the end
     * or the placeholder already holds a banner. With seven items, a chain started at 0 visits 2,
     * 4 and 6, then returns at 8.
     */
    private void loadBannerAds(final int index) {
        if (index >= recyclerViewItems.size()) {
            return;
        }
        Object item = recyclerViewItems.get(index);
        // Indices reached by adding ITEMS_PER_AD to 0 are multiples of it, where addBannerAds put
        // placeholders. This throws if the list does not follow that layout.
        if (!(item instanceof LinearLayout)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad.");
        }
        final LinearLayout adView = (LinearLayout) item;
        // A placeholder that already holds a banner was reached by an earlier chain, which goes
        // on from there.
        if (adView.getChildCount() > 0) {
            return;
        }
        showBannerAds(adView, index);
    }


    /**
     * Adds a new banner AdView to adView and loads it. Whether the load succeeds or fails, the
     * listener moves the chain to the slot ITEMS_PER_AD further on, so banners load one after
     * another rather than all at once.
     */
    private void showBannerAds(final LinearLayout adView, final int index) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            // Every slot uses the first id in Constant.bannerIds. A JSONException from that lookup
            // is logged and ends the chain here, with nothing added and no listener set.
            mAdView.setAdUnitId(Constant.bannerIds.getString(0));
            if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null)
                mAdView.loadAd(adRequest);
            adView.addView(mAdView);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    loadBannerAds(index + ITEMS_PER_AD);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    loadBannerAds(index + ITEMS_PER_AD);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps the list it was given by reference and never reorders it. The activity builds a new
     * adapter for each new list.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Object> recyclerViewItems;
        private final Context context;


        public RecyclerViewAdapter(Context context, List<Object> recyclerViewItems) {
            this.context = context;
            this.recyclerViewItems = recyclerViewItems;
        }

        // Banners sit at even positions, menu items at odd ones
        @Override
        public int getItemViewType(int position) {
            // With ITEMS_PER_AD 2, position 3 gives MENU_ITEM_VIEW_TYPE and position 4 gives
            // BANNER_AD_VIEW_TYPE. Position 0 is even, so the extra check does not change the
            // result there.
            return position % ITEMS_PER_AD != 0 && position != 0 ? MENU_ITEM_VIEW_TYPE : BANNER_AD_VIEW_TYPE;
        }

        @Override
        public int getItemCount() {
            return recyclerViewItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case MENU_ITEM_VIEW_TYPE:
                    View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task, parent, false);
                    return new MenuItemViewHolder(menuItemLayoutView);
                case BANNER_AD_VIEW_TYPE:
                    View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
                    return new AdViewHolder(bannerLayoutView);
                // Any other view type falls back to the task row layout.
                default:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_task, parent, false);
                    return new MenuItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case MENU_ITEM_VIEW_TYPE:
                    final MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;

                    // The cast holds because addBannerAds leaves a Content entry at every odd
                    // position.
                    final TaskItem.Content taskItem = (TaskItem.Content) recyclerViewItems.get(position);
                    // Keywords are checked in this order, so a name containing both "leg" and
                    // "arm" gets the leg image. With no match, the row shows no image.
                    if (taskItem.name.toLowerCase().contains("leg")) {
                        menuHolder.ivImage.setImageResource(R.drawable.leg);
                    } else if (taskItem.name.toLowerCase().contains("abs")) {
                        menuHolder.ivImage.setImageResource(R.drawable.abs);
                    } else if (taskItem.name.toLowerCase().contains("chest")) {
                        menuHolder.ivImage.setImageResource(R.drawable.chest);
                    } else if (taskItem.name.toLowerCase().contains("arm")) {
                        menuHolder.ivImage.setImageResource(R.drawable.arm);
                    } else {
                        menuHolder.ivImage.setImageDrawable(null);
                    }
                    menuHolder.txtName.setText(taskItem.name);
                    // Raises the name above its siblings in the row, so it draws over the
                    // full-width image.
                    menuHolder.txtName.bringToFront();
                    // Both branches set a new click listener and strip colour, so a recycled
                    // holder never keeps the previous row's action or colour.
                    if (taskItem.isComplete.equals("1")) {
                        menuHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Constant.showDialog(Menus.this, Menus.this.getString(R.string.app_name), "Already Read this Quotes");
                            }
                        });
                        menuHolder.txtStatus.setText("");
                        TextDrawable.builder().buildRound("", ContextCompat.getColor(Menus.this, R.color.colorGreen));
                        menuHolder.ivImageStatus.setBackgroundColor(ContextCompat.getColor(Menus.this, R.color.colorGreen));
                    } else {
                        menuHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Menus.this, MenuDetailActivity.class);
                                intent.putExtra("name", taskItem.name);
                                intent.putExtra("task", "impression");
                                // Starts the detail screen, whose return triggers the reload in
                                // onActivityResult.
                                startActivityForResult(intent, 1001);
                            }
                        });
                        menuHolder.txtStatus.setText("");
                        TextDrawable.builder().buildRound("", ContextCompat.getColor(Menus.this, R.color.colorRed));
                        menuHolder.ivImageStatus.setBackgroundColor(ContextCompat.getColor(Menus.this, R.color.colorRed));
                    }

                    break;
                case BANNER_AD_VIEW_TYPE:
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    // A recycled holder that already contains an AdView keeps it rather than
                    // getting a second one. A newly filled container starts the chain from index
                    // 0, which stops at the first placeholder already filled.
                    if (adViewHolder.adViewLayout.getChildAt(0) == null)
                        showBannerAds(adViewHolder.adViewLayout, 0);
                    break;
                default:
                    break;
            }
        }

        /**
         * Holds the container in banner_ad_container that receives the AdView on the first bind of
         * this holder.
         */
        public class AdViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout adViewLayout;

            AdViewHolder(View view) {
                super(view);
                adViewLayout = view.findViewById(R.id.adViewLayout);
            }
        }


        /**
         * Finds and sizes the row views once per holder. The image spans the screen width at a
         * third of the screen height, for example 1080 by 640 px on a 1080x1920 screen, and the
         * status strip is screenW/13 tall.
         */
        public class MenuItemViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout linearLayout;
            private ImageView ivImage;
            private ImageView ivImageStatus;
            private TextView txtName;
            private TextView txtStatus;

            MenuItemViewHolder(View view) {
                super(view);
                linearLayout = view.findViewById(R.id.linearLayout);
                ivImage = view.findViewById(R.id.ivImage);
                ivImage.getLayoutParams().width = Constant.screenW;
                ivImage.getLayoutParams().height = Constant.screenH / 3;
                ivImageStatus = view.findViewById(R.id.ivImageStatus);
                ivImageStatus.getLayoutParams().width = Constant.screenW;
                ivImageStatus.getLayoutParams().height = Constant.screenW / 13;
                txtName = view.findViewById(R.id.txtName);
                txtName.setTypeface(Constant.font, Typeface.BOLD);
                txtStatus = view.findViewById(R.id.txtStatus);
                txtStatus.setTypeface(Constant.font, Typeface.BOLD);
            }
        }

    }

    /**
     * Row views cached in a TaskAdapter row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView ivImage;
        private ImageView ivImageStatus;
        private TextView txtName;
        private TextView txtStatus;
        private LinearLayout linearLayout;
    }
}
