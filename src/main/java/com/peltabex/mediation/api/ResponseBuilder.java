/*
 * Collects the fields parsed from a server response through chained setters and add methods, each
 * of which returns the builder, and then turns them into a Response in createResponse. That method
 * first attaches every reward and offer to the ad zone with a matching id, then copies the list
 * fields into arrays and passes them, in constructor order, with the rest of the fields to
 * Response. Messages, zones, adapter configs, adapter parameters, offers and rewards start as
 * empty lists, so their arrays are never null. DNS entries, actions, friends, errors and
 * friend-action errors stay null until first added, so handlers can tell a field the server left
 * out from one it sent empty.
 */
package com.peltabex.mediation.api;

import android.annotation.SuppressLint;

import com.peltabex.mediation.FuseError;
import com.peltabex.mediation.data.APIVersion;
import com.peltabex.mediation.data.AdAdapterConfig;
import com.peltabex.mediation.data.AdAdapterParameters;
import com.peltabex.mediation.data.AdZone;
import com.peltabex.mediation.data.Message;
import com.peltabex.mediation.data.Offer;
import com.peltabex.mediation.data.Reward;
import com.peltabex.mediation.data.VerifiedPurchase;
import com.peltabex.mediation.log.FuseLog;
import com.peltabex.mediation.login.Account;
import com.peltabex.mediation.login.FriendActionError;
import com.peltabex.mediation.player.Player;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Util class for building Response objects
 */
public class ResponseBuilder {
    private String sessionID = null;
    private String welcomeMessage = null;
    private APIVersion latestVersion = null;
    /**
     * Stays -1 in the built Response when setServerTime is never called.
     */
    private long serverTime = -1;
    private ArrayList<Message> messages = new ArrayList<Message>();
    private HashMap<String, String> gameConfig = null;
    private Account userAccount = null;
    private ArrayList<AdZone> adZones = new ArrayList<AdZone>();
    private ArrayList<AdAdapterConfig> adAdapterConfigs = new ArrayList<AdAdapterConfig>();
    private ArrayList<AdAdapterParameters> adAdapterParameters = new ArrayList<AdAdapterParameters>();
    /**
     * Offers and rewards are not passed to Response themselves; they reach it only through the
     * zones that createResponse links them to.
     */
    private ArrayList<Offer> offers = new ArrayList<Offer>();
    private ArrayList<Reward> rewards = new ArrayList<Reward>();
    /**
     * Null until the first addDNSEntry call; DNSHandler skips all endpoints when it is null.
     */
    private HashMap<String, String> dnsEntries;
    /**
     * Boxed so that null means the server gave no timeout; AdAdapterHandler then leaves the
     * loader's timeout unchanged.
     */
    private Integer globalProviderTimeout;
    /**
     * Keyed by the raw action code, not the ActionType; ActionBlockHandler converts each key with
     * ActionType.fromValue.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Boolean> actions;
    private HashMap<String, String> gameData = null;
    /**
     * Stays null unless set; RTATimingReporter then reports 0 for the server time.
     */
    private Float serverResponseTime;

    /**
     * Null means the response said nothing about friends, while an empty list (see setNoFriends)
     * means the player has none.
     */
    private ArrayList<Player> friends = null;
    /**
     * One error per command; a second addError for the same ActionType replaces the first.
     */
    private HashMap<ActionType, FuseError> errors = null;
    ArrayList<FriendActionError> friendActionErrors = null;

    /**
     * Null lets NewSessionHandler fall back to its 30 second default before requesting ad bodies.
     */
    private Integer autoFetchAdDelay = null;
    private Boolean disableAutoLoad;
    /**
     * Stays null unless setRTAActions is called, and RTATimingReporter then keeps its built-in
     * action list.
     */
    public ActionType[] rtaActions;
    /**
     * Null makes VastExpiryHandler skip cache cleanup entirely.
     */
    private Integer vastExpiryDays;
    public VerifiedPurchase.VerificationResponse purchaseVerification;

    public ResponseBuilder setSessionID(String sessionID) {
        this.sessionID = sessionID;
        return this;
    }

