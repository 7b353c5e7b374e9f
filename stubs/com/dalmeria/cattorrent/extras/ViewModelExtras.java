// Stand-in for androidx.lifecycle CreationExtras.
package com.dalmeria.cattorrent.extras;

public class ViewModelExtras {
}
