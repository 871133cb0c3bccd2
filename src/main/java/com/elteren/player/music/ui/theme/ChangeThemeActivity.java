/*
 * Shows the available themes in a three-column grid, starting with the saved theme marked. The
 * save button applies the theme picked in the adapter, posts a CHANGE_THEME event on the default
 * EventBus and closes the screen.
 */
package com.elteren.player.music.ui.theme;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elteren.player.music.ui.base.BaseActivity;
import com.yalantis.ucrop.R;

import java.util.List;

import app.theme.ThemeColors;
import app.theme.ThemeManager;

import org.greenrobot.eventbus.EventBus;

import app.event.EventType;

public class ChangeThemeActivity extends BaseActivity {


    @BindView(com.elteren.music.video.player.R.id.rv_themes)
    RecyclerView rvThemes;

    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;


    private ThemeAdapter adapter;

    private void init() {
        applyThemeBackground(container);
        adapter = new ThemeAdapter(activityContext, ThemeManager.getInstance().getThemes());
        rvThemes.setLayoutManager(new GridLayoutManager(activityContext, 3));
        rvThemes.setAdapter(adapter);
    }


    /**
     * Looks the id up by linear search; if no theme matches, the selection stays unchanged but the
     * event is still posted.
     */
    public void applyTheme(String theme) {
        List<ThemeColors> colors = ThemeManager.getInstance().getThemes();
        for (ThemeColors color : colors) {
            if (color.id.equals(theme)) {
                ThemeManager.getInstance().setSelectedTheme(color);
                break;
            }
        }
        EventBus.getDefault().post(EventType.CHANGE_THEME);
    }


    @OnClick(com.elteren.music.video.player.R.id.iv_save)
    void btSaveClick() {
        applyTheme(adapter.getSelectedThemeName());
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elteren.music.video.player.R.layout.activity_change_theme);
        // Binding must happen before init, which uses rvThemes.
        ButterKnife.bind(this);
        // activityContext is set before init because init passes it to the adapter and layout
        // manager.
        activityContext = this;
        init();
    }
}
