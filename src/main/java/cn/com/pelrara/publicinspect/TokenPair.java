/*
 * Builds a token record from a JSON array whose element 0 is the token string and element 1 the
 * expiry value. A JSONException propagates on malformed input.
 */
package cn.com.pelrara.publicinspect;

import org.json.JSONArray;
import org.json.JSONException;

public final class TokenPair extends TokenRecord {

    public TokenPair() {
    }

    public TokenPair(String jsonStr) throws JSONException {
        JSONArray authInfo = new JSONArray(jsonStr);
        this.token = authInfo.getString(0);
        this.expiresIn = authInfo.getInt(1);
        this.markExpiresInSet();
    }

}
