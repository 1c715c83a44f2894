/*
 * Declares a single no-argument callback, onUpdateComplete, for implementers to receive.
 */
package com.talvetra.camerax.foundation.db

interface IDataBaseUpdateCompleteListener {
    fun onUpdateComplete()
}
