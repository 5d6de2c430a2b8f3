package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * A Volley request that sends an optional JSON body and parses the answer with Gson into the
 * given class. Without a class the answer is handed on as a JSONObject. It extends the raw Request
 * so that callers may override compareTo(Object).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GsonRequest<T> extends Request {

    private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=utf-8";

    private final Gson gson = new Gson();
    private final String body;
    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, String body, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            T result = clazz == null ? (T) new JSONObject(json) : gson.fromJson(json, clazz);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        listener.onResponse((T) response);
    }
}
