/*
 * Shows the details of one card transaction. The record is passed as a Serializable extra in the
 * starting Intent. Text fields are copied straight into views. Money and balance are parsed as
 * longs and formatted by Util_Math.changeF2Y. If parsing fails, a snackbar reports the error.
 */
package com.dalvarex.ccbcampus.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.bean.Record;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.USnackbar;
import com.dalvarex.ccbcampus.utils.Util_Math;

public class TransactionDetailsActivity extends ToolBarActivity {
    /**
     * Intent extra key under which the caller must put the Record.
     */
    public static final String MARK_RECORD = "record";

    private TextView tv_terminalno;
    private TextView tv_type;
    private TextView tv_money;
    private TextView tv_operator;
    private TextView tv_time;
    private TextView tv_balance;
    private TextView tv_moneymemo;
    private Record record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_transaction_details);
        // Read before the views are filled; initViewData needs this to be non-null.
        record = (Record) getIntent().getSerializableExtra(MARK_RECORD);
        init();
        initViewData();
    }

    private void init() {
        tv_terminalno = findViewById(R.id.tv_terminalno);
        tv_type = findViewById(R.id.tv_type);
        tv_money = findViewById(R.id.tv_money);
        tv_operator = findViewById(R.id.tv_operator);
        tv_time = findViewById(R.id.tv_time);
        tv_balance = findViewById(R.id.tv_balance);
        tv_moneymemo = findViewById(R.id.tv_moneymemo);
    }

    private void initViewData() {
        tv_terminalno.setText(record.getTerminalno());
        tv_type.setText(record.getMoneytype());
        tv_operator.setText(record.getOperater());
        // Date and time are joined with two spaces into one line.
        tv_time.setText(record.getCdate() + "  " + record.getCtime());
        tv_moneymemo.setText(record.getMoneymemo());
        try {
            // Money is converted first; if its text is not a whole number, Long.valueOf throws and
            // the balance is left unset too. Only the money gets the "元" suffix.
            tv_money.setText(Util_Math.changeF2Y(Long.valueOf(record.getMoney())) + "元");
            tv_balance.setText(Util_Math.changeF2Y(Long.valueOf(record.getBalance())));
        } catch (Exception e) {
            // The exception message is appended so the snackbar shows the exact cause.
            USnackbar.showSnackbarShort(tv_money, "金额转换格式出错!"+e.getMessage());
        }
    }
}
