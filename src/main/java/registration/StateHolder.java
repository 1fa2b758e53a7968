/*
 * Keeps one resend OTP controller, fixed at construction.
 */
package registration;

public final class StateHolder {
    public final ResendOtpController state;

    public StateHolder(ResendOtpController state) {
        this.state = state;
    }
}
