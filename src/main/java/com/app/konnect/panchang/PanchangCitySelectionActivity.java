package com.app.konnect.panchang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;

/**
 * Chooses the city whose sunrise and sunset the Panchang uses, from a list of cities with their
 * coordinates, and stores it as PANCHANG_CITY "lat:lng:name". Opened for the first time (extra
 * is_first "true") it goes on to the Panchang; from the Panchang it answers 102.
 */
public class PanchangCitySelectionActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panchang_city_activity);
        setUpActionBar(getString(R.string.title_panchang_city));
        final String[] cities = getResources().getStringArray(R.array.panchang_cities);
        String[] names = new String[cities.length];
        for (int i = 0; i < cities.length; i++) {
            names[i] = cities[i].split(":")[2];
        }
        ListView listCity = (ListView) findViewById(R.id.listCity);
        listCity.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updatePref("PANCHANG_CITY", cities[position]);
                if ("true".equals(getIntent().getStringExtra("is_first"))) {
                    startActivity(new Intent(getApplicationContext(), PanchangDateActivity.class));
                } else {
                    setResult(102);
                }
                finish();
            }
        });
    }
}
