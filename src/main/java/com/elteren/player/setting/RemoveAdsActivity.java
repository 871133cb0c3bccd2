/*
 * Screen that offers two ways to remove ads, a paid purchase or watching a reward video, plus a
 * back button that closes it. Clicks reach these methods through RemoveAdsActivity_ViewBinding,
 * which ButterKnife.bind attaches.
 */
package com.elteren.player.setting;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.music.video.player.R;
import com.elteren.player.music.ui.base.BaseActivity;

public class RemoveAdsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iap_remove_ads);
        // Binding must follow setContentView, because the generated binding looks the buttons up
        // in the inflated layout.
        ButterKnife.bind(this);
        applyThemeBackground(container);
    }

    @OnClick(R.id.bt_choice_pay)
    void btPayClick() {
        startRemoveAdsPurchase();
    }

    @OnClick(R.id.bt_choice_view_video)
    void btViewVideoClick() {
        showRewardVideoAd();
    }

    @OnClick(R.id.iv_back)
    void btBackClick() {
        finish();
    }
}
