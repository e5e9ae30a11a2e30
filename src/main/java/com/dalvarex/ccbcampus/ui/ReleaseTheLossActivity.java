/*
 * Cancels a reported card loss. The screen shows the student's stored name, school and number and
 * takes the card password. It sends the password AES-encrypted, together with the stored user code
 * and number, as a request. Success needs two checks to pass: the outer response code and the
 * responsecode inside its data must both be "0000". Only then is the stored user status set to
 * "正常" and the screen closed. Otherwise, or on a network failure, a snackbar shows the error and
 * the screen stays open.
 */
package com.dalvarex.ccbcampus.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvarex.ccbcampus.AppManager;
import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.AESUtils;
import com.dalvarex.ccbcampus.utils.USnackbar;
import com.dalvarex.ccbcampus.utils.UToast;
import com.dalvarex.ccbcampus.utils.UtilPreference;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandlerBase;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultApiResponse;
import com.dalvarex.ccbcampus.utils.http.ResultBaseResponse;

import java.util.HashMap;
import java.util.Map;

public class ReleaseTheLossActivity extends ToolBarActivity implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_school;
    private TextView tv_numbering;
    /**
     * Password input; it also serves as the anchor view for every snackbar here.
     */
    private EditText et_card_psss;
    private Button btnEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report_loss);
        init();
        // initViewData writes into the views that init finds, so it must run second.
        initViewData();
    }

    private void initViewData() {
        UtilPreference sp = UtilPreference.getInstance(this);
        // These values are read from preferences, not fetched, so they show what was last saved.
        tv_name.setText(sp.getStudentName());
        tv_school.setText(sp.getSchoolName());
        tv_numbering.setText(sp.getNumber());
    }

    private void init() {
        setTitle("解除挂失");
        tv_name = findViewById(R.id.tv_name);
        tv_school = findViewById(R.id.tv_school);
        tv_numbering = findViewById(R.id.tv_numbering);
        et_card_psss = findViewById(R.id.et_card_psss);
        btnEnter = findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(this);
    }

    private boolean verificationInput() {
        // Whitespace-only input is rejected here, yet the untrimmed text is what gets encrypted
        // and sent.
        if (TextUtils.isEmpty(et_card_psss.getText().toString().trim())) {
            UToast.showToastShort(this, "请输入密码");
            return false;
        }
        return true;
    }

    //上传解除挂失信息
    public void uploadData() {
        showProgressDialog(true);
        // 1.获取参数
        Map<String, String> params = new HashMap<>();
        params.put("usercode", UtilPreference.getInstance(this).getUsercode());
        params.put("personno", UtilPreference.getInstance(this).getNumber());
        // The password is encrypted before it is put in the parameters, so the plain text never
        // goes into the request map.
        params.put("pasword", AESUtils.AES_Encrypt(et_card_psss.getText().toString()));

        NetUtils.get("https://app.campus.example//api/card/UnLoss", params, new HttpResponsHandlerBase() {
            @Override
            public void onSuccess(ResultBaseResponse response) {
                showProgressDialog(false);
                // The outer code only reports whether the call itself went through; the unlock
                // result sits in the nested data.
                if (response.getCode().trim().equals("0000")) {
                    ResultApiResponse resultApi = JSON.parseObject(response.getData(), ResultApiResponse.class);
                    // A request can pass the outer check and still be refused here; that case
                    // shows the inner code and info instead.
                    if(resultApi.getResponsecode().trim().equals("0000")){
                        UToast.showToastShort(ReleaseTheLossActivity.this, "解除挂失成功！");
                        // The status is set locally from a fixed string, without fetching the user
                        // again.
                        UtilPreference.getInstance(ReleaseTheLossActivity.this).setUserStatus("正常");
                        AppManager.getAppManager().finishActivity(ReleaseTheLossActivity.this);
                    }else {
                        USnackbar.showSnackbarShort(et_card_psss, resultApi.getResponsecode() + ":" + resultApi.getResponseinfo());
                    }

                } else {
                    USnackbar.showSnackbarShort(et_card_psss, response.getCode() + ":" + response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The dialog is hidden before the error shows, matching the success path.
                showProgressDialog(false);
                USnackbar.showSnackbarShort(et_card_psss, e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Because of short-circuiting, the password is checked only for the enter button, and the
        // upload runs only when that check passes.
        if (view.getId() == R.id.btn_enter && verificationInput()) {
            uploadData();
        }
    }
}
