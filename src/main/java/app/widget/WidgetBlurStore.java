/*
 * Stores blur settings per widget as a JSON array of WidgetBlur in one shared-preference string.
 * getInstance creates the single instance on its first call.
 */
package app.widget;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elteren.player.music.data.models.WidgetBlur;
import com.utility.SharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetBlurStore {

    private static WidgetBlurStore instance;

    public static WidgetBlurStore getInstance() {
        if (instance == null) {
            instance = new WidgetBlurStore();
        }
        return instance;
    }


    public WidgetBlur findWidget(Context context, int id) {
        Gson gson = new GsonBuilder().create();
        try {
            // A missing key makes Gson return null, Arrays.asList then throws, and the catch leads
            // to the default below.
            String json = SharedPreference.getString(context, "NEW_WIDGET_SELECTED2", null);
            WidgetBlur[] widgets = gson.fromJson(json, WidgetBlur[].class);
            List<WidgetBlur> widgetList = Arrays.asList(widgets);

            for (WidgetBlur widget : widgetList) {
                if (widget.id == id) {
                    return widget;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on no match or on any read error; opacity 1 and not round.
        return new WidgetBlur(id, 1f, false);

    }

    /**
     * Copies opacity and isRound onto an entry with the same id, or appends the new widget if none
     * matches, then rewrites the whole array. A missing or unparsable stored string leaves the
     * list empty, so what gets saved holds only the new widget.
     */
    public void saveWidget(Context context, WidgetBlur newWidget) {
        Gson gson = new GsonBuilder().create();
        List<WidgetBlur> widgetList = new ArrayList<>();
        boolean isReplaceSuccess = false;
        try {
            String json = SharedPreference.getString(context, "NEW_WIDGET_SELECTED2", null);
            WidgetBlur[] widgets = gson.fromJson(json, WidgetBlur[].class);
            widgetList.addAll(Arrays.asList(widgets));

            for (WidgetBlur currentWidget : widgetList) {
                if (currentWidget.id == newWidget.id) {
                    currentWidget.opacity = newWidget.opacity;
                    currentWidget.isRound = newWidget.isRound;
                    isReplaceSuccess = true;
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isReplaceSuccess) {
            widgetList.add(newWidget);
        }

        SharedPreference.setString(context, "NEW_WIDGET_SELECTED2", gson.toJson(widgetList));
    }
}
