/*
 * Pins down the rules beneath the screens: the days-left text and colour band of brochure cards,
 * search filtering, notification tags, how each API call reports failed, empty or missing answers,
 * caching of the market list, and saved crop records. Helpers start MainActivity in offline mode,
 * read each grid card back as "name | description | band" by matching its background colour
 * against the three band drawables, and turn an API call into one string made of its callback
 * result and any toast it showed. Tests that need other server data start a second server with
 * serverWith, switch to it with use, and stop it when done.
 */
package com.talsazo;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;
import com.talsazo.Activities.MainActivity;
import com.talsazo.Adapters.MarketListAdapter;
import com.talsazo.Adapters.PopularListAdapter;
import com.talsazo.Adapters.SavedListAdapter;
import com.talsazo.Api.AllHotListApi;
import com.talsazo.Api.AllMarketListApi;
import com.talsazo.Api.MarketPaperApi;
import com.talsazo.Api.SettingsApi;
import com.talsazo.Events.CropImagesChange;
import com.talsazo.Events.FavouriteMarketChange;
import com.talsazo.Interface.ApiCallback;
import com.talsazo.Object.Brochure;
import com.talsazo.Object.Config;
import com.talsazo.Object.Market;
import com.talsazo.Object.SavedCrops;
import com.talsazo.Object.Storage;
import com.talsazo.Object.TagManagement;

import apiserver.ApiServer;
import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules, branches and error paths the app's jobs rest on. */
public class RulesTest extends AppHarness {
    /**
     * A loopback address on port 1, where nothing is expected to listen, so requests to it fail.
     */
    private static final String DEAD = "http://127.0.0.1:1/";
    /**
     * Hour offsets just either side of the day boundaries: one day past the end, just under one
     * day, and just over one, two and three days.
     */
    private static final int[] HOURS = {-25, 23, 25, 71, 73};
    /**
     * Expected cards for HOURS in order: a past end reads Expired on the danger band, under 24
     * hours reads Last day, 25 and 71 hours read 1 and 2 days on the warning band, and 73 hours
     * reads 3 days on the success band.
     */
    private static final List<String> BANDS = List.of(
            "-25 h | Expired | danger_background", "23 h | Last day | warning_background",
            "25 h | 1 days left | warning_background", "71 h | 2 days left | warning_background",
            "73 h | 3 days left | success_background");

    private MainActivity offline() {
        // The OfflineMode extra opens the offline layout, whose tab 0 holds the saved list.
        Intent intent = new Intent(app, MainActivity.class).putExtra("OfflineMode", "OfflineMode").putExtra("shoppingList", "noShoppingList");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** "name | description | background" of each card in the grid, scrolled to in adapter order. */
    private List<String> cards(RecyclerView grid) throws Exception {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            int position = i;
            // A RecyclerView lays out only cards near the visible area, so each position is
            // scrolled to before findViewByPosition is expected to find it.
            grid.scrollToPosition(position);
            Launcher.runUntil(() -> grid.getLayoutManager().findViewByPosition(position) != null);
            View card = grid.getLayoutManager().findViewByPosition(position);
            // The card's background is read as a GradientDrawable's solid colour; band stays "?"
            // when no band drawable has that colour, so an unexpected colour fails the comparison
            // in plain sight.
            int colour = ((GradientDrawable) card.findViewById(R.id.card_content_container).getBackground()).getColor().getDefaultColor();
            String band = "?";
            for (int id : new int[]{R.drawable.danger_background, R.drawable.warning_background, R.drawable.success_background}) {
                // Colours are compared because getDrawable hands back a separate drawable instance
                // from the one on the card.
                if (((GradientDrawable) app.getDrawable(id)).getColor().getDefaultColor() == colour) {
                    band = app.getResources().getResourceEntryName(id);
                }
            }
            cards.add(((TextView) card.findViewById(R.id.productName)).getText() + " | "
                    + ((TextView) card.findViewById(R.id.productDescription)).getText() + " | " + band);
        }
        return cards;
    }

