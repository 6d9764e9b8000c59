/*
 * Names the field types that Documents understands and maps a type string to one of them. build
 * compares the upper-cased string with each constant's name, so "int", "Int" and "INT" all give
 * INT. An unmatched string gives null, and a null string throws NullPointerException.
 */
package com.ld.zxw.core;

/**
 * @Description: 字段属性类型
 */
public enum FieldType {
    //    int
    INT,
    //    Integer
    INTEGER,
    //    long
    LONG,
    //    date
    DATE,
    //    float
    FLOAT,
    //    bytes
    BINARY,
    //    double
    DOUBLE,
    //    String
    STRING,
    //    中文文本
    TEXT;

    public static FieldType build(String k) {
        if (k.toUpperCase().equals(INT.toString())) {
            return INT;
        }
        if (k.toUpperCase().equals(INTEGER.toString())) {
            return INTEGER;
        }
        if (k.toUpperCase().equals(LONG.toString())) {
            return LONG;
        }
        if (k.toUpperCase().equals(DATE.toString())) {
            return DATE;
        }
        if (k.toUpperCase().equals(FLOAT.toString())) {
            return FLOAT;
        }
        if (k.toUpperCase().equals(BINARY.toString())) {
            return BINARY;
        }
        if (k.toUpperCase().equals(DOUBLE.toString())) {
            return DOUBLE;
        }
        if (k.toUpperCase().equals(STRING.toString())) {
            return STRING;
        }
        if (k.toUpperCase().equals(TEXT.toString())) {
            return TEXT;
        }
        return null;
    }

    /**
     * Prints INT, the result of build("int").
     */
    public static void main(String[] args) {
        System.out.println(FieldType.build("int"));
    }
}
