/*
 * Lets a logged-in user change the card password. verificationInput checks the old, new and
 * confirmation fields in order, and uploadData then sends both passwords AES-encrypted, together
 * with the usercode and card number saved in preferences. Success needs both the outer code and
 * the inner API responsecode to be "0000", after which a toast is shown and the screen closes; any
 * other result appears in a snackbar.
 */
package com.dalvarex.ccbcampus.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends ToolBarActivity implements View.OnClickListener {

    private EditText et_password, et_password_new,et_password_config;
    private Button btnEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_password);
        init();
    }

    private void init() {
        setTitle("修改密码");

        et_password = findViewById(R.id.et_password);
        et_password_new = findViewById(R.id.et_password_new);
        et_password_config = findViewById(R.id.et_password_config);
        btnEnter = findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(this);

    }

    /**
     * The first failing check shows its toast and returns false, in this order: old password
     * empty, new password empty, confirmation differs from the new password, new password equals
     * one fixed disallowed value. Comparisons use trimmed text, so "abc" and "abc " count as
     * equal.
     */
    private boolean verificationInput() {
        if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            UToast.showToastShort(this, "请输入旧密码！");
        } else if (TextUtils.isEmpty(et_password_new.getText().toString().trim())) {
            UToast.showToastShort(this, "请输入新密码！");
        } else if(!et_password_config.getText().toString().trim().equals(et_password_new.getText().toString().trim())){
            UToast.showToastShort(this, "确认密码输入不一致！");
        }else if(et_password_new.getText().toString().trim().equals("111111")){
            UToast.showToastShort(this, "新密码设置太过简单！");
        } else {
            return true;
        }
        return false;
    }

    private void uploadData() {
        showProgressDialog(true);
        Map<String, String> map = new HashMap<>();
        // Usercode and card number come from preferences, not from this screen's fields.
        map.put("usercode", UtilPreference.getInstance(this).getUsercode());
        map.put("personno", UtilPreference.getInstance(this).getNumber());
        // Both passwords are trimmed before encryption, unlike the login request, which sends its
        // raw text.
        map.put("oldpasword", AESUtils.AES_Encrypt(et_password.getText().toString().trim()));
        map.put("newpasword", AESUtils.AES_Encrypt(et_password_new.getText().toString().trim()));
        map.put("persontype", "0");

        NetUtils.get("https://app.campus-card.example//api/card/ChangePassWord", map, new HttpResponsHandlerBase() {
            @Override
            public void onSuccess(ResultBaseResponse response) {
                showProgressDialog(false);
                // The status is checked at two levels. The outer code is tested first, then data
                // is parsed as a ResultApiResponse whose responsecode is tested. Neither is
                // trimmed here, so " 0000" counts as a failure.
                if (response.getCode().equals("0000")) {
                    ResultApiResponse apiResponse = JSON.parseObject(response.getData(),ResultApiResponse.class);
                    if(apiResponse.getResponsecode().equals("0000")){
                        UToast.showToastShort(ModifyPasswordActivity.this,"修改成功");
                        // Only this screen is finished, so the previous screen in the back stack
                        // comes back.
                        AppManager.getAppManager().finishActivity(ModifyPasswordActivity.this);
                    }else {
                        USnackbar.showSnackbarShort(et_password, apiResponse.getResponsecode() + ":" + apiResponse.getResponseinfo());
                    }

                } else
                    USnackbar.showSnackbarShort(et_password, response.getCode() + ":" + response.getMsg());
            }

            @Override
            public void onFailure(Exception e) {
                showProgressDialog(false);
                USnackbar.showSnackbarShort(et_password, e.getMessage());
            }
        });

    }


    @Override
    public void onClick(View view) {
        // Only the confirm button is wired to this listener.
        if (view.getId() == R.id.btn_enter) {
            if (verificationInput()) {
                uploadData();
            }
        }
    }
}
