/*
 * Holds a payment order returned by the server. CCBPayUtils.payParams writes its fields in a fixed
 * order into the payment page's query string and signs them with a MAC.
 */
package com.dalvarex.ccbcampus.bean;

/**
 * 建设银行支付订单（ccb_pay返回）
 */
public class CCB {
    /**
     * 商户代码
     */
    private String merchantid;
    /**
     * 柜台代码
     */
    private String posid;
    /**
     * 分行代码
     */
    private String branchid;
    /**
     * 订单号
     */
    private String orderid;
    /**
     * 金额，单位元
     */
    private String payment;
    /**
     * 币种
     */
    private String curcode;
    /**
     * 交易码
     */
    private String txcode;
    /**
     * Sent as REMARK1. A null value is sent as an empty value, both in the query and in the MAC
     * input.
     */
    private String remark1;
    /**
     * Sent as REMARK2, with the same null handling as REMARK1.
     */
    private String remark2;
    /**
     * 商户公钥后30位，只参与MAC计算
     */
    private String pub;

    public String getMerchantid() {
        return merchantid;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    /**
     * This text goes into the query string as it is. Nothing in payParams converts or reformats
     * it.
     */
    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCurcode() {
        return curcode;
    }

    public void setCurcode(String curcode) {
        this.curcode = curcode;
    }

    public String getTxcode() {
        return txcode;
    }

    public void setTxcode(String txcode) {
        this.txcode = txcode;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    /**
     * Used only inside the MAC input and never appended to the returned parameter string.
     */
    public String getPub() {
        return pub;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }
}
