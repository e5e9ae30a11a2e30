/*
 * Robolectric tests for the money screens: balance, recharge through the bank pay page, the
 * transaction and recharge record lists with paging and month picks, transaction details and the
 * electricity fee transfer. Helpers perform gestures that Robolectric does not run on its own:
 * pullToRefresh calls the refresh listener, scrollToEnd moves the list to its last row, and
 * pickMonth sets the picker dialog's two NumberPickers. Amounts are stored in fen and shown in
 * yuan, so 12550 appears as 125.50. Some tests stop and restart the local server to make a load or
 * lookup fail on the network.
 */
package com.dalvarex.ccbcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dalvarex.ccbcampus.bean.PayRecord;
import com.dalvarex.ccbcampus.bean.Record;
import com.dalvarex.ccbcampus.bean.URLs;
import com.dalvarex.ccbcampus.bean.User;
import com.dalvarex.ccbcampus.ui.BalanceActivity;
import com.dalvarex.ccbcampus.ui.ElectricityFeeActivity;
import com.dalvarex.ccbcampus.ui.PayRecordActivity;
import com.dalvarex.ccbcampus.ui.PayRecordDetailActivity;
import com.dalvarex.ccbcampus.ui.RechargeActivity;
import com.dalvarex.ccbcampus.ui.TransactionDetailsActivity;
import com.dalvarex.ccbcampus.ui.TransactionRecordActivity;
import com.dalvarex.ccbcampus.ui.WebViewActivity;
import com.dalvarex.ccbcampus.utils.UtilPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import campusserver.CampusCardServer;

