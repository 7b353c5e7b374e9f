// Stand-in for androidx ActionMenuView: the toolbar's menu row with its menu callback, item-click listener and presenter.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalmeria.cattorrent.menu.MenuPresenter;
import com.dalmeria.cattorrent.toolbar.OnMenuItemClickListener;

/**
 * A plain LinearLayout here; appcompat's version lays out its menu items itself.
 */
public class ActionMenuView extends LinearLayout {
    public MenuPresenter menuBuilderCallback;
    public OnMenuItemClickListener onMenuItemClickListener;
    public ActionMenuPresenter presenter;

    public ActionMenuView(Context context) {
        super(context);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
