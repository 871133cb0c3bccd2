package com.elteren.music.video.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.elteren.player.music.pservices.MusicPlayer;
import com.elteren.player.music.pservices.MusicService;
import com.elteren.player.music.ui.main.MainActivity;
import com.elteren.player.music.ui.main.MusicHomeFragment;
import com.elteren.player.music.ui.songs.SongsFragment;
import com.mikepenz.materialdrawer.Drawer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.util.AdHelper;

import mediastore.MediaStoreProvider;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start under Robolectric, as a user's device would give it: the host's media content
 * (the MediaStore stand-in) serves the audio and video files of one folder, the user grants the
 * media permissions, and the launcher starts BaseApplication and MainActivity. The music service is
 * created and handed to the app's bind, as the system would.
 */
public final class AppStart {
    public static MusicService service;

    private AppStart() {
    }

    /** The folder given on the command line (-Dmedia.folder=DIR), else a small sample folder in storage. */
    public static File mediaFolder() throws Exception {
        String given = System.getProperty("media.folder");
        if (given != null && !given.isEmpty()) {
            return new File(given);
        }
        File folder = Environment.getExternalStorageDirectory();
        wav(new File(folder, "Music/Morning.wav"), 8000);
        wav(new File(folder, "Music/Evening.wav"), 8000);
        video(new File(folder, "Movies/Trip.mp4"));
        return folder;
    }

    /** Writes a copy of the tests' video: 10 min of a 32x24 still picture in an MP4 (ffmpeg's color source, H.264). */
    public static File video(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (InputStream video = AppStart.class.getResourceAsStream("/video.mp4")) {
            Files.copy(video, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Starts MainActivity on the folder's media and waits until its scan and first screen are done. */
    public static ActivityController<MainActivity> launch(File folder) {
        MediaStoreProvider.register(folder);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS);
        // as on a device: an unbind is no disconnect, and no service is left from an earlier start
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        MusicPlayer.service = null;
        // ButterKnife turns its clicks back on by a main-looper message that an earlier test's end may drop
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // a new process starts with an empty event bus: no subscriber is left from an earlier start
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // nor an ads decision that an earlier start made (it is kept for 5 s)
            Field adsChecked = AdHelper.class.getDeclaredField("lastCheckTime");
            adsChecked.setAccessible(true);
            adsChecked.setLong(null, 0L);
            // nor the file provider's roots, which name an earlier start's storage folder
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(5000, () -> false);
        return main;
    }

    /**
     * Ends the start as the end of its process does: the service's threads stop, so nothing they
     * post lands in the next test's main looper.
     */
    public static void end() throws InterruptedException {
        if (service != null) {
            for (String name : new String[] {"playbackThread", "queueSaveThread"}) {
                HandlerThread thread = ReflectionHelpers.getField(service, name);
                thread.quit();
                thread.join(5000);
            }
            service = null;
        }
    }

    /** Runs the main looper, letting background work finish, until done or the time runs out. */
    public static void idle(long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The row of the list that shows the text, scrolled to and laid out in a phone-sized frame, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && describe(holder.itemView).contains("\"" + text + "\"")) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Opens "Music" in the drawer: the Songs tab's list, laid out once it holds the start's two songs. */
    public static RecyclerView songList(MainActivity main) throws ReflectiveOperationException {
        Field drawer = MainActivity.class.getDeclaredField("drawer");
        drawer.setAccessible(true);
        ((Drawer) drawer.get(main)).setSelectionAtPosition(2, true);
        idle(5000, () -> main.getSupportFragmentManager().findFragmentByTag("MUSIC_HOME") != null);
        MusicHomeFragment home = (MusicHomeFragment) main.getSupportFragmentManager().findFragmentByTag("MUSIC_HOME");
        SongsFragment songs = null;
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof SongsFragment) {
                songs = (SongsFragment) fragment;
            }
        }
        RecyclerView list = songs.getView().findViewById(R.id.rv_list);
        idle(5000, () -> list.getAdapter().getItemCount() >= 2);
        return layout(list);
    }

    /** Lays the view out in a phone-sized frame (720x1280 px). */
    public static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        return view;
    }

    /** What the screen shows: one line per shown view, with its id and text. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // a generated id has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Draws the screen to a PNG where Robolectric's native graphics load (-Drobolectric.graphicsMode=NATIVE). */
    public static void screenshot(View root, File png) throws Exception {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode")) || root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    /** Writes a mono 16-bit WAV file of silence, the given number of samples at 8 kHz. */
    public static File wav(File file, int samples) throws Exception {
        file.getParentFile().mkdirs();
        int bytes = samples * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + bytes).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(bytes);
        Files.write(file.toPath(), wav.array());
        return file;
    }
}
