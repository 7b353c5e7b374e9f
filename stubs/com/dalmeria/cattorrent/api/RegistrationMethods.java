// Stand-in for the Play services RegistrationMethods: the register and unregister calls.
package com.dalmeria.cattorrent.api;

public class RegistrationMethods {
    public Object registerCall;
    public Object unregisterCall;
}
