/*
 * Keeps three sha256-prefixed base64 pin strings in one static array that any class can read.
 */
package app.api;

public abstract class CertificatePins {
    public static final String[] pins = {
            "sha256/qMVzNrckdMdtD98IoXQAZzMOsZ3nvYBe553H3Zor96Y=",
            "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=",
            "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA="
    };
}
