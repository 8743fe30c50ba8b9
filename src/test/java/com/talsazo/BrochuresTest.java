/*
 * Drives the app's screens under Robolectric against the local API server serving stubs/ to check
 * the brochure features. Each test starts MainActivity, moves to a tab by index (1 Hottest, 2
 * favourites, 3 Saved) and waits with Launcher.runUntil until the list shows productName texts. It
 * then clicks views and checks texts, visibilities, Realm records, toasts and started intents.
 * Helpers cover the repeated steps: waiting for a list, filtering by search text, faking a finger
 * drag, saving a crop and reading its file back, and copying a stub image into the app's pictures
 * folder.
 */
package com.talsazo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talsazo.Activities.DetailActivity;
import com.talsazo.Activities.MainActivity;
import com.talsazo.Events.CropImagesChange;
import com.talsazo.Events.FavouriteBrochureChange;
import com.talsazo.Object.Brochure;
import com.talsazo.Object.SavedCrops;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brochures: the Hottest tab, favourite brochures, the brochure screen with share and crop, and the Saved tab.
 */
public class BrochuresTest extends AppHarness {
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;

    /**
     * tab has already waited for the fragment's view, so getView is non-null. This waits until at
     * least one row text is laid out, so callers can read rows at once.
     */
    private static RecyclerView grid(Fragment fragment, int id) throws Exception {
        RecyclerView list = fragment.getView().findViewById(id);
        shown(list, R.id.productName);
        return list;
    }

