// Stand-in for the ads SDK signal program version info (protobuf-lite message).
package com.dalmeria.cattorrent.ads;

public class VersionInfoHolder {
    /**
     * Null here, as is every message getter below, whereas protobuf-lite gives default instances,
     * never null.
     */
    public static VersionInfoHolder empty() {
        return null;
    }

    public Info info() {
        return null;
    }

    public static class Info {
        public Version version() {
            return null;
        }

        public long expiresAt() {
            return 0;
        }
    }

    public static class Version {
        public int major() {
            return 0;
        }

        public int minor() {
            return 0;
        }
    }
}
