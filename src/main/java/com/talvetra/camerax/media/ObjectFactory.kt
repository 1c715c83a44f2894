/*
 * Exposes a function value that yields a new plain Any on every call.
 */
package com.talvetra.camerax.media

val ObjectFactory: () -> Any = { Any() }
