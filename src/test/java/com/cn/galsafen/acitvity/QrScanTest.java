/*
 * Checks what the QR capture screen does with a decoded result by calling handleDecode directly,
 * without the camera. scan draws a real QR code into pixels and decodes it with ZXing, so the
 * Result has the same form as one decoded from a picture. A link on the shop's H5 host must start
 * the H5 screen and finish the scanner; other text, or an empty result, must only show a toast.
 */
package com.cn.galsafen.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.Backend;

/** A scanned shop link opens in the H5 screen; other texts and empty scans only tell the user. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    @Rule public Backend backend = new Backend();

    /** A picture of a QR code holding the text, decoded as the scanner's decoder does. */
    static Result scan(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        // Set modules become opaque black and the rest opaque white, in row-major order, so index
        // y*200+x matches the layout RGBLuminanceSource reads.
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) pixels[y * 200 + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))));
    }

    private QRCaptureActivity scanner() throws Exception {
        // The camera permission has to be granted before the scanner is launched.
        Backend.allowPermissions();
        return Backend.launch(new Intent(RuntimeEnvironment.getApplication(), QRCaptureActivity.class));
    }

    @Test
    public void shopLinkOpensInTheH5Screen() throws Exception {
        QRCaptureActivity page = scanner();
        // The second argument is passed as null; only the Result matters here.
        page.handleDecode(scan("https://m.s.shop.example/h5/seckill?play_id=9001"), null);
        Intent h5 = ProductDetailTest.next();
        assertEquals(NewShoplimintedActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://m.s.shop.example/h5/seckill?play_id=9001", h5.getStringExtra("linkurl"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherTextsAndEmptyScansOnlyTellTheUser() throws Exception {
        // A link on another host gets a toast and starts nothing.
        scanner().handleDecode(scan("http://xs.shop.example/a"), null);
        assertEquals("非悦行网链接，请通过其他渠道打开", ShadowToast.getTextOfLatestToast());
        assertNull(ProductDetailTest.next());
        // A Result with empty text and no raw bytes or points must be handled as a failed scan.
        scanner().handleDecode(new Result("", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals("扫码失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
