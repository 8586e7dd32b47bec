/*
 * Hosts a GalleryFragment under a gradient toolbar with back, upload and stop controls, and
 * animates an upload progress panel and a white overlay. Setup in init runs only once
 * READ_EXTERNAL_STORAGE is granted, either at once or from the permission result; a denial shows a
 * toast and closes the screen. The upload button starts disabled, and enableUpload, disableUpload,
 * updateProgress, finishUpload and isStopped are public so other code can drive the panel during
 * an upload. Stop raises the stopped flag, cancels Ion requests tied to this activity, then hides
 * the panel.
 */
package hu.soltavio.eventsbox;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;

import hu.soltavio.eventsbox.fragment.GalleryFragment;
import hu.soltavio.eventsbox.util.ApiUtil;
import hu.soltavio.eventsbox.util.CommonUtil;
import hu.soltavio.eventsbox.util.ErsteDay;
import hu.soltavio.eventsbox.util.UserInterfaceHelper;

public class GalleryActivity extends AppCompatActivity {
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    private GalleryFragment mGalleryFragment;

    private static final long ANIMATION_DURATION = 200;

    ImageView mBackButton;
    TextView mUploadButton;
    LinearLayout mUploadLayout;
    TextView mProgress;
    ImageView mStopButton;
    View mWhiteBackground;

    private boolean mIsStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        initWithPermission();


    }


    private void initWithPermission() {
        // All view lookups and listeners live in init, so the layout is inflated but inert until
        // the permission is known.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            // The permission constant was introduced in API 16; below that no request is made and
            // init does not run here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        READ_EXTERNAL_STORAGE_REQUEST_CODE);


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {

            // An empty grantResults array means the request was interrupted, and it is treated
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                init();
            } else {
                Toast.makeText(this, R.string.permission_needed, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void init() {
        LinearLayout toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);


        UserInterfaceHelper.setGradientBackground(ErsteDay.getUserInterface(this).getGradientFirstColor(),
                ErsteDay.getUserInterface(this).getGradientSecondColor(), toolbarLayout);


        mBackButton = (ImageView) findViewById(R.id.iv_back);
        mUploadButton = (TextView) findViewById(R.id.tv_upload);
        mUploadLayout = (LinearLayout) findViewById(R.id.layout_upload);
        mProgress = (TextView) findViewById(R.id.tv_progress);
        mStopButton = (ImageView) findViewById(R.id.iv_stop);
        mWhiteBackground = findViewById(R.id.white_bg);
        // The overlay starts fully transparent; upload fades it in and finishUpload fades it back
        // out.
        mWhiteBackground.setAlpha(0);

        mUploadLayout.setVisibility(View.VISIBLE);
        // The panel is visible but shifted up by the toolbar height, so it sits above the screen
        // until animateFromTop brings its translation back to zero.
        mUploadLayout.setTranslationY(-getResources().getDimension(R.dimen.toolbar_height));


        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ApiUtil.isOnline(GalleryActivity.this)) {
                    upload();
                } else {
                    CommonUtil.showNoInternetMessage(GalleryActivity.this);
                }
            }
        });

        mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before cancelling, so code that checks isStopped while requests
                // are being cancelled already sees true.
                setStopped(true);
                Ion.getDefault(GalleryActivity.this).cancelAll(GalleryActivity.this);

                finishUpload();

            }
        });


        initFragment();

        disableUpload();
    }

    public void enableUpload() {
        mUploadButton.setEnabled(true);
        mUploadButton.setTextColor(Color.WHITE);
    }

    public void disableUpload() {
        mUploadButton.setEnabled(false);
        mUploadButton.setTextColor(Color.GRAY);
    }

    private void initFragment() {
        mGalleryFragment = new GalleryFragment();


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layoutMainContent, mGalleryFragment);


        // Allowing state loss lets the commit go through even when init runs after the activity
        // state was saved, at the cost of the add possibly being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

    }


    private void upload() {
        animateFromTop(mUploadLayout);
        mGalleryFragment.uploadImages();
        mWhiteBackground.animate().alpha(0.89f).setDuration(ANIMATION_DURATION).start();
        // A clickable overlay consumes touches, blocking the gallery beneath while the upload
        // runs.
        mWhiteBackground.setClickable(true);
    }

    public void updateProgress(int currentProgress, int max) {
        // Shows, for example, "3 / 10" for the third of ten.
        mProgress.setText(currentProgress + " / " + max);
    }

    public void finishUpload() {
        animateHideUp(mUploadLayout);
        mWhiteBackground.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
        mWhiteBackground.setClickable(false);

    }


    public static void animateFromTop(View view) {
        if (view != null) {
            view.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        }
    }

    public static void animateHideUp(View view) {
        if (view != null) {
            // Moving up by the view's own height puts its bottom edge at its laid-out top, hiding
            // it; a view not yet laid out has height zero and stays put.
            view.animate().translationY(-view.getHeight()).setDuration(ANIMATION_DURATION).start();
        }
    }


    public boolean isStopped() {
        return mIsStopped;
    }

    public void setStopped(boolean isStopped) {
        mIsStopped = isStopped;
    }
}
