// Stand-in for Google Play services' PendingResult (not served by the registries here): only the
// members this app calls. The result is already known, so the callback is answered at once.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // This runs before returning, whereas Play services posts it to a looper.
        callback.onResult(mResult);
    }
}
