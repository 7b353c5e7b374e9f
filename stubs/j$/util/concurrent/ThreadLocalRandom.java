// Stand-in for the desugar_jdk_libs j$.util.concurrent.ThreadLocalRandom.
package j$.util.concurrent;

import java.util.Random;

public class ThreadLocalRandom extends Random {
    /**
     * Gives null, where the library gives the calling thread's generator.
     */
    public static ThreadLocalRandom current() {
        return null;
    }
}
