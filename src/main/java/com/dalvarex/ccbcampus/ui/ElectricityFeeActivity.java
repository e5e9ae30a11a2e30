/*
 * Sends money from the logged-in user's card to another person number entered by the user, under
 * the title "电费充值". Leaving the number field triggers a lookup that shows the target's balance and
 * name, or the server's message, in tvMsg. The confirm button checks only that number, amount and
 * password are non-empty, then posts a transfer. The source number and usercode come from
 * preferences, and the password is AES-encrypted before sending. A "0000" reply shows a toast and
 * closes the screen after one second.
 */
package com.dalvarex.ccbcampus.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvarex.ccbcampus.AppManager;
import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.bean.User;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.AESUtils;
import com.dalvarex.ccbcampus.utils.USnackbar;
import com.dalvarex.ccbcampus.utils.UToast;
import com.dalvarex.ccbcampus.utils.UtilPreference;
import com.dalvarex.ccbcampus.utils.Util_Math;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandlerBase;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultBaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 功    能:转账界面 <br>
 * 详细信息:主要是输入转入学号，转入金额和转出的学生本人的密码。<br>
 */
public class ElectricityFeeActivity extends ToolBarActivity implements View.OnClickListener, View.OnFocusChangeListener {


    private EditText etNumber;
    private EditText etPass;
    private Button btnEnter;
    private EditText etMoney;
    private TextView tvMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        init();
    }

    private void init() {
        setTitle("电费充值");
        etNumber = findViewById(R.id.et_numbering);
        etPass = findViewById(R.id.et_card_psss);
        btnEnter = findViewById(R.id.btn_enter);
        etMoney = findViewById(R.id.et_money);
        tvMsg = findViewById(R.id.tv_msg);
        btnEnter.setOnClickListener(this);
        // Only the number field gets a focus listener; the lookup runs when it loses focus.
        etNumber.setOnFocusChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                if (verificationInput()) {
                    commitData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {

            case R.id.et_numbering:
                if(!hasFocus)
                {
                    // Skips the lookup when the trimmed number is empty, so clearing the field
                    // leaves tvMsg as it was.
                    if (!TextUtils.isEmpty(etNumber.getText().toString().trim())) {
                        getPersonInfo();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only emptiness after trimming is checked. An amount such as "abc" or "0" passes and is sent
     * as typed, for the server to judge.
     */
    private boolean verificationInput() {
        if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
            UToast.showToastShort(this, "房间号格式有误!");
            return false;
        }
        if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            UToast.showToastShort(this, "请输入金额!");
            return false;
        }
        if (TextUtils.isEmpty(etPass.getText().toString().trim())) {
            UToast.showToastShort(this, "请输入密码!");
            return false;
        }
        return true;
    }


    private void getPersonInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("usercode", UtilPreference.getInstance(ElectricityFeeActivity.this).getUsercode());
        // Looks up the entered target number, not the logged-in user's own number.
        params.put("personno", etNumber.getText().toString().trim());
        NetUtils.get("https://app.campuscard.example//api/card/GetPersonInfo", params,
                new HttpResponsHandlerBase() {
                    @Override
                    public void onSuccess(ResultBaseResponse response) {
                        if (response.getCode().trim().equals("0000")) {
                            User.Builder bean = JSON.parseObject(response.getData(), User.Builder.class);
                            try {
                                // Shows the looked-up balance converted by changeF2Y and the
                                // result's name labelled as the room. A balance that fails
                                // Long.parseLong leaves the previous text.
                                tvMsg.setText(String.format("余额: %s 元  房间:%s", Util_Math.changeF2Y(Long.parseLong(bean.getResult().getBalance())), bean.getResult().getName()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Non-success replies show only the server message, without the code.
                            tvMsg.setText(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        tvMsg.setText("服务器连接失败!");
                        USnackbar.showSnackbarShort(etNumber, e.getMessage());
                    }
                });
    }

    private void commitData() {
        showProgressDialog(true);
        UtilPreference mSharedUtil = UtilPreference.getInstance(ElectricityFeeActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("usercode", mSharedUtil.getUsercode());
        // The s_personno parameter is the source card, taken from preferences. The t_personno
        // parameter is the target card, taken from input.
        params.put("s_personno", mSharedUtil.getNumber());//源卡号
        params.put("t_personno", etNumber.getText().toString().trim());// 目的卡号
        params.put("money", etMoney.getText().toString().trim());// 充值金额
        // The key is spelled "pasword" in the request. The untrimmed password text is encrypted
        // with AESUtils.AES_Encrypt.
        params.put("pasword", AESUtils.AES_Encrypt(etPass.getText().toString()));// 转账密码（AES 加密）
        NetUtils.get("https://app.campuscard.example//api/card/Transfer", params,
                new HttpResponsHandlerBase() {
                    @Override
                    public void onSuccess(ResultBaseResponse response) {
                        showProgressDialog(false);
                        // Unlike the lookup, the success code here is compared without trimming.
                        if (response.getCode().equals("0000")) {
                            UToast.showToastLong(ElectricityFeeActivity.this, "转账成功!");
                            // Closes the screen 1000 ms after the success toast, through
                            // AppManager by class.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    AppManager.getAppManager()
                                            .finishActivity(ElectricityFeeActivity.class);
                                }
                            }, 1000);

                        } else {
                            USnackbar.showSnackbarShort(etNumber, response.getCode() + ":" + response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Network failures hide the dialog and show the exception message; the
                        // inputs stay as entered for a retry.
                        showProgressDialog(false);
                        USnackbar.showSnackbarShort(etNumber, e.getMessage());
                    }
                });
    }


}
