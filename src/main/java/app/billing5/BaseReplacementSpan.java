/*
 * Abstract ReplacementSpan adding no members; subclasses supply getSize and draw.
 */
package app.billing5;

import android.text.style.ReplacementSpan;

public abstract class BaseReplacementSpan extends ReplacementSpan {
}
