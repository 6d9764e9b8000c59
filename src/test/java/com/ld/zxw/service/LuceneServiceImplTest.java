/*
 * Runs LucenePlus and LuceneServiceImpl end to end against a real index inside a JUnit temporary
 * folder. Each test starts one source under its own key, saves Users or Documents, and checks what
 * findList, delete and update return. The source map is a shared singleton, so stopAll closes the
 * sources and empties the map after every test; this keeps one test's state out of the next.
 * BY_SORT_DESC orders hits by the int field sort, highest first, which makes result order
 * predictable.
 */
package com.ld.zxw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Lists;
import com.ld.zxw.Documents.Documents;
import com.ld.zxw.config.LuceneDataSource;
import com.ld.zxw.config.LucenePlusConfig;
import com.ld.zxw.core.LucenePlus;
import com.ld.zxw.page.Page;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.lucene.analysis.miscellaneous.PerFieldAnalyzerWrapper;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.IntPoint;
import org.apache.lucene.document.LongPoint;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.FSDirectory;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import test.User;

public class LuceneServiceImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final Sort BY_SORT_DESC = new Sort(new SortField("sort", SortField.Type.INT, true));

	@After
	public void stopAll() {
		// The sources are closed first, then the shared map is emptied, so the next test registers
		// its key on a clean map.
		new LucenePlus().stop();
		LuceneDataSource.build().dataSource.clear();
	}

	private LuceneService start(String key, LucenePlusConfig config) {
		// With the trailing slash, key "open" lands at <root>/open/data, which the first test
		// asserts.
		config.setLucenePath(folder.getRoot().getPath() + "/");
		LucenePlus lucenePlus = new LucenePlus();
		lucenePlus.putDataSource(config, key);
		assertTrue(lucenePlus.start());
		return new LuceneServiceImpl(key);
	}

	/**
	 * Builds count users with ids 1..count. The sort value equals the id, and the date is
	 * 1500000000000 + id ms, so user 2 has date 1500000000002. Every user has the same content, so
	 * a query for 框架 matches all of them.
	 */
	private static List<User> users(int count) {
		List<User> list = Lists.newArrayList();
		for (int i = 1; i <= count; i++) {
			User user = new User();
			user.setId(i);
			user.setName("user" + i);
			user.setContent("海南岛  极速开发框架");
			user.setSort(i);
			user.setDate(new Date(1500000000000L + i));
			list.add(user);
		}
		return list;
	}

	private static List<Integer> ids(List<User> list) {
		List<Integer> ids = Lists.newArrayList();
		for (User user : list) {
			ids.add(user.getId());
		}
		return ids;
	}

	@Test
	public void startOpensEachSourceUnderItsKey() {
		LucenePlusConfig config = new LucenePlusConfig();
		start("open", config);
		LucenePlusConfig started = LuceneDataSource.build().dataSource.get("open");
		assertEquals(new File(folder.getRoot(), "open/data").toPath(), started.getPath());
		assertTrue(started.getPath().toFile().isDirectory());
		assertTrue(started.getIndexWriter().isOpen());
		// The caller's own config object receives the analyzer, so start() changes the config it
		// is given.
		assertTrue(config.getAnalyzer() instanceof PerFieldAnalyzerWrapper);
		assertEquals(0, started.getIndexSearcher().getIndexReader().numDocs());
	}

	@Test
	public void savedObjectsAreFoundByEachFieldType() {
		LucenePlusConfig config = new LucenePlusConfig();
		config.setParticipleField(Lists.newArrayList("content"));
		LuceneService service = start("objs", config);
		IndexReader before = LuceneDataSource.build().dataSource.get("objs").getIndexSearcher().getIndexReader();
		assertTrue(service.saveObjs(users(3)));
		// A reference count of 0 shows that saveObjs opened a new searcher and released the reader
		// that was current before the save.
		assertEquals(0, before.getRefCount());

		// Only content is in participleField, so name is matched as one whole term and user2 finds
		// exactly one user.
		List<User> byName = service.findList(new TermQuery(new Term("name", "user2")), User.class, 10, null);
		assertEquals(1, byName.size());
		User user = byName.get(0);
		assertEquals(2, user.getId());
		assertEquals(2, user.getSort());
		assertEquals("海南岛  极速开发框架", user.getContent());
		assertEquals(new Date(1500000000002L), user.getDate());
		// content is split into words, so the single word 框架 matches all three users.
		assertEquals(3, service.findList(new TermQuery(new Term("content", "框架")), User.class, 10, null).size());
		// id is expected to be indexed as an IntPoint, so the exact point query finds id 3.
		assertEquals(Lists.newArrayList(3), ids(service.findList(IntPoint.newExactQuery("id", 3), User.class, 10, null)));
	}

	@Test
	public void savedDocumentsKeepDatesAsEpochMillisAndSkipNulls() {
		LuceneService service = start("docs", new LucenePlusConfig());
		Documents empty = new Documents();
		// A null value adds no field, so the document stays empty.
		empty.put("name", null, "string", 1f);
		assertTrue(empty.getDocument().getFields().isEmpty());

		Documents documents = new Documents();
		documents.put("id", 7, "int", 1f);
		documents.put("name", "doc", "string", 1f);
		documents.put("date", new Date(1500000000000L), "date", 1f);
		Documents mixedCase = new Documents();
		mixedCase.put("name", "mixed", "string", 1f);
		// The type name "Date" is expected to be handled like "date", so both documents store
		// their date the same way.
		mixedCase.put("date", new Date(1500000000001L), "Date", 1f);
		assertTrue(service.saveDocuments(Lists.<Document>newArrayList(documents.getDocument(), mixedCase.getDocument())));

		// Dates are stored as epoch-millisecond LongPoints, so the range
		// 1500000000000..1500000000000 matches only the first document.
		List<User> found = service.findList(LongPoint.newRangeQuery("date", 1500000000000L, 1500000000000L), User.class, 10, null);
		assertEquals(1, found.size());
		assertEquals("doc", found.get(0).getName());
		assertEquals(new Date(1500000000000L), found.get(0).getDate());
		assertEquals("mixed", service.findList(LongPoint.newExactQuery("date", 1500000000001L), User.class, 10, null).get(0).getName());
	}

	@Test
	public void topNIsOrderedBySortWhenGiven() {
		LuceneService service = start("top", new LucenePlusConfig());
		service.saveObjs(users(5));
		// With 5 users, a limit of 2 and descending sort, the result is ids 5 and 4.
		assertEquals(Lists.newArrayList(5, 4), ids(service.findList(new MatchAllDocsQuery(), User.class, 2, BY_SORT_DESC)));
		// Without a Sort only the count is checked, because every hit scores the same.
		assertEquals(2, service.findList(new MatchAllDocsQuery(), User.class, 2, null).size());
	}

	@Test
	public void pagesCountRowsAndPages() {
		LuceneService service = start("page", new LucenePlusConfig());
		service.saveObjs(users(5));
		// Page 2 of size 2 over ids 5..1 sorted descending holds ids 3 and 2, and 5 rows fill
		// ceil(5/2) = 3 pages.
		Page<User> page = service.findList(new MatchAllDocsQuery(), 2, 2, User.class, BY_SORT_DESC);
		assertEquals(Lists.newArrayList(3, 2), ids(page.getList()));
		assertEquals(3, page.getTotalPage());
		assertEquals(5, page.getTotalRow());
		// Page number 0 is expected to return the same rows as page 1.
		assertEquals(Lists.newArrayList(5, 4), ids(service.findList(new MatchAllDocsQuery(), 0, 2, User.class, BY_SORT_DESC).getList()));

		// A page size of 0 gives an empty list and a total row count of 0, not 5.
		Page<User> empty = service.findList(new MatchAllDocsQuery(), 1, 0, User.class, BY_SORT_DESC);
		assertTrue(empty.getList().isEmpty());
		assertEquals(0, empty.getTotalRow());
	}

	@Test
	public void highlightWrapsMatchesInConfiguredTags() {
		LucenePlusConfig config = new LucenePlusConfig();
		config.setParticipleField(Lists.newArrayList("content"));
		config.setHighlight(true);
		config.setHighlightConf(new String[]{"<em>", "</em>"});
		config.setHighlightFields(Lists.newArrayList("content"));
		LuceneService service = start("light", config);
		service.saveObjs(users(1));
		User user = service.findList(new TermQuery(new Term("content", "框架")), User.class, 10, null).get(0);
		// Only the matched word is wrapped in the tags; name is not in highlightFields and comes
		// back unchanged.
		assertEquals("海南岛  极速开发<em>框架</em>", user.getContent());
		assertEquals("user1", user.getName());
	}

	@Test
	public void deleteByTermQueryAndAll() {
		LuceneService service = start("del", new LucenePlusConfig());
		service.saveObjs(users(4));
		// Deleting by Term and by Query both succeed, so after ids 1 and 2 are removed, ids 4 and
		// 3 remain.
		assertTrue(service.delKey(new Term("name", "user1")));
		assertTrue(service.delKey(IntPoint.newExactQuery("id", 2)));
		assertEquals(Lists.newArrayList(4, 3), ids(service.findList(new MatchAllDocsQuery(), User.class, 10, BY_SORT_DESC)));
		assertTrue(service.delAll());
		assertTrue(service.findList(new MatchAllDocsQuery(), User.class, 10, null).isEmpty());
	}

	@Test
	public void updateReplacesMatchingDocuments() {
		LuceneService service = start("upd", new LucenePlusConfig());
		service.saveObjs(users(2));
		List<User> changed = users(1);
		changed.get(0).setName("changed");
		// Every document that matches the term is replaced by the given objects, so name user1 no
		// longer matches anything.
		assertTrue(service.updateObjs(changed, new Term("name", "user1")));
		assertEquals(1, service.findList(new TermQuery(new Term("name", "changed")), User.class, 10, null).size());
		assertTrue(service.findList(new TermQuery(new Term("name", "user1")), User.class, 10, null).isEmpty());

		Documents documents = new Documents();
		documents.put("name", "doc", "string", 1f);
		// Documents replace the matching user2 the same way, which leaves the names changed and
		// doc.
		assertTrue(service.updateDocuments(Lists.<Document>newArrayList(documents.getDocument()), new Term("name", "user2")));
		assertEquals(Lists.newArrayList("changed", "doc"), names(service));
	}

	private static List<String> names(LuceneService service) {
		List<String> names = Lists.newArrayList();
		// Ascending string order on name, so "changed" comes before "doc".
		for (User user : service.findList(new MatchAllDocsQuery(), User.class, 10, new Sort(new SortField("name", SortField.Type.STRING)))) {
			names.add(user.getName());
		}
		return names;
	}

	@Test
	public void committedDataIsFoundAfterRestart() throws Exception {
		LuceneService service = start("keep", new LucenePlusConfig());
		service.saveObjs(users(2));
		// commit() writes the pending documents to the directory, so a separate reader opened on
		// it counts 2.
		assertTrue(LucenePlus.commit());
		LucenePlusConfig started = LuceneDataSource.build().dataSource.get("keep");
		try (DirectoryReader reader = DirectoryReader.open(FSDirectory.open(started.getPath()))) {
			assertEquals(2, reader.numDocs());
		}
		// This third user is not committed explicitly; the restarted source still finds 3, so
		// stop() must persist it.
		service.saveObjs(users(1));
		IndexWriter writer = started.getIndexWriter();
		assertTrue(new LucenePlus().stop());
		assertFalse(writer.isOpen());

		// Starting the same key on the same folder reopens the existing index instead of emptying
		// it.
		LuceneService again = start("keep", new LucenePlusConfig());
		assertEquals(3, again.findList(new MatchAllDocsQuery(), User.class, 10, null).size());
	}
}
