/*
 * Orders values of different types, with the branch chosen by the mode given at construction, so
 * one class serves as several Comparator instances. Modes 0 and 1 sort tree nodes and file entries
 * by a kind test and then by name. Modes 2 and 5 sort files newest first or by name descending,
 * mode 3 sorts NamedImpl labels and mode 4 sorts byte arrays. Any other mode compares fixed-length
 * name prefixes. Callers must pass objects of the type the mode casts to, or a ClassCastException
 * follows.
 */
package com.dalmeria.cattorrent.torrentlist;

import com.dalmeria.cattorrent.util.BitUtil;
import com.dalmeria.cattorrent.collect.ComparisonChain;
import com.dalmeria.cattorrent.compat.Named;
import com.dalmeria.cattorrent.compat.NamedImpl;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.cattorrent.naming.CompareConstants;
import com.dalmeria.cattorrent.tree.TorrentNode;

import java.io.File;
import java.util.Comparator;

/**
 * Comparators for several kinds of values, chosen by mode.
 */
public final class FileComparator implements Comparator {
    /**
     * Picks the branch in compare; any value other than 0 to 5 falls through to the prefix
     * comparison.
     */
    public final int mode;

    public FileComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (mode) {
            case 0:
                TorrentNode node0 = (TorrentNode) a;
                TorrentNode node1 = (TorrentNode) b;
                // Folders, which are nodes without a file, come first: Boolean.compare(false,
                // true) is -1, so a folder compared with a file gives LESS. The chain is seeded
                // with this result and then given the two names.
                int fileCompare = Boolean.compare(node0.file != null, node1.file != null);
                return (fileCompare < 0 ? ComparisonChain.LESS
                                : fileCompare > 0 ? ComparisonChain.GREATER : ComparisonChain.ACTIVE)
                        .compare(node0.getName(), node1.getName())
                        .result();
            case 1:
                FileEntry fileEntry0 = (FileEntry) a;
                FileEntry fileEntry1 = (FileEntry) b;
                int order0 = fileEntry0.type;
                int order1 = fileEntry1.type;
                // The first entry must carry a nonzero type, otherwise a NullPointerException is
                // thrown.
                if (order0 == 0) {
                    throw new NullPointerException();
                }
                int orderCompare;
                if (order0 == order1) {
                    orderCompare = 0;
                } else {
                    // The arguments go in reversed order, with b's type first, before the names
                    // are compared.
                    orderCompare = BitUtil.compare(order1, order0);
                }
                return (orderCompare < 0 ? ComparisonChain.LESS
                                : orderCompare > 0 ? ComparisonChain.GREATER : ComparisonChain.ACTIVE)
                        .compare(fileEntry0.name, fileEntry1.name)
                        .result();
            case 2:
                File file0 = (File) a;
                File file1 = (File) b;
                // Newest first: if a was modified at 100 and b at 200, Long.compare(200, 100) is
                // 1, so a sorts after b.
                return Long.compare(file1.lastModified(), file0.lastModified());
            case 3:
            {
                Named namedA = (Named) a;
                Named namedB = (Named) b;
                // Both values must be NamedImpl instances; their labels are compared with
                // String.compareTo.
                return ((NamedImpl) namedA).label.compareTo(((NamedImpl) namedB).label);
            }
            case 4:
                byte[] arr0 = (byte[]) a;
                byte[] arr1 = (byte[]) b;
                // Shorter arrays sort first, so {1} against {0, 0} gives 1 - 2 = -1. Arrays of
                // equal length compare their bytes as signed values: {1, 2} against {1, 5} gives
                // -3, and a byte of -128 sorts before 0.
                if (arr0.length == arr1.length) {
                    for (int i = 0; i < arr0.length; i++) {
                        byte b0 = arr0[i];
                        byte b1 = arr1[i];
                        if (b0 != b1) {
                            return b0 - b1;
                        }
                    }
                    return 0;
                } else {
                    return arr0.length - arr1.length;
                }
            case 5:
                File fileD = (File) a;
                File fileE = (File) b;
                // Sorts names descending, because b's name is compared to a's.
                return fileE.getName().compareTo(fileD.getName());
            default:
                File fileF = (File) a;
                File fileG = (File) b;
                // Both names must have at least CompareConstants.PREFIX_LENGTH characters, or
                // substring throws StringIndexOutOfBoundsException. Characters past the prefix
                // never affect the order.
                String substring0 = fileF.getName().substring(0, CompareConstants.PREFIX_LENGTH);
                String substring1 = fileG.getName().substring(0, CompareConstants.PREFIX_LENGTH);
                return substring0.compareTo(substring1);
        }
    }
}
