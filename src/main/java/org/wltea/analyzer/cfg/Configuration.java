package org.wltea.analyzer.cfg;

/**
 * IKAnalyzer 配置接口
 */

public interface Configuration {

	/**
	 * 返回是否使用 smart 方式分词
	 * 
	 * @return
	 */
	boolean useSmart();
	
	/**
	 * 设置 是否使用 smart 方式分词
	 * @param useSmart
	 */
    void setUseSmart(boolean useSmart);

}
