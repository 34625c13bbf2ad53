/*
 * Runs the system image picker once and routes its answer: into the editor activity, or back as
 * this activity's result for the camera. The activity always finishes after the picker returns.
 */
package meltavik.best.libpipcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Photo picker. It opens the system picker for an image; with extra "whichActivity"="editor" the
 * chosen Uri goes to {@link #getEditorActivityClass()} as Parcelable extra "SelectPicturePath", otherwise (opened from a
 * camera) it is returned as this activity's result. Cancel finishes.
 */
public abstract class TemplateCameraPhotoSelectorActivity extends Activity {
    static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the pending picker result still arrives, so
        // the picker is not opened a second time.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // Missing data is treated like a cancel.
        Uri uri = data == null ? null : data.getData();
        if (resultCode == RESULT_OK && uri != null) {
            if ("editor".equals(getIntent().getStringExtra("whichActivity"))) {
                Intent editor = new Intent(this, getEditorActivityClass());
                editor.putExtra("SelectPicturePath", uri);
                startActivity(editor);
            } else {
                setResult(RESULT_OK, new Intent().setData(uri));
            }
        }
        // Finishes in every case, including a cancel, which leaves the result unset.
        finish();
    }

    /** The activity that edits the chosen photo. */
    public abstract Class getEditorActivityClass();
}
