/*
 * Builds one equalizer band column from an inflated layout: a vertical EqualizerSeekBar plus text
 * labels for the band's center frequency and current level. The caller first calls setRange to set
 * the range and listener, then calls setLevel, which updates the label and animates the bar to the
 * value.
 */
package com.elteren.player.setting.equalizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elteren.music.video.player.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EqualizerBandView {
    private View rootView;
    private TextView frequencyText;
    private TextView levelText;
    private EqualizerSeekBar seekBar;
    private short bandIndex;

    public EqualizerBandView(Context context, int bandIndex) {
        this.bandIndex = (short) bandIndex;
        // Inflated with no parent, so the caller must add getRootView() to a container for it to
        // appear.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_eq_band, null);
        levelText = (TextView) rootView.findViewById(R.id.tv_cur_band_level);
        frequencyText = (TextView) rootView.findViewById(R.id.tv_center_frequency);
        seekBar = (EqualizerSeekBar) rootView.findViewById(R.id.eq_seekbar);
    }

    /**
     * bandLevelRange must hold at least two entries, the minimum first and then the maximum.
     */
    public void setRange(short[] bandLevelRange, EqualizerSeekBar.OnEqualizerSeekBarListener listener) {
        seekBar.setRange(bandLevelRange[0], bandLevelRange[1]);
        seekBar.setEqualizerSeekBarListener(listener);
    }

    public void setLevel(short level) {
        setLevelText(level);
        seekBar.setProgressAnimated(level, true);
    }

    public void setCenterFrequency(int frequency) {
        // The input is divided by 1000 before being labeled in Hz; e.g. 60000 gives "60Hz", and
        // 3600000 gives 3600, shown as "3.6kHz".
        int hz = frequency / 1000;

        if (hz < 1000) {
            frequencyText.setText(hz + "Hz");
        } else {
            DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.US);
            DecimalFormat decimalFormat = new DecimalFormat("#.#", decimalFormatSymbols);

            frequencyText.setText(decimalFormat.format(hz / 1000f) + "kHz");
        }
    }

    /**
     * Shows the level divided by 100 with at most one decimal and a dot separator on any device
     * locale; e.g. -1500 gives "-15" and 350 gives "3.5".
     */
    public void setLevelText(short level) {
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat("#.#", decimalFormatSymbols);
        levelText.setText(decimalFormat.format(level / 100f));
    }


    public short getBandIndex() {
        return bandIndex;
    }

    public View getRootView() {
        return rootView;
    }
}
