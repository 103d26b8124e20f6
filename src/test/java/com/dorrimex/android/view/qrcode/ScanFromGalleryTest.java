package com.dorrimex.android.view.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.dorrimex.android.R;
import com.dorrimex.android.view.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.ping.UserInfo;
import server.ServerTestBase;

/** The main screen's scan button, gallery choice: the picked picture is decoded and its content posted. */
@RunWith(RobolectricTestRunner.class)
public class ScanFromGalleryTest extends ServerTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        UserInfo.current = null;
        signIn("scan-device");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aPictureWithAQrCodeIsPostedAndOneWithoutShowsTheScanFailed() throws Exception {
        String code = server.newQrCode();
        assertEquals(code, pick(picture(code)).getStringExtra("content"));
        waitFor(() -> UserInfo.current.userId.equals(server.qrCodeOwner(code)));
        assertEquals(code, server.bodies("/v2/user/qr_code").get(0).getString("code"));

        assertNull(pick(picture(null)));
        assertEquals(main.getString(R.string.scan_qr_code_failed, ""), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        idle();
        assertEquals(1, server.bodies("/v2/user/qr_code").size());
    }

    /**
     * Scan, "pick from the gallery", the picture comes back from the picker; the scan screen's
     * result goes back to the main screen. Returns the result's intent (null when there is none).
     */
    private Intent pick(File picture) {
        main.findViewById(R.id.scan).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(started.getBooleanExtra("gallery", false));
        ScanQRCodeActivity scan = Robolectric.buildActivity(ScanQRCodeActivity.class, started).setup().get();
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(scan::isFinishing);
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, shadowOf(scan).getResultCode());
        shadowOf(main).receiveResult(started, shadowOf(scan).getResultCode(), result);
        idle();
        return result;
    }

    /**
     * A 1600x1600 white picture; with a text, its QR code fills the top-left 400x400. The scan
     * reads pictures at a quarter of their size (inSampleSize 4), which Robolectric's BitmapFactory
     * does by keeping the top-left quarter rather than by scaling: there the code is whole either way.
     */
    private File picture(String text) throws Exception {
        BufferedImage image = new BufferedImage(1600, 1600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 1600, 1600);
        g.dispose();
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            for (int x = 0; x < 400; x++) {
                for (int y = 0; y < 400; y++) {
                    if (m.get(x, y)) image.setRGB(x, y, 0);
                }
            }
        }
        File file = tmp.newFile();
        ImageIO.write(image, "png", file);
        return file;
    }
}
