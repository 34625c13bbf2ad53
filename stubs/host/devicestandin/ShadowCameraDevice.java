/*
 * takePicture runs the shutter, raw and jpeg callbacks at once, in that order, on the calling
 * thread, unlike Android's Camera, which delivers them later through its event handler and only
 * after the preview has started.
 */
package devicestandin;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the camera device (android.hardware.Camera sensor) under Robolectric, whose own
 * ShadowCamera hands takePicture empty bytes. This one hands the jpeg callback a real JPEG of a
 * plain test frame at the parameters' picture size, as the sensor delivers it (unrotated): the
 * top-left quarter red, the rest blue. Everything else is Robolectric's ShadowCamera.
 */
@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            // a device without raw buffers hands null
            raw.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            Camera.Size size = getParameters().getPictureSize();
            jpeg.onPictureTaken(frame(size.width, size.height), camera);
        }
    }

    private static byte[] frame(int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, x < width / 2 && y < height / 2 ? 0xE03030 : 0x3030E0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
