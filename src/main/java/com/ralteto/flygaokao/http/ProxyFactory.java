/*
 * Hands out the HttpClientProxy instance from getInstance as the default Proxy.
 */
package com.ralteto.flygaokao.http;

/**
 * 代理工厂方法
 * 
 */
public class ProxyFactory {

	/**
	 * 获取默认的代理类
	 * @return
	 */
	public static Proxy getDefaultProxy() {
		return HttpClientProxy.getInstance();
	}
}
