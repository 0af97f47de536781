/*
 * Shows the events passed in the intent's "data" extra as a list, using EventAdapter wrapped in a
 * SimpleSectionedListAdapter, under an action bar titled from today_event.
 */
package com.app.konnect.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.adapter.EventAdapter;
import com.app.konnect.model.EventModel;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public class TodayEventActitity extends BaseAppCompatActivity {

    private ArrayList<EventModel> eventModels = new ArrayList<>();
    private ListView listTodayEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_event);
        setUpActionBar(getString(R.string.today_event));
        initControl();
    }

    private void initControl() {

        listTodayEvent = (ListView) findViewById(R.id.listTodayEvent);

        // Without extras, eventModels stays the empty list from its initializer and nothing is
        // shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            eventModels = (ArrayList<EventModel>) bundle.getSerializable("data");
        }

        if (eventModels.size() != 0) {
            EventAdapter eventAdapter;
            eventAdapter = new EventAdapter(TodayEventActitity.this, eventModels, false);
            SimpleSectionedListAdapter adapter = new SimpleSectionedListAdapter(getApplicationContext(), eventAdapter,
                    R.layout.event_list_item_header, R.id.header);
            ArrayList<SimpleSectionedListAdapter.Section> sections =
                    new ArrayList<>();
            // No sections are ever added, so the list shows no headers and the sectioned adapter
            // simply wraps eventAdapter.
            SimpleSectionedListAdapter.Section[] dummy = new SimpleSectionedListAdapter.Section[sections.size()];
            adapter.setSections(sections.toArray(dummy));
            // The list becomes visible only when there is at least one event to show.
            listTodayEvent.setVisibility(View.VISIBLE);
            listTodayEvent.setAdapter(adapter);
        }
    }
}
