package com.dalvarex.ccbcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvarex.ccbcampus.ui.LoginActivity;
import com.dalvarex.ccbcampus.utils.UtilPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends AppTestBase {

    @Test
    public void appStartsWithLoginAsLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class);
        assertEquals("攀枝花学院", text(login, R.id.tv_select_school));
    }

    @Test
    public void loginStoresUserAndOpensHome() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_code, "20180001");
        type(login, R.id.et_pasword, "123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        UtilPreference preference = UtilPreference.getInstance(login);
        assertEquals("张三", preference.getStudentName());
        assertEquals(12550, preference.getBalance());
        assertEquals("攀枝花学院", preference.getSchoolName());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
