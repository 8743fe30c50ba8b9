/*
 * Drives the market screens under Robolectric through the shared harness: each test starts
 * MainActivity, waits for the lists to fill, then clicks cards and hearts and checks the lists,
 * the stored favourites and the sent push tags. Small helpers find the Markets grid in tab 0, a
 * page of the Favourites tab's inner pager in tab 2, a laid-out card by adapter position, and
 * whether a screen shows its empty-state image instead of its list. Positions such as 1 for
 * GreenGrocer and 3 for CornerShop follow from the server's fixed market order: FreshMart,
 * GreenGrocer, MegaStore, CornerShop.
 */
package com.talsazo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.like.LikeButton;
import com.onesignal.OneSignal;
import com.talsazo.Activities.MainActivity;
import com.talsazo.Activities.PaperActivity;
import com.talsazo.Events.FavouriteMarketChange;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Markets tab, liking markets, the Favourites tab and a market's screen. */
public class MarketsTest extends AppHarness {

    /** The market grid of the Markets tab, once its cards are shown. */
    private static RecyclerView marketGrid(MainActivity main) throws Exception {
        // The grid exists as soon as the tab's view does, but its cards arrive from a request
        // later, so shown waits until market names appear before the list is handed back.
        RecyclerView list = tab(main, 0).getView().findViewById(R.id.market_list);
        shown(list, R.id.marketName);
        return list;
    }

    /** A page of the Favourites tab's inner pager, once its view exists. */
    private static View favouritesPage(MainActivity main, int index) throws Exception {
        ViewPager pager = tab(main, 2).getView().findViewById(R.id.vp_horizontal_ntb_favourite);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // The inner page gets its view after the tab's own view, so this polls until getView is no
        // longer null.
        Launcher.runUntil(() -> page.getView() != null);
        return page.getView();
    }

    /** True when the empty-state image shows in place of the list. */
    private static boolean emptyState(View root, int listId) {
        // Both conditions must hold, so a list that is merely INVISIBLE, or an image shown next to
        // a visible list, does not count as the empty state.
        return root.findViewById(R.id.image_container).getVisibility() == View.VISIBLE
                && root.findViewById(listId).getVisibility() == View.GONE;
    }

    /** The laid-out card at the adapter position, once the list shows it. */
    private static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition gives null until the card at that position is laid out,
        // so the lookup is retried before the holder is used.
        Launcher.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void like(View row) {
        // The heart toggles, so calling this twice on the same card likes the market and then
        // unlikes it.
        row.findViewById(R.id.favourite).performClick();
    }

    @Test
    public void marketsTabListsAllMarketsSearchesByNameAndShowsTheEmptyStateWhenTheListFails() throws Exception {
        // Nothing is expected to listen on port 1 of the loopback host, so the market request of
        // this first activity fails.
        use("http://127.0.0.1:1/");
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("OfflineMode", "NoOfflineMode").putExtra("shoppingList", "noShoppingList");
        // The activity is built by hand with online mode and no shopping list set in its extras.
        MainActivity failed = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View failedRoot = tab(failed, 0).getView();
        Launcher.runUntil(() -> emptyState(failedRoot, R.id.market_list));
        // A failed list shows both the empty-state image and the generic error toast.
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        // With the test server back in use, a fresh activity lists the four markets in the
        // server's order.
        use(server.baseUrl());
        RecyclerView list = marketGrid(start());
        assertEquals(List.of("FreshMart", "GreenGrocer", "MegaStore", "CornerShop"), Launcher.texts(list, R.id.marketName));
        assertFalse(emptyState((View) list.getParent(), R.id.market_list));

        ((EditText) ((View) list.getParent()).findViewById(R.id.search)).setText("mega");
        // The filter publishes asynchronously and the grid lays out afterwards, so the adapter
        // count is awaited first and then the drawn cards.
        Launcher.runUntil(() -> list.getAdapter().getItemCount() == 1);
        Launcher.runUntil(() -> Launcher.texts(list, R.id.marketName).size() == 1);
        assertEquals(List.of("MegaStore"), Launcher.texts(list, R.id.marketName));
    }

    @Test
    public void likingAMarketStoresItSendsItsTagAndListsItInFavouritesAndUnlikingUndoesIt() throws Exception {
        MainActivity main = start();
        RecyclerView list = marketGrid(main);

        // Position 1 is GreenGrocer, whose id is "2": liking it stores that id and sends a tag
        // keyed and valued by it.
        like(row(list, 1));
        assertEquals(List.of("2"), FavouriteMarketChange.getList());
        assertEquals("2", OneSignal.sentTags().optString("2"));
        View favourites = favouritesPage(main, 0);
        // The Favourites page picks up the new like by itself, without a restart.
        Launcher.runUntil(() -> Launcher.texts(favourites, R.id.marketName).equals(List.of("GreenGrocer")));

        // A second click on the same card removes the id from the list and drops its tag.
        like(row(list, 1));
        assertEquals(List.of(), FavouriteMarketChange.getList());
        assertFalse(OneSignal.sentTags().has("2"));
    }

