package com.dalmeria.cattorrent.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.version.DelegatingHandler;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class BencodeTest {
    @Test
    public void decodeThenEncodeGivesTheSameBytes() throws Exception {
        // keys not in sorted order, a binary string, a negative number, nested list and dict
        byte[] data = "d4:zeta3:abc5:alphali-12ei0el1:xee3:bin4:\u0000\u00ff\u0080\u00014:dictd1:bi7eee"
                .getBytes(StandardCharsets.ISO_8859_1);
        Map<String, BencodeValue> decoded = DelegatingHandler.decode(ByteBuffer.wrap(data));

        assertEquals(-12L, decoded.get("alpha").getList().get(0).getLong());
        assertEquals("\u0000\u00ff\u0080\u0001", decoded.get("bin").getString());
        assertEquals(7L, decoded.get("dict").getMap().get("b").getLong());
        assertArrayEquals(data, MultiRoleWrapper.encodeDictionary(decoded));
    }
}
