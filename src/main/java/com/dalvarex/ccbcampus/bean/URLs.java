package com.dalvarex.ccbcampus.bean;

/**
 * 外部地址
 */
public class URLs {
    /**
     * 建设银行H5支付页面，后接支付参数
     */
    public static final String URL_CCB = "https://pay.ccb.example/CCBIS/ccbMain?";
}
