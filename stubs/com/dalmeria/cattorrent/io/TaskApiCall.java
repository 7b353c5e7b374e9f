// Stand-in for the Play services TaskApiCall.
package com.dalmeria.cattorrent.io;

public class TaskApiCall {
    public boolean autoResolve;
    public Object data;
    public Object next;
}
