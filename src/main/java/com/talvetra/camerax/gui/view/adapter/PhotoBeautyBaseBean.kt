/*
 * An open base class that declares no members of its own.
 */
package com.talvetra.camerax.gui.view.adapter

open class PhotoBeautyBaseBean
