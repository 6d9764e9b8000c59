/*
 * Runs searches against one source's IndexSearcher and turns the hits into objects of a class the
 * caller gives. Both findList methods search first, then hand the hits to dataHandle. dataHandle
 * reads each hit's stored fields by the class's declared field names, optionally highlights some
 * of them, and converts the result through fastjson. The searcher sees the index as of its last
 * opening, not necessarily the writer's latest changes. Errors are logged, and an empty list or
 * page is returned.
 */
package com.ld.zxw.index;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.ld.zxw.config.LucenePlusConfig;
import com.ld.zxw.page.Page;
import com.ld.zxw.util.DateUtil;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.document.Document;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.TopFieldCollector;
import org.apache.lucene.search.highlight.Fragmenter;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleFragmenter;
import org.apache.lucene.search.highlight.SimpleHTMLFormatter;

public class QueryIndex {

    private Logger log = Logger.getLogger(QueryIndex.class);


    public <T> List<T> findList(LucenePlusConfig lucenePlusConfig, Query query, Class<T> obj, int num, Sort sort) {

        List<T> list = Lists.newArrayList();

        try {
            long start_time = DateUtil.getTime();
            IndexSearcher searcher = lucenePlusConfig.getIndexSearcher();
            TopDocs result;
            // With a sort, the top num hits are ordered by it; without one, they are ordered by
            // relevance score.
            if (sort != null) {
                result = searcher.search(query, num, sort);
            } else {
                result = searcher.search(query, num);
            }

            // The scorer is built from the query so that the highlighter marks the terms this
            // query matched.
            QueryScorer scorer = new QueryScorer(query);
            DateUtil.timeConsuming("查询内核耗时", start_time);
            start_time = DateUtil.getTime();
            list = dataHandle(searcher, result.scoreDocs, scorer, lucenePlusConfig, obj);
            DateUtil.timeConsuming("查询数据整理耗时", start_time);

        } catch (Exception e) {
            log.error("findList-error:", e);
        }

        return list;
    }

    public <T> Page<T> findList(LucenePlusConfig lucenePlusConfig, Query query, int pageNumber, int pageSize,
                                Class<T> obj, Sort sort) {

        // This page is returned on failure: it is empty, with zero pages and hits, and keeps
        // pageNumber as passed, even 0.
        Page<T> page = new Page<T>(new ArrayList<T>(),
                pageNumber,
                pageSize,
                0,
                0);
        try {
            // Page numbers start at 1, and 0 is treated as the first page. pageSize must be
            // positive because it is a divisor below; 0 throws there, and the catch returns the
            // empty page.
            if (pageNumber == 0) {
                pageNumber = 1;
            }
            // The collector keeps the best offset+pageSize hits, and topDocs slices out the last
            // page. For page 3 of size 10, offset is 20, 30 hits are collected and hits 21 to 30
            // are returned.
            int offset = (pageNumber - 1) * pageSize;

            IndexSearcher searcher = lucenePlusConfig.getIndexSearcher();
            // sort is passed on as given; unlike the other findList, there is no null check here.
            TopFieldCollector collector = TopFieldCollector.create(
                    sort,
                    offset + pageSize,
                    false,
                    false,
                    false
            );

            searcher.search(query, collector);
            // Counts every match, not only the collected hits.
            int totalHits = collector.getTotalHits();
            ScoreDoc[] scoreDocs = collector.topDocs(offset, pageSize).scoreDocs;
            QueryScorer scorer = new QueryScorer(query);

            List<T> dataHandle = dataHandle(searcher, scoreDocs, scorer, lucenePlusConfig, obj);
            // Ceiling division: 25 hits with size 10 give 2, plus 1 for the remainder of 5, so 3
            // pages.
            int totalPage = totalHits / pageSize;
            if (totalHits % pageSize != 0) {
                totalPage++;
            }

            page = new Page<T>(dataHandle,
                    pageNumber,
                    pageSize,
                    totalPage,
                    totalHits);

        } catch (Exception e) {
            log.error("findList-error:", e);
        }
        return page;
    }

    public <T> List<T> dataHandle(IndexSearcher searcher,
                                  ScoreDoc[] scoreDocs,
                                  QueryScorer scorer,
                                  LucenePlusConfig lucenePlusConfig,
                                  Class<T> obj) throws IOException {

        int length = scoreDocs.length;

        List<T> list = Lists.newArrayList();

        // One highlighter is built per call and reused for every hit. highlightFields must be
        // non-null when highlighting is on.
        Highlighter highlighter = null;
        List<String> highlighterFields = null;
        if (lucenePlusConfig.isHighlight()) {
            highlighter = getHighlighter(lucenePlusConfig, scorer);
            highlighterFields = lucenePlusConfig.getHighlightFields();
        }

        for (int i = 0; i < length; i++) {
            JSONObject object = new JSONObject();
            Document doc = searcher.doc(scoreDocs[i].doc);
            // getDeclaredFields gives only the class's own fields, not inherited ones. Each is
            // filled with the stored string value of the index field with the same name, or null
            // if the document has none.
            Field[] fields = obj.getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
                String name = fields[j].getName();
                String value = doc.get(name);
                boolean flag = true;
                if (lucenePlusConfig.isHighlight()) {
                    if (highlighterFields.contains(name)) {
                        object.put(name, setHighlighter(highlighter, lucenePlusConfig, name, value));
                        flag = false;
                    }
                }
                if (flag) {
                    object.put(name, value);
                }
            }
            // fastjson converts the string values to the class's field types.
            list.add(object.toJavaObject(obj));
        }
        return list;
    }

    public String setHighlighter(Highlighter highlighter, LucenePlusConfig lucenePlusConfig, String name, String value) {
        String v = null;
        // A highlighted fragment replaces the value only when the highlighter finds one. A null or
        // empty value, no match, or an error returns the value unchanged.
        if (value != null && value != "") {
            String bestFragment = null;
            try {
                // The value is re-analyzed with the source's analyzer under its field name, so the
                // tokens line up with the query terms.
                TokenStream tokenStream = lucenePlusConfig.getAnalyzer().tokenStream(name, new StringReader(value));
                // Only the single best fragment is returned, so text longer than one fragment
                // comes back cut short.
                bestFragment = highlighter.getBestFragment(tokenStream, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bestFragment != null) {
                v = bestFragment;
            } else {
                v = value;
            }
        } else {
            v = value;
        }
        return v;
    }

    public Highlighter getHighlighter(LucenePlusConfig lucenePlusConfig, QueryScorer scorer) {
        // Splits text into fragments of about 100 characters.
        Fragmenter fragmenter = new SimpleFragmenter(100);
        // highlightConf must hold at least two entries: the text put before and after each matched
        // term.
        String[] highlight_conf = lucenePlusConfig.getHighlightConf();
        SimpleHTMLFormatter formatter = new SimpleHTMLFormatter(
                highlight_conf[0],
                highlight_conf[1]
        );
        Highlighter highlighter = new Highlighter(formatter, scorer);
        highlighter.setTextFragmenter(fragmenter);
        return highlighter;
    }

}
