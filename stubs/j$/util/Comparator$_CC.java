// Stand-in for the desugar_jdk_libs j$.util.Comparator$-CC.
package j$.util;

import java.util.Comparator;
import java.util.function.Function;

public final class Comparator$_CC {
    /**
     * Gives null, where the library builds a key comparator.
     */
    public static Comparator comparing(Function keyExtractor) {
        return null;
    }
}
