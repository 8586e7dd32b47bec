/*
 * PIN screen that gates entry to MainActivity by checking a password against the server with
 * ApiUtil.getEvent. A typed PIN is hashed with ApiUtil.toSha1 before sending; on later launches
 * the hash saved in ErsteSettings is sent automatically. A successful reply saves the hash, clears
 * the first-start flag, opens MainActivity and finishes. A reply flagged by isSuccessFalse wipes
 * the saved hash, sets first start again and shows the wrong-PIN dialog. Being offline or a failed
 * request shows the no-internet dialog instead.
 */
package hu.soltavio.eventsbox;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import hu.soltavio.eventsbox.util.ApiUtil;
import hu.soltavio.eventsbox.util.ErsteSettings;
import hu.soltavio.eventsbox.util.ViewUtil;

public class PinActivity extends AppCompatActivity {
    private static final String PIN = "YOUR_PIN";
    private EditText mPinEditText;
    private TextView mButton;
    private AlertDialog mErrorDialog;
    private AlertDialog mWrongPinDialog;
    /**
     * Only login creates this dialog, so the automatic check from onCreate runs with it null,
     * which is why the callback null-checks it before dismissing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        mPinEditText = (EditText) findViewById(R.id.et_pin);
        mButton = (TextView) findViewById(R.id.btn_login);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View elevation exists only from API 21; 8 dp is converted to pixels first.
            mButton.setElevation(ViewUtil.dpToPx(this, 8));
        }

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        mPinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        mPinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // The keyboard's Done action logs in like the button; returning true tells the
                // editor the action was consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    handled = true;
                }
                return handled;
            }
        });

        // jelszóval történő próbálkozás, ha nem az első indítás
        if (!ErsteSettings.getInstance(this).isFirstStart()) {
            // The stored value is already a hash, so it is sent as is rather than hashed again.
            checkPinFromServer(ErsteSettings.getInstance(this).getPassword());
        }
    }

    private void login() {

        // getBytes uses the platform default charset, so the hash covers those bytes of the typed
        // text.
        checkPinFromServer(ApiUtil.toSha1(mPinEditText.getText().toString().getBytes()));
        // The dialog is created after the request is started. Offline no request is made and only
        // the error dialog appears, so no progress is shown then.
        if (ApiUtil.isOnline(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Bejelentkezés...");
            progressDialog.show();
        }
    }

    private boolean checkPin() {
        return mPinEditText.getText().toString().equals(PIN);
    }


    private void checkPinFromServer(final String password) {
        // Offline, no request is made, so the callback and its dialog handling never run.
        if (!ApiUtil.isOnline(this)) {
            showErrorMsg();

        } else {
            ApiUtil.getEvent(this, MainActivity.LOCATION, "57488d4dfebd990b980d5fd3", password, new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    // A request error is reported with the same no-internet dialog as being
                    // offline.
                    if (e != null) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        showErrorMsg();
                    } else if (result != null) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (ApiUtil.isSuccessFalse(result)) {
                            // Resetting both values stops the next onCreate from retrying the
                            // rejected password.
                            ErsteSettings.getInstance(PinActivity.this).setFirstStart(true);
                            ErsteSettings.getInstance(PinActivity.this).savePassword("");
                            showWrongPinAlertDialog();

                        } else {
                            // Saving the accepted hash makes the next launch log in without
                            // typing, through the check in onCreate.
                            ErsteSettings.getInstance(PinActivity.this).setFirstStart(false);
                            ErsteSettings.getInstance(PinActivity.this).savePassword(password);
                            startMainActivity();
                        }
                    }
                }
            });
        }

    }

    private void startMainActivity() {
        Intent intent = new Intent(PinActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the PIN screen, so going back from MainActivity does not return to it.
        finish();
    }

    private void showErrorMsg() {
        // A dialog is built and shown only when none is showing, so repeated failures, such as
        // several taps while offline, do not stack dialogs.
        if (mErrorDialog == null || !mErrorDialog.isShowing()) {
            createErrorDialog();
            mErrorDialog.show();

        }

    }

    private void createErrorDialog() {
        mErrorDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.no_internet_dialog_title))
                .setMessage(getString(R.string.no_internet_dialog_msg_first_run))
                .setPositiveButton(getString(R.string.no_internet_dialog_btn_retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The retry button only dismisses the dialog; a new attempt needs
                                // the login button or the Done action.
                                dialogInterface.dismiss();
                            }
                        })
                .create();
    }

    public void showWrongPinAlertDialog() {
        // The same guard as in showErrorMsg keeps one wrong-PIN dialog at a time.
        if (mWrongPinDialog == null || !mWrongPinDialog.isShowing()) {
            createWrongPinDialog();
            mWrongPinDialog.show();
        }
    }

    private void createWrongPinDialog() {
        mWrongPinDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.wrong_pin_ttl))
                .setMessage(getString(R.string.wrong_pin_msg))
                .setPositiveButton(getString(R.string.wrong_pin_btn),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();

                            }
                        })
                .create();

    }

}
