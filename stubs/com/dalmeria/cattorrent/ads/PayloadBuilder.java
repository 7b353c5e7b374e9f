// Stand-in for the generated builder of the ads SDK's Payload message.
package com.dalmeria.cattorrent.ads;

public final class PayloadBuilder {
    public final Payload instance;

    public PayloadBuilder(Payload defaultInstance) {
        this.instance = defaultInstance;
    }
}
