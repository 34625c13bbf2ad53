/*
 * Reads the photo Uri that TemplateCameraActivity sent under EXTRA_IMAGE_URI, decodes a
 * downsampled Bitmap that stays on screen for the activity's lifetime, and wires three buttons.
 * Save hands that bitmap to SaveToFile; when the save is done, it starts the share class named in
 * EXTRA_SHARE_CLASS with the media Uri as a string extra. The saving flag blocks a second save and
 * keeps onDestroy from recycling the bitmap while a save is pending.
 */
package meltavik.best.libcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import meltavik.best.libcamera.R;

import org.cyvirix.lib.bitmap.output.save.SaveDir;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo the camera handed over; Edit opens getEditorActivityClass(), Save writes it to the gallery and opens
 * the camera's share screen, Back returns to the camera.
 */
public abstract class TemplatePreviewActivity extends Activity {

    /**
     * Limit, in pixels, on the longer side of the decoded bitmap.
     */
    private static final int MAX_SIDE = 2048;

    private Uri imageUri;
    private Bitmap bitmap;
    private ImageView imageView;
    private boolean saving;

    /** Editor screen. */
    public abstract Class getEditorActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_screen);
        imageView = (ImageView) findViewById(R.id.preview_image);
        imageUri = getIntent().getParcelableExtra(TemplateCameraActivity.EXTRA_IMAGE_URI);
        // A missing Uri or an image that cannot be decoded shows a toast and closes the screen.
        bitmap = imageUri == null ? null : load(imageUri);
        if (bitmap == null) {
            Toast.makeText(this, R.string.libcam_no_image, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.preview_btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.preview_btn_edit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(TemplatePreviewActivity.this, getEditorActivityClass());
                // The editor receives the same Uri under the key "SelectPicturePath".
                intent.putExtra("SelectPicturePath", imageUri);
                startActivity(intent);
            }
        });
        findViewById(R.id.preview_btn_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Decodes the photo, halving it until its longer side is at most MAX_SIDE. */
    private Bitmap load(Uri uri) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // A bounds-only pass fills outWidth and outHeight without allocating pixels.
            decode(uri, opts);
            opts.inSampleSize = 1;
            // For 5000x3000: 5000 > 2048 gives 2, 2500 > 2048 gives 4, then 1250 stops the loop at
            // 4; failed bounds leave -1, so the loop does not run.
            while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            // The stream is opened again, because decode closed the first one.
            return decode(uri, opts);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options opts) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            // openInputStream can return null, which counts as no image.
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    private void save() {
        if (saving) {
            return;
        }
        saving = true;
        SaveToFile.saveImage(getApplicationContext(), bitmap, SaveDir.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
            @Override
            public void onSaveDone(String filePath, Uri mediaUri) {
                // Cleared first, so a later onDestroy may recycle the bitmap whatever the outcome.
                saving = false;
                String share = getIntent().getStringExtra(TemplateCameraActivity.EXTRA_SHARE_CLASS);
                // With no media Uri or no share class name, the user stays on this screen.
                if (mediaUri == null || share == null) {
                    return;
                }
                try {
                    // A name that no longer resolves to a class shows the save-failed toast.
                    Intent intent = new Intent(TemplatePreviewActivity.this, Class.forName(share));
                    intent.putExtra("uri", mediaUri.toString());
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    Toast.makeText(TemplatePreviewActivity.this, R.string.libcam_save_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSavingException(Exception exception) {
                saving = false;
                Toast.makeText(TemplatePreviewActivity.this, R.string.libcam_save_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is detached from the view before recycling, so the view never draws a
        // recycled bitmap.
        if (bitmap != null && !saving) {
            imageView.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }
}
