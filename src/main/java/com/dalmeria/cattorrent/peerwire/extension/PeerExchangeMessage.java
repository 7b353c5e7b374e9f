/*
 * Carries peer addresses for ut_pex. The parsing constructor turns the compact added string into
 * InetSocketAddress entries. toBytes writes the peers list back in the same six-byte form inside a
 * framed extended message. Only the added key is read or written. The no-argument constructor
 * gives an empty list, which encodes as an empty added string.
 */
package com.dalmeria.cattorrent.peerwire.extension;

import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.messages.ExtendedMessage;
import com.google.common.collect.ImmutableList;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PeerExchangeMessage implements ExtendedMessage {

    public final ImmutableList peers;

    public PeerExchangeMessage() {
        this.peers = ImmutableList.copyOf(Collections.emptyList());
    }

    public PeerExchangeMessage(ByteBuf buffer) throws InvalidBEncodingException, UnknownHostException {
        final java.nio.ByteBuffer buf = DelegatingHandler.toByteBuffer(buffer);
        final Map<String, BencodeValue> dict = DelegatingHandler.decode(buf);
        final ImmutableList.Builder builder = ImmutableList.builder();
        if (dict.containsKey("added")) {
            // Re-encoding with ISO-8859-1 maps each char to one byte. Each peer then occupies six
            // bytes: a four-byte IPv4 address followed by a two-byte big-endian port.
            ByteBuffer added = ByteBuffer.wrap(dict.get("added").getString().getBytes(StandardCharsets.ISO_8859_1));
            // A trailing group shorter than six bytes is ignored; for example, 14 bytes yield two
            // peers with two bytes left over.
            while (added.remaining() >= 6) {
                final int addr = added.getInt();
                // The mask makes the port unsigned: bytes 0xC8 0xD5 read as short -14123 and
                // become 51413.
                final int port = added.getShort() & 0xffff;

                final byte[] parts = new byte[4];
                // Splitting the int from the high byte down restores wire order, so 0x7F000001
                // becomes 127.0.0.1.
                parts[0] = (byte) (addr >> 24);
                parts[1] = (byte) (addr >> 16);
                parts[2] = (byte) (addr >> 8);
                parts[3] = (byte) addr;

                // With a four-byte array, getByAddress builds the address with no lookup.
                final InetAddress address = InetAddress.getByAddress(parts);

                builder.add(new InetSocketAddress(address, port));
            }
        }
        this.peers = builder.build();
    }

    @Override
    public int getType() {
        return 12;
    }

    public byte[] toBytes(int extensionId) throws IOException {
        final ImmutableList peerList = this.peers;

        try {
            final Map<String, BencodeValue> dict = new HashMap<>();
            // Each entry must be an InetSocketAddress whose address is four bytes, so that every
            // peer fits in six bytes here.
            final java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(peerList.size() * 6);
            final int size = peerList.size();
            for (int index = 0; index < size; index++) {
                final InetSocketAddress address = (InetSocketAddress) peerList.get(index);
                buffer.put(address.getAddress().getAddress());
                // Writes the low 16 bits of the port big-endian, mirroring the & 0xffff read in
                // the parsing constructor.
                buffer.putShort((short) (address.getPort() & 0xffff));
            }

            // ISO-8859-1 turns each byte into exactly one char, so the binary block can travel as
            // a bencoded string.
            dict.put("added", new BencodeValue((Object) new String(buffer.array(), StandardCharsets.ISO_8859_1)));

            final byte[] encoded = MultiRoleWrapper.encodeDictionary(dict);

            // Framing matches ExtendedHandshake.toBytes: the four-byte prefix counts the two id
            // bytes plus the dictionary.
            final ByteBuffer result = ByteBuffer.allocate(encoded.length + 6);
            result.putInt(encoded.length + 2);
            result.put((byte) 20);
            // The id the peer gave ut_pex in its extended handshake (BEP 10); the handshake uses 0.
            result.put((byte) extensionId);
            result.put(encoded);

            return result.array();
        } catch (InvalidBEncodingException e) {
            throw new IOException(e);
        }
    }
}
