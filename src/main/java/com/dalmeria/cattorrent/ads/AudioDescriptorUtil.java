/*
 * Two static helpers that depend on the platform API level: one turns a list of audio descriptors
 * into channel layouts, and the other asks the package manager for a package's checksum and blocks
 * until the answer arrives.
 */
package com.dalmeria.cattorrent.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDescriptor;
import android.os.Build;

import j$.util.Comparator$_CC;
import j$.util.Comparator$_EL;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

public abstract class AudioDescriptorUtil {
    /**
     * Keeps descriptors with standard 1 that are three bytes long and whose format code is 1,
     * mapping each channel count to a layout. The TreeSet drops duplicates and orders layouts by
     * ChannelOrder.KEY, reversed. Below API 31 or for null input, the shared empty list is
     * returned.
     */
    public static ReadOnlyList toAudioDescriptors(final List list) {
        if (Build.VERSION.SDK_INT >= 31 && list != null) {
            final TreeSet set = new TreeSet<>(Comparator$_EL.reversed(Comparator$_CC.comparing(ChannelOrder.KEY)));
            for (final Object o : list) {
                final AudioDescriptor audioDescriptor = com.dalmeria.cattorrent.media.AudioCompat.toDescriptor(o);
                if (audioDescriptor.getStandard() != 1) {
                    continue;
                }
                final byte[] descriptor = audioDescriptor.getDescriptor();
                if (descriptor.length != 3) {
                    final int length = descriptor.length;
                    com.dalmeria.cattorrent.support.LogUtil.appendAndWarn(new StringBuilder(String.valueOf(length).length() + 20), "Invalid SAD length: ", length, "AudioDescriptorUtil");
                }
                else {
                    // First byte: format code in bits 3-6, channel count minus one in bits 0-2
                    final int firstByte = descriptor[0];
                    // Example: first byte 0x0D gives format (0x0D >> 3) & 0xf = 1 and channels
                    // (0x0D & 0x7) + 1 = 6.
                    if ((firstByte >> 3 & 0xf) == 1) {
                        set.add(ChannelLayouts.fromChannels((firstByte & 0x7) + 1));
                    }
                }
            }
            return ReadOnlyList.copyOf(set);
        }
        final ReadOnlyListFactory factory = ReadOnlyList.factory;
        return ReadOnlyArrayList.EMPTY;
    }

    /**
     * Returns null below API 31 unless the codename is S. Otherwise it requests checksums with
     * type mask 8 and blocks the calling thread on result.get() until ChecksumCallback supplies a
     * value.
     */
    public static String requestChecksum(final Context context, final String packageName, final ArrayList trustedInstallers) throws PackageManager.NameNotFoundException, InterruptedException, CertificateEncodingException, ExecutionException {
        if (Build.VERSION.SDK_INT <= 30 && !Build.VERSION.CODENAME.equals("S")) {
            return null;
        }
        final PendingResult result = new SettableResult();
        context.getPackageManager().requestChecksums(packageName, false, 8, trustedInstallers, new ChecksumCallback(1, result));
        return (String)result.get();
    }
}
