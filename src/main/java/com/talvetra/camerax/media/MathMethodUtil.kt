/*
 * Declares an empty class with no members or behavior.
 */
package com.talvetra.camerax.media

class MathMethodUtil
