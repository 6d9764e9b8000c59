/*
 * Builds a configuration with an index path, registers it under the key "test" and starts
 * LucenePlus, so services can later look it up by that key.
 */
package test;

import com.ld.zxw.config.LucenePlusConfig;
import com.ld.zxw.core.LucenePlus;

public class DemoConfig {

	public void basicsLucenePlusConfig() {
		LucenePlusConfig lucenePlusConfig = new LucenePlusConfig();
		// 设置lucene存储路径
		lucenePlusConfig.setLucenePath("d:/xxx/");
		LucenePlus lucenePlus = new LucenePlus();
		// 将LucenePlusConfig添加至LucenePlus
		lucenePlus.putDataSource(lucenePlusConfig, "test");
		// LucenePlus初始化加载
		lucenePlus.start();

	}

}
