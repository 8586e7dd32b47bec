// Stand-in for Google Play services' ResultCallback (not served by the registries here): only the
// members this app calls.
package com.google.android.gms.common.api;

import android.support.annotation.NonNull;

public interface ResultCallback<R> {

    void onResult(@NonNull R result);
}
