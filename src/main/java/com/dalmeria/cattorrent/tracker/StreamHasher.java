/*
 * Mixes byte arrays into two 64-bit accumulators in 16-byte stripes, read as little-endian longs,
 * and keeps leftover bytes in a small ByteBuffer between update calls. update fills and drains
 * that buffer, and processStripe folds in one stripe and counts it in totalLength. The buffer
 * field holds a ByteBuffer, a ByteStorage or a UdpTracker depending on the constructor, and each
 * method casts it to the type it needs.
 */
package com.dalmeria.cattorrent.tracker;

import com.dalmeria.cattorrent.ads.ByteStorage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

public final class StreamHasher {

    public final Object buffer;

    public long accumulator1;
    public long accumulator2;

    public int stripeLength;
    public int bufferThreshold;
    public int totalLength;

    /**
     * flip switches the buffer to reading, whole stripes are consumed, and compact moves any
     * leftover bytes to the front for the next put.
     */
    public void drainBuffer() {
        ByteBuffer buf = (ByteBuffer) buffer;
        buf.flip();
        while (buf.remaining() >= stripeLength) {
            processStripe(buf);
        }
        buf.compact();
    }

    public void processStripe(ByteBuffer input) {
        final long data1 = input.getLong();
        final long data2 = input.getLong();
        accumulator1 ^= Long.rotateLeft(data1 * -8663945395140668459L, 31) * 5545529020109919103L;
        accumulator1 = (Long.rotateLeft(accumulator1, 27) + accumulator2) * 5 + 1390208809L;
        accumulator2 ^= Long.rotateLeft(data2 * 5545529020109919103L, 33) * -8663945395140668459L;
        accumulator2 = (Long.rotateLeft(accumulator2, 31) + accumulator1) * 5 + 944331445L;

        // Counts the bytes hashed, 16 per stripe.
        totalLength += 16;
    }

    public StreamHasher(int mode) {
        switch (mode) {
            case 2:
                // A capacity of 23 holds one 16-byte stripe plus up to 7 leftover bytes.
                buffer = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN);
                this.bufferThreshold = 16;
                stripeLength = 16;
                accumulator2 = accumulator1 = 0;
                totalLength = 0;
                return;
            default:
                buffer = new ByteStorage();
                this.bufferThreshold = 0;
                stripeLength = 0;
                totalLength = 0;
                accumulator2 = accumulator1 = System.currentTimeMillis();
                return;
        }
    }

    public StreamHasher(UdpTracker tracker) {
        this.buffer = tracker;
        this.bufferThreshold = 0;
        this.stripeLength = 0;
    }

    public StreamHasher update(final byte[] array) {
        final ByteBuffer input = ByteBuffer
                .wrap(array, 0, array.length)
                .order(ByteOrder.LITTLE_ENDIAN);

        // Small input goes into the buffer, and once fewer than 8 bytes stay free, whole stripes
        // are drained. For example, 16 bytes put into an empty buffer leave 7 free, so one stripe
        // is processed and the buffer empties.
        if (input.remaining() <= ((ByteBuffer) buffer).remaining()) {
            ((ByteBuffer) buffer).put(input);
            if (((ByteBuffer) buffer).remaining() < 8) {
                drainBuffer();
            }

            return this;
        }

        // Otherwise the buffer is topped up to one stripe and drained, whole stripes are read
        // straight from the input, and the remaining bytes, fewer than 16, are kept.
        for (int i = bufferThreshold - ((ByteBuffer) buffer).position(); i > 0; i--) {
            ((ByteBuffer) buffer).put(input.get());
        }

        drainBuffer();
        while (input.remaining() >= stripeLength) {
            processStripe(input);
        }
        ((ByteBuffer) buffer).put(input);

        return this;
    }

    /**
     * Clears the hash state and sets the tracker's nextAnnounce to interval seconds from now; the
     * cast needs the UdpTracker constructor.
     */
    public void resetWithDeadline(int interval) {
        totalLength = 0;
        accumulator1 = 0;
        accumulator2 = 0;
        bufferThreshold = 0;
        stripeLength = 0;
        ((UdpTracker) buffer).status.nextAnnounce = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(interval);
    }
}
