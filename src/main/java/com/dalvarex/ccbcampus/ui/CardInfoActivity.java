/*
 * Displays the logged-in user's card details, read only from values stored in UtilPreference; no
 * network request is made. onCreate binds the views in init, then fills them in bindData, so the
 * order of those two calls matters.
 */
package com.dalvarex.ccbcampus.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.UtilPreference;
import com.dalvarex.ccbcampus.utils.Util_Math;

/**
 * 功    能:查看卡信息（个人卡信息） <br>
 * 详细信息:从本地保存的学生信息加载。<br>
 */
public class CardInfoActivity extends ToolBarActivity {

    /**
     * Views for card number, school, name, ID, status and balance. The layout ids must exist in
     * layout_card_info, or findViewById returns null and bindData throws.
     */
    private TextView tv_card_no, tv_title, tv_name, tv_id_card, tv_state,
            tv_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_card_info);
        init();
        bindData();
    }

    /**
     * 初始化控件
     */
    private void init() {
        tv_card_no = findViewById(R.id.tv_card_no);
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_id_card = findViewById(R.id.tv_id_card);
        tv_balance = findViewById(R.id.tv_balance);
        tv_state = findViewById(R.id.tv_state);
    }

    private void bindData() {
        UtilPreference mSharedUtil = UtilPreference.getInstance(CardInfoActivity.this);
        tv_name.setText(mSharedUtil.getStudentName());
        tv_title.setText(mSharedUtil.getSchoolName());
        // Both the ID field and the card number field show the stored person number.
        tv_id_card.setText(mSharedUtil.getNumber());
        tv_state.setText(mSharedUtil.getStatus());
        // Balance uses the same Util_Math.changeF2Y conversion as the balance screen, followed by
        // " 元".
        tv_balance.setText(Util_Math.changeF2Y(mSharedUtil.getBalance()) + " 元");
        tv_card_no.setText(mSharedUtil.getNumber());

    }

}
