// Stand-in for datatransport's upload job task: holds the transport context to reschedule.
package com.dalmeria.cattorrent.startup;

public class LatchTask {
    public PieceHolder pieceHolder;

    /** The transport context the task was scheduled for. */
    public static final class PieceHolder {
        public Object scheduled;
    }
}
