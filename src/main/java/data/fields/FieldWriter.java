/*
 * Writes typed values keyed by field descriptors; each method returns a writer so calls can be
 * chained, and any of them may throw IOException.
 */
package data.fields;

import java.io.IOException;

public interface FieldWriter {

    FieldWriter writeLong(FieldDescriptor key, long value) throws IOException;

    FieldWriter writeInt(FieldDescriptor key, int value) throws IOException;

    FieldWriter writeBoolean(FieldDescriptor key, boolean value) throws IOException;

    FieldWriter writeObject(FieldDescriptor key, Object value) throws IOException;

}