    /** Makes the API call, waits for its callback: "result data | toast shown by it". */
    private static String answer(Consumer<ApiCallback<Object>> call) throws Exception {
        // The toast count is taken before the call, so a toast left by an earlier step is not
        // credited to this one and "no toast" is reported instead.
        int toasts = ShadowToast.shownToastCount();
        List<String> got = new ArrayList<>();
        // Each callback records "result data", for example "false null" for a failure.
        call.accept((result, data) -> got.add(result + " " + data));
        // Waits for the first callback only; answer reads just that one.
        Launcher.runUntil(() -> !got.isEmpty());
        return got.get(0) + " | " + (ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : "no toast");
    }

    @Test
    public void daysLeftTextAndBandChangeAtEachDayBoundaryInBrochureAndSavedCards() throws Exception {
        // Builds one brochure per HOURS entry for market 1, named "<h> h" with brochureId and
        // endInHours both h; a comma is added only once text follows the opening bracket, giving
        // [{...-25...},{...23...},...].
        StringBuilder json = new StringBuilder("[");
        for (int h : HOURS) {
            json.append(json.length() > 1 ? "," : "").append("{\"brochureId\":\"").append(h).append("\",\"marketId\":\"1\",\"name\":\"")
                    .append(h).append(" h\",\"endInHours\":").append(h).append(",\"images\":[\"images/page1.png\"]}");
        }
        ApiServer other = serverWith("brochures.json", json.append("]").toString());
        use(other.baseUrl());
        MainActivity main = start();
        RecyclerView markets = tab(main, 0).getView().findViewById(R.id.market_list);
        shown(markets, R.id.marketName);
        // The first market card opens that market's screen, and follow returns it.
        markets.getChildAt(0).performClick();
        RecyclerView papers = Launcher.follow(main).findViewById(R.id.paper_list);
        shown(papers, R.id.productName);
        assertEquals(BANDS, cards(papers));
        other.stop();

        // The saved crops get the same offsets, each brochure ending h hours after now, for
        // example 73 h as now plus 262,800,000 ms.
        long now = new Date().getTime();
        for (int h : HOURS) {
            CropImagesChange.addImage(new Brochure(h + " h", "", "1", new Date(now), new Date(now + h * 3600_000L), "" + h, List.of()), h + ".jpg", "", "ADD_CROP");
        }
        // Saved cards in the offline activity must show the same texts and bands as the online
        // brochure cards.
        RecyclerView saved = tab(offline(), 0).getView().findViewById(R.id.saved_list);
        shown(saved, R.id.productName);
        assertEquals(BANDS, cards(saved));
    }

    @Test
    public void marketSearchIgnoresCaseShowsNothingForNoMatchAndEmptyQueryRestoresAll() throws Exception {
        Fragment markets = tab(start(), 0);
        RecyclerView grid = markets.getView().findViewById(R.id.market_list);
        EditText search = markets.getView().findViewById(R.id.search);
        shown(grid, R.id.marketName);

        // Mixed-case "gREEN" still finds GreenGrocer; "bakery" leaves no items and no drawn cards;
        // an empty query restores all four in their first order.
        search.setText("gREEN");
        Launcher.runUntil(() -> Launcher.texts(grid, R.id.marketName).equals(List.of("GreenGrocer")));
        search.setText("bakery");
        Launcher.runUntil(() -> grid.getAdapter().getItemCount() == 0 && grid.getChildCount() == 0);
        search.setText("");
        Launcher.runUntil(() -> Launcher.texts(grid, R.id.marketName).equals(List.of("FreshMart", "GreenGrocer", "MegaStore", "CornerShop")));
    }

    @Test
    public void eachNotificationStateSendsItsTagsAndDropsThoseOfThePreviousState() throws Exception {
        // With market "2" liked, the favourite state has a market tag to send.
        FavouriteMarketChange.addFavourite("2", "test");

        // The expected strings are the whole set of sent tags, so a tag left over from the
        // previous state would fail: all sends newbrochure alone, favourite adds the market id and
        // turns newbrochure off, close drops the id.
        Storage.setNotificationState(Config.ALL_NOTIFICATION);
        new TagManagement().setTags();
        assertEquals("{\"newbrochure\":\"newbrochure\"}", OneSignal.sentTags().toString());
        Storage.setNotificationState(Config.FAVOURITE_NOTIFICATION);
        new TagManagement().setTags();
        assertEquals("{\"2\":\"2\",\"newbrochure\":\"Nonewbrochure\"}", OneSignal.sentTags().toString());
        Storage.setNotificationState(Config.CLOSE_NOTIFICATION);
        new TagManagement().setTags();
        assertEquals("{\"newbrochure\":\"Nonewbrochure\"}", OneSignal.sentTags().toString());
    }

