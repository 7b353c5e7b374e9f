package com.dalmeria.cattorrent.markers;

/**
 * Marker interface without members.
 */
public interface Marker {}
