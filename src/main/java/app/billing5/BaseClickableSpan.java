/*
 * Abstract ClickableSpan adding no members; subclasses must supply onClick.
 */
package app.billing5;

import android.text.style.ClickableSpan;

public abstract class BaseClickableSpan extends ClickableSpan {
}
