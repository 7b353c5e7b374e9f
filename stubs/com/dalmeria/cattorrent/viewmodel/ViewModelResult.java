// Stand-in for androidx.lifecycle ViewModel.
package com.dalmeria.cattorrent.viewmodel;

public class ViewModelResult {
}
