package ui.autosize;

/**
 * Told once every digit of a PassCodeView has been typed.
 */
public interface PassCodeEnteredListener {
    void onPassCodeEntered(String passCode);
}
