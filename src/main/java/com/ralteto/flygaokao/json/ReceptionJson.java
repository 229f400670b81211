/*
 * Adds a single string field, isSign, to the fields of DefaultJson.
 */
package com.ralteto.flygaokao.json;

public class ReceptionJson extends DefaultJson {
  
	private String isSign;

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}
	
	
	
}
