/*
 * Covers a stall's product pictures: saving stall details, picking and captioning pictures,
 * viewing, sharing and deleting them, and the limit of five pictures when captioning. gallery
 * builds the gallery screen and waits until it shows either its empty text or at least one
 * category, and openFirst opens the first picture in the image viewer. The first test checks its
 * uploads through getStallInfo as another user and by fetching the stored file over HTTP. The
 * delete test switches user and checks the owner's Product tab on the profile screen.
 */
package com.app.konnect.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.KonnectTestRunner;
import com.app.konnect.Photos;
import com.app.konnect.R;
import com.app.konnect.Screen;
import com.app.konnect.SignedIn;
import com.app.konnect.Wait;
import com.app.konnect.home.FragmentProduct;
import com.app.konnect.home.MainActivity;
import com.app.konnect.home.ViewProfileActivity;
import com.app.konnect.model.CustomGallery;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import server.Calls;

@RunWith(KonnectTestRunner.class)
public class ProductTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /** The gallery once its pictures have loaded. */
    private static ProductGalleryActivity gallery() {
        ProductGalleryActivity gallery = Robolectric.buildActivity(ProductGalleryActivity.class, new Intent().putExtra("tag", "3")).setup().get();
        // Either outcome ends the wait, so callers must check which one they got.
        Wait.until("the pictures", () -> gallery.findViewById(R.id.textNoProduct).getVisibility() == View.VISIBLE
                || ((ViewGroup) gallery.findViewById(R.id.layoutCategories)).getChildCount() > 0);
        return gallery;
    }

    private static String header(Activity gallery) {
        return ((TextView) gallery.findViewById(R.id.textCategory)).getText().toString();
    }

    /** The viewer opened by a tap on the gallery's first picture. */
    private static ProductImageActivity openFirst(ProductGalleryActivity gallery) {
        ((LinearLayout) gallery.findViewById(R.id.layoutCategoryImages)).getChildAt(0).performClick();
        return Robolectric.buildActivity(ProductImageActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
    }

    private JSONArray picturesSeenBy(String userId, String owner) throws Exception {
        // Posts as userId, with token and auth built as "t" and "a" plus the id, and asks for the
        // owner's stall; only the event_images array is returned.
        return Calls.post(signedIn.backend, "getStallInfo", "user_id", owner, "token", "t" + userId, "auth", "a" + userId)
                .getJSONObject("data").getJSONArray("event_images");
    }

    @Test
    public void stallDetailsAndTwoCaptionedPicturesAreShown() throws Exception {
        signedIn.as("1", "3");
        BasicDetailsActivity details = Robolectric.buildActivity(BasicDetailsActivity.class).setup().get();
        // A new stall makes the details screen show the no-data toast, which marks the end of its
        // first load.
        Wait.until("the empty stall", () -> details.getString(R.string.no_data_found).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) details.findViewById(R.id.editTextSponser)).setText("Asha Handlooms");
        ((EditText) details.findViewById(R.id.editTextStallInfo)).setText("B-12");
        details.findViewById(R.id.btnSaveStall).performClick();
        Wait.until("the saved stall", () -> details.getString(R.string.details_updated).equals(ShadowToast.getTextOfLatestToast()));
        // A second details screen loads again from the backend, which shows the number was stored
        // and not just left in the first screen's field.
        EditText number = Robolectric.buildActivity(BasicDetailsActivity.class).setup().get().findViewById(R.id.editTextStallInfo);
        Wait.until("the stall's number", () -> number.getText().toString().equals("B-12"));

        ProductGalleryActivity gallery = gallery();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.textNoProduct).getVisibility());
        shadowOf(gallery).clickMenuItem(R.id.action_camera);
        // Two files are picked, so the caption screen opened next has two pages.
        Photos.pick(gallery, Photos.file("lamp"), Photos.file("pot"));
        Intent captioning = shadowOf(gallery).getNextStartedActivity();
        ImageCaptionActivity caption = Robolectric.buildActivity(ImageCaptionActivity.class, captioning).setup().get();
        ViewPager pages = caption.findViewById(R.id.imagePager);
        // Waits until the pager holds both pages before the captions are written.
        Wait.until("the pages", () -> pages.getChildCount() == 2);
        ((EditText) pages.getChildAt(1).findViewById(R.id.editCaption)).setText("Brass lamp");
        ((EditText) pages.getChildAt(0).findViewById(R.id.editCaption)).setText("Clay pot");
        caption.findViewById(R.id.btnUploadCaption).performClick();
        Wait.until("the upload", caption::isFinishing);

        // The gallery is handed a cancelled result with no data, and it is still expected to
        // reload the two uploaded pictures.
        shadowOf(gallery).receiveResult(captioning, Activity.RESULT_CANCELED, null);
        ViewGroup categories = gallery.findViewById(R.id.layoutCategories);
        Wait.until("the uploaded pictures", () -> categories.getChildCount() == 1 && header(gallery).equals("PRODUCT (2)"));
        // By this point the gallery's own result code must be 301.
        assertEquals(301, shadowOf(gallery).getResultCode());
        ProductImageActivity viewer = openFirst(gallery);
        // The viewer's title shows position and total, here 1 of 2.
        assertEquals("1 of 2", viewer.getSupportActionBar().getTitle().toString());
        Wait.until("the caption", () -> ((TextView) viewer.findViewById(R.id.textCaption)).getText().length() > 0);
        // share asks to wait until the pager has saved the picture
        Wait.until("the share", () -> {
            // Each poll presses share again and peeks without taking the intent, so the menu is
            // retried until an intent is started.
            shadowOf(viewer).clickMenuItem(R.id.action_share);
            return shadowOf(viewer).peekNextStartedActivity() != null;
        });
        // The started intent is a chooser with the real share intent in EXTRA_INTENT, whose stream
        // must be a content URI.
        Intent shared = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        signedIn.as("3", "3");
        JSONArray seen = picturesSeenBy("3", "1");
        assertEquals("Brass lamp", seen.getJSONObject(0).getString("caption"));
        assertEquals("Clay pot", seen.getJSONObject(1).getString("caption"));
        // Fetches the stored file from the backend's upload path to show that a non-empty file was
        // kept.
        try (InputStream picture = new URL(signedIn.backend.url() + "/uploads/privateevent/" + seen.getJSONObject(0).getString("image_path")).openStream()) {
            assertTrue(picture.readAllBytes().length > 0);
        }
    }

    @Test
    public void theOwnerDeletesAPictureAndTheRestRemain() throws Exception {
        signedIn.as("3", "3");
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("group_type_id", "6").commit();
        Screen screen = new Screen();
        ((ViewPager) screen.start(new Intent(app, MainActivity.class)).findViewById(R.id.view_pager_main)).setCurrentItem(1);
        screen.until("PRODUCT IMAGES (2)");
        screen.click("PRODUCT IMAGES (2)");
        ProductGalleryActivity gallery = screen.until(ProductGalleryActivity.class);
        Wait.until("the pictures", () -> "PRODUCT (2)".equals(header(gallery)));
        ProductImageActivity viewer = openFirst(gallery);
        // The delete menu item brings up a confirmation control that must be pressed before the
        // picture is deleted.
        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        viewer.findViewById(R.id.btnEventDelete).performClick();
        Wait.until("the deletion", () -> viewer.getString(R.string.image_deleted).equals(ShadowToast.getTextOfLatestToast()));
        // With one of two pictures deleted, the title drops to 1 of 1.
        assertEquals("1 of 1", viewer.getSupportActionBar().getTitle().toString());

        // another member of the fair sees the rest on the owner's Product tab
        signedIn.as("1", "3");
        // The owner's record is fetched directly so the profile screen can be opened with the
        // UserModel the app builds from that record.
        JSONObject owner = Calls.post(signedIn.backend, "getUser", "id", "3", "token", "t1", "auth", "a1").getJSONObject("data");
        ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class, new Intent(gallery, ViewProfileActivity.class)
                .putExtra("UserData", new BaseAppCompatActivity().returnUserObject(owner, "0")).putExtra("Search", "")).setup().get();
        // Waits until some attached fragment is a FragmentProduct whose grid holds exactly the one
        // remaining picture.
        Wait.until("the Product tab", () -> profile.getSupportFragmentManager().getFragments().stream().anyMatch(page -> page instanceof FragmentProduct
                && page.getView() != null && ((GridView) page.getView().findViewById(R.id.layoutProductGrid)).getCount() == 1));
    }

    @Test
    public void atMostFivePicturesAreCaptioned() throws Exception {
        ArrayList<CustomGallery> four = new ArrayList<>();
        // Four pictures are passed in; the next step picks three more, so seven would be over the
        // limit.
        for (int i = 0; i < 4; i++) {
            CustomGallery picture = new CustomGallery();
            picture.sdcardPath = Photos.file("p" + i);
            four.add(picture);
        }
        ImageCaptionActivity caption = Robolectric.buildActivity(ImageCaptionActivity.class,
                new Intent().putExtra("image_path", four).putExtra("image_type", "product")).setup().get();
        GridView thumbs = caption.findViewById(R.id.gridViewSmallicon);
        ((ViewGroup) thumbs.getAdapter().getView(4, null, thumbs)).getChildAt(0).performClick();
        Photos.pick(caption, Photos.file("p4"), Photos.file("p5"), Photos.file("p6"));

        // The pager keeps five pages, and the toast reports the limit.
        assertEquals(5, ((ViewPager) caption.findViewById(R.id.imagePager)).getAdapter().getCount());
        assertEquals(caption.getString(R.string.you_can_allow_max_5_pics_to_upload), ShadowToast.getTextOfLatestToast());
    }
}
