/*
 * Checks, under a plain Application rather than the app's own, that the app's resources resolve: a
 * string, a fixed id value and the main activity layout.
 */
package com.elteren.music.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appResourcesLoadThroughTheLinkedApk() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Music Video Player", app.getString(R.string.app_name));
        // a raw id of the code keeps its value (public.xml)
        assertEquals(2131362452, R.id.ll_settings_language);
        // Inflated with a null parent, so only the layout's own tree is checked for
        // fr_layout_main.
        View main = LayoutInflater.from(app).inflate(R.layout.activity_main, null);
        assertNotNull(main.findViewById(R.id.fr_layout_main));
    }
}
