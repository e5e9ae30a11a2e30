/*
 * Lists schools for a picker dialog, one platform text row per school.
 */
package com.dalvarex.ccbcampus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvarex.ccbcampus.bean.School;

import java.util.List;

/**
 * 学校列表（选择学校对话框）
 */
public class SchoolAdapter extends ArrayAdapter<School> {

    public SchoolAdapter(Context context, List<School> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter first fills the row with the School's toString, and the school's name
        // then replaces it.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
