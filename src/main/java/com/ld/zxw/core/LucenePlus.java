/*
 * Manages Lucene indexes, one per named data source. Callers register configs with putDataSource.
 * start then builds a fresh config for each source, holding the analyzer, an on-disk index
 * directory, an IndexWriter and an IndexSearcher opened on that writer. It registers that config
 * in LuceneDataSource's shared dataSource map under the source key. commit and stop walk that same
 * map to commit every writer, or to commit and close it.
 */
package com.ld.zxw.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.ld.zxw.config.LuceneDataSource;
import com.ld.zxw.config.LucenePlusConfig;
import com.ld.zxw.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.miscellaneous.PerFieldAnalyzerWrapper;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.NoLockFactory;
import org.wltea.analyzer.lucene.IKAnalyzer;

public class LucenePlus {
    private Logger log = Logger.getLogger(LucenePlugin.class);
    //    LucenePlusConfig数据源
    public List<Map<String, LucenePlusConfig>> list = Lists.newArrayList();

    public <T> void putDataSource(LucenePlusConfig lucenePlusConfig, String sourceKey) {
        Map<String, LucenePlusConfig> map = Maps.newHashMap();
        map.put(sourceKey, lucenePlusConfig);
        list.add(map);
    }

    public boolean start() {
        try {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Map<String, LucenePlusConfig> map = list.get(i);
                for (Map.Entry<String, LucenePlusConfig> entry : map.entrySet()) {
                    String key = entry.getKey();
                    LucenePlusConfig config = entry.getValue();
                    // The default analyzer is set on the caller's config and is also copied below.
                    // IKAnalyzer receives the config itself.
                    if (config.getAnalyzer() == null) {
                        config.setAnalyzer(new PerFieldAnalyzerWrapper(new IKAnalyzer(false, config)));
                    }
                    // Only the settings listed here carry over into the registered config. The
                    // path, writer and searcher are built fresh for it.
                    LucenePlusConfig plusConfig = new LucenePlusConfig();
                    plusConfig.setAnalyzer(config.getAnalyzer());
                    plusConfig.setLucenePath(config.getLucenePath());
                    plusConfig.setHighlight(config.isHighlight());
                    plusConfig.setHighlightConf(config.getHighlightConf());
                    plusConfig.setBoostField(config.getBoostField());
                    plusConfig.setParticipleField(config.getParticipleField());
                    plusConfig.setHighlightFields(config.getHighlightFields());
                    // Order matters: the writer opens the directory at the path set here, and the
                    // searcher is opened from that writer.
                    setPath(key, plusConfig);
                    setIndexWriter(plusConfig);
                    setIndexSearcher(plusConfig);
                    // A repeated key replaces the earlier entry in this map.
                    LuceneDataSource.build().dataSource.put(key, plusConfig);
                }
            }
            log.info("LucenePlus 加载完毕!");
            return true;
        } catch (Exception e) {
            log.error("LucenePlugin.start()", e);
            return false;
        }
    }

    /**
     * The reader is opened from the writer, so it sees that writer's uncommitted changes as of
     * this moment. It does not see changes made later. If opening fails, the error is thrown, and
     * start logs it and returns false.
     */
    public void setIndexSearcher(LucenePlusConfig config) {
        DirectoryReader reader = null;
        try {
            reader = DirectoryReader.open(config.getIndexWriter());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        IndexSearcher searcher = new IndexSearcher(reader);
        config.setIndexSearcher(searcher);
    }

    /**
     * NoLockFactory means nothing stops a second writer on the same directory. Keep one writer per
     * path. An IOException is thrown, and start logs it and returns false.
     */
    public void setIndexWriter(LucenePlusConfig config) {
        IndexWriter indexWriter = null;
        try {
            indexWriter = new IndexWriter(
                    FSDirectory.open(config.getPath(), NoLockFactory.INSTANCE),
                    new IndexWriterConfig(config.getAnalyzer())
            );
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        config.setIndexWriter(indexWriter);
    }

    public void setPath(String sourceKey, LucenePlusConfig conf) {
        try {
            // lucenePath is joined without a separator, so it needs a trailing one: "/idx/" with
            // key "news" gives "/idx/news/data".
            String lucene_core = conf.getLucenePath() + sourceKey + "/data";
            File file = new File(lucene_core);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            Path path = Paths.get(lucene_core);
            conf.setPath(path);
        } catch (Exception e) {
            log.error("LucenePlugin.setPath()", e);
        }
    }

    /**
     * Closes jedis first, then commits and closes each writer, its reader and its directory. A
     * failure on one source is printed and the loop continues. Always returns true.
     */
    public boolean stop() {
        if (LuceneDataSource.build().jedis != null) {
            LuceneDataSource.build().jedis.close();
        }
        Map<String, LucenePlusConfig> dataSource = LuceneDataSource.build().dataSource;
        for (Map.Entry<String, LucenePlusConfig> entry : dataSource.entrySet()) {
            System.out.println("关闭数据源:" + entry.getKey());
            try {
                LucenePlusConfig config = entry.getValue();
                // The commit comes before close so that pending changes are written. The directory
                // is closed last because the writer and reader both use it.
                config.getIndexWriter().commit();
                config.getIndexWriter().close();
                // The cast holds for searchers built by setIndexSearcher, whose reader comes from
                // DirectoryReader.open.
                CommonUtil.colseDirectoryReader((DirectoryReader) config.getIndexSearcher().getIndexReader());
                CommonUtil.colseDirectory((FSDirectory) config.getIndexWriter().getDirectory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Makes every registered writer's pending changes durable without closing anything. A failing
     * source is printed and the rest still commit, and the result is always true.
     */
    public static boolean commit() {
        Map<String, LucenePlusConfig> dataSource = LuceneDataSource.build().dataSource;
        for (Map.Entry<String, LucenePlusConfig> entry : dataSource.entrySet()) {
            System.out.println("提交数据源:" + entry.getKey());
            try {
                LucenePlusConfig config = entry.getValue();
                config.getIndexWriter().commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
