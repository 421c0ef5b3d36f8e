// Stand-in for the IronSource mediation SDK for this SDK's build and tests; it sends nothing over the network.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public final class IntegrationHelper {

    private IntegrationHelper() {
    }

    /**
     * The stand-in has no adapters to check.
     */
    public static void validateIntegration(Activity activity) {
    }
}
