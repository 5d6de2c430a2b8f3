/*
 * Shared HTTP plumbing for the service classes: one process-wide Apache DefaultHttpClient with a
 * cookie store, a lazily built user-agent string, and host URLs read from EnvironmentConfigs.
 * Constructing any BaseService stores the application context in a static field. getUserAgent and
 * getHttpClient read that field the first time they build their values, so an instance must exist
 * before either is called. Every service that calls getHttpClient shares one connection manager
 * and one cookie jar.
 */
package com.solravex.coo.service;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.solravex.coo.EnvironmentConfigs;
import com.solravex.coo.PRApplication;
import com.solravex.coo.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class BaseService {

    /**
     * Static, so each constructor call overwrites it; getApplicationContext stores the application
     * context rather than the caller's own context.
     */
    private static PRApplication application;
    /**
     * Connect and read timeouts written when the connection manager is created; CONNECTION_TIMEOUT
     * is also passed as the handshake timeout of the caching SSL factory.
     */
    private static final int CONNECTION_TIMEOUT = 60000; // Milliseconds
    private static final int SO_TIMEOUT = 300000; // Milliseconds
    private static final String TAG = BaseService.class.getSimpleName();
    private static String userAgent;

    private static DefaultHttpClient client;
    private static final String DEFAULT_DOMAIN = "consultant-portal.example";

    public BaseService(Context context) {
        application = (PRApplication) context.getApplicationContext();
    }

    /**
     * Set the userAgent private class variable.
     */
    private static synchronized void setUserAgent(Application application) {
        String versionName;
        try {
            versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        // Built as packageName/versionName (Linux; U; Android release; locale; product) from
        // package info, OS release, default locale and Build.PRODUCT.
        BaseService.userAgent = application.getPackageName() + "/" + versionName + " (Linux; U; Android "
                + Build.VERSION.RELEASE + "; " + Locale.getDefault() + "; " + Build.PRODUCT + ")";
    }

    /**
     * Set the client private class variable.
     */
    private static synchronized void setHttpClient(final Application application, final String userAgent) {
        // The override builds the connection manager the client creates on first need: http on
        // port 80 and https on 443, with a thread-safe manager so the shared client can serve
        // concurrent requests.
        client = new DefaultHttpClient() {
            @Override
            protected ClientConnectionManager createClientConnectionManager() {
                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", getHttpsSocketFactory(), 443));
                HttpParams params = getParams();
                HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
                HttpProtocolParams.setUserAgent(params, userAgent);
                return new ThreadSafeClientConnManager(params, registry);
            }

            protected SocketFactory getHttpsSocketFactory() {
                SocketFactory factory;
                try {
                    // Reflection reaches android.net.SSLSessionCache and
                    // SSLCertificateSocketFactory.getHttpSocketFactory so TLS sessions can be
                    // reused. Any failure along the way falls back to Apache's SSLSocketFactory,
                    // which has no session cache.
                    Class<?> sslSessionCacheClass = Class.forName("android.net.SSLSessionCache");
                    Object sslSessionCache = sslSessionCacheClass.getConstructor(Context.class).newInstance(
                            application);
                    Method getHttpSocketFactory = Class.forName("android.net.SSLCertificateSocketFactory").getMethod(
                            "getHttpSocketFactory", int.class, sslSessionCacheClass);
                    factory = (SocketFactory) getHttpSocketFactory.invoke(null, CONNECTION_TIMEOUT, sslSessionCache);
                }
                catch (Exception e) {
                    Log.e("HttpClientProvider",
                            "Unable to use android.net.SSLCertificateSocketFactory to get a SSL session caching socket factory, falling back to a non-caching socket factory",
                            e);
                    factory = SSLSocketFactory.getSocketFactory();
                }
                return factory;
            }
        };
        client.setCookieStore(new BasicCookieStore());
    }

    public static String getUserAgent() {
        // Built only while the value is blank, and it needs application to have been set by a
        // constructor.
        if (StringUtils.isBlank(BaseService.userAgent)) {
            Log.v(TAG, "setting user agent");
            BaseService.setUserAgent(BaseService.application);
        }

        return BaseService.userAgent;
    }

    /**
     * Each call rewrites both timeouts on the shared params to 10000 ms.
     * createClientConnectionManager writes its 60000 and 300000 ms values into the same params
     * when the manager is built, so whichever write came last is in force.
     */
    public static synchronized DefaultHttpClient getHttpClient() {
        if (null == BaseService.client) {
            Log.v(TAG, "setting http client");
            BaseService.setHttpClient(BaseService.application, BaseService.getUserAgent());

        }
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);

        return BaseService.client;
    }

    public static String getHost() {
        return EnvironmentConfigs.WEBSERVICE_HOST_URL();
    }

    public static String getContactHost() {
        return EnvironmentConfigs.CONTACTSERVICE_HOST_URL();
    }

    public String getPushHost() {
        return EnvironmentConfigs.NOTIFICATION_SERVER_URL();
    }

    public static String getSharepointHost() {
        return EnvironmentConfigs.SHAREPOINT_HOST_URL();
    }

    /**
     * Empties the shared store, so every service using the client loses its cookies.
     */
    public void clearCookies() {
        getHttpClient().getCookieStore().clear();
    }

    /**
     * The domain comes from the last stored cookie whose domain contains DEFAULT_DOMAIN; if
     * several match, the later one in the list wins, and if none match the new cookie gets an
     * empty domain. The path / matches every path.
     */
    public void addCookie(String pCookieKey, String pPostData) {
        String domain = "";
        List<Cookie> cookies = getHttpClient().getCookieStore().getCookies();
        for (Cookie c : cookies) {
            if (c.getDomain().contains(BaseService.DEFAULT_DOMAIN)) {
                domain = c.getDomain();
            }
        }
        BasicClientCookie cookie = new BasicClientCookie(pCookieKey, pPostData);
        cookie.setPath("/");
        cookie.setDomain(domain);
        getHttpClient().getCookieStore().addCookie(cookie);
    }
}
