/*
 * Immutable description of one file in a torrent: its index in the metadata, its path parts and
 * its length in bytes, with equality, hashing and a readable form built from all three.
 */
package com.dalmeria.cattorrent.tree;

import com.google.common.base.Joiner;

import j$.util.DesugarCollections;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class TorrentFile implements Serializable {

	/**
	 * The index of this file in the torrent metadata
	 */
	public final int index;

	/**
	 * The path of this file within the metainfo.
	 */
	public final List pathParts;

	/**
	 * The file length in bytes.
	 */
	public final long length;

	public TorrentFile(int index, List path, long length) {
		this.index = index;
		// The path is copied into a new list before wrapping, so later changes to the caller's
		// list do not reach this object.
		this.pathParts = DesugarCollections.unmodifiableList(new ArrayList<>(path));
		this.length = length;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) return true;
		if (other == null || getClass() != other.getClass()) return false;

		TorrentFile blob = (TorrentFile) other;

		if (index != blob.index) return false;
		if (length != blob.length) return false;
		return pathParts.equals(blob.pathParts);
	}

	@Override
	public final int hashCode() {
		int result = index;
		result = 31 * result + pathParts.hashCode();
		// The long length is folded into an int by XOR of its upper and lower 32 bits.
		result = 31 * result + (int) (length ^ (length >>> 32));
		return result;
	}

	@Override
	public final String toString() {
		// With a "/" separator, index 2, path ["a","b.txt"] and length 10 print as
		// TorrentFile{index=2, path=a/b.txt, length=10}.
		return "TorrentFile{" +
				"index=" + index +
				", path=" + Joiner.on(File.separator).join(pathParts) +
				", length=" + length +
				'}';
	}
}
