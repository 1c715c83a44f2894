package app.text

/**
 * Groups of one match by index; null for an absent group, as MatchGroupLookup hands it on.
 */
internal interface MatchGroups {

    fun group(index: Int): MatchGroup?

}
