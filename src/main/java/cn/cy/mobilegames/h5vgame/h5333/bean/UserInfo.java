/*
 * JsonStatusCallback<UserInfo> fills this class with Gson, which matches the field names status
 * and msg to the answer's top-level keys, and the Msg field names to the keys of the nested msg
 * object. Gson writes the fields directly, so the setters run only when code calls them. A key
 * that no field matches is dropped, and a field whose key is absent stays null.
 */
package cn.cy.mobilegames.h5vgame.h5333.bean;

/**
 * Login response bean with no validation. Any field left unset reads back as null.
 */
public class UserInfo {
    /**
     * status is kept as the raw string; its success value is not checked in this class.
     */
    private String status;
    /**
     * Holds the answer's msg object. ResponseCallback.getMessage returns null for an object msg,
     * so on success the user's data arrives only through this field.
     */
    private Msg msg;
    /**
     * Setters and getters store and return the same reference, with no copying or checks.
     */
    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }
    public Msg getMsg() {
        return msg;
    }

    /**
     * Non-static inner class: creating one in code needs an enclosing instance, as in result.new
     * Msg().
     */
    public class Msg {

        /**
         * Every Msg field is a String, numeric ones included, and stays null until its setter
         * runs.
         */
        private String uid;
        /**
         * openId, regType and the channel fields are kept exactly as received.
         */
        private String openId;
        private String regType;
        private String userName;
        private String channelId;
        private String channelUid;
        private String channelUserName;
        /**
         * The three *Uid fields below hold ids as text, like uid, and are never compared or parsed
         * here.
         */
        private String inviteUid;
        private String dealerUid;
        private String agentUid;
        /**
         * avatar is stored as given; nothing here loads or checks it.
         */
        private String avatar;
        private String userSex;
        /**
         * Counts such as loginNum, inningsNum, winNum and loseNum must be parsed before any
         * arithmetic. Parsing a null or empty value throws NumberFormatException.
         */
        private String loginNum;
        /**
         * The two ip and location pairs are independent strings, and nothing ties one to the
         * other.
         */
        private String regIp;
        private String regLocation;
        private String lastIp;
        private String lastLocation;
        /**
         * lastTime and dateline are stored exactly as given, with no format or time zone applied
         * here.
         */
        private String lastTime;
        private String dateline;
        /**
         * Money and currency totals are plain strings too, so no rounding or conversion happens in
         * this class.
         */
        private String totalMoney;
        private String currency;
        private String totalCurrency;
        /**
         * inningsNum, winNum and loseNum are separate strings, so no total is kept in sync among
         * them.
         */
        private String inningsNum;
        private String winNum;
        private String loseNum;
        /**
         * score follows the same rule as the other numeric fields: it must be parsed before use.
         */
        private String score;

        /**
         * Calling a setter with null clears the field to null again.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
        public String getOpenId() {
            return openId;
        }

        public void setRegType(String regType) {
            this.regType = regType;
        }
        public String getRegType() {
            return regType;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
        public String getUserName() {
            return userName;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }
        public String getChannelId() {
            return channelId;
        }

        public void setChannelUid(String channelUid) {
            this.channelUid = channelUid;
        }
        public String getChannelUid() {
            return channelUid;
        }

        public void setChannelUserName(String channelUserName) {
            this.channelUserName = channelUserName;
        }
        public String getChannelUserName() {
            return channelUserName;
        }

        public void setInviteUid(String inviteUid) {
            this.inviteUid = inviteUid;
        }
        public String getInviteUid() {
            return inviteUid;
        }

        public void setDealerUid(String dealerUid) {
            this.dealerUid = dealerUid;
        }
        public String getDealerUid() {
            return dealerUid;
        }

        public void setAgentUid(String agentUid) {
            this.agentUid = agentUid;
        }
        public String getAgentUid() {
            return agentUid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
        public String getAvatar() {
            return avatar;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }
        public String getUserSex() {
            return userSex;
        }

        /**
         * The value is stored as text, so "007" and "7" stay different strings.
         */
        public void setLoginNum(String loginNum) {
            this.loginNum = loginNum;
        }
        public String getLoginNum() {
            return loginNum;
        }

        public void setRegIp(String regIp) {
            this.regIp = regIp;
        }
        public String getRegIp() {
            return regIp;
        }

        public void setRegLocation(String regLocation) {
            this.regLocation = regLocation;
        }

        public String getRegLocation() {
            return regLocation;
        }

        public void setLastIp(String lastIp) {
            this.lastIp = lastIp;
        }
        public String getLastIp() {
            return lastIp;
        }

        public void setLastLocation(String lastLocation) {
            this.lastLocation = lastLocation;
        }

        public String getLastLocation() {
            return lastLocation;
        }

        /**
         * No parsing happens here, so a malformed time is accepted without error.
         */
        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }
        public String getLastTime() {
            return lastTime;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
        public String getDateline() {
            return dateline;
        }

        /**
         * Text such as "12.50" keeps its trailing zero, because it is never converted to a number.
         */
        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }
        public String getTotalMoney() {
            return totalMoney;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
        public String getCurrency() {
            return currency;
        }

        public void setTotalCurrency(String totalCurrency) {
            this.totalCurrency = totalCurrency;
        }

        public String getTotalCurrency() {
            return totalCurrency;
        }

        public void setInningsNum(String inningsNum) {
            this.inningsNum = inningsNum;
        }
        public String getInningsNum() {
            return inningsNum;
        }

        public void setWinNum(String winNum) {
            this.winNum = winNum;
        }
        public String getWinNum() {
            return winNum;
        }

        public void setLoseNum(String loseNum) {
            this.loseNum = loseNum;
        }
        public String getLoseNum() {
            return loseNum;
        }

        public void setScore(String score) {
            this.score = score;
        }
        public String getScore() {
            return score;
        }

    }
}
