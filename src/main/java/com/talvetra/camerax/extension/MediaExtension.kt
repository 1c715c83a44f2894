/*
 * An empty object with no members, so it adds no behavior.
 */
package com.talvetra.camerax.extension

object MediaExtension {

}
