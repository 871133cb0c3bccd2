package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad error, passed to the failure callbacks when no ad is served.
 */
public class MaxError {
}
