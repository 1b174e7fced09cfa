/*
 * Checks the recommendation strip on the courier page: which products from server.data() recommend
 * become cells, the extra more cell, and the pages that cells and the title open. A product
 * without a price is left out, and a more cell follows only once four priced cells are shown.
 * openList looks the strip up inside the recommendation fragment, because the gift list on the
 * same page uses the same horizon_listview id.
 */
package com.jd.deliverystaff.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.view.HorizontalListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.CourierPageCase;
import support.StandIn;

/** Recommendations on the courier page: priced products, a "more" cell after four, their pages. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest extends CourierPageCase {

    private HorizontalListView openList() throws Exception {
        open();
        return (HorizontalListView) activity.findViewById(R.id.fragment_recommend_view_in_main).findViewById(R.id.horizon_listview);
    }

    @Test
    public void pricedProductsOpenTheirPageAndTheMoreCellOpensTheRecommendations() throws Exception {
        HorizontalListView list = openList();
        assertEquals(5, list.getChildCount()); // four priced products, then "more"; the free one is left out
        assertEquals("¥39.9", ((TextView) list.getChildAt(0).findViewById(R.id.recommend_price)).getText().toString());
        assertEquals("120+人在买", ((TextView) list.getChildAt(0).findViewById(R.id.recommend_people_buying)).getText().toString());

        // Position 2 is the third priced product, and its page is started with the product's link
        // as data.
        list.performItemClick(list.getChildAt(2), 2, 2);
        StandIn.settle();
        assertEquals("https://item.example/1003.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // The more cell at position 4 and the title both open the same recommendations page.
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertEquals("https://act.example/recommend", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.ll_recommend).performClick();
        assertEquals("https://act.example/recommend", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void fewProductsHaveNoMoreCellAndNoneHideTheRecommendations() throws Exception {
        JSONArray products = server.data().getJSONObject("recommend").getJSONArray("products");
        // Dropping the first product leaves three priced ones, so no more cell follows them.
        products.remove(0);
        assertEquals(3, openList().getChildCount());
        // Closing the first page lets the next open load the data changed below.
        close();

        // With no products at all, the whole fragment is hidden.
        server.data().getJSONObject("recommend").put("products", new JSONArray());
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_recommend_view_in_main).getVisibility());
    }
}
