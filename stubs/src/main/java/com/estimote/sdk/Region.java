// Stand-in for the Estimote SDK's Region (not served by the registries here): only the members
// this app calls. Ranging matches by UUID alone, so only the UUID is kept.
package com.estimote.sdk;

import java.util.UUID;

public class Region {

    private final UUID mProximityUUID;

    public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
        mProximityUUID = proximityUUID;
    }

    public UUID getProximityUUID() {
        return mProximityUUID;
    }
}
