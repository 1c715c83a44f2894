/*
 * Function value that maps a MatchResult to whatever its next() call returns.
 */
package app.text

internal object NextMatchReference : (MatchResult) -> MatchResult? {

    override fun invoke(p1: MatchResult) = p1.next()

}
