package com.calvirex.OtherClass.Utils;

import java.util.Locale;

public class utility {

    /**
     * @param bytes : size to show
     * @param si    : true for powers of 1000 (kB, MB...), false for powers of 1024 (KiB, MiB...)
     * @return e.g. "512 B", "1.5 KiB"
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // The exponent picks the largest unit not above bytes, so 1500 with si gives exp 1 and
        // "1.5 kB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // Bytes at or above unit make exp at least 1, so the index never goes below 0.
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
