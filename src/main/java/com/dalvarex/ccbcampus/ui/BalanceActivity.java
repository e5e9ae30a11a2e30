/*
 * Shows the card balance and lets the user refresh it, open the recharge screen, or open payment
 * records. The balance on screen comes from the value stored in UtilPreference. onResume re-reads
 * it, so returning from another screen shows whatever was last saved. A pull-to-refresh fetches
 * person info from the server, writes the new balance back to preferences, and updates the label.
 * The balance shown on later resumes therefore comes from that stored value.
 */
package com.dalvarex.ccbcampus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.bean.User;
import com.dalvarex.ccbcampus.helper.UIHelper;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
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
 * 功    能:余额查看 <br>
 * 详细信息:主要点击充值进入充值界面。<br>
 */
public class BalanceActivity extends ToolBarActivity implements View.OnClickListener {


    private SwipeRefreshLayout swipeRefresh;

    private TextView tvBlance;
    private Button btnEnter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_balance);
        init();
        initPullRefresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just on creation, so the label tracks the latest
        // stored balance.
        initViewData();
    }

    private void initViewData() {
        // The stored balance passes through Util_Math.changeF2Y before display, framed by "￥" and
        // " 元".
        tvBlance.setText("￥" + Util_Math.changeF2Y(UtilPreference.getInstance(this).getBalance()) + " 元");
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // The menu is inflated in onCreatePanelMenu rather than onCreateOptionsMenu; returning
        // true makes the panel show.
        getMenuInflater().inflate(R.menu.recording, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The record action opens the payment record screen; every item still falls through to the
        // superclass handler.
        if (item.getItemId() == R.id.action_record) {
            UIHelper.toPayRecord(BalanceActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        setTitle("余额");
        swipeRefresh = findViewById(R.id.swipe_refresh);
        tvBlance = findViewById(R.id.tv_balance);
        btnEnter = findViewById(R.id.btn_enter);

        btnEnter.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                UIHelper.toRecharge(BalanceActivity.this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initPullRefresh() {
        // Pull gestures trigger refreshData; the spinner stays visible until a callback calls
        // setRefreshing(false).
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }


        });
    }


    private void refreshData() {
        Map<String, String> params = new HashMap<String, String>();
        // Identifies the user by the stored usercode and person number; both come from
        // preferences, not from input.
        params.put("usercode", UtilPreference.getInstance(BalanceActivity.this).getUsercode());
        params.put("personno", UtilPreference.getInstance(BalanceActivity.this).getNumber());
        NetUtils.get("https://app.campuscard.example//api/card/GetPersonInfo", params,
                new HttpResponsHandlerBase() {
                    @Override
                    public void onSuccess(ResultBaseResponse response) {
                        // The spinner is stopped before the code is checked, so it stops on both
                        // success and error codes.
                        swipeRefresh.setRefreshing(false);
                        if (response.getCode().trim().equals("0000")) {
                            UToast.showToastLong(BalanceActivity.this, "刷新成功！");
                            User.Builder bean = JSON.parseObject(response.getData(), User.Builder.class);
                            // The raw balance string is saved before parsing, so a value that
                            // fails to parse is still stored. Only the label update below is
                            // skipped.
                            UtilPreference.getInstance(BalanceActivity.this).setBalance(bean.getResult().getBalance());
                            try {
                                // Long.parseLong throws on a non-numeric or null balance. The
                                // catch leaves the old label text in place.
                                tvBlance.setText("￥" + Util_Math.changeF2Y(Long.parseLong(bean.getResult().getBalance())) + " 元");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            USnackbar.showSnackbarShort(swipeRefresh, response.getCode() + ":" + response.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On a failed request the spinner stops, and no message is shown.
                        swipeRefresh.setRefreshing(false);
                    }
                });

    }


}
