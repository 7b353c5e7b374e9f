// Stand-in for androidx appcompat Toolbar: the framework android.widget.Toolbar, with the fields the appcompat menu roles read.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.dalmeria.cattorrent.widget.ToolbarMenuHolder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extends the framework Toolbar here, unlike appcompat's Toolbar, which extends ViewGroup and lays
 * out its own children.
 */
public class Toolbar extends android.widget.Toolbar {

    /** Stand-in for androidx MenuHostHelper: the menu providers added to the toolbar. */
    public static final class MenuHostHelper {
        public final CopyOnWriteArrayList<Object> providers = new CopyOnWriteArrayList<>();
    }

    public final MenuHostHelper menuHostHelper = new MenuHostHelper();
    public ToolbarMenuHolder onMenuItemClickListener; // of the appcompat menu
    public ActionMenuView menuView;
    public DelegatingHandler menuBuilderCallback;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Back collapses an expanded action view; the framework toolbar already does that itself. */
    public void setBackInvokedCallbackEnabled(boolean enabled) {
    }
}