    @Test
    public void aFailedRequestShowsTheErrorToastAndReportsFalseExceptSettingsWhichStaysSilent() throws Exception {
        MainActivity main = offline();
        // A failed request should report false with null data and show the generic error toast.
        String error = "false null | " + app.getString(R.string.error);
        use(DEAD);

        assertEquals(error, answer(cb -> AllHotListApi.getList(main, cb::onResult)));
        assertEquals(error, answer(cb -> AllMarketListApi.getList(main, cb::onResult)));
        assertEquals(error, answer(cb -> MarketPaperApi.getList(main, cb::onResult, "1")));
        // The settings call also reports false null against the dead address but shows no toast,
        // which answer detects from the unchanged toast count.
        assertEquals("false null | no toast", answer(cb -> SettingsApi.get(main, cb::onResult, "user", null, null)));
    }

    @Test
    public void anEmptyBrochureOrMarketAnswerShowsItsNoDataToastAndReportsFalse() throws Exception {
        MainActivity main = offline();
        // A server whose brochures.json is an empty array: the hot list and a market's brochure
        // list both answer with the no_hot toast.
        ApiServer empty = serverWith("brochures.json", "[]");
        use(empty.baseUrl());
        String noHot = "false null | " + app.getString(R.string.no_hot);

        assertEquals(noHot, answer(cb -> AllHotListApi.getList(main, cb::onResult)));
        assertEquals(noHot, answer(cb -> MarketPaperApi.getList(main, cb::onResult, "1")));
        empty.stop();

        // An empty marketList gives the no_market toast instead.
        ApiServer noMarkets = serverWith("markets.json", "{\"marketList\":[]}");
        use(noMarkets.baseUrl());
        assertEquals("false null | " + app.getString(R.string.no_market), answer(cb -> AllMarketListApi.getList(main, cb::onResult)));
        noMarkets.stop();
    }

    @Test
    public void aSearchChangesTheListedItemsOnlyWhenItsResultsArePublished() throws Exception {
        // performFiltering is protected in Filter, so reflection calls it directly to run the
        // background half of a search without publishResults.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        Date now = new Date();
        // The brochure ends five days on, at 86,400,000 ms per day.
        Brochure deals = new Brochure("Weekly Deals", "", "1", now, new Date(now.getTime() + 86400_000L * 5), "101", List.of("a1.jpg"));
        // The crop is saved first so CropImagesChange.getList() has one entry for
        // SavedListAdapter.
        CropImagesChange.addImage(deals, "a1.jpg", "Fruit", "ADD_CROP");
        List<Filterable> grids = List.of(
                new MarketListAdapter(app, new ArrayList<>(List.of(new Market("FreshMart", "", "", "1")))),
                new PopularListAdapter(app, new ArrayList<>(List.of(deals)), "test"),
                new SavedListAdapter(app, CropImagesChange.getList(), "test"));

        for (Filterable grid : grids) {
            // The filter thread's part alone: the grid still counts the list it last announced.
            filtering.invoke(grid.getFilter(), "bakery");
            assertEquals(grid.getClass().getSimpleName(), 1, ((RecyclerView.Adapter<?>) grid).getItemCount());
        }
    }

    @Test
    public void aMissingBodyReportsFalseWithEachCallsToastAndNoneForSettings() throws Exception {
        MainActivity main = offline();
        // A path under the running server that holds no files, so each call gets no body.
        use(server.baseUrl() + "missing/");

        // Without a body the market call shows no_market, both brochure calls no_hot, and settings
        // stays silent.
        assertEquals("false null | " + app.getString(R.string.no_market), answer(cb -> AllMarketListApi.getList(main, cb::onResult)));
        assertEquals("false null | " + app.getString(R.string.no_hot), answer(cb -> AllHotListApi.getList(main, cb::onResult)));
        assertEquals("false null | " + app.getString(R.string.no_hot), answer(cb -> MarketPaperApi.getList(main, cb::onResult, "1")));
        assertEquals("false null | no toast", answer(cb -> SettingsApi.get(main, cb::onResult, "user", null, null)));
    }

