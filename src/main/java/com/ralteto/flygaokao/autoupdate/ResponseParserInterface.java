package com.ralteto.flygaokao.autoupdate;

/**
 * 获取server分析，必须分析出来如下字段：
 * 版本，文件路径，是否需要强制更新
 * 
 * 其中版本如果前端版本要求x.y.z格式，
 * 	那么后台也需要提供x.y.z，否则前端判断版本可能会有问题
 * 	
 * 	而文件路径，必须保证有效,指向安装文件
 */
public interface ResponseParserInterface {
	/**
	 * 实现解析得到的response为Version对象
	 * 
	 * @param response
	 * @return
	 */
	public Version parser(String response);

}
