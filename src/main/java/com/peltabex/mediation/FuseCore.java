/*
 * Builds the mediation library's objects in one constructor and starts its session as the
 * constructor's last step. One activity provider, one device info, one main-thread handler and one
 * Volley queue are shared by the objects that need them. The request builder gets a response
 * parser and a handler collection, the API wraps the builder, and the ad, notification and
 * activity objects wrap the API. Response handlers are registered only after all those objects
 * exist. The static start keeps the newest core for getInstance, and the instance methods delegate
 * to the game config manager, the zone collection and the ad manager.
 */
package com.peltabex.mediation;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mopub.volley.RequestQueue;
import com.mopub.volley.toolbox.HurlStack;
import com.mopub.volley.toolbox.Volley;
import com.peltabex.mediation.ads.AdAdapterCollection;
import com.peltabex.mediation.ads.AdDisplayHandler;
import com.peltabex.mediation.ads.AdDisplayRequest;
import com.peltabex.mediation.ads.AdManager;
import com.peltabex.mediation.ads.AdZoneCollection;
import com.peltabex.mediation.ads.DialogFactory;
import com.peltabex.mediation.ads.MRaidInterstitialFactory;
import com.peltabex.mediation.ads.PostRollFactory;
import com.peltabex.mediation.ads.PrerollFactory;
import com.peltabex.mediation.ads.loading.AdLoader;
import com.peltabex.mediation.ads.loading.AdZoneLoaderTask;
import com.peltabex.mediation.ads.loading.PrioritizedLoadReasonQueue;
import com.peltabex.mediation.ads.util.AdAdapterFactory;
import com.peltabex.mediation.analytics.UserInfoManager;
import com.peltabex.mediation.api.API;
import com.peltabex.mediation.api.APIBase;
import com.peltabex.mediation.api.Action;
import com.peltabex.mediation.api.RequestBuilder;
import com.peltabex.mediation.api.ResponseBuilder;
import com.peltabex.mediation.api.ResponseHandlerCollection;
import com.peltabex.mediation.api.handlers.ActionBlockHandler;
import com.peltabex.mediation.api.handlers.AdAdapterHandler;
import com.peltabex.mediation.api.handlers.AdZoneHandler;
import com.peltabex.mediation.api.handlers.DNSHandler;
import com.peltabex.mediation.api.handlers.GameConfigHandler;
import com.peltabex.mediation.api.handlers.InAppNotificationHandler;
import com.peltabex.mediation.api.handlers.NewSessionHandler;
import com.peltabex.mediation.api.handlers.RTATimingReporter;
import com.peltabex.mediation.api.handlers.UpdateAvailableHandler;
import com.peltabex.mediation.api.handlers.VastExpiryHandler;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.api.parser.components.APIParser;
import com.peltabex.mediation.api.parser.components.AccountParser;
import com.peltabex.mediation.api.parser.components.ActionsConfigParser;
import com.peltabex.mediation.api.parser.components.AdAdapterParametersParser;
import com.peltabex.mediation.api.parser.components.AdProviderParser;
import com.peltabex.mediation.api.parser.components.DNSParser;
import com.peltabex.mediation.api.parser.components.FriendActionParser;
import com.peltabex.mediation.api.parser.components.FriendsParser;
import com.peltabex.mediation.api.parser.components.GameConfigParser;
import com.peltabex.mediation.api.parser.components.GameDataParser;
import com.peltabex.mediation.api.parser.components.MessagesParser;
import com.peltabex.mediation.api.parser.components.OffersParser;
import com.peltabex.mediation.api.parser.components.RegisterIapParser;
import com.peltabex.mediation.api.parser.components.RewardParser;
import com.peltabex.mediation.api.parser.components.RootAttributesParser;
import com.peltabex.mediation.api.parser.components.SessionIDParser;
import com.peltabex.mediation.api.parser.components.UTCTimeParser;
import com.peltabex.mediation.api.parser.components.VastConfigParser;
import com.peltabex.mediation.api.parser.components.ZoneConfigParser;
import com.peltabex.mediation.data.APIVersion;
import com.peltabex.mediation.data.AdZone;
import com.peltabex.mediation.gameconfig.GameConfigManager;
import com.peltabex.mediation.location.LocationService;
import com.peltabex.mediation.notifications.NotificationManager;
import com.peltabex.mediation.push.PushNotificationManager;
import com.peltabex.mediation.util.DeviceInfo;
import com.peltabex.mediation.util.OrientationProvider;
import com.peltabex.mediation.util.PersistentStorage;
import com.peltabex.mediation.util.Provider;
import com.peltabex.mediation.util.TimestampProvider;
import com.peltabex.mediation.util.TimezoneInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

/**
 * The fuse core: creates the mediation library's objects, connects them and starts the session.
 */
public class FuseCore {
    /**
     * This library's version, handed to UpdateAvailableHandler as an APIVersion.
     */
    public static final String VERSION = "1.0.0";

