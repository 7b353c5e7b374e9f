/*
 * Holds key parameters together with key data. create checks that the declared key size equals the
 * material's byte length before building the handle, while the constructor stores both as given
 * with no checks.
 */
package com.dalmeria.cattorrent.ads;

import java.security.GeneralSecurityException;

public final class KeyHandle extends Primitive {

  public final KeyParams primitiveKey;
  public final KeyData keyData;

  public KeyHandle(KeyParams primitiveKey, KeyData keyData) {
    super(0);
    this.primitiveKey = primitiveKey;
    this.keyData = keyData;
  }

  public static KeyHandle create(KeyParams key, KeyData value) {
    try {
      int keySize = key.keySize;
      // The cast assumes the material is a KeyMaterial; any other type throws ClassCastException,
      // which sneakyThrow passes on unchanged.
      KeyMaterial keyMaterial = (KeyMaterial) value.material;
      int keyMaterialSize = keyMaterial.bytes.length;

      // For example, a keySize of 32 with 16 material bytes throws here.
      if (keySize != keyMaterialSize) {
        throw new GeneralSecurityException("Key size mismatch");
      }

      return new KeyHandle(key, value);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final PrimitiveKey getPrimitiveKey() {
    return primitiveKey;
  }

  @Override
  public final Integer getIdRequirement() {
    return null;
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
