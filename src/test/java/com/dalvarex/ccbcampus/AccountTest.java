/*
 * Robolectric tests for the account screens: reporting and lifting a card loss, changing the
 * password, user info, help articles, card info, WeChat binding and unbinding. Each test starts
 * from the demo card that signIn stores. It drives views by id through the base-class helpers and
 * waits for replies from the local card server that the base class starts. The checks read Toast
 * and Snackbar text, stored preferences and whether a screen finishes. A change made on one
 * screen, such as the loss status, is checked again on the other screens that read the same
 * preferences.
 */
package com.dalvarex.ccbcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dalvarex.ccbcampus.bean.WXUser;
import com.dalvarex.ccbcampus.ui.ArticleActivity;
import com.dalvarex.ccbcampus.ui.BindingActivity;
import com.dalvarex.ccbcampus.ui.CardInfoActivity;
import com.dalvarex.ccbcampus.ui.LoginActivity;
import com.dalvarex.ccbcampus.ui.ModifyPasswordActivity;
import com.dalvarex.ccbcampus.ui.ReleaseTheLossActivity;
import com.dalvarex.ccbcampus.ui.ReportLossActivity;
import com.dalvarex.ccbcampus.ui.UnbindActivity;
import com.dalvarex.ccbcampus.ui.UserInfoActivity;
import com.dalvarex.ccbcampus.utils.UtilPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn();
    }

    /**
     * Types the card password and presses confirm. Both loss screens use these same view ids.
     */
    private void sendPassword(Activity activity, String password) {
        type(activity, R.id.et_card_psss, password);
        click(activity, R.id.btn_enter);
    }

    @Test
    public void reportLossChecksPasswordAndStoresLostStatus() {
        ReportLossActivity loss = open(ReportLossActivity.class);
        assertEquals("挂失", loss.getTitle());
        assertEquals("张三", text(loss, R.id.tv_name));
        assertEquals("攀枝花学院", text(loss, R.id.tv_school));
        assertEquals("20180001", text(loss, R.id.tv_numbering));
        // The space-only password is rejected with no wait before the assert, so this check
        // happens on the client.
        sendPassword(loss, " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        sendPassword(loss, "000000");
        // The server's refusal comes back in a Snackbar as the code and message joined by a colon.
        waitFor(() -> "2001:密码错误".equals(snackbar(loss)));
        sendPassword(loss, "123456");
        // The correct password finishes the screen. Two other screens then read the new lost
        // status back from preferences.
        waitFor(loss::isFinishing);
        assertEquals("挂失成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("挂失", text(open(CardInfoActivity.class), R.id.tv_state));
        assertEquals("状态:挂失", text(open(UserInfoActivity.class), R.id.tv_status));
    }

    @Test
    public void releaseLossStoresNormalStatus() {
        // Starting from the lost status lets the test see the lift write the normal status back.
        UtilPreference.getInstance(RuntimeEnvironment.getApplication()).setUserStatus("挂失");
        ReleaseTheLossActivity release = open(ReleaseTheLossActivity.class);
        assertEquals("解除挂失", release.getTitle());
        sendPassword(release, "123456");
        waitFor(release::isFinishing);
        assertEquals("解除挂失成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("正常", UtilPreference.getInstance(release).getStatus());
    }

    /**
     * Fills the old, new and confirm fields, then submits.
     */
    private void changePassword(Activity activity, String old, String fresh, String confirm) {
        type(activity, R.id.et_password, old);
        type(activity, R.id.et_password_new, fresh);
        type(activity, R.id.et_password_config, confirm);
        click(activity, R.id.btn_enter);
    }

    @Test
    public void changePasswordChecksInputAndNewPasswordSignsIn() {
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class);
        // Each row holds the old, new and confirm passwords and the expected Toast: missing old,
        // missing new, a mismatched confirm, and 111111, which is rejected as too simple.
        String[][] rejected = {{"", "222333", "222333", "请输入旧密码！"}, {"123456", "", "", "请输入新密码！"},
                {"123456", "222333", "222334", "确认密码输入不一致！"}, {"123456", "111111", "111111", "新密码设置太过简单！"}};
        for (String[] input : rejected) {
            changePassword(modify, input[0], input[1], input[2]);
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
        }
        // A wrong old password passes the local checks and is refused by the server with code
        // 2001.
        changePassword(modify, "999999", "222333", "222333");
        waitFor(() -> "2001:原密码错误".equals(snackbar(modify)));
        changePassword(modify, "123456", "222333", "222333");
        waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Only the password field is typed here, and the login still finishes with the new
        // password, so the server kept the change.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_pasword, "222333");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
    }

    @Test
    public void userInfoShowsUserChecksUpdateOpensArticlesAndQuits() {
        // Opened first so the quit button can be seen to finish this screen as well.
        ReportLossActivity under = open(ReportLossActivity.class);
        UserInfoActivity info = open(UserInfoActivity.class);
        assertEquals("姓名:张三", text(info, R.id.tv_name));
        assertEquals("ID:20180001", text(info, R.id.tv_id));
        assertEquals("状态:正常", text(info, R.id.tv_status));
        assertEquals("当前版本   1.0", text(info, R.id.tv_version));

        // server.appVersion sets the version the server reports. A value equal to the app's 1.0
        // gives a no-update Toast, and 1.2 brings up an update dialog.
        server.appVersion = "1.0";
        click(info, R.id.tv_update);
        waitFor(() -> "没有可用更新!".equals(ShadowToast.getTextOfLatestToast()));
        server.appVersion = "1.2";
        click(info, R.id.tv_update);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // Each row pairs an article id with the title expected in the Intent, in the same order as
        // the two link views.
        String[][] articles = {{"2", "使用说明"}, {"1", "常见问题"}};
        int[] views = {R.id.tv_description, R.id.tv_common_problem};
        for (int i = 0; i < views.length; i++) {
            click(info, views[i]);
            Intent article = shadowOf(info).getNextStartedActivity();
            assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
            assertEquals(articles[i][0], article.getStringExtra(ArticleActivity.MARK_URL_ID));
            assertEquals(articles[i][1], article.getStringExtra(ArticleActivity.MARK_TITLE));
        }

        // Quitting clears preferences, so the stored card number reads back empty, and both open
        // screens finish.
        click(info, R.id.btn_quit);
        assertEquals("", UtilPreference.getInstance(info).getNumber());
        assertTrue(info.isFinishing());
        assertTrue(under.isFinishing());
    }

    /**
     * Opens the article screen for the given id with a fixed title, in the same way the user info
     * links do.
     */
    private static ArticleActivity article(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra(ArticleActivity.MARK_URL_ID, id).putExtra(ArticleActivity.MARK_TITLE, "使用说明");
        return open(ArticleActivity.class, intent);
    }

    @Test
    public void articleShowsHtmlWithImagesOrItsMessages() {
        ArticleActivity guide = article("2");
        assertEquals("使用说明", guide.getTitle());
        TextView content = guide.findViewById(R.id.tv_content);
        // Waits for the HTML body, then expects exactly one inline image whose drawable gains
        // non-empty bounds once the image has loaded.
        waitFor(() -> content.getText().toString().contains("登录后可查询余额和交易记录。"));
        Spanned html = (Spanned) content.getText();
        ImageSpan[] images = html.getSpans(0, html.length(), ImageSpan.class);
        assertEquals(1, images.length);
        waitFor(() -> !images[0].getDrawable().getBounds().isEmpty());

        // An unknown id makes the content view show a message that the server's data was null. An
        // empty id is refused by the server with code 1001, shown in a Snackbar.
        ArticleActivity missing = article("9");
        waitFor(() -> text(missing, R.id.tv_content).startsWith("服务器返回的数据为null"));
        ArticleActivity noId = article("");
        waitFor(() -> "1001:缺少参数:id".equals(snackbar(noId)));
    }

    @Test
    public void cardInfoShowsStoredUserAndBalanceInYuan() {
        CardInfoActivity card = open(CardInfoActivity.class);
        assertEquals("张三", text(card, R.id.tv_name));
        assertEquals("攀枝花学院", text(card, R.id.tv_title));
        assertEquals("20180001", text(card, R.id.tv_card_no));
        assertEquals("20180001", text(card, R.id.tv_id_card));
        assertEquals("正常", text(card, R.id.tv_state));
        // The stored balance of 12550 fen is shown as 125.50 yuan.
        assertEquals("125.50 元", text(card, R.id.tv_balance));
    }

    @Test
    public void bindingPrefillsChecksAndBinds() {
        // The WeChat user passed in the Intent fills the openid and nickname fields; the name and
        // school come from preferences.
        WXUser wxUser = new WXUser();
        wxUser.setOpenid("o-123");
        wxUser.setNickname("小张");
        wxUser.setHeadimgurl("http://wx.example/head.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingActivity.class)
                .putExtra(BindingActivity.MARK_WX_USER, wxUser);
        BindingActivity bind = open(BindingActivity.class, intent);
        assertEquals("张三", text(bind, R.id.et_name));
        assertEquals("攀枝花学院", text(bind, R.id.et_school));
        assertEquals("o-123", text(bind, R.id.et_openid));
        assertEquals("小张", text(bind, R.id.et_nickname));
        // Each row holds a mobile number, an ID number, a password and the expected Toast, with
        // one field invalid in each row.
        String[][] rejected = {{"1234", "510402199901011234", "123456", "手机号码格式不正确!"},
                {"13800138000", "51040219", "123456", "身份证号码格式不正确!"},
                {"13800138000", "510402199901011234", "123", "请输入6位数字密码!"}};
        for (String[] input : rejected) {
            type(bind, R.id.et_mobile, input[0]);
            type(bind, R.id.et_idcard, input[1]);
            type(bind, R.id.et_password, input[2]);
            click(bind, R.id.btn_enter);
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
        }
        // The last row left a valid mobile and ID number, so only the password needs fixing before
        // binding succeeds.
        type(bind, R.id.et_password, "123456");
        click(bind, R.id.btn_enter);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功,请再次进入报修界面!", ShadowToast.getTextOfLatestToast());

        // Without a WeChat user in the Intent, valid input is still refused with a Toast and the
        // screen stays open.
        BindingActivity noWxUser = open(BindingActivity.class);
        type(noWxUser, R.id.et_mobile, "13800138000");
        type(noWxUser, R.id.et_idcard, "510402199901011234");
        type(noWxUser, R.id.et_password, "123456");
        click(noWxUser, R.id.btn_enter);
        assertEquals("获取微信信息失败!", ShadowToast.getTextOfLatestToast());
        assertFalse(noWxUser.isFinishing());
    }

    @Test
    public void unbindScreenOpensAndItsButtonToasts() {
        // The unbind button only shows an OK Toast and leaves the screen open.
        UnbindActivity unbind = open(UnbindActivity.class);
        assertEquals("解除绑定", unbind.getTitle());
        click(unbind, R.id.btn_enter);
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        assertFalse(unbind.isFinishing());
    }
}
