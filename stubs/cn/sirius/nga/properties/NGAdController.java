// Stand-in for the UC ad SDK.
package cn.sirius.nga.properties;

public interface NGAdController {
    void showAd();
}
