// Stand-in for the UC ad SDK.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAInsertProperties extends NGAProperties {
    public NGAInsertProperties(Activity activity, String appId, String positionId) {
        super(activity, appId, positionId, null);
    }
}