    @Test
    public void theMarketListIsCachedOnlyAfterASuccessAndThenAnsweredAtOnceWithoutTheServer() throws Exception {
        MainActivity main = offline();
        // The first request fails, so no market list can be cached from it.
        use(DEAD);
        assertEquals("false null | " + app.getString(R.string.error), answer(cb -> AllMarketListApi.getList(main, cb::onResult)));

        use(server.baseUrl());
        List<ArrayList<Market>> got = new ArrayList<>();
        // A failed answer is stored as null, so the name check below would break instead of
        // passing on stale data.
        AllMarketListApi.getList(main, (ok, markets) -> got.add(ok ? markets : null));
        Launcher.runUntil(() -> !got.isEmpty());
        List<String> names = new ArrayList<>();
        got.get(0).forEach(market -> names.add(market.getName()));
        assertEquals(List.of("FreshMart", "GreenGrocer", "MegaStore", "CornerShop"), names);

        use(DEAD);
        // Against the dead address again the callback has already run when getList returns, with
        // no waiting, and hands back the very list object from the success.
        AllMarketListApi.getList(main, (ok, markets) -> got.add(ok ? markets : null));
        assertEquals(2, got.size());
        assertSame(got.get(0), got.get(1));
    }

    @Test
    public void cropsGrowOneRecordPerBrochureAndDeletingOneRemovesOnlyItsFilesAndRecord() throws Exception {
        // Empty files named like the crops, so deleting a brochure can be checked on disk.
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (String name : new String[]{"a1.jpg", "a2.jpg", "b1.jpg"}) {
            assertTrue(new File(pictures, name).createNewFile());
        }
        Date now = new Date();
        Brochure a = new Brochure("Weekly Deals", "", "1", now, new Date(now.getTime() + 86400_000L * 5), "101", List.of());
        Brochure b = new Brochure("Weekend Sale", "", "1", now, new Date(now.getTime() + 86400_000L * 5), "102", List.of());
        // Brochure 101 gets two crops with 102's in between; records are grouped by brochure,
        // giving two records, with 101's images and explanations in the order added.
        CropImagesChange.addImage(a, "a1.jpg", "Fruit", "ADD_CROP");
        CropImagesChange.addImage(b, "b1.jpg", "Bread", "ADD_CROP");
        CropImagesChange.addImage(a, "a2.jpg", "Milk", "ADD_CROP");

        Realm realm = Realm.getDefaultInstance();
        assertEquals(2, realm.where(SavedCrops.class).findAll().size());
        SavedCrops crops = realm.where(SavedCrops.class).equalTo("BrochureId", "101").findFirst();
        assertEquals(List.of("a1.jpg", "a2.jpg"), crops.getImages());
        assertEquals(List.of("Fruit", "Milk"), crops.getExplanations());

        RecyclerView saved = tab(offline(), 0).getView().findViewById(R.id.saved_list);
        assertEquals(List.of("Weekly Deals", "Weekend Sale"), shown(saved, R.id.productName));
        // Deleting the first card, Weekly Deals, must remove both of 101's files and its record
        // while b1.jpg and record 102 remain, and the list drops the card.
        saved.getChildAt(0).findViewById(R.id.delete).performClick();

        assertFalse(new File(pictures, "a1.jpg").exists() || new File(pictures, "a2.jpg").exists());
        assertTrue(new File(pictures, "b1.jpg").exists());
        List<String> left = new ArrayList<>();
        realm.where(SavedCrops.class).findAll().forEach(record -> left.add(record.getBrochureId() + " " + record.getImages()));
        assertEquals(List.of("102 [b1.jpg]"), left);
        Launcher.runUntil(() -> Launcher.texts(saved, R.id.productName).equals(List.of("Weekend Sale")));
    }
}
