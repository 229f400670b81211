package com.ralteto.flygaokao.http;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

/***
 * 网络请求代理接口
 */
public interface Proxy {

	/***
	 * 
	 * 从协议头中提取Cookie信息
	 * 
	 * @param name Cookie名称
	 * @return Cookie值
	 */
	public String getCookie(String name);
	
	/***
	 * 清除Cookie信息
	 */
	public void clearCookies();

	/***
	 * 设置Cookie名称和值
	 * 
	 * @param name Cookie名称
	 * @param value Cookie值
	 * @param domain 域名
	 * @param path 路径
	 * @param expires 过期时间
	 */
	public void setCookie(String name, String value, String domain,String path, Date expires);

	/***
	 * Http Get请求方式
	 * 
	 * @param url 网页地址
	 * @return 返回由网络Get请求返回的结果。
	 * @throws  ConnectionException
	 * 		连接失败的时候将会抛出ConnectionException
	 */
	public  HttpResult<String> get(String url,Map<String, String> headers) throws ConnectionException,Exception;
	
	/***
	 * Http post请求
	 * 
	 * @param url 网页地址
	 * @param params 数据
	 * @return
	 * @throws  ConnectionException
	 * 		连接失败的时候将会抛出ConnectionException
	 */
	public  HttpResult<String> post(String url, Map<String, String> params)throws  ConnectionException, Exception ;

	/***
	 * Http post 请求方式
	 * 
	 * @param urlStr 网页地址
	 * @param param 数据
	 * @return
	 * @throws  ConnectionException
	 * 		连接失败的时候将会抛出ConnectionException
	 */
	public  HttpResult<String> post( String urlStr ,Map<String,String> param ,
			HttpEntity entity) throws  ConnectionException, Exception;
	
	/***
	 * 保持Session的HttpPost请求
	 * 
	 * @param url 网页地址
	 * @param entity 对org.apache.http.HttpEntity的实现，允许一些常用的实体类型。
	 * @return
	 */
	public HttpResponse httpPost( String url, HttpEntity entity )
			throws ConnectionException,SocketTimeoutException,SocketException,ConnectTimeoutException,Exception;
	
	/***
	 * Http post请求
	 *
	 * @param urlStr 网页地址
	 * @param entity 请求实体
	 * @return
	 */
	public  HttpResult<String> post(String urlStr,HttpEntity entity) throws  ConnectionException,
    SocketTimeoutException,
    SocketException,
    ConnectTimeoutException,Exception;
	

	/***
	 * Http Get方式的下载
	 * 
	 * @param url
	 * @param headers
	 * @param callback
	 * @return
	 * @throws  ConnectionException
	 */
	public HttpResult<Asset> download(String url,Map<String, String> headers, ProgressCallback callback)throws ConnectionException,Exception;
	
	/***
	 * 支持断点Get下载
	 * 
	 * @param url
	 * @param headers
	 * @param start
	 * @param end
	 * @param callback
	 * @return
	 * @throws  ConnectionException
	 */
	public  HttpResult<Asset> download(String url,Map<String, String> headers, long start, long end,ProgressCallback callback)throws ConnectionException,Exception;

	/***
	 * 用Post传输一个文件到服务器
	 * 
	 * @param url
	 * @param fileToUpload
	 * @param headers
	 * @param callback
	 * @return
	 * @throws  ConnectionException
	 */
	public  HttpResult<String> upload(String url, File fileToUpload,Map<String, String> headers, ProgressCallback callback)throws ConnectionException,Exception;

}
