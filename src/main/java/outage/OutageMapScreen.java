/*
 * A screen type with no members of its own.
 */
package outage;

public interface OutageMapScreen {
}
