package com.talvetra.foundation.db;

/**
 * Column types a DBColumn can declare.
 */
public enum DBType {
    TEXT,
    JSON,
    VARCHAR_50,
    BOOLEAN,
    DATE,
    INTEGER,
    LONG,
    NUMERIC
}
