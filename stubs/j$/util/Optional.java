// Stand-in for the desugar_jdk_libs j$.util.Optional.
package j$.util;

public final class Optional<T> {
    /**
     * empty and of give null here, where the library gives an Optional.
     */
    public static <T> Optional<T> empty() {
        return null;
    }

    public static <T> Optional<T> of(T value) {
        return null;
    }

    public boolean isPresent() {
        return false;
    }

    public T get() {
        return null;
    }
}
