package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for IronSource LevelPlay's error, passed to the failure callbacks when no ad is served.
 */
public class IronSourceError {
}
