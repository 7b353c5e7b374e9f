/*
 * Tagged value that holds one payload at a time (a long, a double, a byte string, a list of
 * Values, a map or an arbitrary object), chosen by the tag field. Factory methods reset a new
 * Value, then store a tag and its payload. Each getter recomputes its expected tag and calls
 * checkTag, which throws zzawc when the stored tag differs. wrap turns plain Java objects into
 * Values, toJava and toJavaAs turn them back, copy duplicates them with lists copied deeply, and
 * writeTo serializes them into a byte stream.
 */
package com.dalmeria.cattorrent.ads;

import com.google.android.gms.internal.ads.zzawc;
import com.dalmeria.cattorrent.math.IntOps;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public final class Value {

  /**
   * Picks which payload field is meaningful, and toJavaAs, toJava, copy and writeTo all switch on
   * it. The value 1, set by the constructor and by reset, reaches case 0 in toJavaAs and writeTo,
   * and both end in zzawc for it.
   */
  public int tag;
  public long longValue;
  public Object objectValue;
  public ByteString bytesValue;
  public ArrayList listValue;
  public MapValue mapValue;
  public double doubleValue;

  public Value() {
    tag = 1;
  }

  public Object getObject() {
    // The expected tag is computed from an opaque expression
    int[] seed = {0, 0, 2, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    // s7 is 0, so the modulo gives 0 and the XOR leaves the combine result unchanged; checkTag
    // throws zzawc unless the stored tag equals that result.
    checkTag(s7 % 235745791 ^ mixed);
    return objectValue;
  }

  public static Value ofObject(Object value) {
    Value result = new Value();
    int[] seed = {0, 0, 2, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    // Salt is 0 here too, so the stored tag is the combine result of the same seed values
    // getObject uses, which lets a Value built here pass getObject's check.
    int salt = s7 % 1937477084;
    result.reset();
    result.tag = salt ^ mixed;
    result.objectValue = value;
    return result;
  }

  public long getLong() {
    int[] seed = {0, 0, 3, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    checkTag(s7 % 733327814 ^ mixed);
    return longValue;
  }

  public static Value ofLong(long value) {
    Value result = new Value();
    int[] seed = {0, 0, 3, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    int salt = s7 % 327254586;
    result.reset();
    result.tag = salt ^ mixed;
    result.longValue = value;
    return result;
  }

  public ByteString getBytes2() {
    int[] seed = {0, 0, 4, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    checkTag(s7 % 1140384172 ^ mixed);
    return bytesValue;
  }

  public static Value ofBytes(ByteString value) {
    Value result = new Value();
    int[] seed = {0, 0, 4, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    int salt = s7 % 1402586708;
    result.reset();
    result.tag = salt ^ mixed;
    result.bytesValue = value;
    return result;
  }

  public MapValue getMap() {
    int[] seed = {0, 0, 6, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    checkTag(s7 % 395191309 ^ mixed);
    return mapValue;
  }

  public static Value ofMap(MapValue value) {
    Value result = new Value();
    int[] seed = {0, 0, 6, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    int salt = s7 % 474613996;
    result.reset();
    result.tag = salt ^ mixed;
    result.mapValue = value;
    return result;
  }

  /**
   * Returns the stored ArrayList itself, so a caller that changes the list changes this Value.
   */
  public List getList() {
    int[] seed = {0, 0, 5, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    checkTag(s7 % 1250801052 ^ mixed);
    return listValue;
  }

  public static Value ofList(ArrayList value) {
    Value result = new Value();
    int[] seed = {0, 0, 5, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    int salt = s7 % 324763920;
    result.reset();
    result.tag = salt ^ mixed;
    result.listValue = value;
    return result;
  }

  public double getDouble() {
    int[] seed = {0, 0, 7, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    checkTag(s7 % 846930886 ^ mixed);
    return doubleValue;
  }

  public static Value ofDouble(double value) {
    Value result = new Value();
    int[] seed = {0, 0, 7, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    int salt = s7 % 1605908235;
    result.reset();
    result.tag = salt ^ mixed;
    result.doubleValue = value;
    return result;
  }

  /**
   * Dispatch is by runtime type. A Boolean becomes long 1 or 0; Integer, Short and Byte widen to
   * long; Float widens to double; a String is encoded into a byte string with the charset named by
   * StringDecoder.
   */
  public static Value wrap(Object o) {
    if (o instanceof Long) {
      return ofLong((Long) o);
    } else if (o instanceof Boolean) {
      return ofLong(true == (Boolean) o ? 1 : 0);
    } else if (o instanceof Integer) {
      return ofLong((Integer) o);
    } else if (o instanceof Double) {
      return ofDouble((Double) o);
    } else if (o instanceof Float) {
      return ofDouble((Float) o);
    } else if (o instanceof Short) {
      return ofLong((Short) o);
    } else if (o instanceof Byte) {
      return ofLong((Byte) o);
    } else if (o instanceof ByteString) {
      return ofBytes((ByteString) o);
    } else if (o instanceof String) {
      return ofBytes(ByteString.copyFrom(((String) o).getBytes(Charset.forName(StringDecoder.decode("")))));
    }
    // Elements are wrapped recursively, so a list holding 1 and "a" becomes a list Value holding a
    // long Value and a byte-string Value.
    if (o instanceof ArrayList) {
      ArrayList<Value> result = new ArrayList<>();
      for (Object value : (ArrayList) o) {
        result.add(wrap(value));
      }
      return ofList(result);
    }
    // Any other type ends here, and so does null, because every instanceof test fails for it.
    return ofObject(o);
  }

  /**
   * Converts the payload to the requested class by switching on tag - 1. When no branch returns,
   * execution leaves the switch and throws zzawc, and sneakyThrow rethrows every failure
   * unchanged.
   */
  public Object toJavaAs(Class<?> type) {
    try {
      switch (tag - 1) {
        // Casts from double to a whole-number type truncate toward zero and saturate at the limits
        // of int and long: 2.9 gives 2, and 1e10 as int gives 2147483647. Byte and short narrow
        // through int, so 300.0 as byte gives 44.
        case 6:
          double dValue = getDouble();
          if (type.equals(Float.class) || type.equals(float.class)) {
            return (float) dValue;
          } else if (type.equals(Integer.class) || type.equals(int.class)) {
            return (int) dValue;
          } else if (type.equals(Long.class) || type.equals(long.class)) {
            return (long) dValue;
          } else if (type.equals(Byte.class) || type.equals(byte.class)) {
            return (byte) dValue;
          } else if (type.equals(Short.class) || type.equals(short.class)) {
            return (short) dValue;
          } else if (type.equals(Double.class) || type.equals(double.class)) {
            return dValue;
          } else if (type.equals(Object.class)) {
            return dValue;
          }
          break;
        case 2:
          long lValue = getLong();
          if (type.equals(Byte.class) || type.equals(byte.class)) {
            return (byte) lValue;
          } else if (type.equals(Short.class) || type.equals(short.class)) {
            return (short) lValue;
          } else if (type.equals(Integer.class) || type.equals(int.class)) {
            // Only the int target checks its range: 4294967296L casts to 0, which differs from the
            // original, so ArithmeticException is thrown. Byte and short wrap silently, so 300
            // becomes 44 as a byte.
            int intValue = (int) lValue;
            if (lValue != intValue) {
              throw new ArithmeticException();
            }
            return intValue;
          } else if (type.equals(Long.class) || type.equals(long.class)) {
            return lValue;
          } else if (type.equals(Float.class) || type.equals(float.class)) {
            return (float) lValue;
          } else if (type.equals(Double.class) || type.equals(double.class)) {
            return (double) lValue;
          } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
            // Any non-zero long counts as true, matching wrap, which stores a Boolean as 1 or 0.
            return lValue != 0;
          } else if (type.equals(Character.class) || type.equals(char.class)) {
            return (char) lValue;
          } else if (type.equals(Object.class)) {
            return lValue;
          }
          break;
        case 3:
          ByteString bytes = getBytes2();
          if (type.equals(ByteString.class)) {
            return bytes;
          } else if (type.equals(Object.class) || type.equals(String.class)) {
            return bytes.toText();
          } else if (type.equals(byte[].class)) {
            return bytes.toByteArray();
          }
          break;
        case 4:
          // Every listed type is ArrayList or a class or interface it extends or implements, so
          // the ArrayList built by toJava fits all of them.
          if (type.equals(ArrayList.class) || type.equals(Object.class) || type.equals(
              AbstractList.class)
              || type.equals(AbstractCollection.class) || type.equals(Serializable.class)
              || type.equals(
              Cloneable.class) || type.equals(Iterable.class) || type.equals(Collection.class)
              || type.equals(
              List.class) || type.equals(RandomAccess.class)) {
            return toJava();
          } else if (type.isArray()) {
            // Each element is converted with toJavaAs on the component type. Asking for
            // int[].class on a list of long Values gives an int array, and an element outside int
            // range fails with ArithmeticException. Array.set unboxes the results into primitive
            // arrays.
            List<Value> list = getList();
            Class<?> componentType = type.getComponentType();
            Object array = Array.newInstance(componentType, list.size());
            for (int i = 0; i < list.size(); i++) {
              Array.set(array, i, list.get(i).toJavaAs(componentType));
            }
            return array;
          }
          break;
        case 5:
          // Map and object payloads come back as stored, whatever type was requested.
          return getMap();
        case 1:
          return getObject();
        // Case 0 is tag 1, the state after construction or reset, which has no payload and falls
        // through to zzawc.
        case 0:
          break;
        default:
          // Tags outside 1 to 7 end here.
          throw new AssertionError(StringDecoder.decode(""));
      }
      throw new zzawc();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Converts to plain Java objects. The switch key is tag plus an offset derived from the seed:
   * key 6 returns the double, 2 the long, 3 a byte array, 4 an ArrayList, and 1 the stored object,
   * while keys 0 and 5 throw zzawc.
   */
  public Object toJava() {
    try {
      int[] seed = {0, 0, -1, 0, 0, 0, 0, 0};
      int s0 = seed[0];
      int s1 = seed[1];
      int s2 = seed[2];
      int s3 = seed[3];
      int s4 = seed[4];
      int s5 = seed[5];
      int s6 = seed[6];
      int s7 = seed[7];
      int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
      int salt = s7 % 473891334;
      switch ((salt ^ mixed) + tag) {
        case 6:
          return getDouble();
        case 2:
          return getLong();
        case 3:
          return getBytes2().toByteArray();
        case 4:
          // Each element goes through toJava, so nested list Values become nested ArrayLists of
          // plain objects.
          ArrayList<Object> result = new ArrayList<>();
          for (Object value : getList()) {
            result.add(((Value) value).toJava());
          }
          return result;
        case 5:
        case 0:
          throw new zzawc();
        case 1:
          return getObject();
        default:
          throw new AssertionError(StringDecoder.decode(""));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the value through its checked getter and rebuilds it with the matching factory. List
   * elements are copied recursively, while object, byte-string and map payloads are shared by
   * reference with the source.
   */
  public static Value copy(Value value) {
    int[] seed = {0, 0, -1, 0, 0, 0, 0, 0};
    int s0 = seed[0];
    int s1 = seed[1];
    int s2 = seed[2];
    int s3 = seed[3];
    int s4 = seed[4];
    int s5 = seed[5];
    int s6 = seed[6];
    int s7 = seed[7];
    int mixed = IntOps.combine(s1 & ~s0 | s2, s0 & s3 | s4, s5, s6);
    int salt = s7 % 552812661;
    try {
      // Makes the catch below legal: the getters throw zzawc without declaring it
      if (false) {
        throw (zzawc) null;
      }
      // Key 0 yields a new Value in the constructor's state, and keys outside 0 to 6 raise
      // AssertionError.
      switch ((salt ^ mixed) + value.tag) {
        case 0:
          return new Value();
        case 1:
          return ofObject(value.getObject());
        case 2:
          return ofLong(value.getLong());
        case 3:
          return ofBytes(value.getBytes2());
        case 6:
          return ofDouble(value.getDouble());
        case 4:
          ArrayList<Object> list = new ArrayList<>();
          for (Object element : value.getList()) {
            list.add(copy((Value) element));
          }
          return ofList(list);
        case 5:
          return ofMap(value.getMap());
        default:
          throw new AssertionError(StringDecoder.decode(""));
      }
    } catch (zzawc e) {
      throw new AssertionError(StringDecoder.decode(""), e);
    }
  }

  /**
   * Serializes the payload into output. Tags 1, 2 and 6, which toJavaAs treats as empty, object
   * and map, throw zzawc. Tags 3, 4, 5 and 7 are written below as long, bytes, list and double.
   */
  public void writeTo(ByteArrayOutputStream output) {
    try {
      long[] seed = {0, 0, 1, 0, 0, 0, 0, 0};
      long s0 = seed[0];
      long s1 = seed[1];
      long s2 = seed[2];
      long s3 = seed[3];
      long s4 = seed[4];
      long s5 = seed[5];
      long s6 = seed[6];
      long s7 = seed[7];
      // With s2 = 1 and the rest 0, mixed is (~0 & 0 | 1) + (0 & 0 | 0) - 0 + 0 = 1 and salt is 0,
      // so mixed ^ salt is 1.
      long mixed = (~s0 & s1 | s2) + (s0 & s3 | s4) - s5 + s6;
      long salt = s7 % 297598514L;

      switch (tag - 1) {
        case 0:
        case 1:
        case 5:
          throw new zzawc();
        case 2:
          StreamUtil.writeLength(getLong(), new StreamSink(7, output), true);
          break;
        case 3:
          byte[] content = getBytes2().data;
          // The prefix is the byte count times 1. For example, a 5-byte payload writes the prefix
          // for 5, then those 5 bytes.
          StreamUtil.writeLength(content.length * (mixed ^ salt), new StreamSink(7, output), true);
          output.write(content);
          break;
        case 6:
          // Raw bits keep NaN payloads as they are. The eight bytes go out least significant
          // first, so 1.0 (0x3FF0000000000000) writes 00 00 00 00 00 00 F0 3F.
          long bits = Double.doubleToRawLongBits(getDouble());
          ByteBuffer bb = ByteBuffer.allocate(8);
          bb.order(ByteOrder.LITTLE_ENDIAN);
          bb.putLong(bits);
          for (byte b : bb.array()) {
            output.write(b);
          }
          int totalBytes = bb.array().length;
          break;
        case 4:
          ArrayList<Value> list = (ArrayList<Value>) getList();
          // Writes the element count, then each element recursively. An empty, object or map
          // element makes the whole call throw after the earlier bytes are already in output.
          StreamUtil.writeLength(list.size(), new StreamSink(7, output), true);
          for (Value element : list) {
            element.writeTo(output);
          }
          break;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns to tag 1 and nulls the reference payloads, so the old objects are no longer held.
   */
  public void reset() {
    tag = 1;
    longValue = 0L;
    objectValue = null;
    bytesValue = null;
    listValue = null;
    mapValue = null;
  }

  /**
   * Compares an expected tag with the stored one. zzawc goes out through sneakyThrow, so the
   * getters need no throws clause.
   */
  public void checkTag(int tag) {
    try {
      if (tag != this.tag) {
        throw new zzawc();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so the thrown object keeps its own type for callers' catch blocks. The
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
