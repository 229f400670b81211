/*
 * Adds two strings, jiangli and qrcode, and a list of InvitationFriendEntity to DefaultJson. All
 * three are stored as given and are null until set.
 */
package com.ralteto.flygaokao.my.json;

import com.ralteto.flygaokao.json.DefaultJson;
import com.ralteto.flygaokao.my.Entity.InvitationFriendEntity;

import java.util.List;

/**
 * 邀请好友js实体类
 *
 */
public class InvitationFriendJson extends DefaultJson  {
	
	private String jiangli;			
	/**
	 * Kept as a plain string; nothing here reads, decodes or validates it.
	 */
	private String qrcode;
	public String getJiangli() {
		return jiangli;
	}
	public void setJiangli(String jiangli) {
		this.jiangli = jiangli;
	}
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}


	private List<InvitationFriendEntity> data;

	public List<InvitationFriendEntity> getData() {
		return data;
	}

	public void setData(List<InvitationFriendEntity> data) {
		this.data = data;
	}
	
	
}
