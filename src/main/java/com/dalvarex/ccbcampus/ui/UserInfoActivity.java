/*
 * Shows the signed-in user's profile and settings screen. Name, number and status come from
 * UtilPreference and the version label from MyApplication; they are filled once in onCreate after
 * init binds the views. onClick routes four views: quit empties stored preference data and exits
 * through AppManager, update runs a version check against the server, and the two help rows open
 * article views by id. The version check compares the local and remote version strings and offers
 * an update when they differ.
 */
package com.dalvarex.ccbcampus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvarex.ccbcampus.AppManager;
import com.dalvarex.ccbcampus.MyApplication;
import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.bean.Version;
import com.dalvarex.ccbcampus.helper.UIHelper;
import com.dalvarex.ccbcampus.helper.UpdateManage;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.ULogs;
import com.dalvarex.ccbcampus.utils.UToast;
import com.dalvarex.ccbcampus.utils.UtilPreference;
import com.dalvarex.ccbcampus.utils.http.HttpResponsHandlerBase;
import com.dalvarex.ccbcampus.utils.http.NetUtils;
import com.dalvarex.ccbcampus.utils.http.ResultBaseResponse;

public class UserInfoActivity extends ToolBarActivity implements View.OnClickListener{

    public static final String TAG = "UserInfoActivity";
    private TextView tv_id;
    private TextView tv_name;
    private TextView tv_status;
    private TextView tv_update;
    private TextView tv_update_pass;
    private TextView tv_common_problem;
    private TextView tv_description;
    private TextView tv_version;
    private ImageView iv_avatar;
    private Button btnQuit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_info);
        init();
        initViewData();
    }

    private void init() {
        setTitle("个人信息");
        tv_id = findViewById(R.id.tv_id);
        tv_name = findViewById(R.id.tv_name);
        tv_status = findViewById(R.id.tv_status);
        tv_update = findViewById(R.id.tv_update);
        tv_update_pass = findViewById(R.id.tv_update_pass);
        tv_common_problem = findViewById(R.id.tv_common_problem);
        tv_description = findViewById(R.id.tv_description);
        tv_version = findViewById(R.id.tv_version);
        iv_avatar = findViewById(R.id.iv_avatar);
        btnQuit = findViewById(R.id.btn_quit);

        // Four views share this activity as their listener, and onClick tells them apart by id.
        btnQuit.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_description.setOnClickListener(this);
        tv_common_problem.setOnClickListener(this);

    }

    private void initViewData() {
        UtilPreference instance = UtilPreference.getInstance(this);
        tv_name.setText("姓名:"+instance.getStudentName());
        tv_id.setText("ID:"+instance.getNumber());
        tv_status.setText("状态:"+instance.getStatus());

        tv_version.setText("当前版本   "+ MyApplication.getInstance().getVersionName());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_quit:
                // Stored data is emptied before AppExit, while this activity is still the context
                // passed to UtilPreference.
                UtilPreference.getInstance(this).emptyData();
                AppManager.getAppManager().AppExit(this);
                break;
            case R.id.tv_update:
                checkVersion();
                break;
            case R.id.tv_description:
                // Article id "2" is the usage guide and "1" is the common-problems page, each
                // opened with its own screen title.
                UIHelper.toArticleView(this,"2","使用说明");
                break;
            case R.id.tv_common_problem:
                UIHelper.toArticleView(this,"1","常见问题");
                break;
        }
    }

    private void checkVersion() {
        // Both callbacks dismiss the dialog first, so every return path clears it, including the
        // early return below.
        showProgressDialog(true);
        // No query parameters are sent, and the response data is parsed into Version.
        NetUtils.get("https://app.campus-card.example/api/card/GetAppInfo", null, new HttpResponsHandlerBase() {
            @Override
            public void onSuccess(ResultBaseResponse baseResponse) {
                showProgressDialog(false);
                if (baseResponse.getCode().trim().equals("0000")) {

                    Version versions = JSON.parseObject(baseResponse.getData(), Version.class);

                    String localVersion = MyApplication.getInstance().getVersionName();
                    // A missing Version or an empty version string ends the check silently, with
                    // no toast.
                    if (versions == null || versions.getVersion() == null || versions.getVersion().equals("")) {
                        return;
                    }
                    // Any difference counts as an update, not only a higher version. For example,
                    // local 1.2 against remote 1.1 still prompts, using the download URL from the
                    // response.
                    if (!localVersion.equals(versions.getVersion())) {
                        UpdateManage.getInstance().promptVersionUpdate(versions.getUrl());
                    } else {
                        UToast.showToastShort(UserInfoActivity.this,"没有可用更新!");
                    }
                } else {
                    // A non-"0000" outer code shows the server's message as a toast.
                    UToast.showToastShort(UserInfoActivity.this,baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Exception error) {
                showProgressDialog(false);
                // Failures are only logged, so the user sees the dialog close with no message.
                ULogs.i(TAG, "检查更新error:" + error.getMessage());
            }
        });
    }
}
