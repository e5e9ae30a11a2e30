package com.dalvarex.ccbcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.dalvarex.ccbcampus.ui.LoginActivity;
import com.dalvarex.ccbcampus.utils.UtilPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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

    @Test
    public void loginChecksInputAndShowsServerCode() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.tv_select_school, "");
        click(login, R.id.btn_login);
        assertEquals("请选择学校！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.tv_select_school, "攀枝花学院");
        click(login, R.id.btn_login);
        assertEquals("请输入卡号！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, "20180001");
        click(login, R.id.btn_login);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pasword, "111111");
        click(login, R.id.btn_login);
        waitFor(() -> "2001:密码错误".equals(snackbar(login)));
        assertFalse(login.isFinishing());
    }

    @Test
    public void schoolTapListsSchoolsAndPickSetsName() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_select_school);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        assertEquals("示例学院", text(login, R.id.tv_select_school));
    }
}
