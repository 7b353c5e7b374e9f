// Stand-in for androidx ActionBarDrawerToggle.DelegateProvider: an activity whose drawer toggle works through its AppCompatDelegateImpl.
package com.dalmeria.cattorrent.k;

public interface DelegateProvider {
}
