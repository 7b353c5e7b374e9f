// Stand-in for androidx LinearLayoutManager: tells the RecyclerView to stack its rows in one column (orientation 1, vertical, as the list uses).
package androidx.recyclerview.widget;

public class LinearLayoutManager {
    public final int orientation;

    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }
}
