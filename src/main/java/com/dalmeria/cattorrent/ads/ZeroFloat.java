/*
 * Stateless class in which any two instances are equal and whose hash code is always 16337.
 */
package com.dalmeria.cattorrent.ads;

public final class ZeroFloat {

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || ZeroFloat.class != o.getClass()) {
      return false;
    }

    ZeroFloat zeroFloat = (ZeroFloat) o;

    return Float.compare(0f, 0f) == 0;
  }

  @Override
  public final int hashCode() {
    int result = 0;
    // 0f equals +0.0f, so this branch never runs.
    if (0f != +0.0f) {
      result = Float.floatToIntBits(0f);
    }

    return 16337 + result;
  }
}
