/*
 * A marker interface with no members; implementing types use it only as a tag.
 */
package app.components;

public interface ActivityEntry {
}
