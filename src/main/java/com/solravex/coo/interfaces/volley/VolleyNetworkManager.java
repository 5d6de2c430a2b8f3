/*
 * Implements the app's network calls on top of Volley. Each public method fills one of the URL
 * templates below with its arguments, builds a string or Gson-backed request, tags it with the
 * caller's requestTag, usually sets a retry policy, and adds it to the single RequestQueue created
 * in the constructor. Successful replies go to the caller's NetworkResponseListener through
 * networkRequestCompleted. Every request error is first turned into a ResponseError by
 * getResponseError and then passed to networkRequestFailed, and a null listener turns both
 * callbacks into no-ops. The party endpoints also send per-user headers from getCustomHeaders,
 * while images take a separate path through an ImageLoader backed by an in-memory LRU cache.
 */
package com.solravex.coo.interfaces.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solravex.coo.interfaces.NetworkManager;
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
import com.solravex.coo.service.BaseService;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Silences the unchecked warnings raised by the raw GsonRequest variables and the raw anonymous
 * subclasses below, together with unused warnings, for the whole class.
 */
@SuppressWarnings({"unchecked", "unused"})
public class VolleyNetworkManager extends NetworkManager {

    // web services urls
    protected static final String UPDATE_CHECK_URL =
            MOBILE_SERVICES_URL + "/api/android/versions/%d";
    // The prefixes come from NetworkManager and are joined once, when the class initialises. Each
    // template is filled by String.format in one method: %s takes any object's text and %d needs
    // an integer, so passing a String to a %d slot throws IllegalFormatConversionException when
    // the method runs. Here the user guid is the only slot, so guid abc gives
    // .../users/AuthenticateUser/abc.
    protected static final String LOGIN_URL =
            BASE_URL + "/users/AuthenticateUser/%s";
    // Slots in order are consultant id, from date, to date and the int page. The dates are
    // inserted as plain text, so they must already be in the form the path expects. The segment
    // after the page is a fixed 20, and the remaining segments are sent unchanged on every call.
    protected static final String ORDER_LIST_URL =
            BASE_URL + "/Orders/GetOrderHistoryByBeeBusinessGuid/%s/%s/%s/%d/20/-1/OrderReference/0/''";
    // Consultant id is the only slot.
    protected static final String CONSULTANT_DETAILS_URL =
            BASE_URL + "/consultants/GetConsultant/%s";
    // User guid first, then order number; getOrderDetails passes them in that order.
    protected static final String ORDER_DETIALS_URL =
            BASE_URL + "/Orders/GetConsultantOrderById/%s/%s";
    // Consultant id fills the path segment before the fixed names segment.
    protected static final String CONTACTS_URL =
            BASE_URL + "/contacts/%s/names";
    // User guid first, then contact id.
    protected static final String CONTACT_URL =
            BASE_URL + "/contacts/detail/%s/%s";
    // Create target, keyed by consultant id; addEditContact and addPhoneContact both POST here for
    // new contacts.
    protected static final String CONTACT_ADD_URL =
            BASE_URL + "/contacts/create/basic/%s";
    // Update target, keyed by the contact's own id alone, with no consultant in the path.
    protected static final String CONTACT_EDIT_URL =
            BASE_URL + "/contacts/%s";
    // User guid is the only slot for the adjustments report.
    protected static final String REPORT_ADJUSTMENT_URL =
            BASE_URL + "/Reports/Adjustments/%s";
    // User guid is the only slot for the business details report.
    protected static final String REPORT_BUSINESS_DETAIL_URL =
            BASE_URL + "/Reports/BusinessDetails/%s";
    // The upper-case %S upper-cases the formatted argument, so guid ab-12 is sent as AB-12, unlike
    // the %s templates around it.
    protected static final String REPORT_HISTORICAL_DETAIL_URL =
            BASE_URL + "/Reports/HistoricalMetrics/%S";
    // Consultant id is the only slot; PARTY_DOWNLINE_CONSULTANT_DETAILS_URL builds the same path
    // by appending the slot at call time.
    protected static final String REPORT_TEAM_MANAGEMENT_CONSULTANT_DETAIL_URL =
            BASE_URL + "/Reports/TeamManagementConsultantDetails/%s";
    // User guid is the only slot for the team management report.
    protected static final String REPORT_TEAM_MANAGEMENT_DETAIL_URL =
            BASE_URL +"/Reports/TeamManagementDetails/%s";
    // Proxy-based, like every APIPROXY_URL template here; the methods that use these send the
    // custom headers from getCustomHeaders.
    protected static final String PARTY_MONTHLY_PROFIT_URL =
            APIPROXY_URL + "/mobilecoo/parties/monthlyProfitSummary/%s";
    // Slots in order are consultant id, from date and to date, all as text.
    protected static final String PARTY_TEAM_COUNTS_URL =
            APIPROXY_URL + "/mobilecoo/parties/GetTeamPartyDetailsInDateRange/%s/%s/%s";
    // Has no slot and ends in a slash; getTeamManagementConsultantDetails appends %s before
    // formatting.
    protected static final String PARTY_DOWNLINE_CONSULTANT_DETAILS_URL =
            BASE_URL + "/Reports/TeamManagementConsultantDetails/";
    // The party type goes in the path and the page in the query, with a fixed pageSize of 20; type
    // X, page 2 gives .../summary/X?page=2&pageSize=20.
    protected static final String PARTY_LIST_URL =
            APIPROXY_URL + "/mobilecoo/parties/summary/%s?page=%s&pageSize=20";
    // Party guid is the only slot; both party updates and profit sheet uploads PUT to this URL.
    protected static final String PARTY_UPDATE_URL =
            APIPROXY_URL + "/mobilecoo/parties/update/%s";
    // No slot: new parties are POSTed to this fixed address and the server receives the guid-less
    // party body.
    protected static final String PARTY_ADD_URL =
            APIPROXY_URL + "/mobilecoo/parties/";
    // Fixed POST target for profit calculations; nothing from the call goes into the URL.
    protected static final String PARTY_PROFIT_SHEET_CALCULATOR_URL =
            APIPROXY_URL + "/mobilecoo/parties/party-profit/calculate";
    // The filter is a fixed query parameter, so every call asks for the same subset.
    protected static final String ANNOUNCEMENTS_LIST_URL =
            BASE_URL + "/consultants/Announcement?filter=activeAndPending";
    // Same path as the list URL without the filter; used only for POSTing new announcements.
    protected static final String ANNOUNCEMENTS_ADD_URL =
            BASE_URL + "/consultants/Announcement";
    protected static final String NEWS_CATEGORIES_URL =
            BASE_URL + "/News/Category";
    protected static final String NEWS_CURRENT_URL =
            BASE_URL + "/News/Current";
    protected static final String NEWS_ARCHIVED_URL =
            BASE_URL + "/News/Archive";
    // Category id slot; getNewsArticles escapes spaces before filling it.
    protected static final String NEWS_ALL_URL =
            BASE_URL + "/News/All/%s";
    // Article id slot.
    protected static final String NEWS_ARTICLE_URL =
            BASE_URL + "/News/Articles/%s";
    // Uses the contact base prefix instead of BASE_URL and ends in a slash with no slot.
    protected static final String CONTACT_CARD_URL =
            BASE_CONTACT_URL + "/CustomerInvitation/";
    // Slots in order are consultant id and product id; the trailing segment is fixed.
    protected static final String PRODUCTS_DETAILS_URL =
            BASE_URL + "/products/GetSkuByProduct/%s/%s/0";
    // Slots are consultant id, product id and an int maximum count; the trailing segment is sent
    // as the literal text null.
    protected static final String PRODUCTS_RELATED_URL =
            BASE_URL + "/products/GetRelatedProductsById/%s/%s/%d/null";
    // Consultant id is the only slot.
    protected static final String PRODUCTS_CATEGORY_LIST_URL =
            BASE_URL + "/products/CategoryList/%s/0";
    // Slots are consultant id, int category id and int page, with a fixed 20 after the page.
    protected static final String PRODUCTS_LIST_URL =
            BASE_URL + "/products/ProductSearch/%s/%d/''/%d/20/false/0/name/ascending";
    // Slots are consultant id, search text and int page; the search text lands inside the path,
    // which is why getProductsForSearch escapes the finished URL.
    protected static final String PRODUCTS_SEARCH_URL =
            BASE_URL + "/products/ProductSearch/%s/''/%s/%d/20/false/0/name/ascending";
    // Consultant id is the only slot.
    protected static final String DAILY_SALE_URL =
            BASE_URL + "/DiscountPlan/GetDailySaleList/%s";
    protected static final String VIDEOS_HOME_URL =
            BASE_URL + "/Media/GetAssetLabels";
    protected static final String VIDEOS_TOP_LIST_URL =
            BASE_URL + "/Media/GetVideoStatistics";
    // Asset id slot; getVideosByCategory uses VIDEOS_TOP_LIST_URL instead for the top videos
    // label.
    protected static final String VIDEOS_LIST_URL =
            BASE_URL + "/Media/GetAssetsByLabel/%s";
    protected static final String COMMUNITY_URL =
            BASE_URL + "/Utils/GetForumLink";
    // Fixed URL with no slot, fetched with a plain GET.
    protected static final String MEDIA_CENTER_URL =
            BASE_URL + "/mediacenter/login";
    // User guid is the only slot for the back order summary.
    protected static final String REPORT_BACKLOG_URL =
            BASE_URL + "/orders/GetBackOrderSummary/%s";

