/*
 * Checks the launch path under Robolectric's native graphics: the application class, the start
 * screen, its enter button opening the task list, and that list's title and closed-service label;
 * each screen it passes is saved as a PNG.
 */
package com.lorverex.doctor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorverex.doctor.ui.InitApplication;
import com.lorverex.doctor.ui.currentOrder.MainActivity;
import com.lorverex.doctor.ui.startPage.StartActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does; the screens it passes are drawn to target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTest {

    @Test
    public void startPageOpensTaskList() throws Exception {
        assertEquals(InitApplication.class, app().getClass());
        StartActivity start = start(StartActivity.class);
        show(start, "start");
        click(start, "进入");
        // The start screen only asks for MainActivity, so the test builds it from the recorded
        // intent.
        MainActivity main = start(MainActivity.class, waitForActivity(MainActivity.class));
        assertEquals("任务列表", text(main, R.id.title));
        assertEquals("开 启 服 务", text(main, R.id.changeServiceStatus));
        show(main, "task-list");
    }

    /**
     * Draws the window's decor view into an ARGB bitmap of its laid-out size and writes it as a
     * PNG under target/screens.
     */
    private static void show(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens if needed, so the file can be opened on a fresh build.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + ": " + file);
    }
}
