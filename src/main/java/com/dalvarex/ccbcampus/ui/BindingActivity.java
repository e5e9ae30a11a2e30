/*
 * Binds a WeChat account to the logged-in student's record on the server. The WeChat user arrives
 * as a serializable intent extra and may be null. Name and school are pre-filled from stored
 * preferences, and the openid and nickname from that WeChat user. On tapping confirm, the inputs
 * are validated first, and the bind request is sent only when validation passes. A "0000" response
 * closes the screen through AppManager.
 */
package com.dalvarex.ccbcampus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvarex.ccbcampus.AppManager;
import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.bean.WXUser;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.StrFormat;
import com.dalvarex.ccbcampus.utils.ULogs;
import com.dalvarex.ccbcampus.utils.USnackbar;
import com.dalvarex.ccbcampus.utils.UToast;
import com.dalvarex.ccbcampus.utils.UtilPreference;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandlerBase;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultBaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 功    能:绑定微信界面 <br>
 * 详细信息:获取微信信息和用户输入的信息进行绑定。<br>
 */
public class BindingActivity extends ToolBarActivity implements View.OnClickListener {

    private EditText et_idcard;
    private EditText et_name;
    private EditText et_school;
    private EditText et_mobile;
    private EditText et_password;
    private EditText et_openid;
    private EditText et_nickname;

    private Button btnEnter;

    /**
     * Supplied by the caller under MARK_WX_USER; null means the WeChat profile could not be
     * obtained, and commitData refuses to submit.
     */
    private WXUser wxUser;

    public static final String MARK_WX_USER = "wx_user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_binding);
        wxUser = (WXUser) getIntent().getSerializableExtra(MARK_WX_USER);
        init();
        initViewData();
    }

    private void initViewData() {
        UtilPreference mSharedUtil = UtilPreference.getInstance(BindingActivity.this);
        //将学生数据添加信息控件
        et_name.setText(mSharedUtil.getStudentName());
        et_school.setText(mSharedUtil.getSchoolName());
        //判断获取微信接口数据是否失败
        if (wxUser != null) {
            et_openid.setText(wxUser.getOpenid());
            et_nickname.setText(wxUser.getNickname());
        }
    }


    private void init() {
        setTitle("绑定微信");
        et_name = findViewById(R.id.et_name);
        et_school = findViewById(R.id.et_school);
        et_idcard = findViewById(R.id.et_idcard);
        et_openid = findViewById(R.id.et_openid);
        et_mobile = findViewById(R.id.et_mobile);
        et_nickname = findViewById(R.id.et_nickname);
        et_password = findViewById(R.id.et_password);
        btnEnter = findViewById(R.id.btn_enter);

        btnEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                // Validation uses verificationInput2; the request is sent only when it returns
                // true.
                if (verificationInput2())
                    commitData();
                break;
            default:
                break;
        }
    }

    /**
     * 验证输入手机号、身份证号和密码的合法性
     *
     * @return 输入是否合法
     */
    private boolean verificationInput() {
        // Checks the mobile number with StrFormat.isMobileNO, the ID number with
        // StrFormat.isIdentityNO, and the password only by trimmed length of at least 6. The first
        // failing check shows a toast and returns false.
        if (!StrFormat.isMobileNO(et_mobile.getText().toString())) {
            UToast.showToastShort(this, "手机号码格式不正确!");
            return false;
        }
        if (!StrFormat.isIdentityNO(et_idcard.getText().toString())) {
            UToast.showToastShort(this, "身份证号码格式不正确!");
            return false;
        }

        if (et_password.getText().toString().trim().length() < 6) {
            UToast.showToastShort(this, "请输入6位数字密码!");
            return false;
        }
        return true;
    }

    private boolean verificationInput2() {
        // Same as verificationInput except the ID number is accepted when its trimmed length is at
        // least 10. For example, a 10-character value passes without any format check.
        if (!StrFormat.isMobileNO(et_mobile.getText().toString())) {
            UToast.showToastShort(this, "手机号码格式不正确!");
            return false;
        }
        if (et_idcard.getText().toString().trim().length() < 10) {
            UToast.showToastShort(this, "身份证号码格式不正确!");
            return false;
        }

        if (et_password.getText().toString().trim().length() < 6) {
            UToast.showToastShort(this, "请输入6位数字密码!");
            return false;
        }
        return true;
    }

    private void commitData() {
        // Stops before showing the dialog, so no dialog is left open when the WeChat user is
        // missing.
        if (wxUser == null) {
            UToast.showToastShort(this, "获取微信信息失败!");
            return;
        }
        showProgressDialog(true);
        UtilPreference mSharedUtil = UtilPreference.getInstance(BindingActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        // Student identity comes from preferences, while phone, password and ID number come from
        // input. The openid, nickname and avatar URL come from wxUser.
        params.put("usercode", mSharedUtil.getUsercode());
        params.put("personno", mSharedUtil.getNumber());//学号
        params.put("personname", mSharedUtil.getStudentName());//姓名
        params.put("telephone", et_mobile.getText().toString().trim());
        params.put("password", et_password.getText().toString());//报修密码
        params.put("identityid", et_idcard.getText().toString());
        params.put("openid", wxUser.getOpenid());
        params.put("nickname", wxUser.getNickname());
        params.put("headimgurl", wxUser.getHeadimgurl());
        NetUtils.get("https://app.campuscard.example//api/card/BindDoc", params,
                new HttpResponsHandlerBase() {
                    @Override
                    public void onSuccess(ResultBaseResponse response) {
                        showProgressDialog(false);
                        ULogs.i("------------------------" + response.toString());
                        if (response.getCode().equals("0000")) {
                            UToast.showToastLong(BindingActivity.this, "绑定成功,请再次进入报修界面!");
                            // Success closes this screen through AppManager instead of finish(),
                            // targeting it by class.
                            AppManager.getAppManager()
                                    .finishActivity(BindingActivity.class);
                        } else {
                            USnackbar.showSnackbarShort(et_password, response.getCode() + ":" + response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showProgressDialog(false);
                        // Failures show the exception message in a snackbar anchored to the
                        // password field.
                        USnackbar.showSnackbarShort(et_password, e.getMessage());
                    }
                });

    }
}
