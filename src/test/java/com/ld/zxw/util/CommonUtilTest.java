/*
 * Checks CommonUtil's type mapping and character filter, and that a field boost read from Redis
 * when a source starts changes the ranking. The Redis test puts a Jedis connected to an in-memory
 * jedis-mock server into the shared LuceneDataSource. It resets that client and the source map in
 * finally because the singleton outlives the test.
 */
package com.ld.zxw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.github.fppt.jedismock.RedisServer;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.ld.zxw.config.LuceneDataSource;
import com.ld.zxw.config.LucenePlusConfig;
import com.ld.zxw.core.FieldType;
import com.ld.zxw.core.LucenePlus;
import com.ld.zxw.service.LuceneService;
import com.ld.zxw.service.LuceneServiceImpl;

import java.util.List;
import java.util.Map;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import redis.clients.jedis.Jedis;
import test.User;

public class CommonUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void getTypeGivesSimpleLowerCaseNamesThatFieldTypeBuilds() {
		// getType turns a Java type name into a simple name that FieldType.build accepts. A String
		// field listed in the participle list becomes TEXT, and any other String becomes STRING.
		// build accepts simple names in any case, such as "Long", but returns null for a full
		// class name.
		assertEquals(FieldType.INT, FieldType.build(CommonUtil.getType("id", "int", null)));
		assertEquals(FieldType.INTEGER, FieldType.build(CommonUtil.getType("id", "java.lang.Integer", null)));
		assertEquals(FieldType.STRING, FieldType.build(CommonUtil.getType("name", "java.lang.String", Lists.newArrayList("content"))));
		assertEquals(FieldType.DATE, FieldType.build(CommonUtil.getType("date", "java.util.Date", null)));
		assertEquals(FieldType.TEXT, FieldType.build(CommonUtil.getType("content", "java.lang.String", Lists.newArrayList("content"))));
		assertEquals(FieldType.LONG, FieldType.build("Long"));
		assertNull(FieldType.build("java.lang.String"));
	}

	@Test
	public void illegalFilteringDropsFilteredCharacters() {
		// Every character of the second argument is removed from the first. An empty or null
		// filter returns the text unchanged, and null text gives null.
		assertEquals("abc", CommonUtil.IllegalFiltering("a-b_c", "-_"));
		assertEquals("海南", CommonUtil.IllegalFiltering("海,南!", ",!"));
		assertEquals("a-b", CommonUtil.IllegalFiltering("a-b", ""));
		assertEquals("a-b", CommonUtil.IllegalFiltering("a-b", null));
		assertNull(CommonUtil.IllegalFiltering(null, "-"));
	}

	@Test
	public void redisBoostRanksTheBoostedFieldFirst() throws Exception {
		RedisServer server = RedisServer.newRedisServer().start();
		Jedis jedis = new Jedis(server.getHost(), server.getBindPort());
		LuceneDataSource.build().jedis = jedis;
		try {
			// This entry, read when the source starts, sets content to 5.0, above the 1.0 the
			// config gives every field.
			jedis.rpush("LuceneBoost_LD", "{\"name\":\"content\",\"boost\":5.0}");
			LucenePlusConfig config = new LucenePlusConfig();
			config.setLucenePath(folder.getRoot().getPath() + "/");
			config.setParticipleField(Lists.newArrayList("name", "content"));
			Map<String, Float> boostField = Maps.newHashMap();
			for (String name : new String[]{"id", "name", "content", "sort", "date"}) {
				boostField.put(name, 1f);
			}
			config.setBoostField(boostField);
			LucenePlus lucenePlus = new LucenePlus();
			lucenePlus.putDataSource(config, "boost");
			lucenePlus.start();
			LuceneService service = new LuceneServiceImpl("boost");
			// User 1 has 框架 in name and user 2 has it in content, so which user ranks first
			// depends on which field is boosted.
			service.saveObjs(Lists.newArrayList(user(1, "框架", "海南岛"), user(2, "海南岛", "框架")));

			BooleanQuery.Builder query = new BooleanQuery.Builder();
			query.add(new TermQuery(new Term("name", "框架")), Occur.SHOULD);
			query.add(new TermQuery(new Term("content", "框架")), Occur.SHOULD);
			List<User> found = service.findList(query.build(), User.class, 10, null);
			// User 2 ranks first because its match is in the boosted content field.
			assertEquals(2, found.get(0).getId());
			assertEquals(1, found.get(1).getId());

			lucenePlus.stop();
			// stop() is expected to close the Redis connection as well.
			assertFalse(jedis.isConnected());
		} finally {
			// This runs even when an assertion fails, so the shared singleton does not keep a
			// client to a stopped server.
			LuceneDataSource.build().jedis = null;
			LuceneDataSource.build().dataSource.clear();
			server.stop();
		}
	}

	private static User user(int id, String name, String content) {
		User user = new User();
		user.setId(id);
		user.setName(name);
		user.setContent(content);
		return user;
	}
}
