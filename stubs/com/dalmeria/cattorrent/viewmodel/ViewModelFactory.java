// Stand-in for androidx.lifecycle ViewModelProvider.Factory.
package com.dalmeria.cattorrent.viewmodel;

import com.dalmeria.cattorrent.extras.ViewModelExtras;

public interface ViewModelFactory {
    ViewModelResult create(Class cls);

    /**
     * Abstract here; androidx gives it a default body that calls create(cls).
     */
    ViewModelResult createWithExtras(Class cls, ViewModelExtras extras);
}
