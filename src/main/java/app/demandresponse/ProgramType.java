/*
 * Four program kinds, each carrying a fixed integer code from 1 to 4.
 */
package app.demandresponse;

public enum ProgramType {
    REBATES(1),
    PROGRAMS(2),
    TIPS(3),
    EDUCATION(4);

    public final int code;

    ProgramType(int i) {
        this.code = i;
    }
}
