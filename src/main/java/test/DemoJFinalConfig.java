/*
 * Registers one Lucene source under the key "test" as a JFinal plugin and serves the application
 * from an embedded Undertow server. Only the storage path is configured; every other setting keeps
 * its default.
 */
package test;

import com.jfinal.config.Constants;
import com.jfinal.config.Handlers;
import com.jfinal.config.Interceptors;
import com.jfinal.config.JFinalConfig;
import com.jfinal.config.Plugins;
import com.jfinal.config.Routes;
import com.jfinal.server.undertow.UndertowServer;
import com.jfinal.template.Engine;
import com.ld.zxw.config.LucenePlusConfig;
import com.ld.zxw.core.LucenePlugin;

/**
 * Runs LucenePlugin in JFinal: JFinal calls its start() when the application starts and its stop()
 * when the process is stopped.
 */
public class DemoJFinalConfig extends JFinalConfig {

	@Override
	public void configConstant(Constants me) {
	}

	@Override
	public void configRoute(Routes me) {
	}

	@Override
	public void configEngine(Engine me) {
	}

	@Override
	public void configPlugin(Plugins me) {
		// Highlighting stays off and the field lists stay null.
		LucenePlusConfig lucenePlusConfig = new LucenePlusConfig();
		// 设置lucene存储路径
		lucenePlusConfig.setLucenePath("d:/xxx/");
		LucenePlugin lucenePlugin = new LucenePlugin();
		// LuceneServiceImpl must be built with this same key, as DemoJFinalConfigTest does with
		// "test".
		lucenePlugin.putDataSource(lucenePlusConfig, "test");
		me.add(lucenePlugin);
	}

	@Override
	public void configInterceptor(Interceptors me) {
	}

	@Override
	public void configHandler(Handlers me) {
	}

	public static void main(String[] args) {
		UndertowServer.create(DemoJFinalConfig.class).setHost("127.0.0.1").setPort(8088).start();
	}
}
