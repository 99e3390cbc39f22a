package id.ac.bellevia.student_bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import id.ac.bellevia.student_bl.Student.MainActivity;

/** Runs the app as a user would: from the launcher, against the stand-in server that Maven started. */
public final class TestSupport {
    private TestSupport() {
    }

    static {
        // Maven starts the stand-in server beside the tests: wait until it listens
        String ip = System.getProperty("campus.ip", "127.0.0.1");
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(ip, 443), 500);
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw new IllegalStateException("stand-in server not up on " + ip);
                try { Thread.sleep(200); } catch (InterruptedException ignored) { }
            }
        }
    }

    /** Runs the main looper (where the AsyncTasks' results land) until cond holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(25); } catch (InterruptedException ignored) { }
        }
    }

    /** Builds the activity that from started last, as the system would, and checks that it is cls. */
    public static <T extends Activity> T start(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The launcher, with NIM and password typed in and the login button pressed. */
    public static HalamanLogin typeLogin(String nim, String password) {
        HalamanLogin login = Robolectric.buildActivity(HalamanLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.txtnim)).setText(nim);
        ((EditText) login.findViewById(R.id.txtpass)).setText(password);
        login.findViewById(R.id.studentlog).performClick();
        return login;
    }

    /** A student's login from the launcher; returns the MainActivity it opens. */
    public static MainActivity loginStudent(String nim, String password) {
        HalamanLogin login = typeLogin(nim, password);
        waitFor(login::isFinishing);
        MainActivity main = start(login, MainActivity.class);
        // the home tab has loaded the current term (the screens preselect their semester from it)
        lanrovex.core.appKey key = new lanrovex.core.appKey();
        waitFor(() -> !main.getSharedPreferences(key.key(1000), 0).getString(key.key(1961), "").isEmpty());
        return main;
    }

    /** The alert showing last (android.app or androidx AlertDialog alike), waiting for one to show. */
    public static Dialog dialog() {
        waitFor(() -> showingAlert() != null);
        return showingAlert();
    }

    private static Dialog showingAlert() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if ((d instanceof android.app.AlertDialog || d instanceof androidx.appcompat.app.AlertDialog) && d.isShowing()) return d;
        }
        return null;
    }

    private static final ProxySelector NETWORK = ProxySelector.getDefault();

    /** Opens a screen with the network down (every request fails to connect) until it shows an alert. */
    public static <T extends Activity> T offline(Supplier<T> open) {
        // the requests that the screens before started finish first
        waitFor(TestSupport::requestsDone);
        return withoutNetwork("", () -> {
            T screen = open.get();
            dialog();
            return screen;
        });
    }

    /** No AsyncTask is running or waiting (the results of those that ran may still wait on the main looper). */
    public static boolean requestsDone() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** Runs step while every request to an address that holds part fails to connect ("": the network is down). */
    public static <T> T withoutNetwork(String part, Supplier<T> step) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.toString().contains(part) ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)))
                        : NETWORK.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            return step.get();
        } finally {
            ProxySelector.setDefault(NETWORK);
        }
    }

    /** The message of the dialog showing last. */
    public static String dialogMessage() {
        TextView message = dialog().findViewById(android.R.id.message);
        return message == null ? "" : String.valueOf(message.getText());
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE…) of the dialog showing last. */
    public static void clickDialog(int which) {
        Dialog d = dialog();
        Button b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
