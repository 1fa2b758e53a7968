/*
 * Abstract TreeNode subtype that declares no members of its own.
 */
package files;

import tree.TreeNode;

public abstract class BaseTreeWalkIterator extends TreeNode {
}
