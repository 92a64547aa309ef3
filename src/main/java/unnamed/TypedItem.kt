package unnamed

/** An item of a list whose type picks its view. */
interface TypedItem {
    fun getItemType(): Int
}
