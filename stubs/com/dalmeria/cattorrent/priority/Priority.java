// Stand-in for the data transport Priority.
package com.dalmeria.cattorrent.priority;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
