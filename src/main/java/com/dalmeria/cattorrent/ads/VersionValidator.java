/*
 * Checks a VersionInfoHolder against an expected version byte array and an expiry window, and
 * reports a numbered error code on each failure. isSupported fails only for a null, empty or
 * mismatching holder. isExpired also treats those cases as expired, and otherwise compares the
 * time left until expiresAt with maxAgeMillis.
 */
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.intrinsics.Preconditions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class VersionValidator implements ValidityCheck {
    public final ErrorReporter reporter;
    public final long maxAgeMillis;

    public VersionValidator(ErrorReporter reporter, long maxAgeMillis) {
        this.reporter = reporter;
        this.maxAgeMillis = maxAgeMillis;
    }

    // Encodes major (2 bytes) and minor (4 bytes) in little-endian order and compares with the expected bytes.
    public static boolean isVersionMatching(VersionInfoHolder holder) {
        int entry = holder.info().version().major();
        int info = holder.info().version().minor();
        byte[] entry2 = VersionBytes.expected();
        byte[] expectedVersion = entry2;
        Preconditions.checkNotNullParameter(expectedVersion, "versionArray");
        byte[] versionArray = expectedVersion;
        // The short takes two bytes and the int four, which fills the six. For major 1 and minor 2
        // the bytes are 01 00 02 00 00 00. A major above 65535 loses its high bits in the short
        // cast.
        ByteBuffer buffer = ByteBuffer.allocate(6);
        Preconditions.checkNotNullExpressionValue(buffer, "allocate(...)");
        ByteOrder order = ByteOrder.LITTLE_ENDIAN;
        buffer.order(order);
        buffer.putShort((short) entry);
        buffer.putInt(info);
        byte[] array = buffer.array();
        Preconditions.checkNotNullExpressionValue(array, "array(...)");
        byte[] builtVersion = array;
        return Arrays.equals(builtVersion, versionArray);
    }

    @Override
    public final boolean isSupported(VersionInfoHolder versionInfoHolder) {
        ErrorReporter reporter = this.reporter;
        // A null holder or one equal to the empty holder skips the byte check and reports 20204.
        if (versionInfoHolder != null && !versionInfoHolder.equals(VersionInfoHolder.empty())) {
            boolean matching = isVersionMatching(versionInfoHolder);
            if (!matching) {
                reporter.report(20206);
                return false;
            }

            return true;
        }

        reporter.report(20204);
        return false;
    }

    @Override
    public final boolean isExpired(VersionInfoHolder versionInfoHolder) {
        ErrorReporter reporter = this.reporter;
        if (versionInfoHolder != null && !versionInfoHolder.equals(VersionInfoHolder.empty())) {
            boolean matching = isVersionMatching(versionInfoHolder);
            if (!matching) {
                reporter.report(20205);
                return true;
            }

            long entry = versionInfoHolder.info().expiresAt();
            long info = System.currentTimeMillis();
            long max = maxAgeMillis;
            boolean val = true;
            // A holder counts as unexpired only when more than maxAgeMillis remain. With a max of
            // 1000, an expiresAt 1500 ms ahead gives false, while 1000 ms ahead or any past time
            // stays true.
            if ((entry - info) > max) {
                val = false;
            }

            if (val) {
                reporter.report(20203);
            }

            return val;
        }

        reporter.report(20202);
        return true;
    }
}
