/*
 * Library-side implementation of ResponseParserInterface, the hook that turns a raw server
 * response string into a Version.
 */
package com.ralteto.flygaokao.autoupdate.internal;

import com.ralteto.flygaokao.autoupdate.ResponseParserInterface;
import com.ralteto.flygaokao.autoupdate.Version;

/**
 * 
 * 库默认提供的解析方式
 *
 */
public class ResponseParser implements ResponseParserInterface{

	@Override
	public Version parser(String response) {
		return null;
	}

}
