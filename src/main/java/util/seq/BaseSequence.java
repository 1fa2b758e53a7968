/*
 * Declares an abstract subtype of WireDecoders that has no members of its own.
 */
package util.seq;

import app.proto.WireDecoders;

public abstract class BaseSequence extends WireDecoders {}
