// Stand-in for an ads SDK protobuf-lite message: offline signal statistics.
package com.dalmeria.cattorrent.ads;

import java.util.List;

public final class uh {
    public static BufferBase z() {
        return null;
    }

    public void A(List signals) {
    }

    public void B(int failedRequests) {
    }

    public void C(int totalRequests) {
    }

    public void D(long time) {
    }

    public void E(String packageName) {
    }

    public void F() {
    }

    public void G(long lastRequestTime) {
    }

    public void H(int completedRequests) {
    }
}
