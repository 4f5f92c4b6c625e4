package com.drabetro.cloud;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README), not part of the test run: starts the CMS stand-in, launches the
 * app's launcher, waits for its first data, prints the texts on screen and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws IOException {
        TestSupport.startCms();
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = main.getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.texts(screen).size() > 3);
        TestSupport.settle();
        show("start", screen);
        ((android.view.ViewGroup) main.findViewById(ynurl.cxcn.com.R.id.main_tabs)).getChildAt(1).performClick();
        TestSupport.waitFor(() -> TestSupport.texts(screen).contains("Waiting"));
        show("consult_list", screen);
        View editor = Robolectric.buildActivity(ConsultEditTabActivity.class,
                new android.content.Intent().putExtra("isConsult", true)).setup().get().getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.texts(editor).contains("Housing"));
        TestSupport.settle();
        show("consult_editor", editor);
    }

    private static void show(String name, View screen) throws IOException {
        System.out.println("---- " + name + " ----");
        for (String text : TestSupport.texts(screen)) System.out.println(text);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + file.getPath());
    }
}
