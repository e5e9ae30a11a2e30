/*
 * Holds one top-up entry as text fields. It is Serializable so that UIHelper.toPayRecordDetails
 * can put it in an Intent extra for the detail screen.
 */
package com.dalvarex.ccbcampus.bean;

import java.io.Serializable;

/**
 * 充值记录
 */
public class PayRecord implements Serializable {
    /**
     * 流水号
     */
    private String number;
    /**
     * 日期
     */
    private String cdate;
    /**
     * 时间
     */
    private String ctime;
    /**
     * 摘要
     */
    private String moneymemo;
    /**
     * 金额，单位分
     */
    private String money;
    /**
     * 余额，单位分
     */
    private String balance;

    /**
     * The list row does not show this serial number.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMoneymemo() {
        return moneymemo;
    }

    public void setMoneymemo(String moneymemo) {
        this.moneymemo = moneymemo;
    }

    /**
     * Fen as text. bindCell parses it as a whole number and shows it unchanged if parsing fails.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Also fen as text. PayRecordAdapter does not display it.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
