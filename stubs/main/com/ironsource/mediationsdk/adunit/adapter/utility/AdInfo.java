package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Stand-in for IronSource LevelPlay's ad info, passed to the listener callbacks.
 */
public class AdInfo {
}
