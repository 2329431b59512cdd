/*
 * Ad callbacks for the game; GameListener records them as "video loaded" and "video complete".
 */
package com.welretia.sdk;

public interface IAdsListener {

    void onAdsLoaded();

    void onAdsComplete();
}
