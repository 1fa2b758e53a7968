package ui.autosize;

/**
 * Told of every change of the code typed into a PassCodeView.
 */
public interface PassCodeChangeListener {
    void onPassCodeChanged(String passCode);
}
