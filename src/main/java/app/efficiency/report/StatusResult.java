/*
 * Immutable pair of a message and an int status, both set once by the constructor.
 */
package app.efficiency.report;

import app.util.StringUtils;

public final class StatusResult {
    public final String message;
    public final int status;

    public StatusResult(String message, int status) {
        StringUtils.checkNotNull(status, "status");
        this.message = message;
        this.status = status;
    }
}
