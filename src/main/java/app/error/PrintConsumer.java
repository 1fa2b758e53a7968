/*
 * Prints lines to a PrintStream or a PrintWriter that is held as a plain Object. Which of the two
 * is used is decided by the kind passed at construction.
 */
package app.error;

import java.io.PrintStream;
import java.io.PrintWriter;

import app.proto.WireDecoders;

public final class PrintConsumer extends WireDecoders {
    public final int streamKind;
    public final Object stream;

    public PrintConsumer(Object stream, int streamKind) {
        this.streamKind = streamKind;
        this.stream = stream;
    }

    public final void print(String line) {
        int kind = this.streamKind;
        Object target = this.stream;
        // Kind 0 casts the target to PrintStream and any other kind casts it to PrintWriter, so a
        // mismatched pair throws ClassCastException on the first print.
        switch (kind) {
            case 0:
                ((PrintStream) target).println((Object) line);
                break;
            default:
                ((PrintWriter) target).println((Object) line);
                break;
        }
    }
}
