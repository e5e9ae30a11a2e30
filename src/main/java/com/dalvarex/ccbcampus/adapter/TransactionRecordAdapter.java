/*
 * Lists spending records in rows inflated from a layout the caller supplies. getView recycles rows
 * and passes each record's memo, its joined date and time, and its amount to bindCell, which
 * PayRecordAdapter also uses.
 */
package com.dalvarex.ccbcampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvarex.ccbcampus.R;
import com.dalvarex.ccbcampus.bean.Record;
import com.dalvarex.ccbcampus.utils.Util_Math;

/**
 * 消费流水列表
 */
public class TransactionRecordAdapter extends ArrayAdapter<Record> {
    private final int layoutId;

    public TransactionRecordAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no row to recycle. Passing false leaves attaching the row to
        // the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        Record record = getItem(position);
        bindCell(convertView, record.getMoneymemo(), record.getCdate() + "  " + record.getCtime(), record.getMoney());
        return convertView;
    }

    /**
     * 填充一行：摘要、时间、金额（分转元）
     */
    static void bindCell(View cell, String memo, String time, String money) {
        ((TextView) cell.findViewById(R.id.tv_moneymemo)).setText(memo);
        ((TextView) cell.findViewById(R.id.tv_time)).setText(time);
        String yuan;
        try {
            // The amount arrives in fen as text. For example, "1250" is parsed to 1250, converted
            // by Util_Math.changeF2Y and followed by 元.
            yuan = Util_Math.changeF2Y(Long.parseLong(money)) + "元";
        } catch (NumberFormatException e) {
            // Text that is not a whole number, including null, is shown unchanged and without the
            // unit.
            yuan = money;
        }
        ((TextView) cell.findViewById(R.id.tv_money)).setText(yuan);
    }
}
