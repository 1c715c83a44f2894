/*
 * Declares an empty open class with no state, so other classes can extend it.
 */
package com.talvetra.camerax.gui.db

open class BasePhotoBean {
}
