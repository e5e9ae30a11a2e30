/*
 * Builds the signed query string for the payment page from a CCB order.
 */
package com.dalvarex.ccbcampus.utils;

import com.dalvarex.ccbcampus.bean.CCB;

/**
 * 建设银行H5支付参数
 */
public class CCBPayUtils {

    /**
     * 由订单生成支付页面的参数串，MAC为参数串加上商户公钥后的MD5
     */
    public String payParams(CCB ccb) {
        // The field order is fixed, and the MAC covers this exact string, so reordering changes
        // the signature. Only the remarks and pub are turned from null into empty.
        String params = "MERCHANTID=" + ccb.getMerchantid()
                + "&POSID=" + ccb.getPosid()
                + "&BRANCHID=" + ccb.getBranchid()
                + "&ORDERID=" + ccb.getOrderid()
                + "&PAYMENT=" + ccb.getPayment()
                + "&CURCODE=" + ccb.getCurcode()
                + "&TXCODE=" + ccb.getTxcode()
                + "&REMARK1=" + nullToEmpty(ccb.getRemark1())
                + "&REMARK2=" + nullToEmpty(ccb.getRemark2());
        String mac = Util_MD5.getMD5Str(params + "&PUB=" + nullToEmpty(ccb.getPub()));
        // PUB appears only in the hashed input. The returned string ends with the MAC.
        return params + "&MAC=" + mac;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
