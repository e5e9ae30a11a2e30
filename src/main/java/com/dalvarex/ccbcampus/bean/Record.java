/*
 * Holds one spending entry, with every field as text. It is Serializable so that
 * UIHelper.toTransactionDetails can pass it in an Intent to the detail screen.
 * TransactionRecordAdapter reads only the memo, date, time and money.
 */
package com.dalvarex.ccbcampus.bean;

import java.io.Serializable;

/**
 * 消费流水
 */
public class Record implements Serializable {
    /**
     * 终端号
     */
    private String terminalno;
    /**
     * 交易类型
     */
    private String moneytype;
    /**
     * 操作员
     */
    private String operater;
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
     * The list row does not use this value. It travels in the Intent together with the rest of the
     * record.
     */
    public String getTerminalno() {
        return terminalno;
    }

    public void setTerminalno(String terminalno) {
        this.terminalno = terminalno;
    }

    public String getMoneytype() {
        return moneytype;
    }

    public void setMoneytype(String moneytype) {
        this.moneytype = moneytype;
    }

    public String getOperater() {
        return operater;
    }

    public void setOperater(String operater) {
        this.operater = operater;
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
     * Fen as text. bindCell parses it with Long.parseLong, so digits with an optional sign are
     * converted and anything else is shown as given.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Fen as text, like money. Nothing shown here converts it.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
