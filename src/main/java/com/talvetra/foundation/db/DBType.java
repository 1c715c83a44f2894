package com.talvetra.foundation.db;

/**
 * Column types, each with the SQLite type its column is declared with.
 */
public enum DBType {
    TEXT("TEXT"),
    JSON("TEXT"),
    VARCHAR_50("VARCHAR(50)"),
    BOOLEAN("INTEGER"),
    DATE("INTEGER"),
    INTEGER("INTEGER"),
    LONG("INTEGER"),
    NUMERIC("NUMERIC");

    public final String value;

    DBType(String value) {
        this.value = value;
    }
}
