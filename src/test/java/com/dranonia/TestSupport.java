/*
 * Tests reach the app only through these statics. startApi launches the API server as a child Java
 * process and waits until its port accepts connections. startApp sets the device id, builds
 * SplashActivity and then the Menus it asked for, and waits for the list adapter. openTask and
 * openQuote tap rows and build the next screens from the recorded intents. Every wait goes through
 * waitFor, which idles the Robolectric main looper and polls. The one server process is shared
 * across tests and stopped by stopApi or at JVM exit.
 */
package com.dranonia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranonia.iOSDialog.iOSDialog;
import com.dranonia.menu.DetailActivity;
import com.dranonia.menu.MenuDetailActivity;
import com.dranonia.menu.Menus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the API stand-in from stubs/ and drives the app's screens as the app joins them. */
public final class TestSupport {
    /**
     * The child process if this JVM started one. It is null when the port was already open, and
     * again after stopApi.
     */
    private static Process api;

    private TestSupport() {
    }

    public static synchronized void startApi() throws Exception {
        // A server already listening is reused and not owned, so stopApi leaves it running.
        if (listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the server's single source file directly with the same JVM. Its output is
        // discarded, so no unread pipe can fill and block the child.
        api = new ProcessBuilder(java, "stubs/ApiServer.java").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // A hook is added on each start; stopApi does nothing once api is null, so repeated calls
        // are harmless.
        Runtime.getRuntime().addShutdownHook(new Thread(TestSupport::stopApi));
        // Polls up to 300 times at 100 ms intervals, about 30 seconds. If the port never opens, it
        // returns without an error.
        for (int i = 0; i < 300 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    public static synchronized void stopApi() {
        if (api != null) {
            api.destroy();
            try {
                // Waiting makes sure the port is released before a later startApi checks it. An
                // interrupt is restored rather than lost.
                api.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            api = null;
        }
    }

    private static boolean listening() {
        URL url = url("");
        // Only opens and closes a TCP connection. Any IOException, including a refused connection,
        // counts as not listening.
        try (Socket ignored = new Socket(url.getHost(), url.getPort())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static URL url(String endpoint) {
        try {
            // MalformedURLException is an IOException; it is rethrown unchecked so callers need no
            // throws clause.
            return new URL(SplashActivity.API_PATH + endpoint);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts form fields (name, value, ...) to the stand-in, as a second client would. */
    public static String post(String endpoint, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        // Fields come in name, value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException. Only values are URL-encoded. For ("a", "x y") the body
        // is a=x+y.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) url(endpoint).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST carrying the body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request; a status of 400 or above throws IOException
        // here.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper, as the device would, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1500 rounds with a 10 ms sleep each, about 15 seconds plus looper work, before the
        // test fails. Idling first runs main-thread work that was posted, such as responses handed
        // over from background threads.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the app from its launcher on a device with this id and waits for the task list. */
    public static Menus startApp(String deviceId) throws Exception {
        startApi();
        // Set before launch because SplashActivity copies ANDROID_ID into Constant.userId; each
        // test passes its own id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric does not start activities by itself, so the intent that SplashActivity
        // recorded is used to build Menus.
        Intent next = shadowOf(splash).getNextStartedActivity();
        final Menus menus = Robolectric.buildActivity(Menus.class, next).setup().get();
        final RecyclerView list = menus.findViewById(R.id.recycler_view);
        // The list counts as ready once it has an adapter.
        waitFor(() -> list.getAdapter() != null);
        return menus;
    }

    /** Starts the app and taps the task with this name, as a user would, to open its quotes. */
    public static MenuDetailActivity openTask(String deviceId, String taskName) throws Exception {
        Menus menus = startApp(deviceId);
        RecyclerView list = menus.findViewById(R.id.recycler_view);
        // Only odd positions are checked, as task rows are expected there. Every row with a
        // matching name is clicked.
        for (int position = 1; position < list.getAdapter().getItemCount(); position += 2) {
            View row = row(list, position);
            if (text(row, R.id.txtName).equals(taskName)) {
                row.findViewById(R.id.linearLayout).performClick();
            }
        }
        // The latest dialog is captured before the detail screen starts, so the wait below needs
        // one newer than it.
        Dialog previous = ShadowDialog.getLatestDialog();
        MenuDetailActivity detail = Robolectric.buildActivity(MenuDetailActivity.class,
                shadowOf(menus).getNextStartedActivity()).setup().get();
        // openTask needs the new screen to show an app dialog; otherwise it fails by timeout.
        waitForDialogAfter(previous);
        return detail;
    }

    /** Taps the quote at this list position in MenuDetailActivity and opens DetailActivity. */
    public static DetailActivity openQuote(MenuDetailActivity quotes, int position) {
        row(quotes.findViewById(R.id.recycler_view), position).findViewById(R.id.linearLayout).performClick();
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(quotes).getNextStartedActivity()).setup().get();
    }

    /** The view that the list shows at this position. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Creates and binds a fresh holder instead of reading the list's children, which may not
        // be laid out. The returned view is not attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        bind(adapter, holder, position);
        return holder.itemView;
    }

    @SuppressWarnings("unchecked")
    private static <H extends RecyclerView.ViewHolder> void bind(RecyclerView.Adapter<H> adapter,
                                                               RecyclerView.ViewHolder holder, int position) {
        // The cast only satisfies generics; the holder came from this same adapter.
        adapter.bindViewHolder((H) holder, position);
    }

    /** Lets posted ad loads run, then gives the most banners that one placeholder of the list holds. */
    public static int mostBannersInAPlaceholder(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads a private field named recyclerViewItems by reflection; a screen without it throws
        // NoSuchFieldException.
        Field items = activity.getClass().getDeclaredField("recyclerViewItems");
        items.setAccessible(true);
        int most = 0;
        for (Object item : (List<?>) items.get(activity)) {
            // Items that are not ViewGroups count as zero, and an empty list gives 0.
            most = item instanceof ViewGroup ? Math.max(most, ((ViewGroup) item).getChildCount()) : most;
        }
        return most;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for an app dialog newer than the given one and returns its text. */
    public static String waitForDialogAfter(Dialog previous) throws InterruptedException {
        // Compares by identity with previous, so passing null accepts any showing app dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof iOSDialog
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return latestDialog();
    }

    /** The title and subtitle of the newest dialog, as "title: subtitle". */
    public static String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads from the decor view; a dialog without these ids throws NullPointerException.
        return text(dialog.getWindow().getDecorView(), R.id.dialogTitle) + ": "
                + text(dialog.getWindow().getDecorView(), R.id.dialogSubtitle);
    }
}
