package com.lorverex.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.lorverex.doctor.ui.currentOrder.MainActivity;
import com.lorverex.doctor.ui.loginRegister.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric against the back-end stand-in, started anew from the example seed
 * for each test on a loopback port that the "serverPath" setting names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // The stand-in's dates are China's, as on the doctors' phones.
        TimeZone.setDefault(TimeZone.getTimeZone(BackendServer.ZONE));
        // A "serverPath" given from outside, as the README's start command does, names the server to use.
        if (System.getProperty("serverPath") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("serverPath", "http://127.0.0.1:" + socket.getLocalPort() + "/ylss/");
                System.setProperty("ownServer", "true");
            }
        }
        if (!Boolean.getBoolean("ownServer")) {
            return;
        }
        server = new BackendServer(URI.create(System.getProperty("serverPath")).getPort(), new File("stubs/backend-seed.json"));
        server.start();
    }

    @After
    public void stopServer() {
        settle();
        if (server != null) {
            server.stop();
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while the app's background tasks work. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's background tasks, and those their results start, have finished. */
    protected static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 2; i++) {
            waitFor("background tasks", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the app starts an activity of the given class and returns its intent. */
    protected static Intent waitForActivity(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Clicks the view that shows the given text, as a user taps a labelled button. */
    protected static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            fail("no view shows " + text);
        }
        view.performClick();
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen, as a doctor does, and waits for the task list. */
    protected static void login(String phoneNo, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phoneNo, phoneNo);
        type(login, R.id.password, password);
        login.findViewById(R.id.checkagree).performClick();
        click(login, "登录");
        waitForActivity(MainActivity.class);
        assertEquals(phoneNo, app().getSharedPreferences("tokenSharedPref", 0).getString("phoneNo", null));
    }
}
