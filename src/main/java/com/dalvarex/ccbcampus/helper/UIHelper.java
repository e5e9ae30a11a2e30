/*
 * Gathers screen navigation in one place. Screens that need no input go through the private open
 * helper. Screens that need input receive it as Intent extras under key constants that the target
 * activity declares, and records travel as Serializable extras. toWebViewPay is the only route
 * that expects a result back, so it takes an Activity rather than any Context.
 */
package com.dalvarex.ccbcampus.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvarex.ccbcampus.MainActivity;
import com.dalvarex.ccbcampus.bean.PayRecord;
import com.dalvarex.ccbcampus.bean.Record;
import com.dalvarex.ccbcampus.ui.ArticleActivity;
import com.dalvarex.ccbcampus.ui.BalanceActivity;
import com.dalvarex.ccbcampus.ui.CardInfoActivity;
import com.dalvarex.ccbcampus.ui.ElectricityFeeActivity;
import com.dalvarex.ccbcampus.ui.ModifyPasswordActivity;
import com.dalvarex.ccbcampus.ui.PayRecordActivity;
import com.dalvarex.ccbcampus.ui.PayRecordDetailActivity;
import com.dalvarex.ccbcampus.ui.RechargeActivity;
import com.dalvarex.ccbcampus.ui.ReleaseTheLossActivity;
import com.dalvarex.ccbcampus.ui.ReportLossActivity;
import com.dalvarex.ccbcampus.ui.TransactionDetailsActivity;
import com.dalvarex.ccbcampus.ui.TransactionRecordActivity;
import com.dalvarex.ccbcampus.ui.UserInfoActivity;
import com.dalvarex.ccbcampus.ui.WebViewActivity;

/**
 * 界面跳转
 */
public class UIHelper {

    private static void open(Context context, Class<?> cls) {
        // Adds no intent flags, so the context should be an Activity. Starting an activity from
        // another kind of context needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, cls));
    }

    public static void toMain(Context context) {
        open(context, MainActivity.class);
    }

    public static void toTransactionRecord(Context context) {
        open(context, TransactionRecordActivity.class);
    }

    public static void toTransactionDetails(Context context, Record record) {
        Intent intent = new Intent(context, TransactionDetailsActivity.class);
        // The detail screen has to read the record back under MARK_RECORD as a Serializable extra.
        intent.putExtra(TransactionDetailsActivity.MARK_RECORD, record);
        context.startActivity(intent);
    }

    public static void toPayRecord(Context context) {
        open(context, PayRecordActivity.class);
    }

    public static void toPayRecordDetails(Context context, PayRecord record) {
        Intent intent = new Intent(context, PayRecordDetailActivity.class);
        // Uses the same Serializable extra pattern, under PayRecordDetailActivity's own
        // MARK_RECORD key.
        intent.putExtra(PayRecordDetailActivity.MARK_RECORD, record);
        context.startActivity(intent);
    }

    public static void toBalance(Context context) {
        open(context, BalanceActivity.class);
    }

    public static void toRecharge(Context context) {
        open(context, RechargeActivity.class);
    }

    public static void toElectricityFee(Context context) {
        open(context, ElectricityFeeActivity.class);
    }

    public static void toReportLoss(Context context) {
        open(context, ReportLossActivity.class);
    }

    public static void toReleaseTheLoss(Context context) {
        open(context, ReleaseTheLossActivity.class);
    }

    public static void toModifyPassword(Context context) {
        open(context, ModifyPasswordActivity.class);
    }

    public static void toUserInfo(Context context) {
        open(context, UserInfoActivity.class);
    }

    public static void toCardInfo(Context context) {
        open(context, CardInfoActivity.class);
    }

    public static void toArticleView(Context context, String urlId, String title) {
        Intent intent = new Intent(context, ArticleActivity.class);
        // Both extras use keys that ArticleActivity owns, so renaming either constant there stays
        // consistent here.
        intent.putExtra(ArticleActivity.MARK_URL_ID, urlId);
        intent.putExtra(ArticleActivity.MARK_TITLE, title);
        context.startActivity(intent);
    }

    public static void toWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The full address to load goes under WEB_URL.
        intent.putExtra(WebViewActivity.WEB_URL, url);
        context.startActivity(intent);
    }

    /**
     * 打开支付网页，支付结果由onActivityResult返回
     */
    public static void toWebViewPay(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.WEB_URL, url);
        // The requestCode comes back in the caller's onActivityResult, so the caller can tell the
        // payment result apart from its other requests.
        activity.startActivityForResult(intent, requestCode);
    }
}