    /**
     * The wait ends only when the adapter holds the expected count and the layout pass has run, so
     * getChildAt afterwards reaches the filtered rows.
     */
    private static void type(View root, String text, RecyclerView list, int count) throws Exception {
        ((EditText) root.findViewById(R.id.search)).setText(text);
        Launcher.runUntil(() -> list.getAdapter().getItemCount() == count && !list.isLayoutRequested());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int band(View row) {
        // The drawable resource id the row's background was inflated from, read through
        // Robolectric's shadow, so tests can compare it with R.drawable ids.
        return shadowOf(row.findViewById(R.id.card_content_container).getBackground()).getCreatedFromResId();
    }

    /** Drags the handle, as a finger would, to the given screen point. */
    private static void drag(View handle, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and the move is stamped 50 ms later. The down is at the
        // handle's own position, the move at the target point.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, handle.getX(), handle.getY(), 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, rawX, rawY, 0));
    }

    /** Saves the open snip with the explanation; answers its JPEG's first two bytes and size. */
    private List<Integer> saveSnip(View crop, String explanation) throws Exception {
        // Called while crop mode is already open, so this click brings up the explanation dialog
        // that is taken next.
        crop.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.explanation)).setText(explanation);
        dialog.findViewById(R.id.add).performClick();
        // Tests save into a single SavedCrops record. Its images and explanations are parallel
        // lists, so the last index is the snip just added.
        SavedCrops saved = Realm.getDefaultInstance().where(SavedCrops.class).findFirst();
        int last = saved.getImages().size() - 1;
        assertEquals(explanation, saved.getExplanations().get(last));
        File jpeg = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saved.getImages().get(last));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), size);
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        // Masking with 0xFF turns signed bytes into 0–255, and a JPEG begins 0xFF 0xD8. The
        // bounds-only decode fills outWidth and outHeight without loading the pixels.
        return Arrays.asList(bytes[0] & 0xFF, bytes[1] & 0xFF, size.outWidth, size.outHeight);
    }

    /** A crop file in the app's pictures folder, where the app keeps them. */
    private File picture(String name) throws Exception {
        // saveSnip resolves saved image names against this same folder.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        Files.copy(new File("stubs/apiserver/data/images/page1.png").toPath(), file.toPath());
        return file;
    }

    /** Opens the brochure screen from the first card of the Hottest tab. */
    private DetailActivity openFirstHot() throws Exception {
        MainActivity main = start();
        // Tab 1 is Hottest. Clicking its first card starts DetailActivity from main, and follow
        // opens it.
        grid(tab(main, 1), R.id.popular_list).getChildAt(0).performClick();
        return (DetailActivity) Launcher.follow(main);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void hottestTabShowsDaysLeftWithColourBandsSearchesByNameAndTellsWhenThereAreNone() throws Exception {
        // The 1000dp-high screen gives room for all four rows, so getChildAt reaches index 3.
        Fragment hot = tab(start(), 1);
        RecyclerView list = grid(hot, R.id.popular_list);

        assertEquals(List.of("FreshMart Weekly Deals", "GreenGrocer Fruit Festival", "MegaStore Electronics", "MegaStore Clearance"),
                Launcher.texts(list, R.id.productName));
        // Whole days left, counted down: 10 days less the moments since the answer give 9.
        assertEquals(List.of("9 days left", "Last day", "1 days left", "Expired"), Launcher.texts(list, R.id.productDescription));
        // The 9-day brochure gets the success band, the last day and the 1-day brochures the
        // warning band, and the expired one the danger band.
        assertEquals(List.of(R.drawable.success_background, R.drawable.warning_background, R.drawable.warning_background, R.drawable.danger_background),
                Arrays.asList(band(list.getChildAt(0)), band(list.getChildAt(1)), band(list.getChildAt(2)), band(list.getChildAt(3))));

        // Lowercase "megastore" still keeps both MegaStore brochures, so the filter ignores case.
        type(hot.getView(), "megastore", list, 2);
        assertEquals(List.of("MegaStore Electronics", "MegaStore Clearance"), Launcher.texts(list, R.id.productName));

        // A second server whose brochures.json is an empty array. ApiClient builds a new Retrofit
        // when the base URL property no longer matches its current one.
        use(serverWith("brochures.json", "[]").baseUrl());
        Fragment none = tab(start(), 1);
        // With no brochures, the empty-state image shows, the list is hidden and the no_hot toast
        // appears.
        Launcher.runUntil(() -> none.getView().findViewById(R.id.image_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.getView().findViewById(R.id.popular_list).getVisibility());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.no_hot)));
    }

    @Test
    public void likingAHotBrochureStoresItAndShowsItOnTheFavouritesBrochurePageUntilUnliked() throws Exception {
        MainActivity main = start();
        View favourite = grid(tab(main, 1), R.id.popular_list).getChildAt(0).findViewById(R.id.favourite);

        // The first hot card is brochure 101, so liking it stores that id.
        favourite.performClick();

        assertEquals(List.of("101"), FavouriteBrochureChange.getIdList());
        // Tab 2 holds its own pager, and page 1 of it lists favourite brochures.
        ViewPager inner = tab(main, 2).getView().findViewById(R.id.vp_horizontal_ntb_favourite);
        inner.setCurrentItem(1);
        Fragment page = ((FragmentPagerAdapter) inner.getAdapter()).getItem(1);
        Launcher.runUntil(() -> page.getView() != null);
        assertEquals(List.of("FreshMart Weekly Deals"), Launcher.texts(grid(page, R.id.popular_list), R.id.productName));

        // A second tap on the same heart unlikes it. The page already on screen switches to its
        // empty state without being reopened.
        favourite.performClick();

        assertEquals(List.of(), FavouriteBrochureChange.getIdList());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.image_container).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.popular_list).getVisibility());
    }

    @Test
    public void tappingABrochureOpensItsGalleryWithNameAndDaysLeftAndPages() throws Exception {
        DetailActivity detail = openFirstHot();
        ScrollGalleryView gallery = detail.findViewById(R.id.scroll_gallery_view);

        // The stub data gives brochure 101 three pages, and the gallery opens on the first.
        assertEquals(3, gallery.getViewPager().getAdapter().getCount());
        assertEquals("FreshMart Weekly Deals", text(detail.getWindow().getDecorView(), R.id.paperName));
        assertEquals("9 days left", text(detail.getWindow().getDecorView(), R.id.paperDescription));
        assertEquals(0, gallery.getCurrentItem());

        gallery.getViewPager().setCurrentItem(2);

        assertEquals(2, gallery.getCurrentItem());
    }

    @Test
    public void shareSendsTheShownImageAsAFileThroughAChooser() throws Exception {
        DetailActivity detail = openFirstHot();
        ((ScrollGalleryView) detail.findViewById(R.id.scroll_gallery_view)).getViewPager().setCurrentItem(1);

        // Share acts on the page on show, index 1, whose image is page2.png.
        detail.findViewById(R.id.share).performClick();

        // getNextStartedActivity removes one intent per call, so the loop passes over any other
        // started activity until the chooser appears. The wait also covers the download, which
        // runs off the main thread.
        Intent[] chooser = new Intent[1];
        Launcher.runUntil(() -> (chooser[0] = shadowOf(detail).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared file is compared byte for byte with the stub image the server sent.
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/apiserver/data/images/page2.png").toPath()), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void cropModeDragsACornerSavesTheSnipWithItsExplanationAndBackOrCloseLeavesIt() throws Exception {
        DetailActivity detail = openFirstHot();
        View crop = detail.findViewById(R.id.crop), cropView = detail.findViewById(R.id.crop_view);
        View corner = detail.findViewById(R.id.snip_bottom_right), snip = detail.findViewById(R.id.snip_area);

        crop.performClick();
        assertEquals(View.VISIBLE, cropView.getVisibility());
        // The corners start at (106,217) and (212,434) on the 320x470 screen; the bottom right one goes to (200,330).
        drag(corner, 200, 330 + detail.findViewById(R.id.header).getHeight() + corner.getHeight() + 15);

        // Dragging one corner moves its neighbours: top right follows its x and bottom left its y.
        assertEquals(List.of(200f, 330f, 200f, 330f), List.of(corner.getX(), corner.getY(),
                detail.findViewById(R.id.snip_top_right).getX(), detail.findViewById(R.id.snip_bottom_left).getY()));
        // The snip spans the corners plus 15 px: 200 − 106 + 15 = 109 wide, 330 − 217 + 15 = 128
        // high.
        assertEquals(List.of(109, 128), List.of(snip.getLayoutParams().width, snip.getLayoutParams().height));
        Launcher.runUntil(() -> !snip.isLayoutRequested());

        // The saved file is a JPEG of exactly the snip's 109 × 128 size.
        assertEquals(Arrays.asList(0xFF, 0xD8, 109, 128), saveSnip(crop, "Cheap apples"));
        assertEquals("101", Realm.getDefaultInstance().where(SavedCrops.class).findFirst().getBrochureId());
        // Runs the posted main-thread work, so crop mode is closed and the saved toast is shown
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, cropView.getVisibility());
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());

        // Crop mode lays the corners out again; the top left one goes above the gallery, to (0,-20).
        // The saved snip is the part of it inside the gallery: 212 + 15 px wide, less its top 10 px.
        crop.performClick();
        View topLeft = detail.findViewById(R.id.snip_top_left);
        drag(topLeft, 0, detail.findViewById(R.id.header).getHeight() + topLeft.getHeight() - 5);
        Launcher.runUntil(() -> !snip.isLayoutRequested());
        assertEquals(-10f, snip.getY(), 0);
        assertEquals(Arrays.asList(0xFF, 0xD8, 227, snip.getHeight() - 10), saveSnip(crop, "Top of the page"));

        crop.performClick();
        // Back while cropping only leaves crop mode; the activity stays open.
        detail.onBackPressed();
        assertEquals(View.GONE, cropView.getVisibility());
        assertFalse(detail.isFinishing());
        crop.performClick();
        // Share also leaves crop mode before sharing.
        detail.findViewById(R.id.share).performClick();
        assertEquals(View.GONE, cropView.getVisibility());
    }

    @Test
    public void savedTabListsSearchesDeletesAndOpensSavedCropsWithTheirExplanations() throws Exception {
        Date now = new Date();
        Brochure weekly = new Brochure("FreshMart Weekly Deals", null, "1", now, new Date(now.getTime() + 10 * DAY), "101", List.of());
        Brochure mega = new Brochure("MegaStore Electronics", null, "3", now, new Date(now.getTime() + 2 * DAY), "301", List.of());
        picture("a.jpg");
        picture("b.jpg");
        File phones = picture("c.jpg");
        // Two crops belong to one brochure and one to another. The Saved tab lists one row per
        // brochure, so two rows.
        CropImagesChange.addImage(weekly, "a.jpg", "Apples", "test");
        CropImagesChange.addImage(weekly, "b.jpg", "Pears", "test");
        CropImagesChange.addImage(mega, "c.jpg", "Phones", "test");
        MainActivity main = start();
        Fragment saved = tab(main, 3);
        RecyclerView list = grid(saved, R.id.saved_list);

        assertEquals(List.of("FreshMart Weekly Deals", "MegaStore Electronics"), Launcher.texts(list, R.id.productName));
        ImageView picture = list.getChildAt(0).findViewById(R.id.productImage);
        // Row images load from the copied files; this waits until the first one is set.
        Launcher.runUntil(() -> picture.getDrawable() != null);
        type(saved.getView(), "mega", list, 1);
        assertEquals(List.of("MegaStore Electronics"), Launcher.texts(list, R.id.productName));
        // Clearing the search brings both rows back, so index 1 below is the MegaStore row.
        type(saved.getView(), "", list, 2);

        // Deleting the MegaStore row removes its file and its Realm record and leaves one
        // SavedCrops.
        list.getChildAt(1).findViewById(R.id.delete).performClick();

        assertFalse(phones.exists());
        assertEquals(1, Realm.getDefaultInstance().where(SavedCrops.class).findAll().size());
        assertEquals(app.getString(R.string.saved_brochure_is_removed), ShadowToast.getTextOfLatestToast());
        Launcher.runUntil(() -> list.getAdapter().getItemCount() == 1 && !list.isLayoutRequested());
        assertEquals(List.of("FreshMart Weekly Deals"), Launcher.texts(list, R.id.productName));

        list.getChildAt(0).performClick();
        DetailActivity detail = (DetailActivity) Launcher.follow(main);

        // A screen opened from the Saved tab gets isSavedList, which hides the crop buttons. Its
        // information text follows the gallery page: Apples on page 0, Pears on page 1.
        assertTrue(detail.getIntent().getBooleanExtra("isSavedList", false));
        assertEquals(View.GONE, detail.findViewById(R.id.crop_button_container).getVisibility());
        View screen = detail.getWindow().getDecorView();
        assertEquals("Apples", text(screen, R.id.information_text));
        ((ScrollGalleryView) detail.findViewById(R.id.scroll_gallery_view)).getViewPager().setCurrentItem(1);
        assertEquals("Pears", text(screen, R.id.information_text));
    }
}
