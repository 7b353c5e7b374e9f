// Stand-in for the app set request parcel.
package com.dalmeria.cattorrent.core;

public class RequestParams {
}
