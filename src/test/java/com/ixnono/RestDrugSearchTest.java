/*
 * Robolectric tests of the drug search screen against the stub server. Typing a name fills the
 * text field's suggestions from druglist.do, and picking one asks druginfo.do by drug id and fills
 * the result views. The clear button empties both. Each test opens a fresh activity in open(), and
 * type() and pick() wait for the HTTP traffic they cause before the asserts run.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.DrugSearchAvtivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RestDrugSearchTest extends AppTestBase {
	private DrugSearchAvtivity search;
	private AutoCompleteTextView input;

	@Before
	public void open() throws Exception {
		search = start(DrugSearchAvtivity.class, new Intent(RuntimeEnvironment.getApplication(), DrugSearchAvtivity.class));
		input = (AutoCompleteTextView) search.findViewById(R.id.input_drug_et);
	}

	/** Types the text and waits for the suggestions its timer asks druglist.do for. */
	private void type(String text) throws Exception {
		input.setText(text);
		// Typing only starts a timer, so waitForHttp alone could return before anything is sent;
		// this polls for up to 5 s until the first druglist.do call reaches the stub server.
		long deadline = System.currentTimeMillis() + 5000;
		while (server.calls("druglist.do").isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		waitForHttp();
	}

	/** Picks a row of the dropdown, whose list shows the text field's (filtered) adapter. */
	private void pick(int position) throws Exception {
		// The dropdown popup is never opened, so a ListView over the same adapter stands in as the
		// parent from which the click listener reads the row.
		ListView dropdown = new ListView(search);
		dropdown.setAdapter(input.getAdapter());
		input.getOnItemClickListener().onItemClick(dropdown, null, position, position);
		waitForHttp();
	}

	@Test
	public void suggestsDrugsShowsThePickedOneAndClears() throws Exception {
		type("阿莫西林");
		assertEquals("阿莫西林", server.calls("druglist.do").get(0).param("drugName"));
		assertEquals(2, input.getAdapter().getCount());
		assertEquals("阿莫西林胶囊- 华北制药", input.getAdapter().getItem(0));
		assertEquals("阿莫西林颗粒- 石药集团", input.getAdapter().getItem(1));

		pick(1);
		assertEquals("2", server.calls("druginfo.do").get(0).param("drugId"));
		assertEquals("查询结果如下", text(search, R.id.search_result_tv));
		assertEquals("阿莫西林颗粒", text(search, R.id.drugname_tv));
		assertEquals("生产厂家: 石药集团", text(search, R.id.drugcompany_tv));
		assertEquals("药品型号: 0.125g*12袋", text(search, R.id.drugsize_tv));
		assertEquals("￥15.8/盒", text(search, R.id.drugprice_tv));
		assertEquals("处方类型: 处方药", text(search, R.id.drugtype_tv));
		assertEquals("用药类型: 西药", text(search, R.id.drugtype1_tv));
		assertEquals("拼音码: AMXLKL", text(search, R.id.drugpym_tv));
		assertEquals(View.VISIBLE, search.findViewById(R.id.scrollView1).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.myprogress).getVisibility());

		click(search, R.id.clear_btn);
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.clear_btn).getVisibility());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.search_result_tv).getVisibility());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.scrollView1).getVisibility());
	}

	@Test
	public void missingDetailsShowUnknown() throws Exception {
		type("板蓝根");
		pick(0);
		assertEquals("板蓝根颗粒", text(search, R.id.drugname_tv));
		assertEquals("药品型号: 不详", text(search, R.id.drugsize_tv));
		assertEquals("拼音码: 不详", text(search, R.id.drugpym_tv));
	}

	@Test
	public void aPickInTheFilteredDropdownShowsThatDrug() throws Exception {
		type("阿莫西林");
		((Filterable) input.getAdapter()).getFilter().filter("阿莫西林颗");
		// Filtering is asynchronous and posts its result to the main thread, so the looper is
		// idled until one row is left or 5 s pass.
		long deadline = System.currentTimeMillis() + 5000;
		while (input.getAdapter().getCount() != 1 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		pick(0);
		// Position 0 of the filtered list still gives drug id 2, so the pick follows the filtered
		// rows rather than the original order.
		assertEquals("2", server.calls("druginfo.do").get(0).param("drugId"));
		assertEquals("阿莫西林颗粒", text(search, R.id.drugname_tv));
	}

	@Test
	public void noMatchShowsTheNoResultHint() throws Exception {
		type("感冒");
		assertEquals(0, input.getAdapter().getCount());
		assertEquals("没有找到相关药品", text(search, R.id.search_result_tv));
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_tv).getVisibility());
	}

	@Test
	public void aDrugTheServerDoesNotKnowIsReportedAndTheSpinnerStops() throws Exception {
		type("阿莫西林");
		// The second drug is removed from the stub server's data after its suggestion arrived, so
		// its druginfo.do lookup finds nothing.
		server.db.getAsJsonArray("drugs").remove(1);
		pick(1);
		assertEquals("没有您查询的药品", lastToast());
		assertEquals("没有找到相关药品", text(search, R.id.search_result_tv));
		assertEquals(View.GONE, search.findViewById(R.id.myprogress).getVisibility());
	}
}
