package com.peltabex.mediation.login;

/**
 * Kinds of user accounts; value is the code used on the wire.
 */
public enum AccountType {
    NONE(0),
    GAMECENTER(1),
    FACEBOOK(2),
    TWITTER(3),
    EMAIL(4),
    DEVICE_ID(5),
    GOOGLE(6),
    USER(7);

    private final int mValue;

    AccountType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    /**
     * An unknown code gives null.
     */
    public static AccountType fromValue(int value) {
        for (AccountType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return null;
    }
}
