/*
 * Keeps the thermostat selection screen's views in final fields set once by the constructor, which
 * stores its arguments without checking them. The screen's content sits in container, a ScrollView
 * that is a separate field from the root LinearLayout.
 */
package app.layout;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;

/**
 * Plain holder for the views of select_thermostate_fragment; the fragment finds them and builds it.
 */
public final class SelectThermostatBinding {
  public final LinearLayout root;

  /**
   * This is the only input field held here. The two SCMButton fields are the add and cancel
   * actions.
   */
  public final ExSCMEditText authorizationPin;

  public final SCMButton btnAddThermostat;

  public final SCMButton btnThermostatCancel;

  public final ScrollView container;

  public final SCMImageView imgDevice;

  public final SCMTextView tvLearnMore;

  public final SCMTextView tvTitleDesc;

  /**
   * The eight instruction texts are declared and passed in alphabetical name order (Five, Four,
   * One, Seven, Six, Three, Two), not in numeric order.
   */
  public final SCMTextView txtInstruction;

  public final SCMTextView txtInstructionFive;

  public final SCMTextView txtInstructionFour;

  public final SCMTextView txtInstructionOne;

  public final SCMTextView txtInstructionSeven;

  public final SCMTextView txtInstructionSix;

  public final SCMTextView txtInstructionThree;

  public final SCMTextView txtInstructionTwo;

  /**
   * Takes sixteen arguments, ten of them SCMTextView. Passing two of those in swapped positions
   * compiles but binds the wrong text. This matters most for the instruction fields, whose order
   * here is not numeric.
   */
  public SelectThermostatBinding(LinearLayout root, ExSCMEditText authorizationPin, SCMButton btnAddThermostat, SCMButton btnThermostatCancel, ScrollView container, SCMImageView imgDevice, SCMTextView tvLearnMore, SCMTextView tvTitleDesc, SCMTextView txtInstruction, SCMTextView txtInstructionFive, SCMTextView txtInstructionFour, SCMTextView txtInstructionOne, SCMTextView txtInstructionSeven, SCMTextView txtInstructionSix, SCMTextView txtInstructionThree, SCMTextView txtInstructionTwo) {
    this.root = root;
    this.authorizationPin = authorizationPin;
    this.btnAddThermostat = btnAddThermostat;
    this.btnThermostatCancel = btnThermostatCancel;
    this.container = container;
    this.imgDevice = imgDevice;
    this.tvLearnMore = tvLearnMore;
    this.tvTitleDesc = tvTitleDesc;
    this.txtInstruction = txtInstruction;
    this.txtInstructionFive = txtInstructionFive;
    this.txtInstructionFour = txtInstructionFour;
    this.txtInstructionOne = txtInstructionOne;
    this.txtInstructionSeven = txtInstructionSeven;
    this.txtInstructionSix = txtInstructionSix;
    this.txtInstructionThree = txtInstructionThree;
    this.txtInstructionTwo = txtInstructionTwo;
  }
}
