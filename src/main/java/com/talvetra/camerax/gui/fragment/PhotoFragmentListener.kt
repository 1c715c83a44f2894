/*
 * Single callback through which a photo fragment asks its host to dismiss.
 */
package com.talvetra.camerax.gui.fragment

interface PhotoFragmentListener {
    fun dismiss()
}
