// Stand-in for the Firebase analytics-connector's event-name filter holder.
package com.dalmeria.cattorrent.textcompat;

public class ChoreographerHolder {
}
