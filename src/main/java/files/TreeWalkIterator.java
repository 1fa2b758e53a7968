/*
 * Kotlin AbstractIterator subclass that keeps pending entries on an ArrayDeque stack.
 */
package files;

import java.util.ArrayDeque;

import kotlin.collections.AbstractIterator;
import kotlin.io.FileTreeWalk;

import app.collections.LoadState;
import app.text.StringFormat;

public final class TreeWalkIterator extends AbstractIterator {
    public final ArrayDeque stack = new ArrayDeque();

    public TreeWalkIterator(FileTreeWalk fileTreeWalk) {
        fileTreeWalk.getClass();
        throw null;
    }

    /**
     * Passes the top of the stack, or null when the stack is empty, to StringFormat.checkValue. It
     * then sets the state to Done, so iteration ends without producing a value.
     */
    @Override
    public final void computeNext() {
        StringFormat.checkValue(stack.peek());
        o = LoadState.Done;
    }
}
