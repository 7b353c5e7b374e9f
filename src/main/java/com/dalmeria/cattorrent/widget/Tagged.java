package com.dalmeria.cattorrent.widget;

/**
 * Marker interface with no methods; implementing it adds no behavior.
 */
public interface Tagged {}
