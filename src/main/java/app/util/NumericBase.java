/*
 * An abstract subclass of TextUtilsBase that adds no members.
 */
package app.util;

public abstract class NumericBase extends TextUtilsBase {
}
