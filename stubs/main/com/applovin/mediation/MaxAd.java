package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's loaded ad. No ad ever loads here, so nothing implements it.
 */
public interface MaxAd {
}
