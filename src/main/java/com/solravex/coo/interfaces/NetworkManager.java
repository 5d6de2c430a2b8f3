/*
 * Base of the app's network layer: one abstract method per server call, each reporting to a typed
 * listener, plus the cookie state those calls share. The constructor installs a CookieManager as
 * the process-wide default CookieHandler, so java.net connections keep their session cookies in
 * it. convertCookies copies those cookies into the HTTP client behind BaseService, and
 * clearCookies empties both stores. A session set through one path therefore reaches the other
 * only after convertCookies has run. Callers reach the concrete subclass through getInstance,
 * which builds it lazily from the application context.
 */
package com.solravex.coo.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

import com.solravex.coo.EnvironmentConfigs;
import com.solravex.coo.interfaces.volley.VolleyNetworkManager;
import com.solravex.coo.model.Contact;
import com.solravex.coo.model.UserAnnouncement;
import com.solravex.coo.model.gsonModels.Country;
import com.solravex.coo.model.gsonModels.CountryState;
import com.solravex.coo.model.gsonModels.anouncements.AnnouncementItem;
import com.solravex.coo.model.gsonModels.backorders.BackorderModel;
import com.solravex.coo.model.gsonModels.contacts.ContactListModel;
import com.solravex.coo.model.gsonModels.contacts.ContactModel;
import com.solravex.coo.model.gsonModels.dailySales.DailySalesModel;
import com.solravex.coo.model.gsonModels.home.UserModel;
import com.solravex.coo.model.gsonModels.kitComparison.StarterKit;
import com.solravex.coo.model.gsonModels.login.LoginModel;
import com.solravex.coo.model.gsonModels.news.NewsArticle;
import com.solravex.coo.model.gsonModels.news.NewsCategory;
import com.solravex.coo.model.gsonModels.order.OrderHistoryModel;
import com.solravex.coo.model.gsonModels.order.OrderModel;
import com.solravex.coo.model.gsonModels.parties.PartiesModel;
import com.solravex.coo.model.gsonModels.parties.PartyConsultantModel;
import com.solravex.coo.model.gsonModels.parties.PartyObject;
import com.solravex.coo.model.gsonModels.parties.PartyProfit;
import com.solravex.coo.model.gsonModels.parties.ProfitSummaryModel;
import com.solravex.coo.model.gsonModels.parties.TeamReportModel;
import com.solravex.coo.model.gsonModels.product.ProductCategory;
import com.solravex.coo.model.gsonModels.product.ProductDetailModel;
import com.solravex.coo.model.gsonModels.product.ProductListModel;
import com.solravex.coo.model.gsonModels.product.RelatedProduct;
import com.solravex.coo.model.gsonModels.reports.adjustment.PRReportBusinessAdjustmentsModel;
import com.solravex.coo.model.gsonModels.reports.businessDetails.PRReportBusinessDetailsModel;
import com.solravex.coo.model.gsonModels.reports.historicalMetrics.PRReportHistoricalMetricsModel;
import com.solravex.coo.model.gsonModels.reports.teamConsultantDetails.PRReportTeamManagementConsultantDetailsModel;
import com.solravex.coo.model.gsonModels.reports.teamDetails.PRReportTeamManagementDetailsModel;
import com.solravex.coo.model.gsonModels.videos.Asset;
import com.solravex.coo.model.gsonModels.videos.AssetLabel;
import org.json.JSONObject;
import com.solravex.coo.service.BaseService;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;

import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * The app's network calls. getInstance hands out one VolleyNetworkManager for the process; every
 * call answers its NetworkResponseListener on the main thread.
 */
public abstract class NetworkManager {

    /**
     * These four hosts are read from EnvironmentConfigs once, when the class is initialised; as
     * static finals they don't follow any later change there.
     */
    protected static final String BASE_URL = EnvironmentConfigs.WEBSERVICE_HOST_URL();
    protected static final String MOBILE_SERVICES_URL = EnvironmentConfigs.MOBILESERVICE_HOST_URL();
    protected static final String APIPROXY_URL = EnvironmentConfigs.API_PROXY_URL();
    protected static final String BASE_CONTACT_URL = EnvironmentConfigs.CONTACTSERVICE_HOST_URL();

    /**
     * The process-wide instance, created on the first getInstance call and never cleared here, so
     * it lasts as long as the process.
     */
    private static NetworkManager instance;

    // Volley's connections keep their cookies here; convertCookies copies them to BaseService.
    private final CookieManager cookieManager = new CookieManager();
    /**
     * Owned by this manager and created in its constructor; clearCookies reaches that service's
     * cookies through this field.
     */
    private final BaseService baseService;

