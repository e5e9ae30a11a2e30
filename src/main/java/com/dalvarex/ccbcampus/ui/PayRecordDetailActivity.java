/*
 * Shows one transaction record that was passed in as a serializable PayRecord extra. The
 * deal-number row is hidden. Card number, date and time, and memo are copied as text, while money
 * and balance are parsed as Long, run through Util_Math.changeF2Y and given a currency suffix. If
 * parsing fails, a snackbar reports the error.
 */
package com.dalvarex.ccbcampus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.bean.PayRecord;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.USnackbar;
import com.dalvarex.ccbcampus.utils.Util_Math;

/**
 * 交易记录详情界面
 */
public class PayRecordDetailActivity extends ToolBarActivity {
    /**
     * Intent extra key read in onCreate; the sender must put the PayRecord under this key.
     */
    public final static String MARK_RECORD = "pay_record";
    private PayRecord record;
    private TextView tv_number, tv_time, tv_money, tv_balance, view_dealno, tv_dealno, tv_moneymemo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay_record_details);
        // The record must be present, because initViewData uses it without a null check.
        record = (PayRecord) getIntent().getSerializableExtra(MARK_RECORD);
        init();
        initViewData();
    }

    private void init() {
        view_dealno = findViewById(R.id.view_dealno);
        tv_dealno = findViewById(R.id.tv_dealno);
        tv_number = findViewById(R.id.tv_number);
        tv_money = findViewById(R.id.tv_money);
        tv_time = findViewById(R.id.tv_time);
        tv_balance = findViewById(R.id.tv_balance);
        tv_moneymemo = findViewById(R.id.tv_moneymemo);

        // Both the deal-number label and its value are hidden, so no empty row appears.
        view_dealno.setVisibility(View.GONE);
        tv_dealno.setVisibility(View.GONE);
    }

    private void initViewData() {
        tv_number.setText(record.getNumber());
        tv_time.setText(record.getCdate() + "  " + record.getCtime());
        tv_moneymemo.setText(record.getMoneymemo());
        // One try covers both amounts. If money parses but balance does not, money is already
        // shown when the error appears.
        try {
            // Long.valueOf accepts only whole-number strings, so "12.5" or null goes to the catch.
            tv_money.setText(Util_Math.changeF2Y(Long.valueOf(record.getMoney())) + "元");
            tv_balance.setText(Util_Math.changeF2Y(Long.valueOf(record.getBalance())) + "元");
        } catch (Exception e) {
            USnackbar.showSnackbarShort(tv_money, "金额转换格式出错，请联系管理员"+e.getMessage());
        }
    }
}
