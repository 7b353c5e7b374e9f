// Stand-in for a Play-services client over a core service.
package com.dalmeria.cattorrent.services;

public class CoreServiceClient {
    public final CoreService service;

    public CoreServiceClient(CoreService service) {
        this.service = service;
    }
}
