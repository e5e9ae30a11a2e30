/*
 * Builds the eight home-menu entries from a fixed array of names.
 */
package com.dalvarex.ccbcampus.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页菜单数据
 */
public class AppData {

    private static final String[] HOME_MENU_NAMES = {
            "挂失", "解挂", "微信", "修改密码", "个人信息", "卡信息", "网上办事", "电费查询"};

    /**
     * 每一项有"id"（"1"到"8"，首页按它跳转）和"name"
     */
    public static List<Map<String, String>> getHomeMenuData() {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < HOME_MENU_NAMES.length; i++) {
            Map<String, String> item = new HashMap<>();
            // Ids are 1-based array positions: index 0 gets "1" and index 7 gets "8". Reordering
            // the names changes which id each menu item carries.
            item.put("id", String.valueOf(i + 1));
            item.put("name", HOME_MENU_NAMES[i]);
            list.add(item);
        }
        return list;
    }
}
