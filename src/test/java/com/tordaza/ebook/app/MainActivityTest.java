package com.tordaza.ebook.app;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tordaza.ebook.app.ui.activity.MainActivity;
import com.tordaza.ebook.app.ui.shelf.BookShelfFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: MainActivity opens on the shelf; the screen is written to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Test
    public void startsOnTheShelf() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        BookShelfFragment shelf = (BookShelfFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_container);
        assertTrue(shelf.isVisible());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.fragment_shelf_toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.book_shelf_action_more).isVisible());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
