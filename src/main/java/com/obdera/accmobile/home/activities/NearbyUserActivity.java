/*
 * Shows a grid of nearby users loaded from one address. init reads the "location" extra, findViews
 * sets the title and binds the grid and the empty label, and updateUI sends a GET through
 * LocationListRequest on the application request queue. The reply arrives as a HomeGroup whose
 * title carries the status and, on failure, whose url carries the message to show. A good reply
 * fills the grid; anything else goes through showEmpty.
 */
package com.obdera.accmobile.home.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.home.adapter.NearbyUserAdapter;
import com.obdera.accmobile.home.entity.HomeEntry;
import com.obdera.accmobile.home.entity.HomeGroup;
import com.obdera.accmobile.home.location.LocationListRequest;
import com.obdera.baseui.activity.BaseApplication;

/**
 * 附近的人: the users near the one who shook, from the list address the shake result gave
 * ("location" extra, its url). Users that are not enabled are left out by the request.
 */
public class NearbyUserActivity extends BaseModelFragmentActivity {

    private HomeEntry location;
    private GridView userGrid;
    private TextView emptyView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_nearby_user);
    }

    @Override
    protected void init() {
        location = (HomeEntry) getIntent().getSerializableExtra("location");
    }

    @Override
    protected void findViews() {
        // Skipped when the base class provides no title bar.
        if (baseTitleBar != null) {
            baseTitleBar.getTitle_text().setText(R.string.home_nearby_title);
        }
        userGrid = (GridView) findViewById(R.id.gv_nearby_user);
        emptyView = (TextView) findViewById(R.id.tv_nearby_empty);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void updateUI() {
        // A missing entry, a null url and an empty url all show the no-data text without sending
        // any request.
        if (location == null || location.getUrl() == null || location.getUrl().length() == 0) {
            showEmpty(getString(R.string.home_no_data));
            return;
        }
        LocationListRequest request = new LocationListRequest(Request.Method.GET, location.getUrl(),
                new Response.Listener<HomeGroup>() {
                    @Override
                    public void onResponse(HomeGroup group) {
                        // Success needs the status "1" and at least one item; a "1" with an empty
                        // list still falls to the empty view.
                        if ("1".equals(group.getTitle()) && group.getItems() != null && !group.getItems().isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                            userGrid.setAdapter(new NearbyUserAdapter(group.getItems(), NearbyUserActivity.this));
                        } else {
                            // Shows the server's message when there is one, else the generic
                            // no-data text.
                            showEmpty(group.getUrl() != null ? group.getUrl() : getString(R.string.home_no_data));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, network or HTTP, shows the load-error text; the grid
                        // keeps whatever adapter it had.
                        showEmpty(getString(R.string.home_load_error));
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Only shows the label; the grid is not hidden or cleared here.
     */
    private void showEmpty(String message) {
        emptyView.setText(message);
        emptyView.setVisibility(View.VISIBLE);
    }
}
