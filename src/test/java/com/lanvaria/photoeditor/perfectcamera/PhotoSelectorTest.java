/*
 * Drives CameraPhotoSelectorActivity through a faked system picker. It checks that the selector
 * opens a GET_CONTENT request for images and finishes once it has the answer. With the editor
 * extra it forwards the picked Uri to EditorActivity; otherwise it returns the Uri as its own
 * result, and a cancel only finishes.
 */
package com.lanvaria.photoeditor.perfectcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanvaria.photoeditor.perfectcamera.activity.CameraPhotoSelectorActivity;
import com.lanvaria.photoeditor.perfectcamera.activity.EditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The picker is answered as the system picker would answer it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorTest {
    static final Uri PHOTO = Uri.parse("content://media/external/images/media/7");

    private ShadowActivity pickAndAnswer(Intent start, int resultCode, Intent answer) {
        Activity selector = Robolectric.buildActivity(CameraPhotoSelectorActivity.class, start).setup().get();
        ShadowActivity sa = shadowOf(selector);
        // The plain started-activity queue is read first, then the for-result queue; both are
        // expected to hold the picker request.
        assertEquals("image/*", sa.getNextStartedActivity().getType());
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The answer is delivered as the system would deliver it, through onActivityResult with
        // the original request intent.
        sa.receiveResult(pick.intent, resultCode, answer);
        assertTrue(selector.isFinishing());
        return sa;
    }

    @Test
    public void fromHomeThePickedPhotoOpensTheEditor() {
        Intent start = new Intent().putExtra("whichActivity", "editor");
        // The Uri is carried as the intent data, which is the first place UriUtils looks.
        ShadowActivity sa = pickAndAnswer(start, Activity.RESULT_OK, new Intent().setData(PHOTO));
        Intent editor = sa.getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(PHOTO, editor.getParcelableExtra("SelectPicturePath"));
    }

    @Test
    public void fromACameraThePickedPhotoIsTheResult() {
        // With no whichActivity extra, the selector acts as a picker for its caller and starts
        // nothing itself.
        ShadowActivity sa = pickAndAnswer(new Intent(), Activity.RESULT_OK, new Intent().setData(PHOTO));
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        assertEquals(PHOTO, sa.getResultIntent().getData());
        assertNull(sa.getNextStartedActivity());
    }

    @Test
    public void cancelOnlyFinishes() {
        // A null answer intent tests that a cancel with no data is handled without starting
        // anything.
        ShadowActivity sa = pickAndAnswer(new Intent().putExtra("whichActivity", "editor"), Activity.RESULT_CANCELED, null);
        assertNull(sa.getNextStartedActivity());
        assertEquals(Activity.RESULT_CANCELED, sa.getResultCode());
    }
}
