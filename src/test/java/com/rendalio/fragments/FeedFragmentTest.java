/*
 * Exercises the main screen's feed. Twelve out-of-range alerts about a connected person are
 * stored, so the first load shows a page of ten and a scroll to the end fetches the remaining two.
 * Another scroll marks the end, after which the scroll listener loads nothing more. The first
 * row's text, its click targets and the location icon's geo intent are then checked. The second
 * test binds one view holder twice to show that a row without a user drops the previous item's
 * text and listeners.
 */
package com.rendalio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalio.R;
import com.rendalio.activities.MainActivity;
import com.rendalio.activities.MeasurementActivity;
import com.rendalio.activities.PersonActivity;
import com.rendalio.adapters.FeedAdapter;
import com.rendalio.adapters.FeedViewHolder;
import com.rendalio.api.APIManager;
import com.rendalio.shared.models.notifications.NotificationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.PeopleData;

/** The feed shows alert items page by page, and its rows open the person, the measurement or a map. */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest extends ScreenTestSupport {

    /**
     * Gives the list a fixed 1080 by 300 px size so that scrolling and view-holder lookups have
     * laid-out rows. It is called again whenever the adapter has grown or the list has moved.
     */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
    }

    @Test
    public void feedPagesOpensRowsAndMaps() throws Exception {
        JsonObject ann = store.addUser("ann@example.com", "Ann", "Other");
        PeopleData.connect(store, me, ann);
        JsonObject draft = new JsonObject();
        draft.addProperty("startTime", "2026-01-01T10:00:00.000Z");
        draft.addProperty("endTime", "2026-01-01T10:01:00.000Z");
        draft.addProperty("medianRate", 140);
        draft.add("pulses", new JsonArray());
        // Every feed item shares this one measurement, whose median rate is 140.
        JsonObject measurement = store.addMeasurement(PeopleData.id(ann), draft);
        for (int i = 0; i < 12; i++) { // one page of 10, then 2
            JsonObject item = new JsonObject();
            item.addProperty("type", "measurement_notification_type");
            item.add("user", ann);
            item.add("measurement", measurement);
            // An actual 140 against an allowed 120 is the pair that the row message is expected to
            // show.
            item.addProperty("maxValueOutsideMaxAlert", 140);
            item.addProperty("maxValueAllowed", 120);
            item.addProperty("latitude", 47.5);
            item.addProperty("longitude", 19.0);
            store.addFeedItem(PeopleData.id(me), item);
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final FeedFragment feed = (FeedFragment) activity.getFragmentManager()
                .findFragmentById(R.id.activity_main_container);
        // The first page must be loaded, with no load still running, before the count is checked.
        waitFor(() -> feed.adapter != null && !feed.isLoading);
        assertEquals(10, feed.adapter.getItemCount());

        // Scrolling down near the end loads the next page; an empty page ends the paging.
        layOut(feed.recyclerView);
        // A scroll far past the content lands at the end of the list, which is what brings in the
        // next page.
        feed.recyclerView.scrollBy(0, 100000);
        waitFor(() -> !feed.isLoading);
        assertEquals(12, feed.adapter.getItemCount());
        layOut(feed.recyclerView);
        feed.recyclerView.scrollBy(0, 100000);
        waitFor(() -> !feed.isLoading);
        // After the third fetch the fragment must mark the end, and notificationOffset is expected
        // to stand at 2.
        assertTrue(feed.reachedEnd);
        assertEquals(2, feed.notificationOffset);
        // Calling the listener by hand after the end must neither start a load nor change the
        // count.
        new ListScrollListener(feed).onScrolled(feed.recyclerView, 0, 10);
        assertFalse(feed.isLoading);
        assertEquals(12, feed.adapter.getItemCount());

        feed.recyclerView.scrollToPosition(0);
        layOut(feed.recyclerView);
        // Position 0 has a view holder only after the list is scrolled back and laid out again.
        View row = feed.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ann's pulse alert", ((TextView) row.findViewById(R.id.item_feed_title)).getText().toString());
        assertEquals("Pulse went up to 140 bpm, above the limit of 120 bpm",
                ((TextView) row.findViewById(R.id.item_feed_message)).getText().toString());

        // Clicking the row opens the measurement, and clicking the avatar opens the person.
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeasurementActivity.class.getName(), opened.getComponent().getClassName());
        row.findViewById(R.id.item_feed_avatar).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), opened.getComponent().getClassName());

        // A matching activity is registered for the exact geo URI, so the location click has a
        // handler and its intent is recorded as started.
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new android.content.pm.ActivityInfo();
        maps.activityInfo.packageName = "maps";
        maps.activityInfo.name = "Maps";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW,
                        android.net.Uri.parse("geo:47.5,19.0?q=47.5,19.0(Ann)")), maps);
        row.findViewById(R.id.item_feed_ic_location).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("geo:47.5,19.0?q=47.5,19.0(Ann)", opened.getDataString());
    }

    /** A row bound again to an item without a user shows and opens nothing of the item before. */
    @Test
    public void rowWithoutUserKeepsNothingOfTheLastItem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The JSON is left unclosed so that the first item can get a user appended while the
        // second is closed without one.
        String alert = "{\"type\":\"measurement_notification_type\",\"measurement\":{\"rate\":140}";
        List<NotificationItem> items = new ArrayList<>();
        items.add(APIManager.getGson().fromJson(alert + ",\"user\":" + me + "}", NotificationItem.class));
        items.add(APIManager.getGson().fromJson(alert + "}", NotificationItem.class));
        FeedAdapter adapter = new FeedAdapter(items, activity);
        // A FrameLayout serves as the parent, and view type 0 is passed.
        FeedViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        View row = ((RecyclerView.ViewHolder) holder).itemView;
        adapter.onBindViewHolder(holder, 0);
        assertTrue(row.hasOnClickListeners());
        // Rebinding the same holder to the item without a user must empty the title and remove the
        // row and avatar click listeners set by the first binding.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) row.findViewById(R.id.item_feed_title)).getText().toString());
        assertFalse(row.hasOnClickListeners());
        assertFalse(row.findViewById(R.id.item_feed_avatar).hasOnClickListeners());
    }
}
