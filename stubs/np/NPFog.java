// Stand-in for the NPFog resource-number runtime: gives the resource id for a hidden number (no decoding).
package np;

public final class NPFog {
    private NPFog() {
    }

    /** The id that aapt gives a resource pinned in res/values/public.xml at 0x7f plus the low 24 bits of {@code n}. */
    public static int d(int n) {
        return (n & 0x00ffffff) | 0x7f000000;
    }
}
