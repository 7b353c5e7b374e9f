// Stand-in for a Play-services core service interface.
package com.dalmeria.cattorrent.services;

public interface CoreService {
}
