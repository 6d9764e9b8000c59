package com.ld.zxw.service;

import com.ld.zxw.page.Page;

import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;

/**
 * Index operations on one configured data source. Save and update take either user objects, whose
 * declared fields are turned into document fields, or ready Lucene documents. Each operation
 * reports its outcome as a boolean, and queries map hits back to the given class.
 */
public interface LuceneService {

	/**
	 * 创建索引，支持批量
	 * 
	 * @param objs
	 * @return
	 */
	public <T> boolean saveObjs(List<T> objs);

	/**
	 * 创建索引，支持批量
	 * 
	 * @param objs
	 * @return
	 */
	public boolean saveDocuments(List<Document> objs);

	/**
	 * 删除索引下所有数据
	 */
	public boolean delAll();

	/**
	 * 删除索引下的key
	 */
	public boolean delKey(Term term);

	/**
	 * 删除索引下的key
	 */
	public boolean delKey(Query query);

	/**
	 * 更新索引，支持批量
	 * 
	 * @param objs
	 * @param term
	 * @return
	 */
	public <T> boolean updateObjs(List<T> objs, Term term);

	/**
	 * 查询
	 * 
	 * @param query
	 *            查询条件
	 * @param obj
	 *            对象Class
	 * @param num
	 *            最大条数
	 * @param sort
	 *            排序
	 * @return
	 */
	public <T> List<T> findList(Query query, Class<T> obj, int num, Sort sort);

	/**
	 * 分页查询
	 * 
	 * @param query
	 *            查询条件
	 * @param pageNumber
	 *            页码
	 * @param pageSize
	 *            页容量
	 * @param obj
	 *            对象Class
	 * @param sort
	 *            排序
	 * @return Page
	 */
	public <T> Page<T> findList(Query query, int pageNumber, int pageSize, Class<T> obj, Sort sort);

	/**
	 * 更新索引，支持批量
	 * 
	 * @param objs
	 * @param term
	 * @return
	 */
	public boolean updateDocuments(List<Document> objs, Term term);

}
