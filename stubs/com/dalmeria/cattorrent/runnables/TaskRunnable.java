// Stand-in for posted library steps: kind 2 completes an app set ID request (no ID without Play services), kind 4 performs a cascading-menu item.
package com.dalmeria.cattorrent.runnables;

import android.view.Menu;
import android.view.MenuItem;

import com.dalmeria.cattorrent.tasks.SessionHolder;

public class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;
    public final Object item;
    public final Object menu;

    public TaskRunnable(int kind, Object target, Object arg) {
        this(target, arg, null, null, kind, false);
    }

    public TaskRunnable(Object target, Object arg, Object item, Object menu, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((SessionHolder) arg).task.setResult(null);
                return;
            case 4:
                ((Menu) menu).performIdentifierAction(((MenuItem) item).getItemId(), 4);
                return;
            default:
        }
    }
}
