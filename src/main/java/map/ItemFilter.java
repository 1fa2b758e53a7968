/*
 * Single-method filter that decides, for each MarkerItem, whether it matches.
 */
package map;

/**
 * 过滤接口
 */

public interface ItemFilter {
     boolean matches(MarkerItem aMarkerItem);
}
