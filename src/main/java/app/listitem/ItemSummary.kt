/*
 * Pairs an item id with its title, both fixed at construction.
 */
package app.listitem

public class ItemSummary {

    public val itemId: String
    public val title: String

    public constructor(itemId: String, title: String) {
        this.itemId = itemId
        this.title = title
    }
}
