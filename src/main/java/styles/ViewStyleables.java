package styles;

import com.pelnelio.intellismart.mgvcl.R;

/**
 * Attribute sets that the app's widgets read with obtainStyledAttributes. Each widget reads its
 * TypedArray by position, so the order inside each array is the order the widget expects.
 */
public final class ViewStyleables {

    public static final int[] SCMButton = {
            android.R.attr.textStyle, android.R.attr.minHeight, android.R.attr.textAllCaps,
            android.R.attr.text, R.attr.isOutlined, R.attr.iconPadding, R.attr.fillColor,
            R.attr.strokeColor, R.attr.borderColor, R.attr.strokeWidth, R.attr.iconStyle,
            R.attr.keyText, R.attr.textPosition, R.attr.mlKey
    };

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
            R.attr.cursorColor, R.attr.mlKey
    };

    public static final int[] SCMCheckBox = {
            android.R.attr.textStyle, android.R.attr.gravity, R.attr.checkedTint, R.attr.singleTint,
            R.attr.useStateTints, R.attr.mlKey, R.attr.uncheckedTint
    };

    public static final int[] SCMRadioButton = SCMCheckBox;

    public static final int[] SCMProgressBar = {
            R.attr.progressColor
    };

    public static final int[] SegmentedGroup = {
            R.attr.sgStrokeWidth, R.attr.sgCheckedTextColor, R.attr.sgCornerRadius,
            R.attr.sgCheckedColor, R.attr.sgUnselectedTint, R.attr.sgUncheckedTextColor
    };

    public static final int[] MonthPickerButton = {
            R.attr.mpButtonTextColor, android.R.attr.textSize, android.R.attr.textStyle,
            android.R.attr.padding, android.R.attr.gravity, R.attr.mpBackgroundColor,
            R.attr.mpSelectedBackgroundColor, R.attr.mpDisabledFontColor, R.attr.mpNormalFontColor,
            R.attr.mpSelectedFontColor
    };

    public static final int[] fontIconTextInputLayout = {
            android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint,
            android.R.attr.textSize, android.R.attr.gravity, android.R.attr.inputType,
            android.R.attr.maxLength, android.R.attr.hint, android.R.attr.enabled,
            android.R.attr.padding, R.attr.iconFont, R.attr.iconFontColor, R.attr.mlKey
    };

    public static final int[] MaxHeightLayoutStyleable = {
            R.attr.maxHeight, R.attr.heightRatio
    };

    public static final int[] ExSCMBaseEditText = {
            android.R.attr.textStyle, android.R.attr.hint, android.R.attr.maxLength,
            android.R.attr.inputType, R.attr.mlKey, R.attr.tilLayout
    };

    public static final int[] exScmEditTextAttrs = {
            R.attr.mlKey
    };

    public static final int[] exScmTextViewAttrs = {
            R.attr.mlKey
    };

    private ViewStyleables() {
    }
}
