/*
 * Tests the share kit. ShareActivity turns a ShareData into a poster carrying the item's QR code,
 * a share text that can be copied, and a set of tickable picture slots. The ticked slots are saved
 * as files and sent in one multi-item share intent. The picture preview screens and the QR helper
 * are covered too. Native graphics mode makes Robolectric draw real pixels, so the saved poster
 * can be read back and its QR code decoded with ZXing.
 */
package com.norvilix.nicestore.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norvilix.nicestore.AppTestBase;
import com.norvilix.nicestore.R;
import com.norvilix.nicestore.type.PreviewImageActivity;
import com.norvilix.nicestore.util2.QrCodeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest extends AppTestBase {

    /**
     * The link that the poster's QR code must decode back to, character for character.
     */
    private static final String QR_URL = "https://h5.store.example/item?numIid=600000003003&invite=NS1001";

    @Test
    public void shareKitRendersPosterWithQrCodeAndSharesSelectedImagesWithText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The picture urls point at the test server's image path, and the three urls fill the
        // item's picture slots.
        String img = System.getProperty("nicestore.server") + "/img/item-600000003003";
        // what the detail page hands over for a shared item
        ShareData data = new ShareData();
        data.setTitle("源头半身裙 2024新款女装");
        data.setShopName("源头工厂店");
        data.setOriginalPrice("130.90");
        data.setCurrentPrice("110.90");
        data.setCoupon("20元");
        data.setQrcodeUrl(QR_URL);
        data.setImageUrls(Arrays.asList(img + ".jpg_.webp", img + "-b.jpg_.webp", img + "-c.jpg_.webp"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareActivity.start(host, data);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // ShareActivity is built from the intent its start method launched on the host, so the
        // ShareData arrives exactly as the caller passed it.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        TextView posterTitle = share.findViewById(R.id.tv_screenshot_title);
        settle(3000);
        // the poster names the item, under the shop label
        assertTrue(posterTitle.getText().toString().endsWith("源头半身裙 2024新款女装"));

        // The share text is the title, a blank line, then the original price and coupon price
        // lines. Neither the shop name nor the coupon amount appears in it.
        String text = "源头半身裙 2024新款女装\n\n原价：￥130.90\n券后价：￥110.90\n";
        assertEquals(text, ((TextView) share.findViewById(R.id.tv_share_content)).getText().toString());
        share.findViewById(R.id.btn_share_copy).performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // slot 0 (the poster) is ticked; tick slot 2 as well and share
        share.findViewById(R.id.btn_share_check_2).performClick();
        share.findViewById(R.id.btn_share_share).performClick();
        // The share goes out as a chooser whose EXTRA_INTENT is the ACTION_SEND_MULTIPLE intent.
        // That intent carries the same text and one stream per ticked slot, so the poster plus
        // slot 2 gives two files.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // content uris of the app's FileProvider, readable by the app that gets them
        assertEquals("content", files.get(0).getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // the poster file carries a QR code of the item's share link
        Bitmap poster = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(files.get(0)));
        int[] pixels = new int[poster.getWidth() * poster.getHeight()];
        poster.getPixels(pixels, 0, poster.getWidth(), 0, 0, poster.getWidth(), poster.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(poster.getWidth(), poster.getHeight(), pixels)));
        assertEquals(QR_URL, new QRCodeReader().decode(binary).getText());

        // a tap on a picture previews the saved files from that slot; a tap in the preview closes it
        share.findViewById(R.id.iv_share_pic_2).performClick();
        Intent previewIntent = shadowOf(share).getNextStartedActivity();
        // Slot 2's file is the second saved file, so the preview opens at index 1. The list's
        // first path must end with the name of the poster's file.
        assertEquals(1, previewIntent.getIntExtra("KEY_PREVIEW_NUM", -1));
        assertTrue(previewIntent.getStringArrayListExtra("KEY_BITMAP_LIST").get(0).endsWith(files.get(0).getLastPathSegment()));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
        settle(300);
        RecyclerView pages = preview.findViewById(R.id.rv_preview);
        assertEquals(3, pages.getAdapter().getItemCount());
        pages.getChildAt(0).performClick();
        settle(100);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void shareKitWithoutImagesOpensWithItsSlotsHidden() throws Exception {
        // Built with no intent, the activity has no ShareData. Its picture slots are left
        // invisible rather than gone, so they keep their space in the layout.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        settle(300);
        assertEquals(View.INVISIBLE, share.findViewById(R.id.btn_share_pic_1).getVisibility());
    }

    @Test
    public void imagePreviewFromItsManifestEntryOpensOnTheGivenImage() {
        String server = System.getProperty("nicestore.server");
        // The extras position and list choose the starting page and the image urls. The pager must
        // hold both urls and start on the second.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImageActivity.class).putExtra("position", 1)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(server + "/img/a.png", server + "/img/b.png")));
        ViewPager pager = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * A width and height of zero give null instead of a bitmap.
     */
    @Test
    public void qrCodeOfNoSizeIsNone() {
        // e.g. a view's size read before its layout
        assertNull(QrCodeUtils.createQrCodeDefault(QR_URL, 0, 0));
    }
}
