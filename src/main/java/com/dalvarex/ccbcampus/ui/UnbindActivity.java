/*
 * Shows the unbind screen by binding its school, number and card-password views and a confirm
 * button, whose click handler shows a short "OK" toast.
 */
package com.dalvarex.ccbcampus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.ui.base.ToolBarActivity;
import com.dalvarex.ccbcampus.utils.UToast;

public class UnbindActivity extends ToolBarActivity implements View.OnClickListener{


    private TextView tv_school;
    private TextView tv_numbering;
    private EditText et_card_psss;
    private Button btnEnter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_unbind);
        init();
    }

    private void init() {
        setTitle("解除绑定");

        tv_school = findViewById(R.id.tv_school);
        tv_numbering = findViewById(R.id.tv_numbering);
        et_card_psss = findViewById(R.id.et_card_psss);
        btnEnter = findViewById(R.id.btn_enter);
        // The activity acts as the button's click listener, and onClick dispatches on the view id.
        btnEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; init registers only the confirm button.
        switch (v.getId()){
            case R.id.btn_enter:
                UToast.showToastShort(this,"OK");
                break;
        }
    }
}
