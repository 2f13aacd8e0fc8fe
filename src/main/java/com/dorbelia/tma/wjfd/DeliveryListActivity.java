/*
 * Shows the dispatch orders page by page in a pull-to-load list. When started with if_city set to
 * true, it instead lists the names from a local place table for the search form to pick from. The
 * first page comes from getDeliveryList and replaces the adapter through ListProcessor; each later
 * pull asks for rows starting at the current adapter count and appends them. getParams merges the
 * criteria kept in search into every request, so a new search from ResourceSearchActivity reloads
 * from row 0 with those criteria. Results from the detail screen either patch one row in place or
 * reload the first page.
 */
package com.dorbelia.tma.wjfd;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorbelia.tma.autoload.DeliveryAdapter;
import com.dorbelia.tma.autoload.PullableListView;
import com.dorbelia.tma.util.ConfigUtil;
import com.dorbelia.tma.util.DewellRequestParams;
import com.dorbelia.tma.view.Delivery;
import com.dorbelia.tma.view.ResourceSearch;
import com.dorbelia.tma.view.Result;
import com.dorbelia.tma.wjfd.httpapi.HttpProcessor;
import com.dorbelia.tma.wjfd.ui.DbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 调度单列表; with the extra if_city it is the search form's place picker instead.
 */
public class DeliveryListActivity extends BaseActivity {
	private static int OFFSET = 0; //从0行开始查询
	/**
	 * Page length: getParams asks for fromRow to fromRow + 20, for example rows 20 to 40 on the
	 * second pull.
	 */
	private static int SIZE = 20; //每次查询20行
	/**
	 * Request codes that onActivityResult tells apart; any request other than SEARCH_REQUEST falls
	 * to the detail branches there.
	 */
	private static final int SEARCH_REQUEST = 1;
	private static final int DETAIL_REQUEST = 2;
	private PullableListView listView;
	private LinearLayout linearnodate;
	private DeliveryAdapter adapter;
	private ResourceSearch search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_list);
		listView = (PullableListView) findViewById(R.id.content_view);
		linearnodate = (LinearLayout) findViewById(R.id.linearnodate);
		// Place-picker mode returns before the load listener, the search button and the first
		// request are set up, so none of the order list code runs.
		if (getIntent().getBooleanExtra("if_city", false)) {
			showPlaces();
			return;
		}
		listView.setOnLoadListener(new PullableListView.OnLoadListener() {
			@Override
			public void onLoad(final PullableListView view) {
				// Asks for rows starting at the current row count, so with 20 rows shown the next
				// request covers rows 20 to 40.
				httpClient.refreshDeliveryList(getParams(adapter.getCount()), new HttpProcessor() {
					@Override
					public void onSuccess(Result rs) {
						for (Delivery delivery : JSON.parseArray(rs.getData(), Delivery.class)) {
							adapter.addItem(delivery);
						}
						// More rows remain while the rows shown are fewer than the server's total:
						// 40 shown of 45 gives SUCCEED, 45 of 45 gives FINISHED.
						view.finishLoading(adapter.getCount() < rs.getItemCount() ? PullableListView.SUCCEED
								: PullableListView.FINISHED);
					}

					@Override
					public void onAfterFailure(int errCode, String message, String data) {
						view.loadingFail();
					}
				});
			}
		});
		findViewById(R.id.resource_list_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeliveryListActivity.this, ResourceSearchActivity.class);
				intent.putExtra("ResourceSearch", search);
				startActivityForResult(intent, SEARCH_REQUEST);
			}
		});
		// The first page goes through getDeliveryList and later reloads through
		// refreshDeliveryList; both hand the reply to ListProcessor.
		httpClient.getDeliveryList(getParams(OFFSET), new ListProcessor());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on a resume only when the starting intent carried DELIVERY_FRESH set to
		// delivery_fresh; nothing here removes that extra, so every later resume reloads as well.
		if ("delivery_fresh".equals(getIntent().getStringExtra("DELIVERY_FRESH"))) {
			refreshDeliveryList();
		}
	}

	/**
	 * Lists the places of the place database; a tap hands the place back to the search form
	 * through the "data_p" preferences, under the field name that the form gave, and closes.
	 */
	private void showPlaces() {
		findViewById(R.id.resource_list_search_button).setVisibility(View.GONE);
		DbManager.init_db(this, false); // copies the database on first use
		// The earlier call with false is made only for its side effect and its return value is
		// ignored; the cursor and database are closed before the list is shown, since places
		// already holds every name.
		SQLiteDatabase db = DbManager.init_db(this, true);
		final List<String> places = new ArrayList<String>();
		Cursor cursor = db.rawQuery("select name from place order by id", null);
		while (cursor.moveToNext()) {
			places.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, places));
		// Marks the list finished at once, so pulling up asks for no more places.
		listView.finishLoading(PullableListView.FINISHED);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// commit writes synchronously before finish, so the form finds the pick when it
				// comes back; name is the field the form asked to fill and place is the tapped
				// name.
				getSharedPreferences("data_p", MODE_PRIVATE).edit().putString("name", getIntent().getStringExtra("name"))
						.putString("place", places.get(position)).commit();
				finish();
			}
		});
	}

	private DewellRequestParams getParams(int fromRow) {
		// Raw HashMap: every property of the search bean, converted to a JSONObject, goes in
		// first, so fromRow and toRow put after it override any property with the same name.
		HashMap postMap = new HashMap();
		if (search != null) {
			postMap.putAll((JSONObject) JSON.toJSON(search));
		}
		postMap.put("fromRow", fromRow);
		postMap.put("toRow", fromRow + SIZE);
		DewellRequestParams params = new DewellRequestParams();
		params.put("postdata", ConfigUtil.gainPostdata(postMap));
		return params;
	}

	private void refreshDeliveryList() {
		httpClient.refreshDeliveryList(getParams(OFFSET), new ListProcessor());
	}

	/**
	 * Shows the first page, or the empty view when there is none.
	 */
	class ListProcessor extends HttpProcessor {
		@Override
		public void onSuccess(Result rs) {
			listView.setAllCount(rs.getItemCount()); // 设置列表项实际数量
			List<Delivery> deliveries = JSON.parseArray(rs.getData(), Delivery.class);
			// A new adapter on every first-page load, so a reload drops the rows added by earlier
			// pulls and later pulls count from 20 again.
			adapter = new DeliveryAdapter(DeliveryListActivity.this, deliveries);
			listView.setAdapter(adapter);
			listView.setVisibility(deliveries.isEmpty() ? View.GONE : View.VISIBLE);
			linearnodate.setVisibility(deliveries.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Opens the detail screen for one order, passing its id as an int extra, under DETAIL_REQUEST
	 * so the reply reaches onActivityResult; extras the caller already put on the intent travel
	 * along.
	 */
	public void showResourceOrdDetail(Intent intent, Delivery delivery) {
		intent.setClass(this, DeliveryDetailActivity.class);
		intent.putExtra("deliveryId", delivery.getDeliveryId().intValue());
		startActivityForResult(intent, DETAIL_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 21 from the search screen counts as a new search; any other search
		// result, such as backing out, changes nothing.
		if (requestCode == SEARCH_REQUEST) {
			if (resultCode == 21) {
				search = (ResourceSearch) data.getSerializableExtra("ResourceSearch");
				refreshDeliveryList();
			}
		} else if (resultCode == 20 && data != null && data.getSerializableExtra("Delivery") != null) {
			adapter.updateItem((Delivery) data.getSerializableExtra("Delivery"));
		} else {
			refreshDeliveryList();
		}
	}
}
