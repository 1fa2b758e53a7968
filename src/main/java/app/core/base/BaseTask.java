/*
 * Abstract base with no members of its own that only inherits DbUtil.
 */
package app.core.base;

import persistence.DbUtil;

public abstract class BaseTask extends DbUtil {
}
