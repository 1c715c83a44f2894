/*
 * Function value that forwards an index to outer.group, returning the group or null.
 */
package app.text

internal class MatchGroupLookup(val outer: MatchGroups) : (Int) -> MatchGroup? {

    override fun invoke(p1: Int): MatchGroup? = outer.group(p1)

}
