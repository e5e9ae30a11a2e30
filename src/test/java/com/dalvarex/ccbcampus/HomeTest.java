/*
 * Robolectric tests for the home screen after signIn: the banner and this month's records from the
 * server, the menu grid and quick buttons, the once-a-day update check and the WeChat menu item.
 * Screens opened from home are checked through the Intent recorded on the shadow activity rather
 * than by opening them.
 */
package com.dalvarex.ccbcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvarex.ccbcampus.bean.Record;
import com.dalvarex.ccbcampus.ui.BalanceActivity;
import com.dalvarex.ccbcampus.ui.CardInfoActivity;
import com.dalvarex.ccbcampus.ui.ElectricityFeeActivity;
import com.dalvarex.ccbcampus.ui.ModifyPasswordActivity;
import com.dalvarex.ccbcampus.ui.RechargeActivity;
import com.dalvarex.ccbcampus.ui.ReleaseTheLossActivity;
import com.dalvarex.ccbcampus.ui.ReportLossActivity;
import com.dalvarex.ccbcampus.ui.TransactionDetailsActivity;
import com.dalvarex.ccbcampus.ui.TransactionRecordActivity;
import com.dalvarex.ccbcampus.ui.UserInfoActivity;
import com.dalvarex.ccbcampus.ui.WebViewActivity;
import com.dalvarex.ccbcampus.utils.Util_Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class HomeTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void homeShowsBannerAndThisMonthsRecords() {
        MainActivity main = open(MainActivity.class);
        ListView list = main.findViewById(R.id.list_view);
        // The first load brings 10 rows. Amounts are kept as fen text, so the first row holds
        // "350".
        waitFor(() -> list.getAdapter().getCount() == 10);
        Record first = (Record) list.getAdapter().getItem(0);
        assertEquals("350", first.getMoney());

        ViewGroup banner = main.findViewById(R.id.banner);
        // The click is repeated on every poll because the banner only fills after the server
        // replies.
        waitFor(() -> {
            banner.getChildAt(0).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.campus.example/news/1", web.getStringExtra(WebViewActivity.WEB_URL));
        ImageView shown = (ImageView) banner.getChildAt(0);
        waitFor(() -> shown.getDrawable() != null);

        // A row click hands the whole Record to the details screen as a serializable extra.
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(TransactionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("350", ((Record) details.getSerializableExtra(TransactionDetailsActivity.MARK_RECORD)).getMoney());
    }

    @Test
    public void menuAndQuickButtonsOpenTheirScreens() {
        MainActivity main = open(MainActivity.class);
        AdapterView<?> grid = main.findViewById(R.id.gv_menu);
        // The grid has eight items. Position 2 opens WeChat and is tested on its own below.
        assertEquals(8, grid.getAdapter().getCount());
        // Each row pairs a grid position with the screen it should start.
        Object[][] menu = {{0, ReportLossActivity.class}, {1, ReleaseTheLossActivity.class},
                {3, ModifyPasswordActivity.class}, {4, UserInfoActivity.class}, {5, CardInfoActivity.class},
                {6, WebViewActivity.class}, {7, ElectricityFeeActivity.class}};
        for (Object[] item : menu) {
            grid.performItemClick(null, (Integer) item[0], 0);
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(((Class<?>) item[1]).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Object[][] buttons = {{R.id.tv_recharge, RechargeActivity.class},
                {R.id.tv_record, TransactionRecordActivity.class}, {R.id.tv_balance, BalanceActivity.class}};
        for (Object[] button : buttons) {
            click(main, (Integer) button[0]);
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(((Class<?>) button[1]).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The scan button shows a Toast instead of starting a screen.
        click(main, R.id.tv_scan);
        assertEquals("待开发...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeWaitsForPersonInfoAndReportsAFailure() {
        // With the server stopped before the screen opens, the recharge button reports the network
        // error in a Snackbar and starts nothing.
        server.stop();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_recharge);
        waitFor(() -> "互联网络连接中断!".equals(snackbar(main)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void updateIsCheckedOncePerDay() {
        MainActivity main = open(MainActivity.class);
        // Opening home runs the update check. The server's version differs from the app's, so a
        // dialog appears, and the check time is stored as today.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(DateUtils.isToday(Util_Date.getLastTimeLong(main)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A second open on the same day skips the check, so no dialog exists after settle.
        ShadowAlertDialog.reset();
        open(MainActivity.class);
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sameVersionIsNotPrompted() {
        // When the server reports the app's own version, no dialog is shown.
        server.appVersion = "1.0";
        open(MainActivity.class);
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void wechatItemFailsWithoutWechatAndSendsAuthWithIt() throws Exception {
        MainActivity main = open(MainActivity.class);
        AdapterView<?> grid = main.findViewById(R.id.gv_menu);
        // With no WeChat package installed, item 2 shows an explanatory Toast.
        grid.performItemClick(null, 2, 0);
        assertEquals("抱歉，你没有安装应用，不能使用此功能...", ShadowToast.getTextOfLatestToast());
        assertFalse(main.showProgressDialog(false).isShowing());

        // Installs a package named like WeChat, signed with the SDK's expected signature constant,
        // which is read by reflection from the SDK class.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Resetting the Toast record lets the null check prove the second click showed no Toast.
        ShadowToast.reset();
        grid.performItemClick(null, 2, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(main.showProgressDialog(false).isShowing());
        // The auth request is started through the application as an activity in the WeChat
        // package.
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", auth.getComponent().getPackageName());
    }
}
