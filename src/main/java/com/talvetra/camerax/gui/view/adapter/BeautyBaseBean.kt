/*
 * Declares an empty open base class that other beauty item beans can extend.
 */
package com.talvetra.camerax.gui.view.adapter

open class BeautyBaseBean
