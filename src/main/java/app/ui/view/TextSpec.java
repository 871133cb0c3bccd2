/*
 * Holds text either as a CharSequence or as a string resource; literal text takes precedence, and
 * -1 marks no resource. applyText always writes something, a blank string when neither is set.
 * bindText and setTextOrHide hide the view when there is no text and report whether any was shown.
 */
package app.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

public class TextSpec {

    private CharSequence text;
    private int textRes = -1;

    //=============== Static ===========================

    public TextSpec (CharSequence text) {
        this.text = text;
    }

    public static void setTextIfPresent(
            TextSpec spec,
            TextView textView
    ){
        // Does nothing when the spec or the view is null, so the view keeps its current text.
        if (spec == null || textView == null) {
            return;
        }

        spec.applyText(textView);
    }

    public static boolean setTextOrHide(
            TextSpec spec,
            TextView textView
    ){
        // A null spec still hides a non-null view, the same result as a spec with no text.
        if (spec == null || textView == null)
        {
            if(textView != null){
                textView.setVisibility(View.GONE);
            }
            return false;
        }
        return spec.bindText(textView);
    }

    //=============== Apply / Bind ===========================

    public void applyText(TextView textView) {
        if (text != null) {
            textView.setText(text);
        } else if (textRes != -1) {
            textView.setText(textRes);
        } else {
            textView.setText("");
        }
    }

    public boolean bindText(TextView textView) {
        // An empty but non-null text still counts as present and keeps the view visible.
        if (text != null) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
            return true;
        } else if (textRes != -1) {
            textView.setText(textRes);
            textView.setVisibility(View.VISIBLE);
            return true;
        }
        textView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public String toString() {
        if (text != null) {
            return text.toString();
        }
        if (textRes != -1) {
            // An unresolved resource prints as "StringRes:" followed by its ID, since no Context
            // is available here.
            return "StringRes:" + textRes;
        }
        return "";
    }

    //=============== Constructor ===========================

    public TextSpec(@StringRes int textRes) {
        this.textRes = textRes;
    }

}
