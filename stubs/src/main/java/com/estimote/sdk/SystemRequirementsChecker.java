// Stand-in for the Estimote SDK's SystemRequirementsChecker (not served by the registries here):
// only the member this app calls. It shows nothing and reports the requirements as met.
package com.estimote.sdk;

import android.app.Activity;

public class SystemRequirementsChecker {

    private SystemRequirementsChecker() {
    }

    public static boolean checkWithDefaultDialogs(Activity activity) {
        return true;
    }
}
