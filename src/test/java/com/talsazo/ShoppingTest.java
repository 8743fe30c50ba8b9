/*
 * Drives the shopping list through its tab, add dialog, home-screen widget and widget screens in
 * Robolectric, and checks each change three ways: in the Realm store, in the row views and in the
 * widget refresh broadcasts. In these tests getStatus() true is an open item and false a ticked
 * one drawn struck through. The seeded bread item, added with false, is the one shown struck.
 * widgetRefreshed drains the recorded broadcasts on each call, so a test calls it once before the
 * step it checks. tickUntickAndDelete holds the steps that the shopping tab and the widget's list
 * screen share.
 */
package com.talsazo;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsazo.Activities.AddToListActivity;
import com.talsazo.Activities.MainActivity;
import com.talsazo.Activities.SplashActivity;
import com.talsazo.Activities.ToDoListWidgetActivity;
import com.talsazo.Dialogs.AddToListDialog;
import com.talsazo.Fragments.MarketsFragment;
import com.talsazo.Fragments.ToDoFragment;
import com.talsazo.Object.ShoppingItem;
import com.talsazo.Widget.RemoteViewsServices;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopping list: its tab, the add dialog, the home-screen widget and the widget's screens. */
public class ShoppingTest extends AppHarness {

    /** Whether a widget refresh broadcast was sent since the last call. */
    private boolean widgetRefreshed() {
        // ORs over every recorded broadcast, so one match anywhere is enough; it must carry both
        // the update action and ShoppingWidget as its component.
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent |= AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                    && new ComponentName(app, ShoppingWidget.class).equals(intent.getComponent());
        }
        // Clearing means the next call sees only broadcasts sent after this one.
        shadowOf(app).clearBroadcastIntents();
        return sent;
    }

    /** Taps a row's checkbox as a user does. */
    private static void tick(View row) {
        CheckBox box = row.findViewById(R.id.item_status);
        // Holding the pressed state across performClick makes isPressed() true while the click
        // listener runs, as during a real touch; a bare performClick leaves it false.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    private static boolean struck(View row) {
        // Masking with STRIKE_THRU_TEXT_FLAG ignores any other paint flags set on the text.
        return (((TextView) row.findViewById(R.id.item_text)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    private static ShoppingItem stored(String id) {
        // Reads the stored state rather than the row; findFirst gives null once the item is
        // deleted.
        return Realm.getDefaultInstance().where(ShoppingItem.class).equalTo("ItemId", id).findFirst();
    }

    /** Ticks the first row, unticks it, then deletes the second; with refreshEach, each change refreshes the widget. */
    private void tickUntickAndDelete(RecyclerView list, String firstId, String secondId, boolean refreshEach) {
        // Drains broadcasts sent while the list was set up, so the first refresh check sees only
        // the tick's.
        widgetRefreshed();
        // Ticking an open item stores false and strikes its text; the second tick on the same row
        // reverses both.
        tick(list.getChildAt(0));
        assertFalse(stored(firstId).getStatus());
        assertTrue(struck(list.getChildAt(0)));
        // With refreshEach false the || stops before widgetRefreshed, so nothing is checked and
        // the broadcasts are kept.
        assertTrue(!refreshEach || widgetRefreshed());
        tick(list.getChildAt(0));
        assertTrue(stored(firstId).getStatus());
        assertFalse(struck(list.getChildAt(0)));
        assertTrue(!refreshEach || widgetRefreshed());
        list.getChildAt(1).findViewById(R.id.item_delete).performClick();
        assertNull(stored(secondId));
        // The deleted row is expected to stay child 1, hidden with GONE, rather than be removed.
        assertEquals(View.GONE, list.getChildAt(1).getVisibility());
        assertTrue(!refreshEach || widgetRefreshed());
    }

    @Test
    public void shoppingTabListsNewestFirstTicksUnticksDeletesAndRefreshesTheWidget() throws Exception {
        // Seeded as milk 1000, eggs 3000, bread 2000; only bread is stored as done.
        addShoppingItem("1000", true, "milk");
        addShoppingItem("3000", true, "eggs");
        addShoppingItem("2000", false, "bread");
        // Index 4 is the Shopping list tab in the online tab order that StartTest checks.
        ToDoFragment todo = tab(start(), 4);
        RecyclerView list = todo.getView().findViewById(R.id.todo_list);

        // Rows come by descending id (3000, 2000, 1000), not in the order they were added.
        assertEquals(List.of("eggs", "bread", "milk"), shown(list, R.id.item_text));
        assertTrue(struck(list.getChildAt(1)));
        // Eggs at row 0 is ticked and unticked, and bread at row 1 is deleted; each change must
        // refresh the widget.
        tickUntickAndDelete(list, "3000", "2000", true);
    }

    @Test
    public void addButtonOnTheMarketsTabStoresAnOpenItemAndTheShoppingTabShowsIt() throws Exception {
        MainActivity main = start();
        RecyclerView list = ((ToDoFragment) tab(main, 4)).getView().findViewById(R.id.todo_list);
        MarketsFragment markets = tab(main, 0);
        shown(markets.getView(), R.id.marketName);
        // The store starts empty, which lets the unfiltered findFirst below read the one item the
        // dialog adds.
        assertEquals(0, list.getAdapter().getItemCount());

        markets.getView().findViewById(R.id.add_to_list).performClick();
        // getLatestDialog gives the most recently shown dialog, so the button must have opened an
        // AddToListDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddToListDialog);
        ((EditText) dialog.findViewById(R.id.product_name)).setText("apples");
        dialog.findViewById(R.id.add).performClick();

        ShoppingItem item = Realm.getDefaultInstance().where(ShoppingItem.class).findFirst();
        assertEquals("apples", item.getText());
        assertTrue(item.getStatus());
        assertFalse(dialog.isShowing());
        // The list taken from the shopping tab before the dialog now shows the new item.
        assertEquals(List.of("apples"), shown(list, R.id.item_text));
    }

    @Test
    public void widgetListsItemsStrikesDoneOnesFollowsChangesAndOpensTheApp() throws Exception {
        addShoppingItem("1000", true, "milk");
        addShoppingItem("2000", false, "bread");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget places a ShoppingWidget with the shopping_widget layout, and getViewFor
        // gives the inflated view that the clicks below are made on.
        View widget = widgets.getViewFor(widgets.createWidget(ShoppingWidget.class, R.layout.shopping_widget));
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(RemoteViewsServices.class)
                .onGetViewFactory(new Intent(app, RemoteViewsServices.class));
        // No widget host drives the factory here, so onCreate, and onDataSetChanged further down,
        // are called by hand.
        factory.onCreate();

        assertEquals(2, factory.getCount());
        FrameLayout parent = new FrameLayout(app);
        // apply inflates each RemoteViews into a real view; the FrameLayout only serves as the
        // inflation parent.
        TextView done = factory.getViewAt(0).apply(app, parent).findViewById(R.id.item_text);
        TextView open = factory.getViewAt(1).apply(app, parent).findViewById(R.id.item_text);
        assertEquals("bread", done.getText().toString());
        // Row 0 is bread, the done item, and exactly one StrikethroughSpan overlaps its 5
        // characters.
        assertEquals(1, ((Spanned) done.getText()).getSpans(0, 5, StrikethroughSpan.class).length);
        assertEquals("milk", open.getText().toString());
        // milk's text may be a plain String, so spans are looked up only when it is Spanned;
        // either way no strike may cover its 4 characters.
        assertFalse(open.getText() instanceof Spanned && ((Spanned) open.getText()).getSpans(0, 4, StrikethroughSpan.class).length > 0);

        addShoppingItem("3000", true, "eggs");
        ShoppingWidget.sendRefreshBroadcast(app);
        // Idling the main looper delivers the refresh broadcast before the factory reloads; the
        // count goes from 2 to 3.
        shadowOf(Looper.getMainLooper()).idle();
        factory.onDataSetChanged();
        assertEquals(3, factory.getCount());

        widget.findViewById(R.id.widgetTitleLabel).performClick();
        // getNextStartedActivity removes the intent it returns, so each of the three checks
        // consumes one start.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        widget.findViewById(R.id.app_icon).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        widget.findViewById(R.id.add_to_list_button).performClick();
        assertEquals(AddToListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addToListActivityStoresTheItemRefreshesTheWidgetAndFinishesAndCloseStoresNothing() {
        Intent intent = new Intent(app, AddToListActivity.class).putExtra("shoppingList", "shoppingList");
        // setup runs the activity through create, start and resume; the same intent with the
        // shoppingList extra builds both instances.
        Activity close = Robolectric.buildActivity(AddToListActivity.class, intent).setup().get();
        close.findViewById(R.id.close_dialog).performClick();
        assertTrue(close.isFinishing());
        // Closing finishes without storing anything, which also lets the later unfiltered
        // findFirst find coffee.
        assertEquals(0, Realm.getDefaultInstance().where(ShoppingItem.class).findAll().size());

        Activity add = Robolectric.buildActivity(AddToListActivity.class, intent).setup().get();
        // Drains broadcasts sent while this instance was set up.
        widgetRefreshed();
        ((EditText) add.findViewById(R.id.product_name)).setText("coffee");
        add.findViewById(R.id.add).performClick();

        ShoppingItem item = Realm.getDefaultInstance().where(ShoppingItem.class).findFirst();
        assertEquals("coffee", item.getText());
        assertTrue(item.getStatus());
        assertTrue(widgetRefreshed());
        assertTrue(add.isFinishing());
    }

    @Test
    public void widgetListScreenTicksAndDeletesClosesAndRefreshesTheWidgetOnLeaving() throws Exception {
        addShoppingItem("1000", true, "milk");
        addShoppingItem("2000", true, "bread");
        // The controller is kept so the test can later run pause, stop and destroy itself.
        ActivityController<ToDoListWidgetActivity> screen = Robolectric.buildActivity(ToDoListWidgetActivity.class,
                new Intent(app, ToDoListWidgetActivity.class).putExtra("shoppingList", "shoppingList")).setup();
        RecyclerView list = screen.get().findViewById(R.id.group_list);

        // bread (2000) before milk (1000), the same descending order as the shopping tab.
        assertEquals(List.of("bread", "milk"), shown(list, R.id.item_text));
        // refreshEach false: none of these steps is checked for a refresh, since this screen
        // refreshes the widget only on leaving.
        tickUntickAndDelete(list, "2000", "1000", false);
        screen.get().findViewById(R.id.close).performClick();
        assertTrue(screen.get().isFinishing());
        // Finishing alone does not run the later lifecycle callbacks here, so the controller runs
        // them before the refresh is checked.
        screen.pause().stop().destroy();
        assertTrue(widgetRefreshed());
    }
}
