// Stand-in for IronSource's error type, which can't be had here; the stand-in never fails.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
