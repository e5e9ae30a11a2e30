/*
 * Lists top-up records in rows built from a layout the caller supplies, and calls
 * TransactionRecordAdapter.bindCell so that both lists format a row the same way.
 */
package com.dalvarex.ccbcampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalvarex.ccbcampus.bean.PayRecord;

/**
 * 充值记录列表
 */
public class PayRecordAdapter extends ArrayAdapter<PayRecord> {
    private final int layoutId;

    /**
     * The layout must contain tv_moneymemo, tv_time and tv_money, because bindCell looks them up
     * by id. The list starts empty and is filled with add or addAll.
     */
    public PayRecordAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        PayRecord record = getItem(position);
        // The date and time are joined with two spaces into one time string.
        TransactionRecordAdapter.bindCell(convertView, record.getMoneymemo(),
                record.getCdate() + "  " + record.getCtime(), record.getMoney());
        return convertView;
    }
}
