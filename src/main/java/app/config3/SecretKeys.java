/*
 * Copies values from the SecureConstant singleton into four static finals once, when the class is
 * first initialized, so later reads return those copies without calling the getters again.
 */
package app.config3;

import com.pelnelio.scm.application.data.SecureConstant;

public abstract class SecretKeys {
    public static final String primarySecret;
    public static final String secondarySecret;
    public static final String quaternarySecret;
    public static final String tertiarySecret;

    static {
        SecureConstant secureConstant = SecureConstant.INSTANCE;
        primarySecret = secureConstant.getIk();
        secondarySecret = secureConstant.getBtaKeyD();
        secureConstant.getBtaKeyP();
        tertiarySecret = secureConstant.getVpidD();
        secureConstant.getVpidP();
        secureConstant.getBtMidP();
        secureConstant.getBtMipP();
        secureConstant.getBtMidD();
        // quaternarySecret uses the same getter as the call just above.
        quaternarySecret = secureConstant.getBtMidD();
    }
}
