package com.dalvarex.ccbcampus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dalvarex.ccbcampus.bean.User;
import com.dalvarex.ccbcampus.utils.UtilPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import campusserver.CampusCardServer;

/**
 * Shared test support: a fresh stand-in server on a free loopback port for each test, the
 * setting that points the app at it, a signed-in demo card and waiting for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected CampusCardServer server;

    @Before
    public void startServer() throws Exception {
        // the framework's clock (DateUtils, Toast times) starts in 1970 under Robolectric: set it to now
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        server = CampusCardServer.start(0);
        System.setProperty("ccbcampus.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        AppManager.getAppManager().AppExit(RuntimeEnvironment.getApplication());
        System.clearProperty("ccbcampus.server");
        server.stop();
    }

    /** Stores the demo card 20180001 (张三, 125.50 元) as the signed-in user. */
    protected static void signIn() {
        User user = new User();
        user.setUsercode("1245");
        user.setPersonno("20180001");
        user.setName("张三");
        user.setStatus("正常");
        user.setBalance("12550");
        UtilPreference preference = UtilPreference.getInstance(RuntimeEnvironment.getApplication());
        preference.setUserData(user);
        preference.setSchoolName("攀枝花学院");
        preference.setPassowrd("123456");
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen that the activity started last, as the system would. */
    protected static Activity openNext(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending replies arrive, for checks that nothing happened. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the snackbar shown in the activity, or null. */
    protected static String snackbar(Activity activity) {
        View view = activity.findViewById(android.support.design.R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
