// Stand-in for an obfuscated library element type whose values are joined into text.
package com.dalmeria.cattorrent.o8;

public class j {
}
