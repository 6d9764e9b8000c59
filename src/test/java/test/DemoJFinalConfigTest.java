/*
 * Starts the demo application on a free loopback port. It checks that JFinal's startup opened the
 * "test" source for LuceneServiceImpl and that stopping the server closed that source's writer.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Lists;
import com.jfinal.server.undertow.UndertowServer;
import com.ld.zxw.config.LuceneDataSource;
import com.ld.zxw.service.LuceneService;
import com.ld.zxw.service.LuceneServiceImpl;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.TermQuery;
import org.junit.Test;

public class DemoJFinalConfigTest {

	@Test
	public void jfinalStartsAndStopsThePlugin() throws Exception {
		int port;
		// Port 0 asks the operating system for any free port; the socket is closed again before
		// Undertow binds to that port.
		try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		UndertowServer server = UndertowServer.create(DemoJFinalConfig.class).setHost("127.0.0.1").setPort(port);
		server.start();
		try {
			LuceneService service = new LuceneServiceImpl("test");
			Term term = new Term("name", "jfinal");
			// The demo's index path is fixed, so an earlier run may have left a user named jfinal;
			// deleting it first keeps the count at 1.
			service.delKey(term);
			User user = new User();
			user.setName("jfinal");
			assertTrue(service.saveObjs(Lists.newArrayList(user)));
			assertEquals(1, service.findList(new TermQuery(term), User.class, 10, null).size());
		} finally {
			server.stop();
		}
		// The entry stays in the map after stop with its writer closed, so the map is cleared by
		// hand afterwards.
		IndexWriter writer = LuceneDataSource.build().dataSource.get("test").getIndexWriter();
		assertFalse(writer.isOpen());
		LuceneDataSource.build().dataSource.clear();
	}
}
