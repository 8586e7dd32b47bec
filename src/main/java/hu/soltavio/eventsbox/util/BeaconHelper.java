/*
 * Watches for nearby beacons with one fixed UUID and pops up a sponsor card when the user comes
 * close. The constructor creates the beacon manager, installs a ranging listener and connects;
 * once the service is ready, ranging starts. For each beacon found, its minor value picks a
 * sponsor of the current event, signal strength becomes an estimated distance, and showDialog runs
 * if the sponsor is near enough, its interval has passed and its show limit is not reached. The
 * sponsor objects carry that state: the count rises when a dialog is shown, and the last-shown
 * time is set when it is dismissed.
 */
package hu.soltavio.eventsbox.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;

import hu.soltavio.eventsbox.R;
import hu.soltavio.eventsbox.model.Sponsor;

import java.util.List;
import java.util.UUID;

public class BeaconHelper {

    private BeaconManager mBeaconManager;
    private Region mRegion;
    public static final String BEACON_UUID = "B2123D8F-3BA7-4555-AAC9-3D463CBA6E7D";
    private Context mContext;
    private Dialog mDialog;

    public BeaconHelper(Context context) {
        this.mContext = context;
        setUpBeaconManager();
    }

    private void setUpBeaconManager() {
        mBeaconManager = new BeaconManager(mContext);
        // Null major and minor make the region match any beacon carrying BEACON_UUID.
        mRegion = new Region("region", UUID.fromString(BEACON_UUID), null, null);

        mBeaconManager.setRangingListener(new BeaconManager.RangingListener() {
            @Override public void onBeaconsDiscovered(Region region, List<Beacon> list) {
                if (list != null) {
                    for (Beacon b : list) {
                        Sponsor sponsor = ErsteDay.getEvent(mContext).getSponsor(b.getMinor());
                        if (sponsor != null) {
                            double d = getDistance(b.getMeasuredPower(), b.getRssi());
                            // All three must hold: with a 60 s interval and a dismissal at time T,
                            // the sponsor qualifies again only from T + 60000 ms, and an
                            // appearance count of 3 against a maximum of 3 blocks it.
                            if (d <= sponsor.getDistance()
                                    && (sponsor.getLastTimeShowed() + sponsor.getAppearanceIntervalInSec() * 1000 <= System.currentTimeMillis())
                                    && sponsor.getAppearanceCount() < sponsor.getAppearanceMaxCount()) {
                                showDialog(mContext, sponsor);
                            }
                        }
                    }
                }
            }
        });

        mBeaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override public void onServiceReady() {
                // Ranging is started from the ready callback, after connect has bound the service,
                // rather than from the constructor.
                start();
            }
        });
    }

    public void start() {
        if (mBeaconManager != null) {
                mBeaconManager.startRanging(mRegion);
        }
    }

    public void stop() {
        mBeaconManager.stopRanging(mRegion);
    }

    private void showDialog(final Context context, final Sponsor sponsor) {
        // Only one dialog at a time: while one is showing, further qualifying sightings are
        // ignored, not queued.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new Dialog(context, R.style.popup);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setContentView(R.layout.beacon_popup);

            final RelativeLayout layout = (RelativeLayout) mDialog.findViewById(R.id.layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            ImageView iv = (ImageView) mDialog.findViewById(R.id.image);
            iv.setVisibility(View.VISIBLE);
            UserInterfaceHelper.setImage(sponsor.getImage(), iv);
            iv = (ImageView) mDialog.findViewById(R.id.logo);
            UserInterfaceHelper.setImage(sponsor.getLogo(), iv);
            TextView tv = (TextView) mDialog.findViewById(R.id.title);
            tv.setText(sponsor.getName());
            UserInterfaceHelper.setFont(ErsteDay.getUserInterface(context).getOpenedProgramCellTitleFontName(),
                    ErsteDay.getUserInterface(context).getOpenedProgramCellTitleFontSize(),
                    ErsteDay.getUserInterface(context).getPrimaryColor(), tv);
            tv = (TextView) mDialog.findViewById(R.id.desc);
            tv.setText(sponsor.getDescription());
            UserInterfaceHelper.setFont(ErsteDay.getUserInterface(context).getOpenedProgramCellTextFontName(),
                    ErsteDay.getUserInterface(context).getOpenedProgramCellTextFontSize(),
                    ErsteDay.getUserInterface(context).getTextColor(), tv);
            tv = (TextView) mDialog.findViewById(R.id.textView);
            tv.setText(ErsteDay.getUserInterface(context).getVisitSponsorWebPageText());
            ViewGroup vg = (ViewGroup) mDialog.findViewById(R.id.linkLayout);
            vg.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the sponsor's URL in whatever app handles ACTION_VIEW for it.
                    intent.setData(Uri.parse(sponsor.getUrl()));
                    mContext.startActivity(intent);
                }
            });

            ImageView imageView = (ImageView) mDialog.findViewById(R.id.close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            // The interval is measured from dismissal, not from when the dialog appeared, so a
            // dialog left open delays the next showing.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    sponsor.setLastTimeShowed(System.currentTimeMillis());
                }
            });
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                }
            });
            mDialog.show();
            // Counting at show time means a dialog counts toward the maximum even if it is closed
            // at once.
            sponsor.setAppearanceCount(sponsor.getAppearanceCount() + 1);
        }
    }

    /**
     * Estimates distance from how far the received strength falls below the calibrated power: rssi
     * -80 with power -59 gives 10^((-80 + 59) / -42.119) = 10^0.4986 ≈ 3.15; equal values give 1,
     * and a stronger signal gives less than 1.
     */
    private static double getDistance(int txPower, double rssi) {
        return Math.pow(10d, (rssi - txPower) / -42.119);
    }

    /**
     * Reports whether the device supports Bluetooth LE, which beacon ranging relies on.
     */
    public static boolean checkBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
