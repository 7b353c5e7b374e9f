// Stand-in for the Play services Api.ApiOptions.
package com.dalmeria.cattorrent.api;

public class ApiOptions {
    public static final ApiOptions DEFAULT = new ApiOptions();
}
