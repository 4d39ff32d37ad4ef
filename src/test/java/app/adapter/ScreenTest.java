/*
 * Base for the adapter tests. Each test gets a fresh AppCompatActivity whose content is a vertical
 * RecyclerView, and helpers show an adapter, lay it out, filter it and work the popup menus.
 * Robolectric runs the main looper only when idle() is called, so every helper that triggers UI
 * work idles before the caller asserts. row() relies on layout() having bound the position first.
 */
package app.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import app.core.listener.PlaylistActionListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A screen as the app has it: an AppCompatActivity that shows an adapter on a RecyclerView.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    AppCompatActivity activity;
    RecyclerView list;

    @Before
    public void setUpScreen() {
        // The host creates Picasso's provider; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.mp3.com.squareup.picasso");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    void show(RecyclerView.Adapter<?> adapter) {
        list.setAdapter(adapter);
        layout();
    }

    void layout() {
        idle();
        // A fixed size of 1080 by 6000 lets every row in these short lists be laid out, so
        // findViewHolderForAdapterPosition finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    static void idle() {
        // Runs all tasks queued on the main looper, such as posted clicks and filter results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int position) {
        // Gives null, and so a NullPointerException, for a position that was not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Filters as a search box does, and waits for the result to be published.
     */
    void filter(Filter filter, String query) throws InterruptedException {
        final boolean[] done = {false};
        // The listener runs when the result is published on the main thread.
        filter.filter(query, count -> done[0] = true);
        // Filtering runs on another thread. This polls up to 500 times at 10 ms each, idling the
        // main looper so the result can be delivered, and then lays out the new rows. If time runs
        // out it carries on, and the assertions fail instead.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            idle();
        }
        layout();
    }

    /**
     * The list of the popup menu last shown.
     */
    static ListView menu() {
        // The popup window's content view is taken to be its list.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * The place of the item in the menu, or -1 where the menu does not show it.
     */
    static int menuPosition(int id) {
        ListAdapter items = menu().getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (((MenuItem) items.getItem(i)).getItemId() == id)
                return i;
        return -1;
    }

    static void pick(int id) {
        int position = menuPosition(id);
        assertTrue("no menu item " + id, position >= 0);
        // Clicks the item as a tap on its list row.
        menu().performItemClick(null, position, 0);
        idle();
    }

    /**
     * A screen's listener, recording what the adapters tell it.
     */
    static class Recorder implements PlaylistActionListener {
        /**
         * -1 means no click yet.
         */
        int clicked = -1;
        int emptied = 0;

        @Override
        public void onItemClick(int position) {
            clicked = position;
        }

        @Override
        public void onEmpty() {
            emptied++;
        }
    }
}
