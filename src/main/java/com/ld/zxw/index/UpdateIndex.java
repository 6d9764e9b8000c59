/*
 * Replaces documents in one source's index. The shared IndexWriter deletes every document
 * containing the term and adds the given list in one atomic step, and then the writer goes to
 * CommonUtil.refresh. Nothing is committed here, and only IOException gives false.
 */
package com.ld.zxw.index;

import com.ld.zxw.config.LucenePlusConfig;
import com.ld.zxw.util.CommonUtil;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;

public class UpdateIndex {

    private Logger log = Logger.getLogger(UpdateIndex.class);

    public boolean updateIndexs(LucenePlusConfig lucenePlusConfig, List<Document> list,Term term) {
        try {
            IndexWriter indexWriter = lucenePlusConfig.getIndexWriter();
            // The term matches exactly, so an untokenized STRING field such as an id suits it.
            indexWriter.updateDocuments(term,list);
            CommonUtil.refresh(lucenePlusConfig, indexWriter);
            return true;
        } catch (IOException e) {
            log.error("updateIndexs-error", e);
        }
        return false;
    }
}
