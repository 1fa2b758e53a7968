/*
 * Holds one ExSCMTextView in a final field, stored as given by the constructor.
 */
package app.layout;

import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;

public final class InputTextBinding {
  public final ExSCMTextView inputText;

  public InputTextBinding(ExSCMTextView inputText) {
    this.inputText = inputText;
  }
}
