/*
 * Runs a campus-card top-up: the user types an amount and picks a payment method, verification
 * checks the amount, and the bank option asks the server for a payment order and opens it in a
 * payment web page. When that page returns, the screen either refreshes the balance straight away
 * or first asks the user whether payment succeeded. Confirming in that dialog runs the same
 * refresh. The refresh saves the new balance to preferences and then closes this screen. Both
 * network calls show a progress dialog before the request and hide it in every callback.
 */
package com.dalvarex.ccbcampus.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.dalvarex.ccbcampus.AppManager;
import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.bean.CCB;
import com.dalvarex.ccbcampus.bean.URLs;
import com.dalvarex.ccbcampus.bean.User;
import com.dalvarex.ccbcampus.helper.DialogHelper;
import com.dalvarex.ccbcampus.helper.UIHelper;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.CCBPayUtils;
import com.dalvarex.ccbcampus.utils.USnackbar;
import com.dalvarex.ccbcampus.utils.UToast;
import com.dalvarex.ccbcampus.utils.UtilPreference;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandlerBase;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultBaseResponse;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * The only view given a click listener, so it is the only id onClick has to handle.
     */
    private Button btnEnter;
    /**
     * Its checked button id picks the payment path in verification.
     */
    private RadioGroup rGroup;
    /**
     * Its raw text is both validated and sent as the payment amount; it also anchors every
     * snackbar on this screen.
     */
    private EditText etAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recharge);
        // init must come after setContentView, because findViewById only finds views in the layout
        // that is already set; called earlier, every field would be null.
        init();
    }

    private void init() {
        setTitle("一卡通充值");
        btnEnter = findViewById(R.id.btn_enter);
        rGroup = findViewById(R.id.radio_group);
        etAmount = findViewById(R.id.et_money);
        btnEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enter:
                verification();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 512: request code of the payment web page, 256: its "paid" result code
        if (requestCode == 512 && resultCode == 256) {
            // A paid result refreshes at once, without asking the user.
            UToast.showToastLong(this, "稍等，正在刷新数据...");
            refreshData();
        } else if (requestCode == 512) {
            // Any other result code from the payment page leaves the outcome unknown, so the user
            // decides whether to refresh.
            showWaitDialog();
        }
    }

    /**
     * The checks run in order. The empty check comes first so parseDouble never sees an empty
     * string. Then there is a 0.1 minimum: "0.05" is rejected and "0.1" passes; text that is not a
     * number, such as ".", counts as 0. With no radio button checked, nothing happens.
     */
    private void verification() {
        if (TextUtils.isEmpty(etAmount.getText().toString())) {
            UToast.showToastShort(this, "请输入充值金额！");
        } else if (parseAmount(etAmount.getText().toString()) < 0.1) {
            UToast.showToastShort(this, "请输入大于等于0.1元的充值金额！");
        } else {
            switch (rGroup.getCheckedRadioButtonId()) {
                case R.id.rb_ccb://建设银行充值
                    ccbPay();
                    break;
                case R.id.rb_wx://微信充值
                    // The WeChat option makes no request and only echoes the amount back.
                    UToast.showToastShort(this, "微信充值:" + etAmount.getText().toString());
                    break;
            }
        }
    }


    /**
     * 输入的金额；不是数字时（如只有小数点）为0，按不足0.1元处理
     */
    private static double parseAmount(String amount) {
        try {
            // parseDouble ignores leading and trailing whitespace, so "0.5 " parses as 0.5 and
            // passes the minimum check.
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 建设银行充值
     */
    private void ccbPay() {
        // Every callback below hides the progress dialog again before showing anything else.
        showProgressDialog(true);
        // 1.获取参数
        Map<String, String> map = new HashMap<>();
        // The user code and person number come from stored preferences, so a user must already be
        // saved before this runs.
        map.put("usercode", UtilPreference.getInstance(this).getUsercode());
        map.put("personno", UtilPreference.getInstance(this).getNumber());
        // The unparsed text is sent, so an input of "1.50" goes to the server as "1.50", not as
        // 1.5.
        map.put("payment", etAmount.getText().toString());
        // 2.建设银行支付
        NetUtils.get("https://app.campus.example//api/card/ccb_pay", map, new HttpResponsHandlerBase() {
            @Override
            public void onSuccess(ResultBaseResponse response) {
                showProgressDialog(false);
                // The code is compared without trimming here, so only the exact text "0000" starts
                // the payment.
                if (response.getCode().equals("0000")) {
                    //解析获取到的订单信息
                    CCB clientParams = JSON.parseObject(response.getData(), CCB.class);
                    String param = new CCBPayUtils().payParams(clientParams);
                    // 3.连接H5商户页面进行支付
                    UIHelper.toWebViewPay(RechargeActivity.this, URLs.URL_CCB + param, 512);
                } else {
                    // On a server error the user stays on this screen with the code and message
                    // shown.
                    USnackbar.showSnackbarShort(etAmount, response.getCode() + ":" + response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception exception) {
                showProgressDialog(false);
                USnackbar.showSnackbarShort(etAmount, "失败:" + exception.getMessage());
            }
        });
    }

    /**
     * Fetches the person info and writes only the balance back to preferences. On success it
     * closes this screen; on an error or failure the screen stays open.
     */
    private void refreshData(){
        showProgressDialog(true);
        Map<String, String> map = new HashMap<>();
        map.put("usercode", UtilPreference.getInstance(this).getUsercode());
        map.put("personno", UtilPreference.getInstance(this).getNumber());
        NetUtils.get("https://app.campus.example//api/card/GetPersonInfo", map, new HttpResponsHandlerBase() {
            @Override
            public void onSuccess(ResultBaseResponse response) {
                showProgressDialog(false);
                // This check trims the code first, so "0000 " also counts as success.
                if (response.getCode().trim().equals("0000")) {
                    UToast.showToastLong(RechargeActivity.this, "刷新成功！");
                    // The balance is read from the result object nested inside the parsed builder.
                    User.Builder userInfo = JSON.parseObject(response.getData(), User.Builder.class);
                    //将新数据保存到APP
                    UtilPreference.getInstance(RechargeActivity.this).setBalance(userInfo.getResult().getBalance());
                    // The screen is closed only after the new balance is saved, so whichever
                    // screen shows next can read the updated value.
                    AppManager.getAppManager().finishActivity(RechargeActivity.class);
                } else {
                    USnackbar.showSnackbarShort(etAmount, response.getCode() + ":" + response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception exception) {
                showProgressDialog(false);
                USnackbar.showSnackbarShort(etAmount, exception.getMessage());
            }
        });
    }

    private void showWaitDialog() {
        AlertDialog dialog = DialogHelper.getSelectDialog(this, "是否支付成功？", false)
                .setNegativeButton("放弃支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Giving up only closes the dialog; no refresh runs, so the stored balance
                        // stays as it was.
                        dialogInterface.cancel();
                    }
                }).setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Same refresh as the paid result path in onActivityResult.
                        refreshData();
                    }
                }).create();

        dialog.show();
        // An AlertDialog creates its buttons only when shown, so the colours can only be set after
        // show().
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
    }
}
