/*
 * Plain holder for one pushed SMS record: message id, phone number, text, creation, send and
 * expiry times, a send remark and a numeric send status. All time values are kept as Strings, with
 * no parsing or format checking done here.
 */
package com.ralteto.flygaokao.bean;

public class MessageBean {

	/**
	 * These fields are package-private, so classes in the same package can read or write them
	 * without going through the accessors.
	 */
	String PushSMSID; // 推送短信ID
	String MobileNumber; // 电话
	String SMSContent; // 内容
	String CreateDateTime; // 创建时间
	String SendDateTime; // 发送时间
	String SendRemark; // 发送备注
	String ExpireTime; // 过期时间
	/**
	 * A primitive int, so an unset status reads as 0 rather than null.
	 */
	int SendStatus;

	public String getPushSMSID() {
		return PushSMSID;
	}

	public void setPushSMSID(String pushSMSID) {
		PushSMSID = pushSMSID;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	public String getSMSContent() {
		return SMSContent;
	}

	public void setSMSContent(String sMSContent) {
		SMSContent = sMSContent;
	}

	public String getCreateDateTime() {
		return CreateDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		CreateDateTime = createDateTime;
	}

	public String getSendDateTime() {
		return SendDateTime;
	}

	public void setSendDateTime(String sendDateTime) {
		SendDateTime = sendDateTime;
	}

	public String getSendRemark() {
		return SendRemark;
	}

	public void setSendRemark(String sendRemark) {
		SendRemark = sendRemark;
	}

	public String getExpireTime() {
		return ExpireTime;
	}

	public void setExpireTime(String expireTime) {
		ExpireTime = expireTime;
	}

	public int getSendStatus() {
		return SendStatus;
	}

	public void setSendStatus(int sendStatus) {
		SendStatus = sendStatus;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order; any String field that was never set
		// appears as the text null.
		return "SmsListBeanBean_History [PushSMSID=" + PushSMSID
				+ ", MobileNumber=" + MobileNumber + ", SMSContent="
				+ SMSContent + ", CreateDateTime=" + CreateDateTime
				+ ", SendDateTime=" + SendDateTime + ", SendRemark="
				+ SendRemark + ", ExpireTime=" + ExpireTime + ", SendStatus="
				+ SendStatus + "]";
	}

}
