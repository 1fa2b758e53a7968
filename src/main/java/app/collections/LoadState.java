/*
 * Four load states, with ordinals 0 to 3 in declared order.
 */
package app.collections;

public enum LoadState {
    Ready,
    NotReady,
    Done,
    Failed
}
