/*
 * Declares one int array of attribute ids per custom widget. A widget passes its array to
 * obtainStyledAttributes and reads the value of the attribute at index i from index i of the
 * returned TypedArray.
 */
package styles;

import com.pelnelio.intellismart.mgvcl.R;

/**
 * Attribute sets that the app's widgets read with obtainStyledAttributes. Each widget reads its
 * TypedArray by position. obtainStyledAttributes needs each array in ascending attribute id order
 * (android attributes, then the app's in the order aapt numbers them), and the widgets' positions
 * follow that order.
 */
public final class ViewStyleables {

    /**
     * 14 entries: indices 0 to 3 are android attributes and 4 to 13 the app's, so strokeColor is
     * index 4 and isOutlined is 13. An attribute inserted here shifts every later index the button
     * reads.
     */
    public static final int[] SCMButton = {
            android.R.attr.textStyle, android.R.attr.minHeight, android.R.attr.text,
            android.R.attr.textAllCaps, R.attr.strokeColor, R.attr.strokeWidth, R.attr.iconPadding,
            R.attr.mlKey, R.attr.keyText, R.attr.textPosition, R.attr.iconStyle, R.attr.fillColor,
            R.attr.borderColor, R.attr.isOutlined
    };

    /**
     * mlKey sits at index 2, after the two android attributes.
     */
    public static final int[] SCMTextView = {
            android.R.attr.textStyle, android.R.attr.gravity, R.attr.mlKey
    };

    public static final int[] IconTextView = {
            android.R.attr.contentDescription
    };

    public static final int[] SCMSwitchButton = {
            android.R.attr.textStyle, android.R.attr.gravity, android.R.attr.checked, R.attr.mlKey
    };

    public static final int[] SCMEditText = {
            android.R.attr.textStyle, android.R.attr.gravity, android.R.attr.background,
            R.attr.mlKey, R.attr.cursorColor
    };

    public static final int[] SCMCheckBox = {
            android.R.attr.textStyle, android.R.attr.gravity, R.attr.mlKey, R.attr.checkedTint,
            R.attr.singleTint, R.attr.useStateTints, R.attr.uncheckedTint
    };

    /**
     * The same array object as SCMCheckBox, so radio buttons read the same seven positions.
     * Editing either field's contents changes both.
     */
    public static final int[] SCMRadioButton = SCMCheckBox;

    public static final int[] SCMProgressBar = {
            R.attr.progressColor
    };

    /**
     * Holds only app attributes, so sgStrokeWidth is index 0.
     */
    public static final int[] SegmentedGroup = {
            R.attr.sgStrokeWidth, R.attr.sgCheckedTextColor, R.attr.sgCornerRadius,
            R.attr.sgCheckedColor, R.attr.sgUnselectedTint, R.attr.sgUncheckedTextColor
    };

    /**
     * 10 entries: mpButtonTextColor, the first app attribute, is index 4.
     */
    public static final int[] MonthPickerButton = {
            android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.gravity,
            android.R.attr.padding, R.attr.mpButtonTextColor, R.attr.mpBackgroundColor,
            R.attr.mpSelectedBackgroundColor, R.attr.mpDisabledFontColor, R.attr.mpNormalFontColor,
            R.attr.mpSelectedFontColor
    };

    /**
     * 13 entries: mlKey is index 10, and iconFontColor is the last, at 12.
     */
    public static final int[] fontIconTextInputLayout = {
            android.R.attr.enabled, android.R.attr.textSize, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.gravity,
            android.R.attr.padding, android.R.attr.hint, android.R.attr.maxLength,
            android.R.attr.inputType, R.attr.mlKey, R.attr.iconFont, R.attr.iconFontColor
    };

    public static final int[] MaxHeightLayoutStyleable = {
            R.attr.maxHeight, R.attr.heightRatio
    };

    /**
     * tilLayout is index 5, after mlKey at 4.
     */
    public static final int[] ExSCMBaseEditText = {
            android.R.attr.textStyle, android.R.attr.hint, android.R.attr.maxLength,
            android.R.attr.inputType, R.attr.mlKey, R.attr.tilLayout
    };

    /**
     * Same single-entry content as exScmTextViewAttrs, so mlKey is index 0 in both.
     */
    public static final int[] exScmEditTextAttrs = {
            R.attr.mlKey
    };

    public static final int[] exScmTextViewAttrs = {
            R.attr.mlKey
    };

    /**
     * The private constructor stops instances, since only the static arrays are used.
     */
    private ViewStyleables() {
    }
}
