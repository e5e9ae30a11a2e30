/*
 * A dialog built in code that shows a spinner next to a message, which starts as the default
 * loading text. setMessage changes the text while the dialog is open. onStop puts the default text
 * back, so a dialog that is shown again does not carry over an earlier message.
 */
package com.dalvarex.ccbcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框
 */
public class ProgressDialogCust extends Dialog {

    private static final String DEFAULT_MESSAGE = "加载中...";
    private final TextView tvMessage;

    public ProgressDialogCust(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels (density 2.0 gives 32 px). The value is used as padding around
        // the box and between the spinner and the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tvMessage = new TextView(context);
        tvMessage.setPadding(padding, 0, 0, 0);
        tvMessage.setText(DEFAULT_MESSAGE);
        layout.addView(tvMessage);
        setContentView(layout);
        // Touches outside the dialog are ignored; back or an explicit dismiss still closes it.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
    }

    /**
     * 关闭后恢复默认提示
     */
    @Override
    protected void onStop() {
        super.onStop();
        tvMessage.setText(DEFAULT_MESSAGE);
    }
}
