/*
 * Wraps a list of RedEnvelopenComeEntity records as the data payload of a DefaultJson response.
 */
package com.ralteto.flygaokao.json;

import com.ralteto.flygaokao.exam.entity.RedEnvelopenComeEntity;

import java.util.List;

public class RedEnvelopeComeJson extends DefaultJson {
	/**
	 * Stays null until setData runs.
	 */
	private List<RedEnvelopenComeEntity> data;

	public List<RedEnvelopenComeEntity> getData() {
		return data;
	}

	public void setData(List<RedEnvelopenComeEntity> data) {
		this.data = data;
	}

	

}
