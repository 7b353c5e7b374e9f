// Stand-in for the ads SDK task executor (no member is called).
package com.dalmeria.cattorrent.ads;

public class TaskExecutor {
}
