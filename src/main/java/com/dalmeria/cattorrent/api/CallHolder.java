/*
 * Empty final class that declares no fields or methods of its own.
 */
package com.dalmeria.cattorrent.api;

public final class CallHolder {
}
