// Stand-in for the desugar_jdk_libs j$.util.Comparator$-EL.
package j$.util;

import java.util.Comparator;

public final class Comparator$_EL {
    /**
     * Gives null, where the library gives the reversed comparator.
     */
    public static Comparator reversed(Comparator comparator) {
        return null;
    }
}
