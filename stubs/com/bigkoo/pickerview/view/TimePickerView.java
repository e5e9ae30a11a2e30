/*
 * Stand-in for the picker library's TimePickerView (no registry here serves the library), with
 * only the members the app calls: a dialog with a number picker for each field that setType
 * turns on, starting at the current time; 确定 hands the picked date to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final AlertDialog dialog;

    public TimePickerView(Context context, boolean[] type, final OnTimeSelectListener listener) {
        final Calendar calendar = Calendar.getInstance();
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        LinearLayout layout = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setContentDescription(LABELS[i]);
            if (FIELDS[i] == Calendar.YEAR) {
                picker.setMinValue(1990);
                picker.setMaxValue(2100);
            } else if (FIELDS[i] == Calendar.MONTH) {
                picker.setMinValue(1);
                picker.setMaxValue(12);
            } else {
                // Day bounds come from the current month and stay fixed when another month is
                // picked, unlike the library, whose day wheel follows the chosen year and month.
                picker.setMinValue(calendar.getActualMinimum(FIELDS[i]));
                picker.setMaxValue(calendar.getActualMaximum(FIELDS[i]));
            }
            picker.setValue(calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            pickers[i] = picker;
            layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Calendar picked = Calendar.getInstance();
                        if (pickers[2] == null) {
                            picked.set(Calendar.DAY_OF_MONTH, 1);
                        }
                        for (int i = 0; i < FIELDS.length; i++) {
                            if (pickers[i] != null) {
                                int value = pickers[i].getValue();
                                picked.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? value - 1 : value);
                            }
                        }
                        listener.onTimeSelect(picked.getTime(), dialog.getButton(which));
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
