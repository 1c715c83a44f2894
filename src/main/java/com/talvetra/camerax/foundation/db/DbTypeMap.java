/*
 * Declares an empty final class with no members or behaviour.
 */
package com.talvetra.camerax.foundation.db;

public final class DbTypeMap {
}
