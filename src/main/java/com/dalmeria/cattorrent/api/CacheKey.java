/*
 * Immutable map key made of an adapter slot, API options and a string tag. Equality compares all
 * three fields through Checks.equal, and hashCode returns a hash fixed at construction.
 */
package com.dalmeria.cattorrent.api;

import com.dalmeria.cattorrent.appset.AdapterSlot;
import com.dalmeria.cattorrent.api.ApiOptions;
import com.dalmeria.cattorrent.validation.Checks;

import java.util.Arrays;

public final class CacheKey {

    public final AdapterSlot	client;

    public final ApiOptions	scope;

    public final String		tag;

    /**
     * Hash of client, scope and tag, computed once in the constructor.
     */
    public final int hash;

    public CacheKey(AdapterSlot client, ApiOptions scope, String tag) {
        this.client		= client;
        this.scope		= scope;
        this.tag		= tag;

        // Arrays.hashCode over the same three fields that equals compares gives equal keys equal
        // hashes. Because the fields are final, caching the value once stays correct.
        this.hash	= Arrays.hashCode(new Object[]{this.client, this.scope, tag});
    }


    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        else if (o == this) {
            return true;
        }
        else if (!(o instanceof CacheKey)) {
            return false;
        }
        else {
            CacheKey other = (CacheKey) o;
            return Checks.equal(this.client, other.client) && Checks.equal(this.scope, other.scope) && Checks.equal(this.tag, other.tag);
        }
    }


    @Override
    public int hashCode() {
        return this.hash;
    }
}
