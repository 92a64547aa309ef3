package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * An item that is either a header or a normal item, each with its own item type.
 */
abstract interface ListItem : MultiItemEntity {
    /**
     * Indicates whether this item is a header.
     */
    val isHeader: Boolean

    /**
     * The item type: ITEM_TYPE_HEADER for headers, ITEM_TYPE_ITEM otherwise.
     */
    override val itemType: Int get() = if (isHeader) ITEM_TYPE_HEADER else ITEM_TYPE_ITEM
    /**
     * The two values must stay distinct so headers and items get separate view types.
     */
    companion object {
        // Item view type for headers
        const val ITEM_TYPE_HEADER: Int = -99

        // Item view type for normal items
        const val ITEM_TYPE_ITEM: Int = -100
    }
}
