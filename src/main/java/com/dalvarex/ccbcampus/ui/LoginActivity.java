/*
 * Shows a login form with a school label, a card number field and a password field, pre-filling
 * the card number and a stored code from UtilPreference. Tapping the school label fetches the
 * school list from the server and shows a choice dialog; picking a row replaces the school name
 * and the usercode field. Tapping login runs verifyMessage and, only if every check passes, sends
 * the card number and AES-encrypted password to the login endpoint. On a "0000" code the password,
 * school name and parsed User are written to preferences, the main screen is opened and the
 * current activity is finished; any other result shows a snackbar.
 */
package com.dalvarex.ccbcampus.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvarex.ccbcampus.AppManager;
import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.adapter.SchoolAdapter;
import com.dalvarex.ccbcampus.bean.School;
import com.dalvarex.ccbcampus.bean.User;
import com.dalvarex.ccbcampus.helper.DialogHelper;
import com.dalvarex.ccbcampus.helper.UIHelper;
import com.dalvarex.ccbcampus.ui.base.AccountBaseActivity;
import com.dalvarex.ccbcampus.utils.AESUtils;
import com.dalvarex.ccbcampus.utils.ULogs;
import com.dalvarex.ccbcampus.utils.USnackbar;
import com.dalvarex.ccbcampus.utils.UToast;
import com.dalvarex.ccbcampus.utils.UtilPreference;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandlerBase;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultBaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends AccountBaseActivity implements View.OnClickListener {

    public final static String TAG = "LoginActivity";
    private EditText etCode, etPass;
    private TextView tvSchool;
    /**
     * Loaded from preferences in initData and overwritten with the chosen school's code in the
     * school dialog.
     */
    private String usercode;//编码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // init must run first, because initData writes into the views that init looks up.
        init();
        initData();
    }

    private void init() {
        etCode = findViewById(R.id.et_code);
        etPass = findViewById(R.id.et_pasword);
        tvSchool = findViewById(R.id.tv_select_school);
        tvSchool.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    protected void initData() {
        usercode=UtilPreference.getInstance(this).getUsercode();
        etCode.setText(UtilPreference.getInstance(this).getNumber());
        // The label always starts with this fixed name, so the school check in verifyMessage
        // passes even if the picker is never opened.
        tvSchool.setText("攀枝花学院");
    }

    /**
     * Each dialog row is built from the same list, so the clicked index i maps straight to
     * lists.get(i).
     */
    private void loadSchoolData(final List<School> lists) {
        AlertDialog.Builder dailog = DialogHelper.getListDailog(this, "选择所在学校", true);

        SchoolAdapter adapter = new SchoolAdapter(this, lists);

        dailog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                usercode = lists.get(i).getUsercode();
                tvSchool.setText(lists.get(i).getName());
            }
        });
        dailog.show();
    }

    private void getNetSchoolList() {
        // The progress dialog is shown here and hidden in both callbacks, so it closes on success
        // and on failure.
        showProgressDialog(true);
        NetUtils.get("https://app.campus-card.example/api/card/GetSchoolList", null, new HttpResponsHandlerBase() {
            @Override
            public void onSuccess(ResultBaseResponse response) {
                showProgressDialog(false);
                // The response data is a JSON array string parsed into School objects for the
                // dialog.
                List<School> list = JSON.parseArray(response.getData(), School.class);
                loadSchoolData(list);
            }

            @Override
            public void onFailure(Exception e) {
                showProgressDialog(false);
                USnackbar.showSnackbarShort(tvSchool, e.getMessage());
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false.
     * Whitespace-only input counts as empty because of trim. The network check runs last, so empty
     * fields are reported first even when offline.
     */
    private boolean verifyMessage() {
        if (TextUtils.isEmpty(tvSchool.getText().toString().trim())) {
            UToast.showToastShort(this, "请选择学校！");
        } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            UToast.showToastShort(this, "请输入卡号！");
        } else if (TextUtils.isEmpty(etPass.getText().toString().trim())) {
            UToast.showToastShort(this, "请输入密码！");
        } else if (!NetUtils.isNetConnected(this)) {
            UToast.showToastShort(this, "请检查网络设置！");
        } else {
            return true;
        }
        return false;
    }

    private void uploadData() {
        showProgressDialog(true);
        Map<String, String> map = new HashMap<>();
        map.put("usercode", "1245");
        // The card number and password are sent as typed, untrimmed, although verifyMessage
        // checked their trimmed text.
        map.put("personno", etCode.getText().toString());
        map.put("pasword", AESUtils.AES_Encrypt(etPass.getText().toString()));

        NetUtils.get("https://app.campus-card.example//api/card/Login", map, new HttpResponsHandlerBase() {
            @Override
            public void onSuccess(ResultBaseResponse response) {
                showProgressDialog(false);
                // Only a trimmed code of "0000" counts as success; any other code is shown as
                // "code:msg" in a snackbar.
                if (response.getCode().trim().equals("0000")) {
                    User user = JSON.parseObject(response.getData(), User.class);
                    // Preferences are written before toMain is called.
                    UtilPreference.getInstance(LoginActivity.this).setPassowrd(etPass.getText().toString());
                    UtilPreference.getInstance(LoginActivity.this).setSchoolName(tvSchool.getText().toString());
                    UtilPreference.getInstance(LoginActivity.this).setUserData(user);
                    UIHelper.toMain(LoginActivity.this);
                    // Closes whichever activity AppManager reports as current, rather than passing
                    // this activity directly.
                    AppManager.getAppManager().finishActivity(AppManager.getAppManager().currentActivity());
                } else
                    USnackbar.showSnackbarShort(tvSchool, response.getCode() + ":" + response.getMsg());
            }

            @Override
            public void onFailure(Exception e) {
                showProgressDialog(false);
                USnackbar.showSnackbarShort(tvSchool, e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the school label and the login button are handled; clicks on other views are
        // ignored.
        switch (view.getId()) {
            case R.id.tv_select_school://选择学校
                getNetSchoolList();
                break;
            case R.id.btn_login:
                if (verifyMessage()) {
                    uploadData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged here; nothing on this screen reacts to them.
        super.onActivityResult(requestCode, resultCode, data);
        ULogs.i("    requestCode:--" + requestCode + "----resultCode:----" + resultCode + "----data-----" + data);

    }
}
