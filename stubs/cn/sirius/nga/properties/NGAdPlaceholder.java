// Stand-in for the UC ad SDK, an ad service that can't be had here: an ad is a solid placeholder with "Ad"
// and a Close button, the banner in the game's container, the others in a dialog. Loading answers after a
// short delay and fails for an empty position id; the video is played through after 2 s on screen.
package cn.sirius.nga.properties;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NGAdPlaceholder implements NGABannerController, NGAInsertController, NGAVideoController {

    private final NGAProperties properties;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NGAdPlaceholder(NGAProperties properties) {
        this.properties = properties;
    }

    public void load() {
        NGAdListener listener = properties.listener;
        listener.onRequestAd();
        handler.postDelayed(() -> {
            if (TextUtils.isEmpty(properties.positionId)) {
                listener.onErrorAd(404, "no ad for an empty position id");
            } else {
                listener.onReadyAd(this);
            }
        }, 500);
    }

    @Override
    public void showAd() {
        NGAdListener listener = properties.listener;
        boolean video = listener instanceof NGAVideoListener;
        LinearLayout ad = new LinearLayout(properties.activity);
        ad.setBackgroundColor(properties.container != null ? 0xFF1565C0 : video ? 0xFF6A1B9A : 0xFF2E7D32);
        TextView word = new TextView(properties.activity);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        word.setOnClickListener(v -> listener.onClickAd());
        ad.addView(word);
        Button close = new Button(properties.activity);
        close.setText("Close");
        ad.addView(close);
        if (properties.container != null) {
            close.setOnClickListener(v -> listener.onCloseAd());
            properties.container.addView(ad);
        } else {
            Dialog dialog = new Dialog(properties.activity);
            dialog.setContentView(ad);
            dialog.setOnDismissListener(d -> listener.onCloseAd());
            close.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
            if (video) {
                handler.postDelayed(() -> {
                    if (dialog.isShowing()) {
                        ((NGAVideoListener) listener).onCompletedAd();
                    }
                }, 2000);
            }
        }
        listener.onShowAd();
    }
}
