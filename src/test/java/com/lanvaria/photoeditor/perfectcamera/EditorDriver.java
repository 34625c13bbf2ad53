/*
 * Gives editor tests one way to open EditorActivity on a chosen bitmap and to drive it. open must
 * run first, because tool and click look up views in the activity it stores. settle runs the main
 * looper forward in virtual time for work that is posted with delays.
 */
package com.lanvaria.photoeditor.perfectcamera;

import static org.cyvirix.lib.AsyncWait.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.lanvaria.photoeditor.perfectcamera.activity.EditorActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.part.Bar_AMenu_Editor.EditorMenu;

import org.cyvirix.lib.TestImages;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** Base of the editor tests: runs EditorActivity as the app starts it, on a photo the test gives. */
public abstract class EditorDriver {
    protected EditorActivity activity;

    /** Writes photo to the cache as photo.png, opens the editor on it and waits until the display shows it. */
    protected void open(Bitmap photo) throws Exception {
        Uri uri = TestImages.write(photo, new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"),
                Bitmap.CompressFormat.PNG);
        // The Uri goes in as a Parcelable extra under the key that the photo selector uses when it
        // starts the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("SelectPicturePath", uri);
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // The activity loads the photo after setup returns, so this polls until the display has
        // been laid out and holds a drawable.
        waitUntil(() -> activity.findViewById(R.id.display).getWidth() > 0
                && ((ImageView) activity.findViewById(R.id.display)).getDrawable() != null);
    }

    protected void tool(EditorMenu item) {
        // Menu items are found by a tag equal to the EditorMenu value, searched only inside the
        // menu container.
        activity.findViewById(R.id.editoramenu_content).findViewWithTag(item).performClick();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
    }

    protected static void settle() {
        // This advances 600ms of virtual time and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
