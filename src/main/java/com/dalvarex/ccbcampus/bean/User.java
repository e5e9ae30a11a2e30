/*
 * Holds the card user's profile as text fields. A GetPersonInfo reply wraps the user under
 * "result", and the nested Builder mirrors that shape so a JSON parser can map the whole reply in
 * one step.
 */
package com.dalvarex.ccbcampus.bean;

/**
 * 一卡通用户（登录返回的数据）
 */
public class User {
    private String usercode;
    private String personno;
    private String name;
    private String status;
    /**
     * 余额，单位分
     */
    private String balance;

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getPersonno() {
        return personno;
    }

    public void setPersonno(String personno) {
        this.personno = personno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Fen as text, not yuan. Convert it before showing it, as bindCell does for amounts.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * GetPersonInfo返回的数据：{"result": User}
     */
    public static class Builder {
        /**
         * Stays null when the parsed reply has no "result" key.
         */
        private User result;

        public User getResult() {
            return result;
        }

        public void setResult(User result) {
            this.result = result;
        }
    }
}
