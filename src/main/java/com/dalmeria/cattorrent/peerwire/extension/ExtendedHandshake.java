/*
 * Models the peer-wire extended handshake. One constructor decodes a received payload into
 * immutable fields. The other builds the local side's handshake from an address and a port.
 * Decoding goes through DelegatingHandler, from the Netty buffer to a ByteBuffer to a bencoded
 * dictionary. toBytes bencodes a fresh dictionary with MultiRoleWrapper and frames it as a
 * length-prefixed message.
 */
package com.dalmeria.cattorrent.peerwire.extension;

import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.messages.ExtendedMessage;
import com.google.common.collect.ImmutableMap;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ExtendedHandshake implements ExtendedMessage {

    public final int port;
    public final int requestQueueSize;
    public final int metadataSize;
    public final String versionString;
    public final InetAddress ipAddress;
    /**
     * Maps each extension name to the message id the peer assigned it, with values narrowed to
     * int.
     */
    public final ImmutableMap extendedRequestTypes;

    /**
     * Parses a bencoded extended-handshake dictionary. Absent keys get defaults: port -1, version
     * empty, reqq 10, metadata_size 0. ipAddress is always null here. Numbers are narrowed to int
     * with a plain cast, so out-of-range values wrap.
     */
    public ExtendedHandshake(ByteBuf buffer) throws InvalidBEncodingException {
        // Any InvalidBEncodingException from decoding propagates out of the constructor, so no
        // half-built instance escapes.
        final ByteBuffer buf = DelegatingHandler.toByteBuffer(buffer);
        final Map<String, BencodeValue> decoded = DelegatingHandler.decode(buf);
        if (decoded.containsKey("p")) {
            port = (int) decoded.get("p").getLong();
        } else {
            port = -1;
        }

        if (decoded.containsKey("v")) {
            versionString = decoded.get("v").getString(StandardCharsets.UTF_8);
        } else {
            versionString = "";
        }

        ipAddress = null;

        // An absent m key leaves this builder empty, so extendedRequestTypes becomes an empty map
        // rather than null.
        final ImmutableMap.Builder builder = ImmutableMap.builder();
        if (decoded.containsKey("m")) {
            Map<String, BencodeValue> mValue = decoded.get("m").getMap();
            for (Map.Entry<String, BencodeValue> e : mValue.entrySet()) {
                builder.put(e.getKey(), (int) e.getValue().getLong());
            }
        }
        extendedRequestTypes = builder.buildOrThrow();

        if (decoded.containsKey("reqq")) {
            requestQueueSize = (int) decoded.get("reqq").getLong();
        } else {
            requestQueueSize = 10;
        }

        if (decoded.containsKey("metadata_size")) {
            metadataSize = (int) decoded.get("metadata_size").getLong();
        } else {
            metadataSize = 0;
        }
    }

    /**
     * Builds the handshake this side sends. The address is kept only in ipAddress, and toBytes
     * never writes ipAddress to the wire.
     */
    public ExtendedHandshake(InetAddress address, int port) {
        this.port = port;
        this.metadataSize = 0;
        this.versionString = "CatTorrent 0.9.14";
        this.ipAddress = address;
        // These ids are the same ones toBytes hard-codes, so the field agrees with what is sent.
        this.extendedRequestTypes = ImmutableMap.of("ut_pex", 1, "ut_metadata", 3);
        this.requestQueueSize = 10;
    }

    @Override
    public int getType() {
        return 12;
    }

    /**
     * Writes only p, v and a fixed m entry. reqq, metadata_size, ipAddress and the
     * extendedRequestTypes field are not written, so those values never leave this object.
     */
    public byte[] toBytes() throws IOException {
        try {
            final Map<String, BencodeValue> dict = new HashMap<>();
            dict.put("p", new BencodeValue(Integer.valueOf(port)));
            dict.put("v", new BencodeValue((Object) versionString));
            dict.put("m", new BencodeValue(ImmutableMap.of("ut_pex", new BencodeValue
                    (Integer.valueOf(1)), "ut_metadata", new BencodeValue(Integer.valueOf(3)))));

            final byte[] encoded = MultiRoleWrapper.encodeDictionary(dict);

            // The six extra bytes are a four-byte length prefix plus the two id bytes. The prefix
            // counts only the id bytes and the dictionary: a 40-byte dictionary gives a 46-byte
            // array whose prefix reads 42.
            final ByteBuffer result = ByteBuffer.allocate(encoded.length + 6);
            result.putInt(encoded.length + 2);
            // Byte 20 marks a BitTorrent extended message, and the following 0 selects the
            // handshake within it.
            result.put((byte) 20);
            result.put((byte) 0);
            result.put(encoded);

            return result.array();
        } catch (InvalidBEncodingException e) {
            throw new IOException(e);
        }
    }

    @Override
    public String toString() {
        return "HandshakeExtendedRequest{" +
                "port=" + port +
                ", versionString='" + versionString + '\'' +
                ", ipaddress=" + ipAddress +
                ", requestQueue=" + requestQueueSize +
                ", metadataSize=" + metadataSize +
                ", extendedRequestTypes=" + extendedRequestTypes +
                '}';
    }
}
