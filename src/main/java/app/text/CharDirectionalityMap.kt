/*
 * Builds a map from each CharDirectionality's value to its constant, afresh on every call.
 */
package app.text

internal object CharDirectionalityMap : () -> Map<Int, CharDirectionality> {

    override fun invoke() = CharDirectionality.values().associateBy { it.value }

}
