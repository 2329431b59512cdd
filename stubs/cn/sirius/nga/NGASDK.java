// Stand-in for the UC ad SDK, which can't be had here: init fails for an empty "appId".
package cn.sirius.nga;

import android.content.Context;
import android.text.TextUtils;

import cn.sirius.nga.properties.NGAProperties;
import cn.sirius.nga.properties.NGAdPlaceholder;

import java.util.Map;

public class NGASDK {

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    public void init(Context context, Map config, InitCallback callback) {
        if (TextUtils.isEmpty((CharSequence) config.get("appId"))) {
            callback.fail(new IllegalArgumentException("appId is empty"));
        } else {
            callback.success();
        }
    }

    public void loadAd(NGAProperties properties) {
        new NGAdPlaceholder(properties).load();
    }
}
