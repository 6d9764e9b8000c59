/*
 * Static helpers for the index layer: closing Lucene writers, directories and readers while
 * ignoring null and logging failures, turning plain objects into Lucene documents by reflection,
 * filtering characters, and moving a configuration onto a fresh searcher. turnDoc drives objDoc
 * per object; objDoc reads each declared field, picks a storage type through getType and a boost
 * from the configuration map, adding boosts fetched from a Redis list by getBoosts when that list
 * is non-empty. The conversion helpers, the filter and refresh are synchronized on the class.
 */
package com.ld.zxw.util;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.ld.zxw.Documents.Documents;
import com.ld.zxw.config.LuceneDataSource;
import com.ld.zxw.config.LucenePlusConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.store.FSDirectory;

public class CommonUtil {

	private static Logger log = Logger.getLogger(CommonUtil.class);

	/**
	 * 安全关闭IndexWriter
	 * 
	 * @param indexWriter
	 */
	public static void colseIndexWriter(IndexWriter indexWriter) {
		// Close failures are logged, not thrown, so they never reach the caller.
		if (indexWriter != null) {
			try {
				indexWriter.close();
			} catch (IOException e) {
				log.error("colseIndexWriter", e);
			}
		}
	}

	/**
	 * 安全关闭Directory
	 * 
	 * @param fsd
	 */
	public static void colseDirectory(FSDirectory fsd) {
		if (fsd != null) {
			try {
				fsd.close();
			} catch (Exception e) {
				log.error("colseDirectory", e);
			}
		}
	}

	/**
	 * 安全关闭DirectoryReader
	 * 
	 * @param dir
	 */
	public static void colseDirectoryReader(DirectoryReader dir) {
		if (dir != null) {
			try {
				dir.close();
			} catch (IOException e) {
				log.error("colseDirectoryReader", e);
			}
		}
	}

	/**
	 * 将用户对象转为文档
	 * 
	 * @param objs
	 * @return
	 */
	public static synchronized <T> List<Document> turnDoc(List<T> objs, LucenePlusConfig lucenePlusConfig) {
		// One document per object, in input order; an empty list yields an empty list.
		List<Document> documents = Lists.newArrayList();
		Map<String, Float> boostField = lucenePlusConfig.getBoostField();
		int size = objs.size();
		for (int i = 0; i < size; i++) {
			documents.add(objDoc(objs.get(i), boostField, lucenePlusConfig.getParticipleField()));
		}
		return documents;
	}

	/**
	 * 对象转doc
	 * 
	 * @param obj
	 * @return
	 */
	public static synchronized Document objDoc(Object obj, Map<String, Float> boost, List<String> queryfields) {
		Documents doc = new Documents();
		Field[] fields = obj.getClass().getDeclaredFields();
		// Redis boosts are fetched anew for each object, and getBoost removes entries as they
		// match, so each Redis entry applies to at most one field of this object.
		List<BoostDto> list = getBoosts();
		if (list != null && list.size() >= 1) {
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				String name = field.getName();
				String type = field.getType().getName();
				Object val = new Object();
				try {
					val = field.get(obj);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// The final boost is the configured boost plus any Redis boost; for example 2.0
				// from the map and 0.5 from Redis gives 2.5.
				doc.put(name, val, getType(name, type, queryfields), boost.get(name) + getBoost(name, list));
			}
		} else {
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				String name = field.getName();
				String type = field.getType().getName();
				Object val = new Object();
				try {
					val = field.get(obj);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if (boost != null) {
					doc.put(name, val, getType(name, type, queryfields), boost.get(name));
				} else {
					doc.put(name, val, getType(name, type, queryfields), 1f);
				}

			}
		}
		return doc.getDocument();
	}

	/**
	 * 根据字段名称获取索引存储类型
	 * 
	 * @param name
	 * @param type
	 * @param fields
	 * @return
	 */
	public static synchronized String getType(String name, String type, List<String> fields) {
		String typeName = null;
		// Keeps the simple class name, lowercased: "java.lang.String" becomes "string", a
		// primitive "int" stays "int", and any field listed for word segmentation becomes "text"
		// whatever its type.
		String[] split = type.split("\\.");
		if (split.length > 1) {
			typeName = split[split.length - 1];
		} else {
			typeName = type;
		}
		if (fields != null && fields.contains(name)) {
			typeName = "text";
		}
		return typeName.toLowerCase();

	}

	/**
	 * 提权
	 * 
	 * @param name
	 * @param boosts
	 * @return
	 */
	public static synchronized float getBoost(String name, List<BoostDto> boosts) {
		// Returns 0 when nothing matches; only the first matching entry counts, and it is removed
		// from the caller's list.
		int size = boosts.size();
		float k = 0;
		for (int i = 0; i < size; i++) {
			BoostDto boostDto = boosts.get(i);
			if (name.equals(boostDto.getName())) {
				k = boostDto.getBoost();
				boosts.remove(i);
				break;
			}
		}
		return k;
	}

	// 非法过滤
	public static synchronized String IllegalFiltering(String str, String filter) {
		if (str == null || filter == null) {
			return str;
		}
		// Keeps each character of str not found in filter, in order; str "a-b_c" with filter "-_"
		// gives "abc". An empty filter keeps everything.
		char[] data = getChar(str);
		char[] fiter = getChar(filter);
		String key = "";
		for (int i = 0; i < data.length; i++) {
			if (isFlag(fiter, data[i])) {
				key += String.valueOf(data[i]);
			}
		}

		return key;
	}

	private static char[] getChar(String str) {
		return str.toCharArray();
	}

	// 判断是否是可接受的数据
	public static boolean isFlag(char[] fiter, char vue) {
		boolean flag = true;
		for (int j = 0; j < fiter.length; j++) {
			if (fiter[j] == vue) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	public static List<BoostDto> getBoosts() {
		// Without a Redis client objDoc falls back to the configuration's boost map alone.
		if (LuceneDataSource.build().jedis == null) {
			return null;
		}
		// The range 0 to Integer.MAX_VALUE reads the whole list; each element is a JSON object
		// parsed into BoostDto by orObj.
		List<String> lrange = LuceneDataSource.build().jedis.lrange("LuceneBoost_LD", 0, Integer.MAX_VALUE);
		return orObj(lrange);
	}

	public static List<BoostDto> orObj(List<String> list) {
		List<BoostDto> dtos = Lists.newArrayList();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			dtos.add(JSONObject.parseObject(list.get(i), BoostDto.class));
		}
		return dtos;
	}

	public synchronized static void refresh(LucenePlusConfig lucenePlusConfig, IndexWriter writer) {
		IndexReader reader = null;
		try {
			// A reader opened from the writer also sees changes written but not yet committed.
			reader = DirectoryReader.open(writer);
		} catch (IOException e) {
			log.error("refresh-error", e);
		}
		// The previous reader is closed once the new searcher is set, so its files are released.
		IndexSearcher previous = lucenePlusConfig.getIndexSearcher();
		// The configuration is switched to the new searcher before the old reader is released.
		lucenePlusConfig.setIndexSearcher(new IndexSearcher(reader));
		colseDirectoryReader((DirectoryReader) previous.getIndexReader());
	}

}
