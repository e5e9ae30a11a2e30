/*
 * Holds a school's code and its display name.
 */
package com.dalvarex.ccbcampus.bean;

/**
 * 学校
 */
public class School {
    /**
     * 学校编码
     */
    private String usercode;
    private String name;

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    /**
     * SchoolAdapter shows this as the row text, and a null name gives an empty row.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
