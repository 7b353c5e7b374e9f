// Stand-in for androidx.fragment FragmentController: its manager's pending transactions.
package com.dalmeria.cattorrent.host;

public class HostController {
    public Manager manager;

    /** Stand-in for the FragmentManager part that runs pending transactions. */
    public interface Manager {
        boolean executePendingActions();
    }
}
