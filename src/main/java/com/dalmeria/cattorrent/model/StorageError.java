/*
 * Enum of four constants with no fields or methods.
 */
package com.dalmeria.cattorrent.model;

public enum StorageError {
   FILE_TOO_LARGE,
   NO_SPACE,
   NO_RIGHTS,
   UNKNOWN
}
