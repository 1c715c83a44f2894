/*
 * Captures input and start index so outer.matchAt runs later as a no-argument function.
 */
package app.text

internal class MatchResultLookup(val outer: MatchFinder, val input: CharSequence, val startIndex: Int) : () -> MatchResult? {

    override fun invoke(): MatchResult? = outer.matchAt(input, startIndex)

}
