package com.google.ads.mediation.pangle;

/**
 * Stand-in for the Pangle mediation adapter (com.google.ads.mediation:pangle), which Maven Central
 * does not serve. It keeps the consent value it is given; no Pangle SDK is reached.
 */
public final class PangleMediationAdapter {
    private static int paConsent = -1;

    private PangleMediationAdapter() {
    }

    public static void setPAConsent(int consent) {
        paConsent = consent;
    }
}