    // Created once in the constructor and shared by every request in this class and by
    // imageLoader, so cancelAll and getCache act on all of them.
    private RequestQueue requestQueue;
    // Serves images through imageCache first and the network second; Volley's ImageLoader also
    // joins concurrent loads that share a cache key into one network request.
    private ImageLoader imageLoader;
    // The very object handed to imageLoader, kept here so getImageFromUrl can evict an entry the
    // loader would otherwise serve from memory.
    private RemovableImageCache imageCache;

    // The queue must exist before the loader is built, because ImageLoader dispatches its image
    // downloads through it.
    public VolleyNetworkManager(Context context) {
        super(context);
        // Volley.newRequestQueue creates and starts a queue with its own disk-backed response
        // cache, which clearCache empties.
        requestQueue = Volley.newRequestQueue(context);
        // The assignment inside the argument stores in imageCache the same instance the loader
        // reads; a second instance would make removeBitmap miss the loader's entries.
        imageLoader = new ImageLoader(
                requestQueue, imageCache = new RemovableImageCache() {
            // The budget is in kilobytes because sizeOf below also returns kilobytes; if the two
            // units differed, the cache would hold 1024 times too much or too little.
            private final LruCache<String, Bitmap> cache =
                    new LruCache<String, Bitmap>(getDefaultLruCacheSize()) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Bytes per row times rows gives the pixel buffer size, divided by 1024 with
                    // integer truncation. A 1000 by 1000 ARGB_8888 bitmap has 4000-byte rows, so
                    // 4000 * 1000 / 1024 = 3906 KB; a bitmap under 1 KB counts as 0.
                    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                }
            };

            @Override
            public Bitmap getBitmap(String url) {
                // A null return is a miss, and ImageLoader then downloads the URL and stores the
                // result through putBitmap.
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                // After the put, LruCache drops least recently used entries until the summed
                // kilobyte sizes fit the budget again.
                cache.put(url, bitmap);
            }

            @Override
            public void removeBitmap(String url) {
                // Removing a key that is not present does nothing, so getImageFromUrl may call
                // this before the image was ever loaded.
                cache.remove(url);
            }
        });
    }

    // Returns an eighth of the VM's maximum heap in kilobytes. With a 256 MB heap, 268435456 /
    // 1024 = 262144 KB, and 262144 / 8 = 32768 KB, about 32 MB of bitmaps.
    private static int getDefaultLruCacheSize() {
        // Dividing by 1024 before the int cast keeps heaps up to 2 TB inside int range.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        return cacheSize;
    }

    // Empties only the queue's HTTP response cache; bitmaps already held in imageCache stay in
    // memory and are still served.
    @Override public void clearCache() {
        requestQueue.getCache().clear();
    }

    @Override
    public void checkForUpdate(
            int appBuild, String requestTag, final NetworkResponseListener<String> listener) {
        // appBuild fills the %d, so build 42 requests .../api/android/versions/42.
        String url = String.format(UPDATE_CHECK_URL, appBuild);
        // The reply body is delivered as raw text with no Gson parsing, so the caller interprets
        // the version data itself.
        StringRequest request = new StringRequest(
                Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String loginModel) {
                // A null listener is allowed: the request still runs and its result is dropped.
                if (listener != null) {
                    listener.networkRequestCompleted(loginModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // getResponseError reduces Volley's error to a status code and body text,
                    // which is all the caller receives.
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        // The tag is what lets cancelCurrentRequests drop this request later; all requests queued
        // under one tag are cancelled together.
        request.setTag(requestTag);
        // First timeout 10000 ms, one retry, multiplier 1. Volley adds timeout times multiplier
        // before the retry, so the second try waits 20000 ms and a dead server costs about 30
        // seconds before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        // add returns at once; the queue's worker threads do the network work and Volley posts
        // both listeners back on the main thread.
        requestQueue.add(request);
    }

    @Override
    public void loginUser(
            String userGuid, String loginData, String requestTag,
            final NetworkResponseListener<LoginModel> listener) {
        // Only the guid goes into the URL; loginData is sent as the POST body exactly as the
        // caller built it.
        String url = String.format(LOGIN_URL, userGuid);
        // The reply is parsed into a LoginModel and passed to the listener unchanged.
        GsonRequest request = new GsonRequest<LoginModel>(
                Request.Method.POST, url, loginData, LoginModel.class,
                new Response.Listener<LoginModel>() {
            @Override
            public void onResponse(LoginModel loginModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(loginModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        requestQueue.add(request);
    }

    @Override
    public void getConsultantDetails(
            String consultantId, String requestTag,
            final NetworkResponseListener<UserModel> listener) {
        // Consultant id consultant-1 gives .../consultants/GetConsultant/consultant-1.
        String url = String.format(CONSULTANT_DETAILS_URL, consultantId);
        // Passes an empty string as body, as getContacts does, where most GETs here pass null.
        GsonRequest request = new GsonRequest<UserModel>(
                Request.Method.GET, url, "", UserModel.class,
                new Response.Listener<UserModel>() {
            @Override
            public void onResponse(UserModel userModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(userModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        requestQueue.add(request);
    }

    @Override
    public void getOrderList(
            String consultantId, String fromDate, String toDate, int orderPage, String requestTag,
            final NetworkResponseListener<OrderHistoryModel> listener) {

        // Page 3 is formatted into the %d slot just before the fixed 20 segment; an int is
        // required there, which the int parameter guarantees.
        String urlPath = String.format(ORDER_LIST_URL, consultantId, fromDate, toDate, orderPage);
        GsonRequest request = new GsonRequest<OrderHistoryModel>(
                Request.Method.GET, urlPath, null, OrderHistoryModel.class,
                new Response.Listener<OrderHistoryModel>() {
            @Override
            public void onResponse(OrderHistoryModel orderHistoryModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(orderHistoryModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        // Tagged like every other request so a screen can cancel its pending order page loads with
        // one call.
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        requestQueue.add(request);
    }

    @Override
    public void getOrderDetails(
            String userGuid, String orderNumber, String requestTag,
            final NetworkResponseListener<OrderModel> listener) {
        // User guid first, then order number, matching the template's slot order.
        String urlPath = String.format(ORDER_DETIALS_URL, userGuid, orderNumber);
        GsonRequest request = new GsonRequest<OrderModel>(
                Request.Method.GET, urlPath, null, OrderModel.class,
                new Response.Listener<OrderModel>() {
            @Override
            public void onResponse(OrderModel orderDetails) {
                if (listener != null) {
                    listener.networkRequestCompleted(orderDetails);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        requestQueue.add(request);
    }

    @Override
    public void getContacts(
            String consultantId, String requestTag,
            final NetworkResponseListener<ContactListModel> listener) {
        // The consultant id is the only thing that varies, so repeated calls hit the same URL.
        String urlPath = String.format(CONTACTS_URL, consultantId);
        GsonRequest request = new GsonRequest<ContactListModel>(
                Request.Method.GET, urlPath, "", ContactListModel.class,
                new Response.Listener<ContactListModel>() {
            @Override
            public void onResponse(ContactListModel contactListModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(contactListModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        requestQueue.add(request);
    }

    @Override
    public void getContactDetails(
            String userGuid, String contactId, String requestTag,
            final NetworkResponseListener<ContactModel> listener) {
        // Argument order must match the template: user guid, then contact id.
        String urlPath = String.format(CONTACT_URL, userGuid, contactId);
        GsonRequest request = new GsonRequest<ContactModel>(
                Request.Method.GET, urlPath, null, ContactModel.class,
                new Response.Listener<ContactModel>() {
            @Override
            public void onResponse(ContactModel response) {
                if (listener != null) {
                    listener.networkRequestCompleted(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        requestQueue.add(request);
    }

    @Override
    public void addEditContact(
            Context context, ContactModel contact, String consultantId, String requestTag,
            final NetworkResponseListener<Object> listener) {
        // Serialised once before choosing the method, so the same JSON body goes with both create
        // and update.
        String jsonString = contact.toJson(context);
        int method;
        String url;

        // A non-null, non-empty contact id means an update by PUT at the contact's own URL; a null
        // or empty id means a create by POST under consultantId. getContactResult() must not
        // return null.
        if (contact.getContactResult().getContactId() != null &&
                contact.getContactResult().getContactId().length() > 0) {
            method = Request.Method.PUT;
            url = String.format(CONTACT_EDIT_URL, contact.getContactResult().getContactId());
        } else {
            method = Request.Method.POST;
            url = String.format(CONTACT_ADD_URL, consultantId);
        }

        // The reply is typed only as Object, so callers get no model, just the parsed result or a
        // failure.
        GsonRequest request = new GsonRequest<Object>(
                method, url, jsonString, Object.class,
                new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                if (listener != null) {
                    listener.networkRequestCompleted(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        requestQueue.add(request);
    }

    @Override
    public void addPhoneContact(
            Context context, Contact contact, String consultantId, String requestTag,
            final NetworkResponseListener<Object> listener) {
        // Always a create: this POSTs to the create URL under consultantId and has no update
        // branch, so two calls send two creates.
        String jsonString = contact.toJson(context);
        int method = Request.Method.POST;
        String url = String.format(CONTACT_ADD_URL, consultantId);

        GsonRequest request = new GsonRequest<Object>(
                method, url, jsonString, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                if (listener != null) {
                    listener.networkRequestCompleted(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        requestQueue.add(request);
    }

    @Override
    public void getAdjustmentReport(
            String userGuid, String requestTag,
            final NetworkResponseListener<PRReportBusinessAdjustmentsModel> listener) {
        // User guid fills the single slot of the adjustments template.
        String urlPath = String.format(REPORT_ADJUSTMENT_URL, userGuid);
        GsonRequest request = new GsonRequest<PRReportBusinessAdjustmentsModel>(
                Request.Method.GET, urlPath, null, PRReportBusinessAdjustmentsModel.class,
                new Response.Listener<PRReportBusinessAdjustmentsModel>() {
            @Override
            public void onResponse(PRReportBusinessAdjustmentsModel businessAdjustmentsModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(businessAdjustmentsModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getBusinessDetailsReport(
            String userGuid, String requestTag,
            final NetworkResponseListener<PRReportBusinessDetailsModel> listener) {
        // User guid fills the single slot of the business details template.
        String urlPath = String.format(REPORT_BUSINESS_DETAIL_URL, userGuid);
        GsonRequest request = new GsonRequest<PRReportBusinessDetailsModel>(
                Request.Method.GET, urlPath, null, PRReportBusinessDetailsModel.class,
                new Response.Listener<PRReportBusinessDetailsModel>() {
            @Override
            public void onResponse(PRReportBusinessDetailsModel reportBusinessDetailsModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(reportBusinessDetailsModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        requestQueue.add(request);
    }

    @Override
    public void getTeamManagementDetailsReport(
            String userGuid, String requestTag,
            final NetworkResponseListener<PRReportTeamManagementDetailsModel> listener) {
        // User guid fills the single slot of the team management template.
        String urlPath = String.format(REPORT_TEAM_MANAGEMENT_DETAIL_URL, userGuid);
        GsonRequest request = new GsonRequest<PRReportTeamManagementDetailsModel>(
                Request.Method.GET, urlPath, null, PRReportTeamManagementDetailsModel.class,
                new Response.Listener<PRReportTeamManagementDetailsModel>() {
            @Override
            public void onResponse(PRReportTeamManagementDetailsModel teamReport) {
                if (listener != null) {
                    listener.networkRequestCompleted(teamReport);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getTeamManagementConsultantDetailsReport(
            String consultantId, String requestTag,
            final NetworkResponseListener<PRReportTeamManagementConsultantDetailsModel> listener) {
        // Consultant id fills the slot; getTeamManagementConsultantDetails hits the same path but
        // parses the reply into a different model.
        String urlPath = String.format(REPORT_TEAM_MANAGEMENT_CONSULTANT_DETAIL_URL, consultantId);
        GsonRequest request = new GsonRequest<PRReportTeamManagementConsultantDetailsModel>(
                Request.Method.GET, urlPath, null, PRReportTeamManagementConsultantDetailsModel.class,
                new Response.Listener<PRReportTeamManagementConsultantDetailsModel>() {
            @Override
            public void onResponse(PRReportTeamManagementConsultantDetailsModel consultantDetailsModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(consultantDetailsModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getHistoricalMetricsReport(
            String userGuid, String requestTag,
            final NetworkResponseListener<PRReportHistoricalMetricsModel> listener) {
        // Because the template uses %S, the user guid arrives in upper case.
        String urlPath = String.format(REPORT_HISTORICAL_DETAIL_URL, userGuid);
        GsonRequest request = new GsonRequest<PRReportHistoricalMetricsModel>(
                Request.Method.GET, urlPath, null, PRReportHistoricalMetricsModel.class,
                new Response.Listener<PRReportHistoricalMetricsModel>() {
            @Override
            public void onResponse(PRReportHistoricalMetricsModel historicalMetricsModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(historicalMetricsModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getProfitSummary(
            String userGuid,
            final String authorizationToken,
            String consultantId, String requestTag,
            final NetworkResponseListener<ProfitSummaryModel> listener) {
        // Only consultantId goes into the URL; userGuid and the token travel as headers through
        // getHeaders below.
        String urlPath = String.format(PARTY_MONTHLY_PROFIT_URL, consultantId);
        // Built raw and subclassed anonymously so getHeaders and compareTo can be overridden;
        // being raw, the compiler does not check the listener's type against ProfitSummaryModel.
        GsonRequest request = new GsonRequest(
                Request.Method.GET, urlPath, null, ProfitSummaryModel.class,
                new Response.Listener<ProfitSummaryModel>() {
            @Override
            public void onResponse(ProfitSummaryModel profitSummaryModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(profitSummaryModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        }){
            // Returning 0 makes the queue's priority ordering see this request as tied with every
            // other, instead of the priority-then-sequence order Request.compareTo would give.
            @Override
            public int compareTo(Object another) {
                return 0;
            }

            // Volley calls this when it sends the request, reading userGuid and authorizationToken
            // captured from the call; the returned map is the full header set for this request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getCustomHeaders(userGuid, authorizationToken);
            }
        };
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getPartyListForType(
            String userGuid, final String authorizationToken, String consultantId, String type,
            int page, String requestTag, final NetworkResponseListener<PartiesModel> listener) {
        // Only type and page are formatted in; page is an int passed to a %s slot, which
        // String.format turns into its decimal text.
        String urlPath = String.format(PARTY_LIST_URL, type, page);
        GsonRequest request = new GsonRequest(
                Request.Method.GET, urlPath, null, PartiesModel.class,
                new Response.Listener<PartiesModel>() {
            @Override
            public void onResponse(PartiesModel partiesModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(partiesModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        }){
            @Override
            public int compareTo(Object another) {
                return 0;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getCustomHeaders(userGuid, authorizationToken);
            }
        };
        request.setTag(requestTag);
        // Longer first timeout than elsewhere: 15000 ms, then 30000 ms on the single retry, so up
        // to about 45 seconds pass before failure.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getPartyTeamCounts(
            String userGuid, final String authorizationToken, String consultantId, String fromDate,
            String toDate, String requestTag, final NetworkResponseListener<TeamReportModel> listener) {
        // Slots in order are consultant id, from date and to date; dates are inserted as text
        // without checks.
        String urlPath = String.format(PARTY_TEAM_COUNTS_URL, consultantId, fromDate, toDate);
        GsonRequest request = new GsonRequest(
                Request.Method.GET, urlPath, null, TeamReportModel.class,
                new Response.Listener<TeamReportModel>() {
            @Override
            public void onResponse(TeamReportModel teamReportModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(teamReportModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        }){
            @Override
            public int compareTo(Object another) {
                return 0;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getCustomHeaders(userGuid, authorizationToken);
            }
        };
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getTeamManagementConsultantDetails(
            String consultantId, String requestTag,
            final NetworkResponseListener<PartyConsultantModel> listener) {
        // Appending %s before formatting gives .../TeamManagementConsultantDetails/<consultantId>,
        // the same path as getTeamManagementConsultantDetailsReport, but the reply is parsed into
        // PartyConsultantModel.
        String urlPath = String.format(PARTY_DOWNLINE_CONSULTANT_DETAILS_URL + "%s", consultantId);
        GsonRequest request = new GsonRequest<PartyConsultantModel>(
                Request.Method.GET, urlPath, null, PartyConsultantModel.class,
                new Response.Listener<PartyConsultantModel>() {
            @Override
            public void onResponse(PartyConsultantModel partyConsultantModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(partyConsultantModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        // No retry policy is set, so the request keeps whatever policy it was constructed with.
        request.setTag(requestTag);
        requestQueue.add(request);
    }

    @Override
    public void uploadPartyToServer(
            String userGuid,
            final String authorizationToken, Context context, PartyObject party,
            String requestTag, final NetworkResponseListener<ProfitSummaryModel> listener) {

        int method;
        String urlPath;
        // A non-empty party guid means PUT the whole party JSON to its update URL; a null or empty
        // guid means POST to the add URL. Both replies are parsed as ProfitSummaryModel.
        if (party.getPartyGuid() != null && party.getPartyGuid().length() > 0) {
            urlPath = String.format(PARTY_UPDATE_URL, party.getPartyGuid());
            method = Request.Method.PUT;
        } else {
            urlPath = PARTY_ADD_URL;
            method = Request.Method.POST;
        }
        // The body is serialised inside the constructor call, so a failure in party.toJson throws
        // here before anything is queued.
        GsonRequest request = new GsonRequest(
                method, urlPath, party.toJson(context), ProfitSummaryModel.class,
                new Response.Listener<ProfitSummaryModel>() {
            @Override
            public void onResponse(ProfitSummaryModel profitSummaryModel) {
                if (listener != null) {
                    listener.networkRequestCompleted(profitSummaryModel);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        }){
            @Override
            public int compareTo(Object another) {
                return 0;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getCustomHeaders(userGuid, authorizationToken);
            }
        };
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void uploadProfitSheetToServer(
            String userGuid, final String authorizationToken, Context context, PartyObject party,
            String requestTag, final NetworkResponseListener<Object> listener) {

        // Always a PUT to the party's update URL, so the party needs a guid; a null guid is
        // formatted as the text null in the path.
        String urlPath = String.format(PARTY_UPDATE_URL, party.getPartyGuid());
        int method = Request.Method.PUT;

        // Only the party's profit section is serialised as the body, not the whole party as in
        // uploadPartyToServer.
        GsonRequest request = new GsonRequest(
                method, urlPath, party.getPartyProfit().toJson(context), Object.class,
                new Response.Listener<Object>() {
            @Override
            public void onResponse(Object object) {
                if (listener != null) {
                    listener.networkRequestCompleted(object);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        }) {
            @Override
            public int compareTo(Object another) {
                return 0;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getCustomHeaders(userGuid, authorizationToken);
            }
        };
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void calculateProfitSheet(
            String userGuid, final String authorizationToken, Context context,
            PartyProfit partyProfit, String requestTag,
            final NetworkResponseListener<Object> listener) {

        // Nothing from the party goes into the URL; all inputs travel in the POST body.
        String urlPath = PARTY_PROFIT_SHEET_CALCULATOR_URL;
        int method = Request.Method.POST;

        // The reply is parsed into a PartyProfit and handed to a listener typed as Object, so
        // callers cast it back themselves.
        GsonRequest request = new GsonRequest(
                method, urlPath, partyProfit.toJson(context), PartyProfit.class,
                new Response.Listener<PartyProfit>() {
            @Override
            public void onResponse(PartyProfit partyProfit) {
                if (listener != null) {
                    listener.networkRequestCompleted(partyProfit);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        }) {
            @Override
            public int compareTo(Object another) {
                return 0;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getCustomHeaders(userGuid, authorizationToken);
            }
        };
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getAnnouncements(
            String requestTag, final NetworkResponseListener<AnnouncementItem[]> listener) {
        // Fixed URL, so every call asks for the same filtered list.
        String url = ANNOUNCEMENTS_LIST_URL;
        GsonRequest request = new GsonRequest<AnnouncementItem[]>(
                Request.Method.GET, url, null, AnnouncementItem[].class,
                new Response.Listener<AnnouncementItem[]>() {
                    @Override
                    public void onResponse(AnnouncementItem[] annoouncements) {
                        if (listener != null) {
                            listener.networkRequestCompleted(annoouncements);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        requestQueue.add(request);
    }

    @Override
    public void addNewAnnouncement(
            Context context, UserAnnouncement announcement, String requestTag,
            final NetworkResponseListener<Object> listener) {
        String urlPath = ANNOUNCEMENTS_ADD_URL;
        // The announcement is serialised with the caller's Context and POSTed as the body; the
        // reply is typed only as Object.
        GsonRequest request = new GsonRequest<Object>(
                Request.Method.POST, urlPath, announcement.toJson(context), Object.class,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        if (listener != null) {
                            listener.networkRequestCompleted(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }


        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }


    @Override
    public void getNewsCategories(
            String requestTag, final NetworkResponseListener<String[]> listener) {
        String urlPath = NEWS_CATEGORIES_URL;
        // The reply is parsed as a plain array of category name strings.
        GsonRequest request = new GsonRequest<String[]>(
                Request.Method.GET, urlPath, null, String[].class,
                new Response.Listener<String[]>() {
                    @Override
                    public void onResponse(String[] newsCategories) {
                        if (listener != null) {
                            listener.networkRequestCompleted(newsCategories);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getNewsCurrent(
            String requestTag, final NetworkResponseListener<NewsArticle[]> listener) {
        String urlPath = NEWS_CURRENT_URL;
        // Same endpoint getNewsArticles falls back to for any type other than CATEGORY or ARCHIVE.
        GsonRequest request = new GsonRequest<NewsArticle[]>(
                Request.Method.GET, urlPath, null, NewsArticle[].class,
                new Response.Listener<NewsArticle[]>() {
                    @Override
                    public void onResponse(NewsArticle[] newsArticles) {
                        if (listener != null) {
                            listener.networkRequestCompleted(newsArticles);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getNewsArticles(
            NewsCategory category, String requestTag,
            final NetworkResponseListener<NewsArticle[]> listener) {

        String urlPath;
        // CATEGORY loads that category's articles, ARCHIVE the archive, and every other type falls
        // back to current news.
        switch (category.getType()){
            case CATEGORY:
                // Only spaces are escaped: category id Product News becomes Product%20News, while
                // other reserved characters go into the path unchanged.
                urlPath = String.format(
                        NEWS_ALL_URL, category.getId().replaceAll(" ", "%20"));
                break;
            case ARCHIVE:
                urlPath = NEWS_ARCHIVED_URL;
                break;
            default:
                urlPath = NEWS_CURRENT_URL;
                break;
        }

        GsonRequest request = new GsonRequest<NewsArticle[]>(
                Request.Method.GET, urlPath, null, NewsArticle[].class,
                new Response.Listener<NewsArticle[]>() {
                    @Override
                    public void onResponse(NewsArticle[] newsArticles) {
                        if (listener != null) {
                            listener.networkRequestCompleted(newsArticles);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getNewsArticle(
            String articleId, String requestTag,
            final NetworkResponseListener<NewsArticle> listener) {

        // The article id is inserted without escaping, so it must already be valid in a URL path.
        String urlPath = String.format(NEWS_ARTICLE_URL, articleId);
        GsonRequest request = new GsonRequest<NewsArticle>(
                Request.Method.GET, urlPath, null, NewsArticle.class,
                new Response.Listener<NewsArticle>() {
                    @Override
                    public void onResponse(NewsArticle newsArticle) {
                        if (listener != null) {
                            listener.networkRequestCompleted(newsArticle);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void sendMobileCard(
            JSONObject contactData, String requestTag,
            final NetworkResponseListener<Object> listener) {
        String urlPath = CONTACT_CARD_URL;

        // JSONObject.toString gives compact JSON text, which is sent as the POST body to the fixed
        // contact card URL.
        GsonRequest request = new GsonRequest<Object>(
                Request.Method.POST, urlPath, contactData.toString(), Object.class,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        if (listener != null) {
                            listener.networkRequestCompleted(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getProductCategories(
            String consultantId, String requestTag,
            final NetworkResponseListener<ProductCategory[]> listener) {
        // Consultant id fills the single slot; the trailing 0 segment is fixed.
        String urlPath = String.format(PRODUCTS_CATEGORY_LIST_URL, consultantId);
        GsonRequest request = new GsonRequest<ProductCategory[]>(
                Request.Method.GET, urlPath, null, ProductCategory[].class,
                new Response.Listener<ProductCategory[]>() {
                    @Override
                    public void onResponse(ProductCategory[] productCategories) {
                        if (listener != null) {
                            listener.networkRequestCompleted(productCategories);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getProductsForCategory(
            String consultantId, int category, int page, String requestTag,
            final NetworkResponseListener<ProductListModel> listener) {
        // Consultant C, category 12 and page 1 give
        // .../ProductSearch/C/12/''/1/20/false/0/name/ascending.
        String urlPath = String.format(PRODUCTS_LIST_URL, consultantId, category, page);
        GsonRequest request = new GsonRequest<ProductListModel>(
                Request.Method.GET, urlPath, null, ProductListModel.class,
                new Response.Listener<ProductListModel>() {
                    @Override
                    public void onResponse(ProductListModel productModel) {
                        if (listener != null) {
                            listener.networkRequestCompleted(productModel);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getProductsForSearch(
            String consultantId, String query, int page, String requestTag,
            final NetworkResponseListener<ProductListModel> listener) {
        // The raw query lands in the path unescaped at first; the steps below escape it before the
        // request is built.
        String urlPath = String.format(PRODUCTS_SEARCH_URL, consultantId, query, page);

        URL url = null;
        try {
            // new URL only parses; the multi-argument URI constructor then percent-encodes
            // characters each component does not allow, so query red mug appears as red%20mug in
            // the path.
            url = new URL(urlPath);
            URI uri = new URI(
                    url.getProtocol(), url.getUserInfo(), url.getHost(),
                    url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // url.toString() is used instead of urlPath so the escaped form is the one Volley
        // requests.
        GsonRequest request = new GsonRequest<ProductListModel>(
                Request.Method.GET, url.toString(), null, ProductListModel.class,
                new Response.Listener<ProductListModel>() {
                    @Override
                    public void onResponse(ProductListModel productModel) {
                        if (listener != null) {
                            listener.networkRequestCompleted(productModel);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getProductDetails(
            String consultantId, String productId, String requestTag,
            final NetworkResponseListener<ProductDetailModel> listener) {
        // Consultant id first, then product id, matching the template's slot order.
        String urlPath = String.format(PRODUCTS_DETAILS_URL, consultantId, productId);
        GsonRequest request = new GsonRequest<ProductDetailModel>(
                Request.Method.GET, urlPath, null, ProductDetailModel.class,
                new Response.Listener<ProductDetailModel>() {
                    @Override
                    public void onResponse(ProductDetailModel productModel) {
                        if (listener != null) {
                            listener.networkRequestCompleted(productModel);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getRelatedProducts(
            String consultantId, String productId, final int maxRelated, String requestTag,
            final NetworkResponseListener<RelatedProduct[]> listener) {
        // maxRelated fills the %d slot, so 4 gives .../GetRelatedProductsById/C/P/4/null.
        String urlPath = String.format(PRODUCTS_RELATED_URL, consultantId, productId, maxRelated);
        GsonRequest request = new GsonRequest<RelatedProduct[]>(
                Request.Method.GET, urlPath, null, RelatedProduct[].class,
                new Response.Listener<RelatedProduct[]>() {
                    @Override
                    public void onResponse(RelatedProduct[] relatedProducts) {
                        if (listener != null) {
                            listener.networkRequestCompleted(relatedProducts);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getDailySales(
            String consultantId, String requestTag,
            final NetworkResponseListener<DailySalesModel> listener) {
        // Consultant id fills the single slot of the daily sale template.
        String urlPath = String.format(DAILY_SALE_URL, consultantId);
        GsonRequest request = new GsonRequest<DailySalesModel>(
                Request.Method.GET, urlPath, null, DailySalesModel.class,
                new Response.Listener<DailySalesModel>() {
                    @Override
                    public void onResponse(DailySalesModel dailySalesModel) {
                        if (listener != null) {
                            listener.networkRequestCompleted(dailySalesModel);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getVideoCategories(
            String requestTag, final NetworkResponseListener<AssetLabel[]> listener) {
        String urlPath = VIDEOS_HOME_URL;
        // The reply is parsed as an array of AssetLabel, which getVideosByCategory later takes one
        // at a time.
        GsonRequest request = new GsonRequest<AssetLabel[]>(
                Request.Method.GET, urlPath, null, AssetLabel[].class,
                new Response.Listener<AssetLabel[]>() {
                    @Override
                    public void onResponse(AssetLabel[] assetLabels) {
                        if (listener != null) {
                            listener.networkRequestCompleted(assetLabels);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getVideosByCategory(
            AssetLabel assetLabel, String requestTag, final NetworkResponseListener<Asset[]> listener) {

        String urlPath;
        // A label named top videos, compared ignoring case, goes to the statistics endpoint; any
        // other label lists assets by its id.
        if (assetLabel.getAssetName().equalsIgnoreCase("top videos")) {
            urlPath = VIDEOS_TOP_LIST_URL;
        } else {
            urlPath = String.format(VIDEOS_LIST_URL, assetLabel.getAssetId());
        }

        GsonRequest request = new GsonRequest<Asset[]>(
                Request.Method.GET, urlPath, null, Asset[].class,
                new Response.Listener<Asset[]>() {
                    @Override
                    public void onResponse(Asset[] assets) {
                        if (listener != null) {
                            listener.networkRequestCompleted(assets);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getCommunityUrl(
            String requestTag, final NetworkResponseListener<String> listener) {
        String urlPath = COMMUNITY_URL;
        // This StringRequest constructor takes no method argument and issues a GET; the reply text
        // is passed on unparsed.
        StringRequest request = new StringRequest(
                urlPath, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (listener != null) {
                            listener.networkRequestCompleted(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getCountriesList(
            String requestTag, final NetworkResponseListener<Country[]> listener) {
        // The host comes from BaseService.getHost() at each call instead of the static templates,
        // so a host change there applies to the next request.
        GsonRequest request = new GsonRequest<Country[]>(
                Request.Method.GET, BaseService.getHost() + "/Utils/GetCountries",
                null, Country[].class, new Response.Listener<Country[]>() {
            @Override
            public void onResponse(Country[] response) {
                if (listener != null) {
                    listener.networkRequestCompleted(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getStatesList(
            String requestTag, final NetworkResponseListener<CountryState[]> listener) {
        // Built the same way as the countries list, with the host read at call time.
        GsonRequest request = new GsonRequest<CountryState[]>(
                Request.Method.GET, BaseService.getHost() + "/Utils/GetStateProvinces",
                null, CountryState[].class, new Response.Listener<CountryState[]>() {
            @Override
            public void onResponse(CountryState[] response) {
                if (listener != null) {
                    listener.networkRequestCompleted(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    @Override
    public void getStarterKits(
            String requestTag, final NetworkResponseListener<StarterKit[]> listener) {
        // Host read at call time as well; unlike most requests, no retry policy is set before
        // queueing.
        String urlPath = BaseService.getHost() + "/products/kits/contents";
        GsonRequest request = new GsonRequest<StarterKit[]>(
                Request.Method.GET, urlPath, null, StarterKit[].class,
                new Response.Listener<StarterKit[]>() {
                    @Override
                    public void onResponse(StarterKit[] starterKits) {
                        if (listener != null) {
                            listener.networkRequestCompleted(starterKits);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        requestQueue.add(request);
    }

    @Override
    public void getImageFromUrl(
            final String url, boolean returnCachedIfExists,
            final NetworkResponseListener<BitmapContainer> listener) {
        // When the caller wants a fresh image, the loader's cached entry for this URL is removed
        // first so imageLoader.get cannot answer from memory.
        if (!returnCachedIfExists) {
            // The loader keys a plain get(url, listener) by size 0x0 and CENTER_INSIDE.
            imageCache.removeBitmap("#W0#H0#S" + ImageView.ScaleType.CENTER_INSIDE.ordinal() + url);
        }

        // ImageLoader calls onResponse at once with isImmediate true. On a memory miss that first
        // call carries a null bitmap and a second call follows when the download finishes, so the
        // listener may get a BitmapContainer with a null bitmap first.
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (listener != null) {
                    // Pairing the requested URL with the bitmap lets a listener shared by several
                    // loads match each result to its source.
                    listener.networkRequestCompleted(
                            new BitmapContainer(url, response.getBitmap()));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
    }

    @Override
    public void cancelCurrentRequests(final String requestTag) {
        // Cancels every queued or running request whose tag equals requestTag, and cancelled
        // requests do not deliver to their listeners. Image loads from getImageFromUrl get no tag
        // here, so they are untouched. Volley rejects a null tag with IllegalArgumentException.
        requestQueue.cancelAll(requestTag);
    }

    @Override
    public void getMediaCenterDetails(
            String requestTag, final NetworkResponseListener<JSONObject> listener) {
        String urlPath = MEDIA_CENTER_URL;
        // Passes null as the model class, unlike every other GsonRequest here.
        GsonRequest request = new GsonRequest<JSONObject>(
                Request.Method.GET, urlPath, null, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        if (listener != null) {
                            listener.networkRequestCompleted(object);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        // No retry policy is set here either, so the constructed default applies.
        request.setTag(requestTag);
        requestQueue.add(request);
    }

    // Reduces a VolleyError to what callers receive. A 404 with body Not found becomes code 404
    // and message Not found, a status without a body gets an empty message, and no reply at all
    // gives code 0 with an empty message.
    private ResponseError getResponseError(VolleyError error) {
        // Volley leaves networkResponse null when no HTTP reply arrived, as on a timeout or with
        // no connection.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            return new ResponseError(
                    error.networkResponse.statusCode, new String(error.networkResponse.data));
        } else if (error.networkResponse != null) {
            // The message is the empty string here rather than null, so callers can read it
            // without a null check.
            return new ResponseError(error.networkResponse.statusCode, "");
        } else {
            // Code 0 is not a valid HTTP status, so it sets transport failures apart from every
            // real server reply.
            return new ResponseError(0, "");
        }
    }

    @Override
    public void getBackorderSummary(
            String userGuid, String requestTag,
            final NetworkResponseListener<BackorderModel> listener) {
        // User guid fills the single slot of the back order template.
        String urlPath = String.format(REPORT_BACKLOG_URL, userGuid);
        GsonRequest request = new GsonRequest<BackorderModel>(
                Request.Method.GET, urlPath, null, BackorderModel.class,
                new Response.Listener<BackorderModel>() {
                    @Override
                    public void onResponse(BackorderModel backlogReportModel) {
                        if (listener != null) {
                            listener.networkRequestCompleted(backlogReportModel);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    ResponseError responseError = getResponseError(error);
                    listener.networkRequestFailed(responseError);
                }
            }
        });
        request.setTag(requestTag);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f) );
        requestQueue.add(request);
    }

    // Builds a fresh map on each call, holding the versioned vendor Accept type plus the caller's
    // guid and token; every request here that overrides getHeaders uses it. HashMap accepts null
    // values, so a null guid or token is stored as null.
    private HashMap<String, String> getCustomHeaders(String userGuid, String authorizationToken) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("ACCEPT", "application/vnd.solravex.v1+json");
        headers.put("UserGuid", userGuid);
        headers.put("AuthorizationToken", authorizationToken);
        return headers;
    }

    // Volley's ImageCache can't drop one entry; getImageFromUrl needs that to fetch an image anew.
    private interface RemovableImageCache extends ImageLoader.ImageCache {
        /**
         * Takes the loader's full cache key rather than the bare URL, which is why getImageFromUrl
         * builds the prefixed key before calling it.
         */
        void removeBitmap(String cacheKey);
    }
}
