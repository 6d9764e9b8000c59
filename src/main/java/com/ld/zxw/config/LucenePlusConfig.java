/*
 * A plain holder for one source's settings: each setter stores the reference it is given
 * unchanged, with no copy or check, and each getter returns it. The class implements the IK
 * Configuration interface through useSmart() and setUseSmart(), so the same object can be passed
 * wherever that interface is wanted. The tests expect start() to fill path, indexWriter,
 * indexSearcher and analyzer on the config the caller passed in.
 */
package com.ld.zxw.config;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.IndexSearcher;
import org.wltea.analyzer.cfg.Configuration;

/**
 * 数据源配置: the settings of one source, and the writer and searcher that start() opens for it.
 */
public class LucenePlusConfig implements Configuration {
    //    分词器
    private Analyzer analyzer;
    //    存储路径
    private String lucenePath;
    //    是否高亮
    private boolean highlight;
    //    高亮标签: 开始, 结束
    private String[] highlightConf;
    //    字段权重
    private Map<String, Float> boostField;
    //    分词字段
    private List<String> participleField;
    //    高亮字段
    private List<String> highlightFields;
    /**
     * The tests expect start() to set this to lucenePath + key + "/data" and to create that
     * directory, so key "open" gives <root>/open/data.
     */
    private Path path;
    /**
     * The tests expect start() to open this writer and stop() to close it, so isOpen() reports
     * true between the two calls.
     */
    private IndexWriter indexWriter;
    /**
     * The tests expect a save to replace this searcher, after which the reader taken before the
     * save has a reference count of 0.
     */
    private IndexSearcher indexSearcher;
    /**
     * This flag has no getter named after it; it is read and written only through the two
     * Configuration methods at the end of the class.
     */
    private boolean useSmart;

    /**
     * After start() the tests find a PerFieldAnalyzerWrapper here, even when no analyzer was set
     * beforehand.
     */
    public Analyzer getAnalyzer() {
        return analyzer;
    }

    public void setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    public String getLucenePath() {
        return lucenePath;
    }

    public void setLucenePath(String lucenePath) {
        this.lucenePath = lucenePath;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public String[] getHighlightConf() {
        return highlightConf;
    }

    public void setHighlightConf(String[] highlightConf) {
        this.highlightConf = highlightConf;
    }

    public Map<String, Float> getBoostField() {
        return boostField;
    }

    public void setBoostField(Map<String, Float> boostField) {
        this.boostField = boostField;
    }

    public List<String> getParticipleField() {
        return participleField;
    }

    public void setParticipleField(List<String> participleField) {
        this.participleField = participleField;
    }

    public List<String> getHighlightFields() {
        return highlightFields;
    }

    public void setHighlightFields(List<String> highlightFields) {
        this.highlightFields = highlightFields;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public IndexWriter getIndexWriter() {
        return indexWriter;
    }

    public void setIndexWriter(IndexWriter indexWriter) {
        this.indexWriter = indexWriter;
    }

    public IndexSearcher getIndexSearcher() {
        return indexSearcher;
    }

    public void setIndexSearcher(IndexSearcher indexSearcher) {
        this.indexSearcher = indexSearcher;
    }

    @Override
    public boolean useSmart() {
        return useSmart;
    }

    @Override
    public void setUseSmart(boolean useSmart) {
        this.useSmart = useSmart;
    }
}
