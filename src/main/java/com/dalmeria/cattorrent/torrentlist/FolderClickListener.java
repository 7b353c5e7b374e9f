/*
 * Moves a FileTreeAdapter along its folder path on click. Mode 0 returns straight to the root; any
 * other mode drops the last folder name and calls navigateTo with the shorter path.
 */
package com.dalmeria.cattorrent.torrentlist;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Mode 0 jumps to the root folder, any other mode goes one folder up.
 */
public final class FolderClickListener implements View.OnClickListener {
  public final int mode;

  public final FileTreeAdapter adapter;

  public FolderClickListener(FileTreeAdapter adapter, int mode) {
    this.mode = mode;
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        adapter.navigateTo(Collections.EMPTY_LIST);
        break;
      default:
        List<String> up;
        List<String> path = adapter.currentPath;
        // At the root there is nothing to drop, so the path is kept; otherwise ["a", "b"] becomes
        // ["a"].
        if (path.isEmpty()) {
          up = path;
        } else {
          up = path.subList(0, path.size() - 1);
        }
        adapter.navigateTo(up);
        break;
    }
  }
}
