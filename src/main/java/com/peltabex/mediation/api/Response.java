/*
 * Carries everything one server answer can hold: session and version data, messages, config and
 * game maps, the account and friends, and the ad zones with their adapter configs and bodies. It
 * also holds DNS entries, per-action results and errors, timing values, ad-loading settings and
 * the purchase verification. The constructor only assigns, with no checks or copies, so the arrays
 * and maps are the same objects the builder passed in. Every field is final except requestActions
 * and requestDuration.
 */
package com.peltabex.mediation.api;

import com.peltabex.mediation.FuseError;
import com.peltabex.mediation.data.APIVersion;
import com.peltabex.mediation.data.AdAdapterConfig;
import com.peltabex.mediation.data.AdAdapterParameters;
import com.peltabex.mediation.data.AdZone;
import com.peltabex.mediation.data.Message;
import com.peltabex.mediation.data.VerifiedPurchase;
import com.peltabex.mediation.login.Account;
import com.peltabex.mediation.login.FriendActionError;
import com.peltabex.mediation.player.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One parsed server answer, as ResponseBuilder builds it. The request sets requestActions and
 * requestDuration before the handlers read it.
 */
public class Response {
    public final String sessionID;
    public final String welcomeMessage;
    public final APIVersion latestVersion;
    public final long serverTime;
    public final Message[] messages;
    public final HashMap<String, String> gameConfig;
    public final Account account;
    public final AdZone[] adZones;
    public final AdAdapterConfig[] adAdapterConfigs;
    public final AdAdapterParameters[] adAdapterParameters;
    public final HashMap<String, String> dnsEntries;
    /**
     * Keyed by action number, not ActionType, so a number without a constant can still appear
     * here. ActionType.fromValue turns a key into a type, or into null for an unknown number.
     */
    public final HashMap<Integer, Boolean> actions;
    public final HashMap<String, String> gameData;
    /**
     * The boxed fields (Integer, Float, Boolean) can be null, unlike serverTime. Check them before
     * unboxing, since unboxing null throws NullPointerException.
     */
    public final Integer globalProviderTimeout;
    public final ActionType[] rtaActions;
    public final ArrayList<Player> friends;
    /**
     * Keyed by ActionType, unlike the number-keyed actions map above.
     */
    public final HashMap<ActionType, FuseError> errors;
    public final FriendActionError[] friendActionErrors;
    public final Float serverResponseTime;
    public final Integer autoFetchAdsDelay;
    public final Boolean disableAutoload;
    public final Integer vastExpiryDays;
    public final VerifiedPurchase.VerificationResponse purchaseVerification;

    /**
     * The constructor does not set these. They stay null and 0 until Request fills them in after
     * parsing.
     */
    public List<Action> requestActions;
    public long requestDuration;

    public Response(String sessionID, String welcomeMessage, APIVersion latestVersion, long serverTime,
                    Message[] messages, HashMap<String, String> gameConfig, Account account, AdZone[] adZones,
                    AdAdapterConfig[] adAdapterConfigs, AdAdapterParameters[] adAdapterParameters,
                    HashMap<String, String> dnsEntries, HashMap<Integer, Boolean> actions,
                    HashMap<String, String> gameData, Integer globalProviderTimeout, ActionType[] rtaActions,
                    ArrayList<Player> friends, HashMap<ActionType, FuseError> errors,
                    FriendActionError[] friendActionErrors, Float serverResponseTime, Integer autoFetchAdsDelay,
                    Boolean disableAutoload, Integer vastExpiryDays,
                    VerifiedPurchase.VerificationResponse purchaseVerification) {
        this.sessionID = sessionID;
        this.welcomeMessage = welcomeMessage;
        this.latestVersion = latestVersion;
        this.serverTime = serverTime;
        this.messages = messages;
        this.gameConfig = gameConfig;
        this.account = account;
        this.adZones = adZones;
        this.adAdapterConfigs = adAdapterConfigs;
        this.adAdapterParameters = adAdapterParameters;
        this.dnsEntries = dnsEntries;
        this.actions = actions;
        this.gameData = gameData;
        this.globalProviderTimeout = globalProviderTimeout;
        this.rtaActions = rtaActions;
        this.friends = friends;
        this.errors = errors;
        this.friendActionErrors = friendActionErrors;
        this.serverResponseTime = serverResponseTime;
        this.autoFetchAdsDelay = autoFetchAdsDelay;
        this.disableAutoload = disableAutoload;
        this.vastExpiryDays = vastExpiryDays;
        this.purchaseVerification = purchaseVerification;
    }
}
