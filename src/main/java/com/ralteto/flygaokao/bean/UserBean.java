/*
 * Holds the logged-in user's profile as plain string fields, each starting as the empty string.
 * Most fields only have getters. Eight of them (membership, school, class, ksh, nd, zkzh, sfz4 and
 * account balance) also have setters, so those can be changed in place on a bean already held.
 * Elsewhere in the app, flag feeds the chat login, and portrait and nick are put on the user's
 * outgoing chat messages.
 */
package com.ralteto.flygaokao.bean;

/**
 * The logged-in user row, as the server answers doLogin / getAccountInfo.
 */
public class UserBean extends BaseEntity {
    /**
     * Every field is a String, including counts and yes/no values, and defaults to "", so a bean
     * that is built but never filled returns no nulls from its getters.
     */
    private String uid = "";
    /**
     * flag is the user's chat-service login name: MessageActivity passes it to
     * DemoHelper.easeLogin when the chat account is not yet logged in.
     */
    private String flag = "";
    private String isMember = "";
    private String isBindStudent = "";
    private String totalBindCount = "";
    private String lastBindCount = "";
    private String studentID = "";
    private String studentName = "";
    private String name = "";
    private String nick = "";
    private String mobile = "";
    private String sex = "";
    private String birthday = "";
    private String qq = "";
    /**
     * portrait, like nick, is copied onto each message this user sends in ChatActivity.
     */
    private String portrait = "";
    private String bgImage = "";
    private String provinceName = "";
    private String cityName = "";
    private String districtsName = "";
    private String schoolName = "";
    private String className = "";
    private String ksh = "";
    private String nd = "";
    private String zkzh = "";
    private String sfz4 = "";
    /**
     * Balance and point stay as text, so any arithmetic on them needs the caller to parse them
     * first.
     */
    private String accountBalance = "";
    private String point = "";
    private String isSetPayPassword = "";
    private String inviteCode = "";

    public String getUid() {
        return uid;
    }

    public String getFlag() {
        return flag;
    }

    public String getIsMember() {
        return isMember;
    }

    /**
     * One of the few setters: it lets membership be changed on the held bean in place, while most
     * of the profile above has no setter.
     */
    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public String getIsBindStudent() {
        return isBindStudent;
    }

    public String getTotalBindCount() {
        return totalBindCount;
    }

    public String getLastBindCount() {
        return lastBindCount;
    }

    public String getStudentID() {
        return studentID;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getQq() {
        return qq;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictsName() {
        return districtsName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getKsh() {
        return ksh;
    }

    public void setKsh(String ksh) {
        this.ksh = ksh;
    }

    public String getNd() {
        return nd;
    }

    public void setNd(String nd) {
        this.nd = nd;
    }

    public String getZkzh() {
        return zkzh;
    }

    public void setZkzh(String zkzh) {
        this.zkzh = zkzh;
    }

    public String getSfz4() {
        return sfz4;
    }

    public void setSfz4(String sfz4) {
        this.sfz4 = sfz4;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getPoint() {
        return point;
    }

    public String getIsSetPayPassword() {
        return isSetPayPassword;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
