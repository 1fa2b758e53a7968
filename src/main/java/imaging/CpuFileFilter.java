/*
 * File filter that matches the whole name against cpu followed by one or more digits, so cpu0 and
 * cpu12 pass while cpufreq and cpu do not. Every kind behaves the same, and target is not read.
 */
package imaging;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public final class CpuFileFilter implements FileFilter {
    public final int kind;
    public final Object target;

    public CpuFileFilter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean accept(File file) {
        switch (this.kind) {
            case 0:
                return Pattern.matches("cpu[0-9]+", file.getName());
            default:
                return Pattern.matches("cpu[0-9]+", file.getName());
        }
    }
}
