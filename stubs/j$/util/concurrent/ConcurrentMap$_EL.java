// Stand-in for the desugar_jdk_libs j$.util.concurrent.ConcurrentMap$_EL: hands on to ConcurrentMap.compute.
package j$.util.concurrent;

import java.util.concurrent.ConcurrentMap;
import java.util.function.BiFunction;

public final class ConcurrentMap$_EL {
    private ConcurrentMap$_EL() {
    }

    public static <K, V> V compute(ConcurrentMap<K, V> map, K key, BiFunction<? super K, ? super V, ? extends V> remapping) {
        return map.compute(key, remapping);
    }
}
