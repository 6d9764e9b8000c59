/*
 * Builds one Lucene Document field by field. put turns a value into a string, and addField picks
 * the Lucene field classes from the type name that FieldType.build resolves. The same Document
 * instance collects every field added, and getDocument hands it out, so one Documents object
 * yields one document. The type string decides how a field can be searched later: numeric types
 * become range-searchable points plus stored values, STRING becomes an exact-match term with sort
 * values, and TEXT is analyzed for full-text search.
 */
package com.ld.zxw.Documents;

import com.ld.zxw.core.FieldType;

import java.util.Date;

import org.apache.lucene.document.BinaryPoint;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.DoublePoint;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FloatPoint;
import org.apache.lucene.document.IntPoint;
import org.apache.lucene.document.LongPoint;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.util.BytesRef;

public class Documents {

    /**
     * Every put and addField call adds to this Document, and it is never reset, so reusing the
     * object keeps adding to the same document.
     */
    private Document document = new Document();

    /**
     * Null values are skipped and add no field. A type that FieldType builds as DATE takes the Date
     * branch, and then val must be a java.util.Date. That value is stored as epoch milliseconds.
     * Other values go through toString().
     */
    public void put(String key, Object val, String type, float boost) {

        if (val != null) {
            if (FieldType.build(type) == FieldType.DATE) {

                Date time = (Date) val;
                addField(key, Long.toString(time.getTime()), type, boost);
            }else {
                addField(key, val.toString(), type, boost);
            }
        }
    }

    public Document getDocument() {
        return document;
    }

    public void addField(String name, String value, String type, float boost) {

        // The type must match one of FieldType's names, ignoring case. An unknown name makes build
        // return null, and switching on null throws NullPointerException. The numeric cases throw
        // NumberFormatException for non-numeric text.
        switch (FieldType.build(type)) {
            // Each numeric case adds three fields under one name: a point for exact and range
            // queries, a stored copy so results can read the value back, and doc values for
            // sorting. INT and INTEGER are handled the same way.
            case INT:
                int point_i = Integer.parseInt(value);
                document.add(new IntPoint(name, point_i));
                document.add(new StoredField(name, point_i));
                document.add(new NumericDocValuesField(name, point_i));
                break;
            case INTEGER:
                int point_it = Integer.parseInt(value);
                document.add(new IntPoint(name, point_it));
                document.add(new StoredField(name, point_it));
                document.add(new NumericDocValuesField(name, point_it));
                break;
            case LONG:
                long point_l = Long.valueOf(value);
                document.add(new LongPoint(name, point_l));
                document.add(new StoredField(name, point_l));
                document.add(new NumericDocValuesField(name, point_l));
                break;
            // Handled the same way as LONG. put has already turned the Date into epoch
            // milliseconds, so new Date(1000) arrives as "1000" and is indexed as 1000.
            case DATE:
                long point_date = Long.valueOf(value);
                document.add(new LongPoint(name, point_date));
                document.add(new StoredField(name, point_date));
                document.add(new NumericDocValuesField(name, point_date));
                break;
            // FLOAT, BINARY and DOUBLE add a point and a stored copy but no doc values field.
            case FLOAT:
                float point_f = Float.valueOf(value);
                document.add(new FloatPoint(name, point_f));
                document.add(new StoredField(name, point_f));
                break;
            case BINARY:
                // getBytes uses the platform default charset, so the indexed bytes depend on that
                // charset.
                byte[] point_b = value.getBytes();
                document.add(new BinaryPoint(name, point_b));
                document.add(new StoredField(name, point_b));
                break;
            case DOUBLE:
                double point_d = Double.valueOf(value);
                document.add(new DoublePoint(name, point_d));
                document.add(new StoredField(name, point_d));
                break;
            // StringField indexes the whole value as one untokenized term, so only exact matches
            // find it, such as a Term delete. The sorted doc values allow sorting by this field.
            case STRING:
                document.add(new StringField(name, value, Field.Store.YES));
                document.add(new SortedDocValuesField(name, new BytesRef(value)));
                break;
            case TEXT:
                Field textField = new TextField(name, value, Field.Store.YES);
                // boost is applied only to TEXT fields, and every other case ignores it.
                textField.setBoost(boost);
                document.add(textField);
                break;
            default:
                break;
        }
    }

}
