// Stand-in for the Estimote SDK's Beacon (not served by the registries here): only the members
// this app calls, plus a constructor for the run that stands in for the radio.
package com.estimote.sdk;

import java.util.UUID;

public class Beacon {

    private final UUID mProximityUUID;
    private final int mMinor;
    private final int mMeasuredPower;
    private final int mRssi;

    // The app never reads the major, so it is not kept.
    public Beacon(UUID proximityUUID, int major, int minor, int measuredPower, int rssi) {
        mProximityUUID = proximityUUID;
        mMinor = minor;
        mMeasuredPower = measuredPower;
        mRssi = rssi;
    }

    public UUID getProximityUUID() {
        return mProximityUUID;
    }

    public int getMinor() {
        return mMinor;
    }

    public int getMeasuredPower() {
        return mMeasuredPower;
    }

    public int getRssi() {
        return mRssi;
    }
}
