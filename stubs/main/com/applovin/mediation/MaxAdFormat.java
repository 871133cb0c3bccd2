package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad formats: only the medium rectangle the app asks for.
 */
public enum MaxAdFormat {
    MREC
}
