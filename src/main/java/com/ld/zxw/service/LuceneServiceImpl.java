/*
 * Implements the index service for one named data source by fetching its configuration once at
 * construction and passing it, with each call's arguments, to a fresh AddIndex, DeleteIndex,
 * UpdateIndex or QueryIndex. Every method brackets the delegated call with DateUtil.getTime and
 * DateUtil.timeConsuming under an operation label, then returns the delegate's result unchanged.
 * Object lists are first turned into Lucene documents by CommonUtil.turnDoc with the same
 * configuration, so the source must be registered in LuceneDataSource before the constructor runs.
 */
package com.ld.zxw.service;

import com.ld.zxw.config.LuceneDataSource;
import com.ld.zxw.config.LucenePlusConfig;
import com.ld.zxw.index.AddIndex;
import com.ld.zxw.index.DeleteIndex;
import com.ld.zxw.index.QueryIndex;
import com.ld.zxw.index.UpdateIndex;
import com.ld.zxw.page.Page;
import com.ld.zxw.util.CommonUtil;
import com.ld.zxw.util.DateUtil;

import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;

public class LuceneServiceImpl implements LuceneService {

	/**
	 * Shared by every call on this instance and set only by the constructor.
	 */
	private LucenePlusConfig lucenePlusConfig = null;

	/**
	 * 构造方法，初始化
	 * 
	 * @param sourceKey
	 */
	public LuceneServiceImpl(String sourceKey) {
		// The key must match the one the configuration was registered under, as DemoConfig does
		// with "test".
		lucenePlusConfig = LuceneDataSource.build().dataSource.get(sourceKey);
	}

	@Override
	public <T> boolean saveObjs(List<T> objs) {
		long time = DateUtil.getTime();
		AddIndex index = new AddIndex();
		// Conversion runs inside the timed span, so the logged time covers both the reflection
		// over the objects and the write.
		boolean flag = index.saveIndexs(lucenePlusConfig, CommonUtil.turnDoc(objs, lucenePlusConfig));
		DateUtil.timeConsuming("添加索引", time);
		return flag;
	}

	@Override
	public boolean saveDocuments(List<Document> documents) {
		long time = DateUtil.getTime();
		AddIndex index = new AddIndex();
		boolean flag = index.saveIndexs(lucenePlusConfig, documents);
		DateUtil.timeConsuming("添加索引", time);
		return flag;
	}

	@Override
	public boolean delAll() {
		long time = DateUtil.getTime();
		DeleteIndex index = new DeleteIndex();
		boolean flag = index.deleteAll(lucenePlusConfig);
		DateUtil.timeConsuming("删除索引", time);
		return flag;
	}

	@Override
	public boolean delKey(Term term) {
		long time = DateUtil.getTime();
		DeleteIndex index = new DeleteIndex();
		boolean flag = index.deletekey(lucenePlusConfig, term);
		DateUtil.timeConsuming("删除索引", time);
		return flag;
	}

	@Override
	public boolean delKey(Query query) {
		long time = DateUtil.getTime();
		DeleteIndex index = new DeleteIndex();
		boolean flag = index.deletekey(lucenePlusConfig, query);
		DateUtil.timeConsuming("删除索引", time);
		return flag;
	}

	@Override
	public <T> boolean updateObjs(List<T> objs, Term term) {
		long time = DateUtil.getTime();
		UpdateIndex index = new UpdateIndex();
		// The term goes with the converted documents to UpdateIndex, which decides how it matches
		// existing entries.
		boolean flag = index.updateIndexs(lucenePlusConfig, CommonUtil.turnDoc(objs, lucenePlusConfig), term);
		DateUtil.timeConsuming("更新索引", time);
		return flag;
	}

	@Override
	public <T> List<T> findList(Query query, Class<T> obj, int num, Sort sort) {
		long time = DateUtil.getTime();
		QueryIndex index = new QueryIndex();
		List<T> findList = index.findList(lucenePlusConfig, query, obj, num, sort);
		DateUtil.timeConsuming("查询索引", time);
		return findList;
	}

	@Override
	public <T> Page<T> findList(Query query, int pageNumber, int pageSize, Class<T> obj, Sort sort) {
		long time = DateUtil.getTime();
		QueryIndex index = new QueryIndex();
		Page<T> findPageList = index.findList(lucenePlusConfig, query, pageNumber, pageSize, obj, sort);
		DateUtil.timeConsuming("查询索引", time);
		return findPageList;
	}

	@Override
	public boolean updateDocuments(List<Document> objs, Term term) {
		long time = DateUtil.getTime();
		UpdateIndex index = new UpdateIndex();
		boolean flag = index.updateIndexs(lucenePlusConfig, objs, term);
		DateUtil.timeConsuming("更新索引---》", time);
		return flag;
	}

}
