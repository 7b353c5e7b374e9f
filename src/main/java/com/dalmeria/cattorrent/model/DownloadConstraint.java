/*
 * Enum of four constants with no fields or methods.
 */
package com.dalmeria.cattorrent.model;

public enum DownloadConstraint {
   NO_WIFI,
   NO_CHARGER,
   BATTERY_LOW,
   NO_VPN
}
