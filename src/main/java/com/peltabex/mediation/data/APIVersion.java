/*
 * Splits a dotted version into integer parts once, at construction. It compares versions part by
 * part and keeps the original text for toString.
 */
package com.peltabex.mediation.data;

/**
 * A dotted-number version such as "3.1.2"; missing parts count as 0, so "3.1" equals "3.1.0".
 */
public class APIVersion implements Comparable<APIVersion> {
    private final String mVersion;
    private final int[] mParts;

    public APIVersion(String version) {
        mVersion = version;
        String[] parts = version.trim().split("\\.");
        mParts = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                // A part that is not a number, such as "2b", counts as 0, so "3.2b" compares equal
                // to "3.0".
                mParts[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                mParts[i] = 0;
            }
        }
    }

    @Override
    public int compareTo(APIVersion other) {
        // For example, comparing "3.1" with "3.1.2" pads the shorter one: its third part is 0
        // against 2, which gives -1.
        int length = Math.max(mParts.length, other.mParts.length);
        for (int i = 0; i < length; i++) {
            int mine = i < mParts.length ? mParts[i] : 0;
            int theirs = i < other.mParts.length ? other.mParts[i] : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return mVersion;
    }
}
