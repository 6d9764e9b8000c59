/*
 * Removes documents from one source's index through its shared IndexWriter, then passes the writer
 * to CommonUtil.refresh. Any exception is logged and gives false. Deletions are not committed
 * here.
 */
package com.ld.zxw.index;

import com.ld.zxw.config.LucenePlusConfig;
import com.ld.zxw.util.CommonUtil;

import org.apache.log4j.Logger;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Query;

public class DeleteIndex {
    private Logger log = Logger.getLogger(DeleteIndex.class);

    public boolean deleteAll(LucenePlusConfig lucenePlusConfig) {
        try {
            IndexWriter indexWriter = lucenePlusConfig.getIndexWriter();
            // Removes every document in this source's index, whatever fields it has.
            indexWriter.deleteAll();
            CommonUtil.refresh(lucenePlusConfig, indexWriter);
            return true;
        } catch (Exception e) {
            log.error("deleteAll-error:", e);
        }
        return false;
    }

    public boolean deletekey(LucenePlusConfig lucenePlusConfig, Term term) {
        try {
            IndexWriter indexWriter = lucenePlusConfig.getIndexWriter();
            // Matches indexed terms exactly, so it fits STRING fields from Documents. TEXT fields
            // are analyzed and may not hold the term as given.
            indexWriter.deleteDocuments(term);
            CommonUtil.refresh(lucenePlusConfig, indexWriter);
            return true;
        } catch (Exception e) {
            log.error("deletekey-error:", e);
        }
        return false;
    }

    public boolean deletekey(LucenePlusConfig lucenePlusConfig, Query query) {
        try {
            IndexWriter indexWriter = lucenePlusConfig.getIndexWriter();
            // Removes every document the query matches, such as a range on a numeric point field.
            indexWriter.deleteDocuments(query);
            CommonUtil.refresh(lucenePlusConfig, indexWriter);
            return true;
        } catch (Exception e) {
            log.error("deletekey-error:", e);
        }
        return false;
    }
}
