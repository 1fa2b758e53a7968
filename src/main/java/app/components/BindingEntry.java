/*
 * An empty interface; types implement it only as a tag.
 */
package app.components;

public interface BindingEntry {
}
