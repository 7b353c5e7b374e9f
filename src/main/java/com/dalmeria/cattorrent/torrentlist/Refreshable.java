package com.dalmeria.cattorrent.torrentlist;

/**
 * Something that is able to refresh itself.
 */
public interface Refreshable {

  /**
   * Reloads whatever this object shows from its current state.
   */
  void refresh();
}