    /**
     * Protected so only subclasses construct it. getInstance passes the application context, so
     * the singleton doesn't hold on to an Activity.
     */
    protected NetworkManager(Context context) {
        baseService = new BaseService(context);
        // setDefault replaces the handler for the whole process. Since getInstance creates at most
        // one manager, this normally happens once; any extra construction would swap in a new,
        // empty cookie store.
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * Synchronized so two threads calling at once can't both see null and build two managers. The
     * context matters only on the first call; later calls return the existing instance and ignore
     * it.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyNetworkManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * T is the parsed result each call declares, e.g. LoginModel for loginUser or BitmapContainer
     * for getImageFromUrl.
     */
    public interface NetworkResponseListener<T> {
        void networkRequestCompleted(T response);

        void networkRequestFailed(ResponseError error);
    }

    /**
     * A failed request: the HTTP status (0 when no answer arrived) and the body of the answer.
     */
    public static class ResponseError {
        private final int statusCode;
        private final String message;

        public ResponseError(int statusCode, String message) {
            this.statusCode = statusCode;
            this.message = message;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    /**
     * Pairs a downloaded bitmap with the URL it came from, so a listener handed several images can
     * tell which request each one answers.
     */
    public static class BitmapContainer {
        private final String url;
        private final Bitmap bitmap;

        public BitmapContainer(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        public String getUrl() {
            return url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * Drops the session cookies of both Volley's connections and BaseService's HTTP client.
     */
    public void clearCookies() {
        // Both stores have to be emptied: clearing only one would leave the old session cookie to
        // be sent by requests that use the other.
        cookieManager.getCookieStore().removeAll();
        baseService.clearCookies();
    }

    /**
     * Hands the cookies that the log-in set to BaseService's HTTP client, which the services that
     * don't go through Volley use.
     */
    public void convertCookies() {
        // Only name, value, domain and path are copied; expiry, the secure flag and the version
        // are not, so the copies don't carry the original lifetimes. Cookies are copied as they
        // stand at call time, so a cookie set afterwards needs another call.
        for (HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
            BasicClientCookie converted = new BasicClientCookie(cookie.getName(), cookie.getValue());
            converted.setDomain(cookie.getDomain());
            converted.setPath(cookie.getPath());
            // The target is the client from the static BaseService.getHttpClient(), not the one
            // reached through the baseService field as clearCookies does.
            BaseService.getHttpClient().getCookieStore().addCookie(converted);
        }
    }

    public abstract void clearCache();

    public abstract void checkForUpdate(int appBuild, String requestTag, NetworkResponseListener<String> listener);

    public abstract void loginUser(String userGuid, String loginData, String requestTag, NetworkResponseListener<LoginModel> listener);

    public abstract void getConsultantDetails(String consultantId, String requestTag, NetworkResponseListener<UserModel> listener);

    /**
     * fromDate and toDate are plain strings, so their format is set by the caller and the subclass
     * and isn't checked here.
     */
    public abstract void getOrderList(String consultantId, String fromDate, String toDate, int orderPage, String requestTag, NetworkResponseListener<OrderHistoryModel> listener);

    public abstract void getOrderDetails(String userGuid, String orderNumber, String requestTag, NetworkResponseListener<OrderModel> listener);

    public abstract void getContacts(String consultantId, String requestTag, NetworkResponseListener<ContactListModel> listener);

    public abstract void getContactDetails(String userGuid, String contactId, String requestTag, NetworkResponseListener<ContactModel> listener);

    /**
     * The write calls take a Context besides the request tag, unlike the reads, and their
     * listeners are typed Object, so callers get no specific model type back.
     */
    public abstract void addEditContact(Context context, ContactModel contact, String consultantId, String requestTag, NetworkResponseListener<Object> listener);

    public abstract void addPhoneContact(Context context, Contact contact, String consultantId, String requestTag, NetworkResponseListener<Object> listener);

    public abstract void getAdjustmentReport(String userGuid, String requestTag, NetworkResponseListener<PRReportBusinessAdjustmentsModel> listener);

    public abstract void getBusinessDetailsReport(String userGuid, String requestTag, NetworkResponseListener<PRReportBusinessDetailsModel> listener);

    public abstract void getTeamManagementDetailsReport(String userGuid, String requestTag, NetworkResponseListener<PRReportTeamManagementDetailsModel> listener);

    public abstract void getTeamManagementConsultantDetailsReport(String consultantId, String requestTag, NetworkResponseListener<PRReportTeamManagementConsultantDetailsModel> listener);

    public abstract void getHistoricalMetricsReport(String userGuid, String requestTag, NetworkResponseListener<PRReportHistoricalMetricsModel> listener);

    /**
     * Most party and profit calls, from here to calculateProfitSheet, take an authorization token
     * next to the user guid; no other call in this class does.
     */
    public abstract void getProfitSummary(String userGuid, String authorizationToken, String consultantId, String requestTag, NetworkResponseListener<ProfitSummaryModel> listener);

    public abstract void getPartyListForType(String userGuid, String authorizationToken, String consultantId, String type, int page, String requestTag, NetworkResponseListener<PartiesModel> listener);

    public abstract void getPartyTeamCounts(String userGuid, String authorizationToken, String consultantId, String fromDate, String toDate, String requestTag, NetworkResponseListener<TeamReportModel> listener);

    public abstract void getTeamManagementConsultantDetails(String consultantId, String requestTag, NetworkResponseListener<PartyConsultantModel> listener);

    public abstract void uploadPartyToServer(String userGuid, String authorizationToken, Context context, PartyObject party, String requestTag, NetworkResponseListener<ProfitSummaryModel> listener);

    public abstract void uploadProfitSheetToServer(String userGuid, String authorizationToken, Context context, PartyObject party, String requestTag, NetworkResponseListener<Object> listener);

    public abstract void calculateProfitSheet(String userGuid, String authorizationToken, Context context, PartyProfit partyProfit, String requestTag, NetworkResponseListener<Object> listener);

    /**
     * Several calls answer with plain arrays instead of a model class, e.g. AnnouncementItem[]
     * here and NewsArticle[] for the news lists.
     */
    public abstract void getAnnouncements(String requestTag, NetworkResponseListener<AnnouncementItem[]> listener);

    public abstract void addNewAnnouncement(Context context, UserAnnouncement announcement, String requestTag, NetworkResponseListener<Object> listener);

    public abstract void getNewsCategories(String requestTag, NetworkResponseListener<String[]> listener);

    public abstract void getNewsCurrent(String requestTag, NetworkResponseListener<NewsArticle[]> listener);

    public abstract void getNewsArticles(NewsCategory category, String requestTag, NetworkResponseListener<NewsArticle[]> listener);

    public abstract void getNewsArticle(String articleId, String requestTag, NetworkResponseListener<NewsArticle> listener);

    public abstract void sendMobileCard(JSONObject contactData, String requestTag, NetworkResponseListener<Object> listener);

    public abstract void getProductCategories(String consultantId, String requestTag, NetworkResponseListener<ProductCategory[]> listener);

    /**
     * Category and search listings both take a page number and answer with the same
     * ProductListModel.
     */
    public abstract void getProductsForCategory(String consultantId, int category, int page, String requestTag, NetworkResponseListener<ProductListModel> listener);

    public abstract void getProductsForSearch(String consultantId, String query, int page, String requestTag, NetworkResponseListener<ProductListModel> listener);

    public abstract void getProductDetails(String consultantId, String productId, String requestTag, NetworkResponseListener<ProductDetailModel> listener);

    public abstract void getRelatedProducts(String consultantId, String productId, int maxRelated, String requestTag, NetworkResponseListener<RelatedProduct[]> listener);

    public abstract void getDailySales(String consultantId, String requestTag, NetworkResponseListener<DailySalesModel> listener);

    public abstract void getVideoCategories(String requestTag, NetworkResponseListener<AssetLabel[]> listener);

    public abstract void getVideosByCategory(AssetLabel assetLabel, String requestTag, NetworkResponseListener<Asset[]> listener);

    public abstract void getCommunityUrl(String requestTag, NetworkResponseListener<String> listener);

    public abstract void getCountriesList(String requestTag, NetworkResponseListener<Country[]> listener);

    public abstract void getStatesList(String requestTag, NetworkResponseListener<CountryState[]> listener);

    public abstract void getStarterKits(String requestTag, NetworkResponseListener<StarterKit[]> listener);

    /**
     * Unlike the other request calls it takes no request tag, so cancelCurrentRequests has no tag
     * to cancel it by.
     */
    public abstract void getImageFromUrl(String url, boolean returnCachedIfExists, NetworkResponseListener<BitmapContainer> listener);

    /**
     * Takes the same kind of tag that the request calls are given.
     */
    public abstract void cancelCurrentRequests(String requestTag);

    public abstract void getMediaCenterDetails(String requestTag, NetworkResponseListener<JSONObject> listener);

    public abstract void getBackorderSummary(String userGuid, String requestTag, NetworkResponseListener<BackorderModel> listener);
}
