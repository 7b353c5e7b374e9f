// Stand-in for a library ViewModel with no state (created by a ViewModelProvider.Factory).
package com.dalmeria.cattorrent.model;

import com.dalmeria.cattorrent.viewmodel.ViewModelResult;

public class DefaultViewModel extends ViewModelResult {
}
