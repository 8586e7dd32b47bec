// Stand-in for the Estimote SDK's BeaconManager (not served by the registries here): only the
// members this app calls. There is no radio: a run standing in for it calls putInRange, which
// reports the beacons to the managers ranging their UUID.
package com.estimote.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {

    private static final List<BeaconManager> mRangingManagers = new ArrayList<>();

    private RangingListener mRangingListener;
    private Region mRegion;

    public BeaconManager(Context context) {
    }

    public void setRangingListener(RangingListener listener) {
        mRangingListener = listener;
    }

    // The service is always ready at once.
    public void connect(ServiceReadyCallback callback) {
        callback.onServiceReady();
    }

    public void startRanging(Region region) {
        mRegion = region;
        if (!mRangingManagers.contains(this)) {
            mRangingManagers.add(this);
        }
    }

    public void stopRanging(Region region) {
        // The region is ignored here, whereas Estimote stops ranging only the region given.
        mRangingManagers.remove(this);
        mRegion = null;
    }

    /**
     * Reports the beacons, on the caller's thread, to every manager ranging a region with their
     * UUID. A copy is walked because a listener may stop ranging meanwhile.
     */
    public static void putInRange(Beacon... beacons) {
        for (BeaconManager manager : new ArrayList<>(mRangingManagers)) {
            Region region = manager.mRegion;
            List<Beacon> found = new ArrayList<>();
            for (Beacon beacon : beacons) {
                if (beacon.getProximityUUID().equals(region.getProximityUUID())) {
                    found.add(beacon);
                }
            }
            // Empty results are skipped here, whereas Estimote reports each scan, empty lists
            // included.
            if (!found.isEmpty() && manager.mRangingListener != null) {
                manager.mRangingListener.onBeaconsDiscovered(region, found);
            }
        }
    }

    public interface RangingListener {

        void onBeaconsDiscovered(Region region, List<Beacon> beacons);
    }

    public interface ServiceReadyCallback {

        void onServiceReady();
    }
}