    public ResponseBuilder setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
        return this;
    }

    public ResponseBuilder setLatestVersion(String version) {
        // The version string is parsed into an APIVersion here, when it is set, rather than in
        // createResponse.
        latestVersion = new APIVersion(version);
        return this;
    }

    public ResponseBuilder setServerTime(long serverTime) {
        this.serverTime = serverTime;
        return this;
    }

    public ResponseBuilder setPurchaseVerification(VerifiedPurchase.VerificationResponse purchaseVerification) {
        this.purchaseVerification = purchaseVerification;
        return this;
    }

    public ResponseBuilder addMessage(Message message) {
        messages.add(message);
        return this;
    }

    public ResponseBuilder setGameConfig(HashMap<String, String> gameConfig) {
        this.gameConfig = gameConfig;
        return this;
    }

    public ResponseBuilder addAccount(Account account) {
        // Only one account is kept; a later call replaces the earlier account.
        userAccount = account;
        return this;
    }

    public ResponseBuilder addAdZones(AdZone adZone) {
        // Adds a single zone per call; rewards and offers are matched against these zones by id in
        // createResponse.
        adZones.add(adZone);
        return this;
    }

    public ResponseBuilder addOffer(Offer offer) {
        offers.add(offer);
        return this;
    }

    public ResponseBuilder addReward(Reward reward) {
        rewards.add(reward);
        return this;
    }

    public ResponseBuilder addAdAdapterConfigs(AdAdapterConfig adAdapterConfig) {
        adAdapterConfigs.add(adAdapterConfig);
        return this;
    }

    public ResponseBuilder addAdAdapterParameters(AdAdapterParameters adAdapterParameters) {
        this.adAdapterParameters.add(adAdapterParameters);
        return this;
    }

    public ResponseBuilder addDNSEntry(String endpoint, String host) {
        // The map is created on first use so that responses without DNS data keep a null map.
        if (dnsEntries == null) {
            dnsEntries = new HashMap<String, String>();
        }
        // A second entry for the same endpoint replaces the earlier host.
        dnsEntries.put(endpoint, host);
        return this;
    }

    public ResponseBuilder setGlobalProviderTimeout(int globalProviderTimeout) {
        this.globalProviderTimeout = globalProviderTimeout;
        return this;
    }

    @SuppressLint("UseSparseArrays")
    public ResponseBuilder addAction(int action, boolean enabled) {
        if (actions == null) {
            actions = new HashMap<Integer, Boolean>();
        }
        // A later call for the same action code overrides the earlier enabled flag.
        actions.put(action, enabled);
        return this;
    }

    public ResponseBuilder setRTAActions(int[] rtaActions) {
        // The result has the same length and order as the input; for example, two codes give a
        // two-element ActionType array. A null array throws a NullPointerException on its length.
        ActionType[] typeArray = new ActionType[rtaActions.length];
        for (int i = 0; i < rtaActions.length; i++) {
            typeArray[i] = ActionType.fromValue(rtaActions[i]);
        }
        this.rtaActions = typeArray;
        return this;
    }

    public ResponseBuilder setGameData(HashMap<String, String> gameData) {
        this.gameData = gameData;
        return this;
    }

    public ResponseBuilder addFriend(Player friend) {
        if (friends == null) {
            friends = new ArrayList<Player>();
        }
        friends.add(friend);
        return this;
    }

    public ResponseBuilder setNoFriends() {
        // Makes friends a non-null empty list, clearing any friends already added, so the Response
        // reports "no friends" instead of leaving the field null.
        if (friends == null) {
            friends = new ArrayList<Player>();
        } else {
            friends.clear();
        }
        return this;
    }

    public ResponseBuilder addError(ActionType command, FuseError error) {
        if (errors == null) {
            errors = new HashMap<ActionType, FuseError>();
        }
        errors.put(command, error);
        return this;
    }

    public ResponseBuilder setDisableAutoLoad(Boolean disableAutoload) {
        this.disableAutoLoad = disableAutoload;
        return this;
    }

    public ResponseBuilder addFriendActionError(String fuseId, String actionId, FuseError error) {
        if (friendActionErrors == null) {
            friendActionErrors = new ArrayList<FriendActionError>();
        }
        // The three values are wrapped together so each error stays paired with its player and
        // action ids.
        friendActionErrors.add(new FriendActionError(fuseId, actionId, error));
        return this;
    }

    public Response createResponse() {
        // Link rewards to zone objects
        for (Reward reward : rewards) {
            // Each reward goes to the first zone whose id matches its zoneId; if two rewards match
            // the same zone, the later one overwrites the earlier, and a reward with no zone is
            // logged and dropped.
            boolean foundZone = false;
            for (AdZone zone : adZones) {
                if (zone.id == reward.zoneId) {
                    foundZone = true;
                    zone.rewardedObject = reward;
                    break;
                }
            }
            if (!foundZone) {
                FuseLog.e("ResponseBuilder", "Couldn't find zone to apply reward to: " + reward);
            }
        }

        // Link offers to zone objects
        for (Offer offer : offers) {
            // Each offer is matched to the first zone with the same id; a zone holds at most one
            // offer of each kind, so a later matching offer of the same kind replaces the earlier
            // one.
            boolean foundZone = false;
            for (AdZone zone : adZones) {
                if (zone.id == offer.adZoneID) {
                    foundZone = true;
                    // assign either to iap store product or to virtual goods based on type
                    if (offer.type == 51) {
                        // Only type 51 fills the IAP slot; every other type fills the virtual
                        // goods slot.
                        zone.IAPOfferObject = offer;
                    } else {
                        zone.virtualGoodsOfferObject = offer;
                    }
                    break;
                }
            }
            if (!foundZone) {
                FuseLog.e("ResponseBuilder", "Couldn't find zone to apply reward to");
            }
        }

        // These lists always exist, so each array is at worst empty, never null.
        AdZone[] zoneArray = adZones.toArray(new AdZone[adZones.size()]);
        Message[] messageArray = messages.toArray(new Message[messages.size()]);
        AdAdapterConfig[] adAdapterArray = adAdapterConfigs.toArray(new AdAdapterConfig[adAdapterConfigs.size()]);
        AdAdapterParameters[] adAdapterParametersArray = adAdapterParameters.toArray(
            new AdAdapterParameters[adAdapterParameters.size()]);

        FriendActionError[] friendActionErrorArray;
        // Stays null when no friend-action error was added, matching the other lazily created
        // fields.
        if (friendActionErrors == null) {
            friendActionErrorArray = null;
        } else {
            friendActionErrorArray = friendActionErrors.toArray(new FriendActionError[friendActionErrors.size()]);
        }

        // The arguments are positional and must keep the Response constructor's order, so adding a
        // field means changing both places together.
        return new Response(
            sessionID,
            welcomeMessage,
            latestVersion,
            serverTime,
            messageArray,
            gameConfig,
            userAccount,
            zoneArray,
            adAdapterArray,
            adAdapterParametersArray,
            dnsEntries,
            actions,
            gameData,
            globalProviderTimeout,
            rtaActions,
            friends,
            errors,
            friendActionErrorArray,
            serverResponseTime,
            autoFetchAdDelay,
            disableAutoLoad,
            vastExpiryDays,
            purchaseVerification);
    }

    /**
     * @param serverResponseTime the time spent on the server returning this response
     */
    public ResponseBuilder setServerResponseTime(float serverResponseTime) {
        // Stored boxed, so a Response built without this call carries null.
        this.serverResponseTime = serverResponseTime;
        return this;
    }

    public ResponseBuilder setAutoFetchAdDelay(Integer autoFetchAdsDelay) {
        // Null is accepted here and keeps the handler's default delay.
        this.autoFetchAdDelay = autoFetchAdsDelay;
        return this;
    }

    public ResponseBuilder setVastExpiryDays(int vastExpiryDays) {
        this.vastExpiryDays = vastExpiryDays;
        return this;
    }
}
