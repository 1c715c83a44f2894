package app.text

/**
 * Rebuilt on every call; if two constants share a value, the last one wins.
 */
internal object CharDirectionalityMap : () -> Map<Int, Camera10PreviewInput> {

    override fun invoke() = Camera10PreviewInput.values().associateBy { it.value }

}
