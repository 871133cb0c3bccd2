package com.applovin.sdk;

/**
 * Stand-in for AppLovin MAX's SDK configuration, handed to the initialisation listener. It holds
 * nothing: the app only receives it.
 */
public class AppLovinSdkConfiguration {
}
