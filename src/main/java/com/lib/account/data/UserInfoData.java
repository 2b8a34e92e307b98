/*
 * Carries the signed-in user's account, VIP and invitation details as private fields with getters.
 * The identity, nickname, avatar and VIP fields also have setters; device, the new and adult
 * flags, the upgrade offer and the invitation data can only be read.
 */
package com.lib.account.data;

import com.lib.base.annotation.NotProguard;

/**
 * The signed-in user as the server describes it (user info answer). vipStatus: 0 none, 1 VIP,
 * 2 SVIP; dates are "yyyy-MM-dd".
 */
@NotProguard
public class UserInfoData {
    private int passid;
    private String uid;
    private String device;
    private String userNo;
    private String nickname;
    private String avatar;
    /**
     * Left unset, this is 0, which reads as no VIP.
     */
    private int vipStatus;
    /**
     * Kept as strings; nothing here parses or checks the dates.
     */
    private String vipStartDate;
    private String vipEndDate;
    private String vipPlan;
    /**
     * Unset booleans are false, so a missing flag reads as not new.
     */
    private boolean isNew;
    private boolean isNewDevice;
    private boolean isAdult;
    /**
     * Null when the answer holds no offer.
     */
    private UpgradeVip upgradeVip;
    private InviteInfo inviteInfo;
    private String inviteCode;
    /** Whether the user may still enter an inviter's code. */
    private Boolean inviteInput;

    public int getPassid() {
        return passid;
    }

    public void setPassid(int passid) {
        this.passid = passid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDevice() {
        return device;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getVipStartDate() {
        return vipStartDate;
    }

    public void setVipStartDate(String vipStartDate) {
        this.vipStartDate = vipStartDate;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public String getVipPlan() {
        return vipPlan;
    }

    public void setVipPlan(String vipPlan) {
        this.vipPlan = vipPlan;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isNewDevice() {
        return isNewDevice;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public UpgradeVip getUpgradeVip() {
        return upgradeVip;
    }

    public InviteInfo getInviteInfo() {
        return inviteInfo;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    /**
     * A boxed Boolean, so null stands for a missing value; unboxing it into a boolean throws.
     */
    public Boolean getInviteInput() {
        return inviteInput;
    }

    /**
     * What the user's invitations brought: the money earned (as text) and how many joined.
     */
    @NotProguard
    public static class InviteInfo {
        /**
         * Kept as text, so the amount is shown exactly as it was received.
         */
        private String totalGain;
        /**
         * 0 when the answer leaves it out.
         */
        private int inviteNum;

        public String getTotalGain() {
            return totalGain;
        }

        public int getInviteNum() {
            return inviteNum;
        }
    }
}
