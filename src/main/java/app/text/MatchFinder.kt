package app.text

/**
 * Finds the match that starts the search at startIndex, as MatchResultLookup asks for it.
 */
internal interface MatchFinder {

    fun matchAt(input: CharSequence, startIndex: Int): MatchResult?

}
