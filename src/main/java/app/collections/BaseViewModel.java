/*
 * Abstract base that adds nothing to DbUtil.
 */
package app.collections;

import persistence.DbUtil;

public abstract class BaseViewModel extends DbUtil {
}
