/*
 * Stand-in for the IK Chinese analyzer, which no registry serves for Lucene 6 with this
 * constructor. It splits text with analyzers-smartcn's HMMChineseTokenizer and lower-cases the
 * tokens. Nothing else of IK is here.
 */
package org.wltea.analyzer.lucene;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.cn.smart.HMMChineseTokenizer;
import org.apache.lucene.analysis.core.LowerCaseFilter;
import org.wltea.analyzer.cfg.Configuration;

public class IKAnalyzer extends Analyzer {

    public IKAnalyzer(boolean useSmart, Configuration cfg) {
    }

    @Override
    protected TokenStreamComponents createComponents(String fieldName) {
        Tokenizer tokenizer = new HMMChineseTokenizer();
        return new TokenStreamComponents(tokenizer, new LowerCaseFilter(tokenizer));
    }
}
