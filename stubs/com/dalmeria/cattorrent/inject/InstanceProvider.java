// Stand-in for javax.inject/Dagger Provider.
package com.dalmeria.cattorrent.inject;

public interface InstanceProvider {
    Object get();
}
