// Stand-in for the UC ad SDK.
package cn.sirius.nga.properties;

public interface NGAdListener {
    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onErrorAd(int code, String message);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
