/*
 * Serializable holder pairing a type code fixed at construction with a value and a flag that
 * callers may change.
 */
package app.outage;

import java.io.Serializable;

public final class ResultHolder implements Serializable {
    public static final int DEFAULT_TYPE = 0;
    public final int type;
    public boolean flag;
    public Object value;

    public ResultHolder(int type, Object value, boolean flag) {
        this.type = type;
        this.value = value;
        this.flag = flag;
    }
}