    /**
     * Replaced by each start call; nothing shown clears it.
     */
    private static FuseCore sInstance;

    /**
     * These fields are package-private, so other classes of this package can read them. Response
     * handlers later write into the game config manager and the zone collection.
     */
    final GameConfigManager mGameConfigManager = new GameConfigManager();
    final RequestBuilder mRequestBuilder;
    final API mApi;
    final AdAdapterCollection mAdAdapterCollection;
    final AdZoneCollection mAdZoneCollection = new AdZoneCollection();
    final AdManager mAdManager;
    final NotificationManager mNotificationManager;
    final ActivityMonitor mActivityMonitor;

    private FuseCore(Activity activity, String baseUrl, boolean optOut, FuseSDKListener listener,
                     Action.ActionListener sessionListener) throws ParserConfigurationException {
        // One activity provider is shared by device info, orientation, adapters, push,
        // notifications, VAST expiry and the activity monitor, so they all see the same activity.
        ActivityProvider activityProvider = new ActivityProvider(activity);
        DeviceInfo deviceInfo = new DeviceInfo(activityProvider);
        OrientationProvider orientationProvider = new OrientationProvider(activityProvider);
        TimezoneInfo timezoneInfo = new TimezoneInfo();
        LocationService locationService = new LocationService();
        // The library's own preferences file, separate from the "peltabex" file the SDK core
        // reads.
        PersistentStorage persistentStorage = new PersistentStorage(activity.getSharedPreferences("fuse", Context.MODE_PRIVATE));
        FuseDebug fuseDebug = new FuseDebug();
        // A handler on the main looper, shared by the API and the new-session handler.
        Handler handler = new Handler(Looper.getMainLooper());
        // The Volley queue is built on the application context rather than on the activity;
        // HurlStack makes it use HttpURLConnection.
        RequestQueue requestQueue = Volley.newRequestQueue(activity.getApplicationContext(), new HurlStack());

        ResponseParser responseParser = createResponseParser();
        // Created empty and passed to the request builder here. Its handlers are added further
        // down, once the API and the managers they wrap exist, and before startSession runs.
        ResponseHandlerCollection responseHandlers = new ResponseHandlerCollection();
        mRequestBuilder = new RequestBuilder(baseUrl, responseParser, responseHandlers);
        mApi = new API(activity.getApplicationContext(), requestQueue, mRequestBuilder, handler, new APIBase.ActionBlocker());
        // The user info manager carries the opt-out flag and is set before the session start
        // below.
        mApi.setUserInfoManager(new UserInfoManager(optOut));

        // Adapters come from a factory bound to the activity provider. This one collection is
        // shared by the loader, the display handler, the ad manager, the adapter handler and the
        // activity monitor.
        mAdAdapterCollection = new AdAdapterCollection(new AdAdapterFactory(activityProvider));
        AdLoader adLoader = new AdLoader(mAdAdapterCollection, new AdZoneLoaderTask.Factory(), new PrioritizedLoadReasonQueue());
        MRaidInterstitialFactory mraidFactory = new MRaidInterstitialFactory();
        DialogFactory dialogFactory = new DialogFactory();
        // The preroll and post-roll factories share one MRAID factory and one dialog factory.
        AdDisplayRequest.Factory displayRequestFactory = new AdDisplayRequest.Factory(
                new PrerollFactory(mraidFactory, dialogFactory), new PostRollFactory(mraidFactory, dialogFactory));
        AdDisplayHandler adDisplayHandler = new AdDisplayHandler(activity, mAdAdapterCollection, displayRequestFactory, new TimestampProvider());
        // AdManager makes itself the listener of the loader, the display handler and the adapter
        // collection in its constructor, so all three must exist first.
        mAdManager = new AdManager(mApi, mAdZoneCollection, adLoader, adDisplayHandler, mAdAdapterCollection, listener);

        // The push manager comes from the static init and is passed on to the new-session handler.
        PushNotificationManager pushNotificationManager = PushNotificationManager.init(mApi, persistentStorage, activityProvider, deviceInfo, listener);
        mNotificationManager = new NotificationManager(0, persistentStorage, mApi, activityProvider, listener);
        mActivityMonitor = new ActivityMonitor(activity, activityProvider, mApi, deviceInfo, locationService, mAdAdapterCollection);

        // Each handler is given the objects it works on. The new-session handler gets the most,
        // including the main-thread handler, debug state, push manager and ad manager.
        responseHandlers.addHandlers(
                new ActionBlockHandler(mApi),
                new DNSHandler(mRequestBuilder),
                new AdZoneHandler(mAdZoneCollection),
                new AdAdapterHandler(mAdAdapterCollection, adLoader),
                new GameConfigHandler(mGameConfigManager, listener),
                new InAppNotificationHandler(mNotificationManager),
                new UpdateAvailableHandler(new APIVersion(VERSION)),
                new VastExpiryHandler(activityProvider),
                new RTATimingReporter(mApi),
                new NewSessionHandler(mRequestBuilder, listener, mApi, deviceInfo, orientationProvider, timezoneInfo,
                        handler, fuseDebug, pushNotificationManager, mAdManager));

        // Location, window size and the telephony service are read once, only as values for the
        // session start.
        Location location = locationService.getRawLastKnownLocation(activity);
        DeviceInfo.Rect window = deviceInfo.getVisibleWindowSize();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Arguments are positional: Build strings, the default locale's country and language,
        // orientation, the timezone abbreviation and offset, and the window height, width, top and
        // bottom. Then come Wi-Fi state, whether an su file exists at either system path, the
        // location values, display density, opt-out, the SIM operator, the package name and
        // ANDROID_ID. A null location gives null latitude, longitude and accuracy. Accuracy is
        // cast to double so it boxes to Double like the other two. A missing telephony service
        // gives a null SIM operator. sessionListener receives this request's outcome.
        mApi.startSession(Build.USER, Build.MODEL, Build.VERSION.RELEASE, Build.MANUFACTURER,
                Locale.getDefault().getCountry(), Locale.getDefault().getLanguage(),
                orientationProvider.getOrientation(), timezoneInfo.getTimezoneAbbreviation(),
                String.valueOf(timezoneInfo.getTimezoneOffset()), window.height, window.width, window.top, window.bottom,
                deviceInfo.isConnectedToWifi(), new File("/system/xbin/su").exists() || new File("/system/bin/su").exists(),
                false, location != null ? location.getLatitude() : null, location != null ? location.getLongitude() : null,
                location != null ? (double) location.getAccuracy() : null,
                activity.getResources().getDisplayMetrics().density, optOut,
                telephony != null ? telephony.getSimOperator() : null, activity.getPackageName(),
                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), sessionListener);
    }

    /**
     * A parser with every component of api/parser/components on one XPath.
     */
    static ResponseParser createResponseParser() throws ParserConfigurationException {
        // The provider returns a new ResponseBuilder on every get, so no builder is shared between
        // uses. This parser gets one document builder.
        ResponseParser responseParser = new ResponseParser(DocumentBuilderFactory.newInstance().newDocumentBuilder(),
                new Provider<ResponseBuilder>() {
                    @Override
                    public ResponseBuilder get() {
                        return new ResponseBuilder();
                    }
                });
        // One XPath instance is shared by all nineteen components below.
        XPath xPath = XPathFactory.newInstance().newXPath();
        responseParser.addComponents(new ResponseParser.Component[]{
                new AccountParser(xPath), new ActionsConfigParser(xPath), new AdAdapterParametersParser(xPath),
                new AdProviderParser(xPath), new APIParser(xPath), new DNSParser(xPath), new FriendActionParser(xPath),
                new FriendsParser(xPath), new GameConfigParser(xPath), new GameDataParser(xPath),
                new MessagesParser(xPath), new OffersParser(xPath), new RegisterIapParser(xPath),
                new RewardParser(xPath), new RootAttributesParser(xPath), new SessionIDParser(xPath),
                new UTCTimeParser(xPath), new VastConfigParser(xPath), new ZoneConfigParser(xPath)});
        return responseParser;
    }

    /**
     * Starts the mediation library and its session. A failed session start reaches
     * sessionListener.onActionRequestFailed.
     *
     * @param baseUrl the mediation server's base URL
     * @param optOut  whether the user opted out of ad tracking
     */
    public static FuseCore start(Activity activity, String baseUrl, boolean optOut, FuseSDKListener listener,
                                 Action.ActionListener sessionListener) {
        // A ParserConfigurationException from parser setup is rethrown unchecked, so callers need
        // no try block. On failure the assignment never happens and sInstance keeps its earlier
        // value.
        try {
            sInstance = new FuseCore(activity, baseUrl, optOut, listener, sessionListener);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException("No XML parser", e);
        }
        // Returns the core just built, which getInstance now also returns.
        return sInstance;
    }

    /**
     * The core last started; null before the first start.
     */
    public static FuseCore getInstance() {
        return sInstance;
    }

    /**
     * The game configuration of the session, by key.
     */
    public HashMap<String, String> getGameConfig() {
        return mGameConfigManager.getGameConfig();
    }

    /**
     * The session's ad zones, by lowercased name.
     */
    public HashMap<String, AdZone> getAdZones() {
        return mAdZoneCollection.getAll();
    }

    /**
     * Goes through AdManager.loadZone with reason Preload, so a missing zone gets an unavailable
     * adAvailabilityResponse instead of an exception.
     */
    public void preloadAdForZone(String zoneName) {
        mAdManager.preloadAdForZone(zoneName);
    }

    /**
     * A missing zone is answered with adFailedToDisplay inside AdManager, not thrown.
     */
    public void showAdForZone(String zoneName, HashMap<String, String> options) {
        mAdManager.showAdForZone(zoneName, options);
    }
}
