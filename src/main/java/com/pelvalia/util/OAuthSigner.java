/*
 * Signs request URIs with an HMAC-SHA1 signature in the consumer-only OAuth 1.0 style. signUri
 * splits the URI's encoded query into decoded key/value pairs. It then passes them, with scheme,
 * authority and path, to buildSignedUri. That method merges them with the generated oauth_* fields
 * in a sorted map, builds and signs the base string with the consumer secret, and rebuilds the URI
 * with every parameter plus oauth_signature. When the static fixedTimestamp and fixedNonce are
 * set, they replace the clock and the random nonce, so the same input gives the same signature.
 */
package com.pelvalia.util;

import android.net.Uri;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuthSigner {
    private String consumerKey;
    private String consumerSecret;

    /**
     * These are static, so setting them affects every signer in the process until they are reset
     * to null.
     */
    static String fixedTimestamp = null;
    static String fixedNonce = null;

    public OAuthSigner(String consumerKey, String consumerSecret){
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }


    /**
     * Gives whole seconds, not milliseconds. For example, a clock reading of 12345678 ms becomes
     * "12345".
     */
    private static String getTimestamp() {
        return fixedTimestamp != null ? fixedTimestamp : Long.toString(System.currentTimeMillis()/1000L);
    }

    private static String computeHmacSha1(String value, String signingKey)
    {
        String ret = null;

        try {
            // The key is the encoded secret followed by "&" with nothing after it, so no token
            // secret goes into the key.
            String key = Uri.encode(signingKey) + "&";
            byte[] keyBytes = key.getBytes();
            SecretKeySpec sKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(sKey);
            byte[] val = mac.doFinal(value.getBytes());
            // NO_WRAP keeps the Base64 text on one line with no trailing newline. If any step
            // above throws, the catch leaves ret as null.
            ret = new String(Base64.encodeToString(val, Base64.NO_WRAP));
        }
        catch(Exception e) {
        }
        return ret;
    }

    private static String generateNonce() {
        // An uppercased random UUID string, unless the fixed nonce is set.
        return  fixedNonce != null ? fixedNonce : UUID.randomUUID().toString().toUpperCase();
    }

    @SuppressWarnings("ConstantConditions")
    public Uri signUri(String httpMethod, Uri uri){
        Map<String, String> parameters = new HashMap<String, String>();
        // The still-encoded query is split, so an escaped %26 or %3D inside a value does not split
        // a pair; decoding happens only after splitting.
        String query = uri.getEncodedQuery();
        if (query != null) {
            for (String pair : query.split("&"))
            {
                // The limit of 2 keeps later '=' signs in the value: "a=b=c" gives a and "b=c",
                // and "flag" gives flag and "". Keys and values are decoded after splitting, and
                // for a repeated key the last one wins.
                String[] kv = pair.split("=", 2);
                if (kv.length == 2)
                {
                    parameters.put(Uri.decode(kv[0]), Uri.decode(kv[1]));
                }
                else
                {
                    parameters.put(Uri.decode(kv[0]), "");
                }
            }
        }
        // getPath returns the decoded path, which buildSignedUri decodes again for the base string
        // and hands to Uri.Builder.path.
        return buildSignedUri(httpMethod, uri.getScheme(), uri.getAuthority(), uri.getPath(), parameters);
    }
    /**
     * This is a raw Map, and its keys and values are later read as Strings, so callers must pass
     * only String entries.
     */
    public Uri buildSignedUri(String httpMethod, String scheme, String authority, String path, Map parameters){
        // Generate Base String for signing
        Map<String, String> paramsMap = new TreeMap<String, String>();

        // A TreeMap keeps keys in natural String order, which gives the base string its sorted
        // parameter order. The query parameters are added in the same order.
        paramsMap.put("oauth_consumer_key", consumerKey);
        paramsMap.put("oauth_signature_method", "HMAC-SHA1");
        paramsMap.put("oauth_version", "1.0");
        paramsMap.put("oauth_nonce", generateNonce());
        paramsMap.put("oauth_timestamp", getTimestamp());

        // Added after the oauth_* fields, so a caller key such as oauth_nonce replaces the
        // generated value.
        paramsMap.putAll(parameters);

        StringBuilder baseString = new StringBuilder();

        for (String key : (Set<String>) paramsMap.keySet()) {
            // Pairs are joined here without per-value encoding. The whole string is encoded once
            // at the base-string step. For example, a=1 and b=x y become "a=1&b=x y".
            baseString.append(key + "=" + paramsMap.get(key) + "&");
        }
        // This drops the trailing "&". The map always holds at least the five oauth_* entries, so
        // the builder is never empty here.
        baseString.deleteCharAt(baseString.length()-1);

        String signatureBase = httpMethod + "&";
        // httpMethod is used exactly as passed, with no change of case.
        signatureBase += Uri.encode(scheme + "://" + authority + Uri.decode(path)) + "&" + Uri.encode(baseString.toString());

        String signature =  computeHmacSha1(signatureBase, consumerSecret);

        Uri.Builder builder = new Uri.Builder().scheme(scheme).encodedAuthority(authority).path(path);
        for (String key : (Set<String>) paramsMap.keySet()) {
            builder.appendQueryParameter(key, paramsMap.get(key));
        }
        // The signature is appended after the sorted loop and was never in paramsMap, so it is not
        // part of the signed base string.
        builder.appendQueryParameter("oauth_signature", signature);
        return builder.build();
    }
}
