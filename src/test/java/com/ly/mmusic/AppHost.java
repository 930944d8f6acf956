package com.ly.mmusic;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.ServiceManager;
import com.ly.mmusic.manager.constant.PlayStatus;
import com.ly.mmusic.service.MusicService;
import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.ui.main.SplashActivity;
import com.ly.mmusic.ui.main.seacrch.SearchFragment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import standin.MediaStoreStub;
import standin.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part of running the app under Robolectric, as a device would: a fresh process
 * (the app's singletons dropped), the stand-in servers and media store, and delivery of what the
 * app starts: activities it starts are created and resumed (and destroyed once they finish),
 * intents to MusicService reach its onStartCommand, and bindService connects to it. Time runs on
 * the main looper's clock and on the wall clock together, so that network answers arrive while the
 * app's timers run.
 */
public final class AppHost {

    public final Application app;
    public final MusicService service;
    private final ServiceController<MusicService> serviceController;
    private final Map<String, ActivityController<? extends Activity>> activities = new LinkedHashMap<>();
    /** Intents the app sent that leave it: other apps, the store, choosers. */
    public final List<Intent> outside = new ArrayList<>();
    private int startId;

    private AppHost() {
        app = RuntimeEnvironment.getApplication();
        serviceController = Robolectric.buildService(MusicService.class).create();
        service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
    }

    /** A fresh process with the servers up and the given songs on the device: {title, artist, album} each. */
    public static AppHost boot(String[]... songs) {
        StubServer.start();
        MediaStoreStub.register();
        for (String[] song : songs) {
            MediaStoreStub.addSong("Music/" + song[2] + "/" + song[0] + ".mp3", song[0], song[1], song[2], 90);
        }
        return new AppHost();
    }

    /**
     * Launches the launcher activity with the given intent (extras, data) and taps its skip label
     * once it shows (after a second; its countdown has started then, and the tap stops it).
     */
    public MainActivity start(Intent intent) {
        intent.setClass(app, SplashActivity.class);
        SplashActivity splash = launch(SplashActivity.class, intent);
        View skip = splash.findViewById(R.id.countdown_tv);
        await(skip::isShown, 3000);
        skip.performClick();
        run(500);
        return current(MainActivity.class);
    }

    public MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClass(app, cls);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.put(cls.getName(), controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> cls) {
        ActivityController<? extends Activity> controller = activities.get(cls.getName());
        return controller == null ? null : (T) controller.get();
    }

    /** The system recreates the activity (the device rotates, say): its state is saved and handed to a new instance. */
    public <T extends Activity> T recreate(Class<T> cls) {
        activities.get(cls.getName()).recreate();
        return current(cls);
    }

    /** The home toolbar's search icon. */
    public SearchFragment openSearch(MainActivity main) {
        main.findViewById(R.id.search_ImageView).performClick();
        await(() -> top(main, R.id.content_frame) instanceof SearchFragment, 5000);
        run(300);
        return (SearchFragment) top(main, R.id.content_frame);
    }

    /** Types the keyword into the search box and presses the keyboard's search key. */
    public void type(SearchFragment search, String keyword) {
        View input = search.getView().findViewById(R.id.input_tv);
        if (input.isShown()) {
            input.performClick();
        }
        EditText box = search.getView().findViewById(R.id.editText);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run(300);
    }

    /** Lets time pass: delivers what the app starts, runs the main looper, and waits for other threads. */
    public void run(long millis) {
        for (long done = 0; done < millis; done += 50) {
            deliver();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            deliver();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs until the condition gives a value other than null or false; fails after the timeout. */
    public <T> T await(Supplier<T> condition, long timeoutMillis) {
        for (long done = 0; ; done += 100) {
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (done > timeoutMillis) {
                throw new AssertionError("not reached in " + timeoutMillis + " ms");
            }
            run(100);
        }
    }

    /** Taps the row at the adapter position (header rows count), as a finger on the list would. */
    public void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        run(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        run(300);
    }

    /** Chooses the item of the popup menu that shows last. */
    public void choose(int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        run(300);
    }

    /** The fragment on top of the activity's container. */
    public static Fragment top(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Opens the popup menu of the list's row at the adapter position. */
    public static void popup(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.popup_ImageView).performClick();
    }

    /** The shown texts of the view of that id in each laid-out row, top to bottom. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The fragment of that class on top of the activity's content, once it is there. */
    public <T extends Fragment> T top(FragmentActivity activity, Class<T> cls) {
        await(() -> cls.isInstance(top(activity, R.id.content_frame)), 5000);
        run(300);
        return cls.cast(top(activity, R.id.content_frame));
    }

    /** Every fragment of that class under the manager, fragments' own fragments included. */
    public static <T extends Fragment> List<T> all(FragmentManager manager, Class<T> cls) {
        List<T> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            if (cls.isInstance(fragment)) {
                found.add(cls.cast(fragment));
            }
            found.addAll(all(fragment.getChildFragmentManager(), cls));
        }
        return found;
    }

    /** Waits until the mini player shows the song and the service plays it. */
    public void awaitPlaying(FragmentActivity main, String title) {
        TextView mini = main.findViewById(R.id.quickcontrols_container).findViewById(R.id.title_TextView);
        await(() -> title.contentEquals(mini.getText()) && ServiceManager.getInstance().getStatus() == PlayStatus.PLAY
                && title.equals(PlayListManager.getInstance().getPlayingMusicInfo().title), 10000);
    }

    private void deliver() {
        for (ActivityController<? extends Activity> running : activities.values()) {
            if (running.get().isFinishing() && !running.get().isDestroyed()) {
                end(running);  // finish(): the activity pauses, stops and is destroyed
            }
        }
        ShadowApplication shadow = shadowOf(app);
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            if (intent.getComponent() != null
                    && MusicService.class.getName().equals(intent.getComponent().getClassName())) {
                serviceController.withIntent(intent).startCommand(0, ++startId);
            }
        }
        while ((intent = shadow.getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                outside.add(intent);
                continue;
            }
            ActivityController<? extends Activity> running = activities.get(component.getClassName());
            if (running != null && !running.get().isFinishing() && !running.get().isDestroyed()
                    && component.getClassName().equals(MainActivity.class.getName())) {
                running.newIntent(intent);  // launchMode singleTask
                continue;
            }
            try {
                launch(Class.forName(component.getClassName()).asSubclass(Activity.class), intent);
            } catch (ClassNotFoundException e) {
                outside.add(intent);
            }
        }
    }

    /** The app goes to the background (Home): its resumed activities pause and stop. */
    public void background() {
        for (ActivityController<? extends Activity> running : activities.values()) {
            if (state(running).isAtLeast(Lifecycle.State.RESUMED)) {
                running.pause().stop();
            }
        }
    }

    /** The app comes back to the foreground (recent apps): its stopped activities restart and resume. */
    public void foreground() {
        for (ActivityController<? extends Activity> running : activities.values()) {
            if (!running.get().isDestroyed() && state(running) == Lifecycle.State.CREATED) {
                running.restart().resume();
            }
        }
    }

    private static Lifecycle.State state(ActivityController<? extends Activity> controller) {
        return ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
    }

    private static void end(ActivityController<? extends Activity> controller) {
        if (state(controller).isAtLeast(Lifecycle.State.RESUMED)) {
            controller.pause();
        }
        if (state(controller).isAtLeast(Lifecycle.State.STARTED)) {
            controller.stop();
        }
        controller.destroy();
    }

    /** The texts of the shown TextViews in the activity's window, in drawing order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews under the view (a fragment's view, say), in drawing order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Ends the process: Robolectric keeps the app's classes loaded from one test to the next, so
     * the static instances (each held in a static field of its own type) are made afresh,
     * EventBus's default bus and the app's static flags are dropped, and the next test starts as a
     * new process would.
     */
    public static void endProcess() {
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(path).toString();
                if (name.endsWith(".class") && (name.startsWith("com/ly/mmusic") || name.startsWith("android/music"))) {
                    dropInstances(name.replace('/', '.').replace(".class", ""));
                }
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SplashActivity.isSplashShowing = false;
        SplashActivity.isScreenOn = true;
        MusicApp.IS_BACKGROUND = false;
    }

    private static void dropInstances(String className) throws ReflectiveOperationException {
        Class<?> cls;
        try {
            cls = Class.forName(className, false, AppHost.class.getClassLoader());
            cls.getDeclaredFields();
        } catch (ClassNotFoundException | LinkageError e) {
            return;  // a class that needs what the app never loads here
        }
        for (Field field : cls.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == cls) {
                field.setAccessible(true);
                field.set(null, fresh(cls));
            }
        }
    }

    /**
     * A new instance where the class can make one without arguments (its constructor does no work:
     * an instance made at class init, as a new process would have it), else none.
     */
    private static Object fresh(Class<?> cls) throws ReflectiveOperationException {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