    @Test
    public void favouritesTabPicksLikedMarketsInApiOrderAndLikedBrochuresWithEmptyStatesWhenNone() throws Exception {
        MainActivity main = start();
        // Nothing is liked yet, so both inner pages show their empty state; the markets page uses
        // favourite_list and the brochures page popular_list.
        View markets = favouritesPage(main, 0);
        View brochures = favouritesPage(main, 1);
        assertTrue(emptyState(markets, R.id.favourite_list));
        assertTrue(emptyState(brochures, R.id.popular_list));

        RecyclerView grid = marketGrid(main);
        // MegaStore is liked before FreshMart, yet Favourites lists FreshMart first, so the order
        // follows the market list rather than the order of likes.
        like(row(grid, 2));
        like(row(grid, 0));
        RecyclerView hot = tab(main, 1).getView().findViewById(R.id.popular_list);
        // Tab 1 holds the popular brochures; its second card becomes the one liked brochure.
        like(row(hot, 1));

        Launcher.runUntil(() -> Launcher.texts(markets, R.id.marketName).equals(List.of("FreshMart", "MegaStore")));
        assertFalse(emptyState(markets, R.id.favourite_list));
        assertEquals(List.of("GreenGrocer Fruit Festival"), shown(brochures, R.id.productName));
        assertFalse(emptyState(brochures, R.id.popular_list));

        // The main pager detaches a tab that leaves its kept pages and attaches it on return.
        Fragment favouritesTab = tab(main, 2);
        // Detaching and attaching re-creates the tab's view, so the inner pager is looked up again
        // from the new view rather than through earlier references.
        main.getSupportFragmentManager().beginTransaction().detach(favouritesTab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(favouritesTab).commitNow();
        View inner = favouritesTab.getView().findViewById(R.id.vp_horizontal_ntb_favourite);
        Launcher.runUntil(() -> Launcher.texts(inner, R.id.marketName).equals(List.of("FreshMart", "MegaStore")));

        // Unliked on the Favourites page, MegaStore stays listed; a liked card reused for it
        // shows it unliked.
        RecyclerView liked = inner.findViewById(R.id.favourite_list);
        // MegaStore is at position 1 of the favourites list; unliking it there keeps the row
        // listed.
        like(row(liked, 1));
        RecyclerView.ViewHolder reused = liked.findViewHolderForAdapterPosition(0);
        // Holder 0 was bound to the liked FreshMart; rebinding it to MegaStore checks that binding
        // sets the heart from the data instead of keeping the old state.
        liked.getAdapter().bindViewHolder(reused, 1);
        assertFalse(((LikeButton) reused.itemView.findViewById(R.id.favourite)).isLiked());
    }

    @Test
    public void marketScreenShowsItsHeaderItsOwnBrochuresAndTheEmptyStateWithoutBrochures() throws Exception {
        // Market "4" is liked before the app starts, so CornerShop at grid position 3 opens with a
        // filled heart.
        FavouriteMarketChange.addFavourite("4", "test");
        MainActivity main = start();
        RecyclerView grid = marketGrid(main);

        row(grid, 0).performClick();
        // follow hands back the activity the card click started.
        PaperActivity fresh = (PaperActivity) Launcher.follow(main);
        assertEquals("FreshMart", ((TextView) fresh.findViewById(R.id.marketName)).getText().toString());
        LikeButton heart = fresh.findViewById(R.id.favourite);
        assertFalse(heart.isLiked());
        // Only FreshMart's own brochures are listed, in the server's order.
        assertEquals(List.of("FreshMart Weekly Deals", "FreshMart Weekend Sale"), shown(fresh.findViewById(R.id.paper_list), R.id.productName));
        heart.performClick();
        // The screen's heart appends "1" after the pre-liked "4", so the list keeps insertion
        // order; unliking removes only "1".
        assertEquals(List.of("4", "1"), FavouriteMarketChange.getList());
        heart.performClick();
        assertEquals(List.of("4"), FavouriteMarketChange.getList());

        row(grid, 3).performClick();
        PaperActivity corner = (PaperActivity) Launcher.follow(main);
        assertEquals("CornerShop", ((TextView) corner.findViewById(R.id.marketName)).getText().toString());
        assertTrue(((LikeButton) corner.findViewById(R.id.favourite)).isLiked());
        View root = corner.findViewById(R.id.container);
        // CornerShop has no brochures, so its screen shows the empty state together with the
        // no_hot toast.
        Launcher.runUntil(() -> emptyState(root, R.id.paper_list));
        assertEquals(app.getString(R.string.no_hot), ShadowToast.getTextOfLatestToast());
    }
}
