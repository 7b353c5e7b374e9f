package com.dalmeria.cattorrent.tree;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class TorrentNode implements Serializable,
		Comparable {

	/**
	 * The path to this node, for example <pre>a/b</pre>. Consists of all path elements concatenated.
	 * To construct the full path of this node,
	 * simply call {@link Joiner#join} with File.separator separator.
	 */
	public final List path;

	/**
	 * For folders and torrent root - children.
	 * Empty if it`s a blob(file)
	 */
	public final Map<String, TorrentNode> children;

	/**
	 * The node is either a blob (file) or a folder.
	 * If it's a file, this field will containing file metadata:<br/>
	 * {@link TorrentFile#index} - the index of this file in the torrent metadata
	 * {@link TorrentFile#pathParts} - the path of this file within the metainfo.
	 * {@link TorrentFile#length} - the file length in bytes.
	 * <br/>
	 * In opposite, the field will be null.
	 */
	public final TorrentFile file;

	/**
	 * File node: its path is the file's pathParts, and a null file throws here. Children is the
	 * shared immutable empty map, so it must not be written to.
	 */
	public TorrentNode(TorrentFile file) {
		super();
		this.file = file;
		this.path = file.pathParts;
		this.children = Collections.EMPTY_MAP;
	}

	/**
	 * Folder or root node: a null file marks it as a folder, and the TreeMap keeps children in key
	 * order.
	 */
	public TorrentNode(List path) {
		this.path = path;
		this.children = new TreeMap<>();
		this.file = null;
	}

	/**
	 * Get indices from all children
	 * @return indices or empty list
	 */
	public final ImmutableList collectIndices() {
		if (file != null) {
			return ImmutableList.of(file.index);
		} else {
			final var builder = ImmutableList.builder();
			for (TorrentNode node : children.values()) {
				builder.addAll(node.collectIndices());
			}
			return builder.build();
		}
	}

	/**
	 * Get total length from torrent files. We recursively calculate the length for folders.
	 * 0 for empty folder
	 * @return length or 0
	 */
	public final long totalLength() {
		if (file != null) return file.length;

		long result = 0L;

		for (TorrentNode node : children.values()) {
			result += node.totalLength();
		}
		return result;
	}

	@Override
	public final int compareTo(Object o) {
		if (o instanceof TorrentNode) {
			final var other = (TorrentNode) o;
			if (other.file != null && file != null) {
				return this.file.index - other.file.index;
			} else if (other.file != null) {
				return -1;
			} else if (file != null) {
				return 1;
			} else {
				return this.getName().compareTo(other.getName());
			}
		}
		return -1;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		TorrentNode node = (TorrentNode) o;

		if (!path.equals(node.path)) return false;
		if (children != null ? !children.equals(node.children) : node.children != null) return false;
		return file != null ? file.equals(node.file) : node.file == null;

	}

	@Override
	public final int hashCode() {
		int result = path.hashCode();
		result = 31 * result + (children != null ? children.hashCode() : 0);
		result = 31 * result + (file != null ? file.hashCode() : 0);
		return result;
	}

	/**
	 * The last path element, or "" when the path is empty.
	 */
	public final String getName() {
		if (path.size() > 0) {
			return (String) path.get(path.size() - 1);
		} else {
			return "";
		}
	}

	@Override
	public final String toString() {
		return "TorrentNode{" +
				"path=" + Joiner.on(File.separator).join(path) +
				", children=" + children +
				", file=" + file +
				'}';
	}
}
