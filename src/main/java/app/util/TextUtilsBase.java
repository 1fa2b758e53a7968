package app.util;

/**
 * Root of the text/number helper holders (NumericBase, NumericStrings); their helpers are static, so
 * it has no members of its own.
 */
public abstract class TextUtilsBase {
}
