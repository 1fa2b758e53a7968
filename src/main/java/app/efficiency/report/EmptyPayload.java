/*
 * Serializable type with no fields or methods, so each instance carries no data.
 */
package app.efficiency.report;

import java.io.Serializable;

public final class EmptyPayload implements Serializable {
}