public class MoneyTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn();
    }

    /** A pull-down gesture ends in the layout's refresh listener; this calls it as the gesture would. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The listener field is private, so it is read by reflection. setRefreshing(true) first
        // puts the layout in the state a real pull leaves it in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Scrolls the list to the top, then to its last row, as a fling to the end would. */
    private static void scrollToEnd(ListView list) {
        // Moving to the top first guarantees that the move to the last row changes the position,
        // even if the list was already at its end.
        list.setSelection(0);
        // Idling the main looper lets layout and scroll callbacks run between the two moves.
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void balanceShowsStoredAndRefreshSavesNew() throws Exception {
        // Stores 100 fen, so the screen shows 1.00 yuan until the refresh brings the server's
        // 12550.
        UtilPreference.getInstance(RuntimeEnvironment.getApplication()).setBalance("100");
        BalanceActivity balance = open(BalanceActivity.class);
        assertEquals("￥1.00 元", text(balance, R.id.tv_balance));
        pullToRefresh(balance.findViewById(R.id.swipe_refresh));
        waitFor(() -> "￥125.50 元".equals(text(balance, R.id.tv_balance)));
        assertEquals("刷新成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(12550, UtilPreference.getInstance(balance).getBalance());

        // The menu's record item opens the recharge record list.
        shadowOf(balance).clickMenuItem(R.id.action_record);
        assertEquals(PayRecordActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Types an amount, taps the pay option with the given view id (0 taps none) and submits.
     */
    private static void recharge(Activity activity, String amount, int option) {
        type(activity, R.id.et_money, amount);
        if (option != 0) {
            activity.findViewById(option).performClick();
        }
        click(activity, R.id.btn_enter);
    }

    /**
     * Recharges 10 with the bank option and returns the pay page that was started for a result.
     */
    private static ShadowActivity.IntentForResult openPayPage(RechargeActivity recharge) {
        recharge(recharge, "10", R.id.rb_ccb);
        waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null);
        return shadowOf(recharge).getNextStartedActivityForResult();
    }

    @Test
    public void rechargeOpensBankPageAndPaidResultRefreshesBalance() throws Exception {
        UtilPreference.getInstance(RuntimeEnvironment.getApplication()).setBalance("0");
        // Kept as a controller so the balance screen can be paused, stopped and later restarted,
        // which shows whether it rereads the stored balance.
        ActivityController<BalanceActivity> balance = Robolectric.buildActivity(BalanceActivity.class).setup();
        assertEquals("￥0.00 元", text(balance.get(), R.id.tv_balance));
        click(balance.get(), R.id.btn_enter);
        // Clearing the recharge screen's started list lets the later null check see only what the
        // submit without a pay option started.
        RechargeActivity recharge = (RechargeActivity) openNext(balance.pause().stop().get());
        shadowOf(recharge).clearNextStartedActivities();
        recharge(recharge, "", 0);
        assertEquals("请输入充值金额！", ShadowToast.getTextOfLatestToast());
        // 0.05 is below the 0.1 yuan minimum, and "." is rejected with the same message.
        recharge(recharge, "0.05", 0);
        assertEquals("请输入大于等于0.1元的充值金额！", ShadowToast.getTextOfLatestToast());
        // Resetting before each case lets each assert see only the Toast that case produced.
        ShadowToast.reset();
        recharge(recharge, ".", 0);
        assertEquals("请输入大于等于0.1元的充值金额！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An amount with no pay option picked shows no Toast and starts nothing.
        recharge(recharge, "10", 0);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());
        // The WeChat option only shows a Toast with the amount.
        recharge(recharge, "10", R.id.rb_wx);
        assertEquals("微信充值:10", ShadowToast.getTextOfLatestToast());

        ShadowActivity.IntentForResult pay = openPayPage(recharge);
        // The pay page is started with request code 512. Its URL is the bank address followed by a
        // MERCHANTID query that carries PAYMENT=10 and a MAC field.
        assertEquals(512, pay.requestCode);
        String url = pay.intent.getStringExtra(WebViewActivity.WEB_URL);
        assertTrue(url, url.startsWith(URLs.URL_CCB + "MERCHANTID=") && url.contains("&PAYMENT=10&") && url.contains("&MAC="));

        WebViewActivity page = open(WebViewActivity.class, pay.intent);
        // The X5 view here wraps a platform WebView, whose shadow records the loaded URL and the
        // client.
        android.webkit.WebView system = (android.webkit.WebView) ((com.dalvarex.ccbcampus.view.X5WebView)
                page.findViewById(R.id.webview)).getView();
        ShadowWebView web = shadowOf(system);
        assertEquals(url, web.getLastLoadedUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(system, "zhpd://payStatus");
        shadowOf(recharge).receiveResult(pay.intent, shadowOf(page).getResultCode(), null);
        waitFor(recharge::isFinishing);
        // After the paid result the recharge screen stores the server's 12550 and finishes.
        assertEquals(12550, UtilPreference.getInstance(recharge).getBalance());
        // Restarting the balance screen makes it show the new stored balance, 125.50.
        balance.restart().resume();
        assertEquals("￥125.50 元", text(balance.get(), R.id.tv_balance));
    }

    @Test
    public void payPageLeftWithoutResultAsksWhetherPaid() {
        UtilPreference.getInstance(RuntimeEnvironment.getApplication()).setBalance("0");
        RechargeActivity recharge = open(RechargeActivity.class);
        Intent pay = openPayPage(recharge).intent;
        // A cancelled result asks whether the payment went through. The negative button closes the
        // dialog and keeps the screen open.
        shadowOf(recharge).receiveResult(pay, Activity.RESULT_CANCELED, null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否支付成功？", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(ask.isShowing());
        assertFalse(recharge.isFinishing());

        // Starting the pay page again with code 512 lets a second result be delivered. The
        // positive button then refreshes the balance and finishes.
        recharge.startActivityForResult(pay, 512);
        shadowOf(recharge).receiveResult(pay, Activity.RESULT_CANCELED, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(recharge::isFinishing);
        assertEquals(12550, UtilPreference.getInstance(recharge).getBalance());
    }

    /** Picks a month in the picker dialog that the date text opens. */
    private static void pickMonth(Activity activity, Calendar month) {
        // The date text opens a dialog holding two NumberPickers, year first and month second.
        click(activity, R.id.tv_date);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> fields = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), fields);
        assertEquals(2, fields.size());
        fields.get(0).setValue(month.get(Calendar.YEAR));
        // Calendar counts months from 0 and the picker from 1, so Calendar's 1 (February) is set
        // as 2.
        fields.get(1).setValue(month.get(Calendar.MONTH) + 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first, so the pickers are found in layout order.
     */
    private static void collect(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Returns the first day of the previous month; any day in March gives the first of February.
     */
    private static Calendar lastMonth() {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -1);
        return month;
    }

    @Test
    public void transactionRecordsPageRefreshPickAndOpen() throws Exception {
        TransactionRecordActivity records = open(TransactionRecordActivity.class);
        assertEquals("交易记录", records.getTitle());
        ListView list = records.findViewById(R.id.list_view);
        // The first page holds 20 rows. One scroll to the end loads 5 more, and later scrolls add
        // none, so the month has 25 rows.
        waitFor(() -> list.getCount() == 20);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 25);
        scrollToEnd(list);
        settle();
        scrollToEnd(list);
        settle();
        assertEquals(25, list.getCount());

        // A refresh reloads from the first page, which brings the list back to 20 rows.
        pullToRefresh(records.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getCount() == 20);

        Calendar month = lastMonth();
        // Last month has 3 rows. The date text shows a four-digit year, a dash, a two-digit month
        // and 月.
        pickMonth(records, month);
        waitFor(() -> list.getCount() == 3);
        assertEquals(String.format("%tY-%tm月", month, month), text(records, R.id.tv_date));

        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(records).getNextStartedActivity();
        // The first row of last month has an amount of 1200 fen.
        assertEquals("1200", ((Record) details.getSerializableExtra(TransactionDetailsActivity.MARK_RECORD)).getMoney());
    }

    @Test
    public void transactionDetailsShowFieldsAndMoneyError() {
        Record record = new Record();
        record.setTerminalno("T100");
        record.setMoneytype("消费");
        record.setOperater("食堂1");
        record.setCdate("2026-12-01");
        record.setCtime("07:00");
        record.setMoneymemo("餐费");
        record.setMoney("350");
        record.setBalance("12550");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class);
        TransactionDetailsActivity details = open(TransactionDetailsActivity.class,
                intent.putExtra(TransactionDetailsActivity.MARK_RECORD, record));
        assertEquals("T100", text(details, R.id.tv_terminalno));
        assertEquals("消费", text(details, R.id.tv_type));
        assertEquals("食堂1", text(details, R.id.tv_operator));
        // Date and time are joined by two spaces. 350 fen shows as 3.50元, and the balance 12550
        // shows as 125.50 without a unit.
        assertEquals("2026-12-01  07:00", text(details, R.id.tv_time));
        assertEquals("餐费", text(details, R.id.tv_moneymemo));
        assertEquals("3.50元", text(details, R.id.tv_money));
        assertEquals("125.50", text(details, R.id.tv_balance));

        // The decimal text "3.5" is not read as fen, so the screen shows a Snackbar that starts
        // with the conversion error.
        record.setMoney("3.5");
        TransactionDetailsActivity wrong = open(TransactionDetailsActivity.class,
                intent.putExtra(TransactionDetailsActivity.MARK_RECORD, record));
        waitFor(() -> snackbar(wrong) != null);
        assertTrue(snackbar(wrong).startsWith("金额转换格式出错!"));
    }

    @Test
    public void payRecordsListRefreshPickAndOpenDetails() throws Exception {
        PayRecordActivity records = open(PayRecordActivity.class);
        assertEquals("充值记录", records.getTitle());
        ListView list = records.findViewById(R.id.list_view);
        // Recharge records arrive as 3 rows, and a refresh keeps the count at 3.
        waitFor(() -> list.getCount() == 3);
        pullToRefresh(records.findViewById(R.id.refresh_layout));
        settle();
        assertEquals(3, list.getCount());

        pickMonth(records, lastMonth());
        // Last month's list is recognised by its first amount, 5000 fen.
        waitFor(() -> list.getCount() == 3 && ((PayRecord) list.getItemAtPosition(0)).getMoney().equals("5000"));

        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(records).getNextStartedActivity();
        PayRecordDetailActivity details = open(PayRecordDetailActivity.class, intent);
        PayRecord record = (PayRecord) intent.getSerializableExtra(PayRecordDetailActivity.MARK_RECORD);
        assertEquals(record.getNumber(), text(details, R.id.tv_number));
        assertEquals(record.getCdate() + "  " + record.getCtime(), text(details, R.id.tv_time));
        // The detail screen shows the bank recharge memo and 5000 fen as 50.00元, and hides the
        // deal number view.
        assertEquals("银行充值", text(details, R.id.tv_moneymemo));
        assertEquals("50.00元", text(details, R.id.tv_money));
        assertEquals(View.GONE, details.findViewById(R.id.tv_dealno).getVisibility());
    }

    /** A load-more that fails on the network, then one that reaches the server, which brings the page. */
    private void loadMoreFailsThenLoads(ListView list, int count) throws Exception {
        // After the first page of 20 rows, the server is stopped so a load-more fails, then
        // restarted. The list must then reach count, which shows that the failed page is requested
        // again.
        waitFor(() -> list.getCount() == 20);
        int port = server.port();
        server.stop();
        scrollToEnd(list);
        settle();
        // Reusing the port keeps the server address stored in the system property valid.
        server = CampusCardServer.start(port);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == count);
    }

    @Test
    public void loadMoreAfterAFailedOneBringsTheFailedPage() throws Exception {
        loadMoreFailsThenLoads(open(TransactionRecordActivity.class).findViewById(R.id.list_view), 25);
        // Switches to card 20180002, whose recharge records come to 24 rows over two pages.
        User li = new User();
        li.setUsercode("1245");
        li.setPersonno("20180002");
        UtilPreference.getInstance(RuntimeEnvironment.getApplication()).setUserData(li);
        loadMoreFailsThenLoads(open(PayRecordActivity.class).findViewById(R.id.list_view), 24);
    }

    /**
     * Types a room or card number, then fires the field's focus-lost listener, which starts the
     * lookup.
     */
    private static void leaveRoom(ElectricityFeeActivity fee, String room) {
        View number = fee.findViewById(R.id.et_numbering);
        type(fee, R.id.et_numbering, room);
        number.getOnFocusChangeListener().onFocusChange(number, false);
    }

    @Test
    public void electricityFeeShowsRoomChecksAndTransfers() {
        ElectricityFeeActivity fee = open(ElectricityFeeActivity.class);
        leaveRoom(fee, "0101");
        // A known room shows its balance and name; 9999 shows the server's not-found message.
        waitFor(() -> "余额: 20.00 元  房间:1栋101".equals(text(fee, R.id.tv_msg)));
        leaveRoom(fee, "9999");
        waitFor(() -> "卡号不存在".equals(text(fee, R.id.tv_msg)));

        // Each row holds a room, an amount, a password and the expected Toast, with one field
        // invalid in each row.
        String[][] rejected = {{"", "5", "123456", "房间号格式有误!"}, {"0101", "", "123456", "请输入金额!"},
                {"0101", "5", "", "请输入密码!"}};
        for (String[] input : rejected) {
            type(fee, R.id.et_numbering, input[0]);
            type(fee, R.id.et_money, input[1]);
            type(fee, R.id.et_card_psss, input[2]);
            click(fee, R.id.btn_enter);
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
        }
        // The last row only lacked the password, so filling it in lets the transfer of 5 go
        // through.
        type(fee, R.id.et_card_psss, "123456");
        click(fee, R.id.btn_enter);
        waitFor(() -> "转账成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fee.isFinishing());
        // The screen finishes within one second after the success Toast, so it counts as finishing
        // only once the clock has been advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fee.isFinishing());

        ElectricityFeeActivity again = open(ElectricityFeeActivity.class);
        leaveRoom(again, "0101");
        // The transfer of 5.00 raised the room's balance from 20.00 to 25.00. A card number shows
        // the holder's name and the card's balance, 125.50 minus 5.00, which is 120.50.
        waitFor(() -> "余额: 25.00 元  房间:1栋101".equals(text(again, R.id.tv_msg)));
        leaveRoom(again, "20180001");
        waitFor(() -> "余额: 120.50 元  房间:张三".equals(text(again, R.id.tv_msg)));
        // With the server stopped, the lookup puts a connection failure message in the same text
        // view.
        server.stop();
        leaveRoom(again, "0101");
        waitFor(() -> "服务器连接失败!".equals(text(again, R.id.tv_msg)));
    }
}
