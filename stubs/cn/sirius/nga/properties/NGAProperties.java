// Stand-in for the UC ad SDK.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class NGAProperties {

    final Activity activity;
    final String positionId;
    final ViewGroup container;
    NGAdListener listener;

    /**
     * appId is accepted but not kept by this stub.
     */
    NGAProperties(Activity activity, String appId, String positionId, ViewGroup container) {
        this.activity = activity;
        this.positionId = positionId;
        this.container = container;
    }

    public void setListener(NGAdListener listener) {
        this.listener = listener;
    }
}
