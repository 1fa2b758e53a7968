/*
 * Five levels, each carrying a value one more than its ordinal.
 */
package app.ui2;

public enum Level2 {
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5);

    public final int value;

    private Level2(int value) {
        this.value = value;
    }
}
