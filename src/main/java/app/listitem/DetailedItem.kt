/*
 * Holds one list row's position, id, title, subtitle and enabled flag; only subTitle can be
 * reassigned after construction.
 */
package app.listitem

public class DetailedItem {

    public val index: Int
    public val itemId: String
    public val title: String
    public var subTitle: String
    public val enabled: Boolean

    public constructor(index: Int, itemId: String, title: String, subTitle: String, enabled: Boolean) {
        this.index = index
        this.itemId = itemId
        this.title = title
        this.subTitle = subTitle
        this.enabled = enabled
    }
}
