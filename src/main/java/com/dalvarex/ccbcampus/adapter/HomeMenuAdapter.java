/*
 * Shows each home-menu map as one centred line of text, reusing the platform's simple list row.
 */
package com.dalvarex.ccbcampus.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 首页菜单，每格显示菜单名称
 */
public class HomeMenuAdapter extends ArrayAdapter<Map<String, String>> {

    public HomeMenuAdapter(Context context, List<Map<String, String>> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or recycles the row and fills it with the map's toString,
        // which the lines below overwrite.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setGravity(Gravity.CENTER);
        // Reads the "name" key of the maps built by AppData.getHomeMenuData.
        view.setText(getItem(position).get("name"));
        return view;
    }
}
