/*
 * Builds each user-centre list adapter from JSON parsed by Gson, renders one row through getView
 * with a FrameLayout parent, and reads its views by resource name through MResource. The checks
 * tie the backend's state codes (state, is_use, is_have, status) to the labels and visibilities a
 * row shows. They also tie timestamps in Unix seconds to the dates a row prints in the default
 * time zone.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sdk.ijzd.domain.ApplyBean;
import com.sdk.ijzd.domain.CouponListBean;
import com.sdk.ijzd.domain.GiftBean;
import com.sdk.ijzd.domain.MyCouponBean;
import com.sdk.ijzd.domain.ProgressBean;
import com.sdk.ijzd.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The state and date texts the user centre's lists show for what the backend sends. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTextsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void rowsShowTheirStateAndDateTexts() {
		// Gson reads this relaxed JSON, with single quotes and unquoted names, which keeps the
		// fixtures short.
		ProgressAdapter progress = new ProgressAdapter(context, list("[{state:'-1'},{state:'1',ext_pt:'FL888'},{state:'0'},{state:'2'}]",
				new TypeToken<List<ProgressBean>>() {}));
		// Each entry holds the state label, the submit text (null where it is not checked) and the
		// visibility of lin_result as a number. 0 is View.VISIBLE and 8 is View.GONE, so only the
		// rejected and passed rows show a result area.
		String[][] states = {{"被驳回", "修正提交", "0"}, {"已通过", "点击复制", "0"}, {"审核中", null, "8"}, {"处理中", null, "8"}};
		for (int i = 0; i < states.length; i++) {
			View row = row(progress, i);
			assertEquals(states[i][0], text(row, "state"));
			if (states[i][1] != null) {
				assertEquals(states[i][1], text(row, "submit"));
			}
			assertEquals(Integer.parseInt(states[i][2]), row.findViewById(id("lin_result")).getVisibility());
		}

		// is_use "2" is the used state, and effective_end is a time in seconds.
		CouponAdapter mine = new CouponAdapter(context, list("[{is_use:'2',effective_end:'1714521600',fit_number:6,reduce_number:2}]",
				new TypeToken<List<MyCouponBean.IsUseBean>>() {}));
		assertEquals("已使用", text(row(mine, 0), "use"));
		// The expected text multiplies the seconds by 1000 and formats them in the default zone,
		// the same way the row does, so it holds in any zone the test runs in.
		assertEquals("有效期：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1714521600000L)), text(row(mine, 0), "time"));

		CouponListAdapter coupons = new CouponListAdapter(context, list("[{is_have:'0',end_time:'1714521600'}]",
				new TypeToken<List<CouponListBean.DBean>>() {}));
		// is_have "0" offers the claim text and hides the use mark, rather than removing it from
		// the layout.
		assertEquals("点击领取", text(row(coupons, 0), "get"));
		assertEquals(View.INVISIBLE, row(coupons, 0).findViewById(id("use")).getVisibility());

		GiftListAdapter gifts = new GiftListAdapter(context, list("[{status:'0',remain_num:'7',start_time:'1714521600',end_time:'2030-12-31'}]",
				new TypeToken<List<GiftBean.ListsBean>>() {}));
		// remain_num is shown with a space on each side.
		assertEquals(" 7 ", text(row(gifts, 0), "num"));
		// The start time in seconds is printed as a date, while end_time is already text and is
		// shown as given, after " — ".
		assertEquals("有效期:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1714521600000L)) + " — 2030-12-31", text(row(gifts, 0), "time"));

		ApplyListAdapter days = new ApplyListAdapter(context, list("[{date:'2020-05-01',user_amount:'100'}]", new TypeToken<List<ApplyBean>>() {}));
		// ApplyListAdapter shows the date string unchanged.
		assertEquals("2020-05-01", text(row(days, 0), "time"));
	}

	/**
	 * The TypeToken carries the element type, so Gson builds the adapter's bean class rather than
	 * generic maps.
	 */
	private static <T> List<T> list(String json, TypeToken<List<T>> type) {
		return new Gson().fromJson(json, type.getType());
	}

	/**
	 * A null convertView makes the adapter inflate a new row each time, so no state carries over
	 * between checks.
	 */
	private View row(BaseAdapter adapter, int position) {
		return adapter.getView(position, null, new FrameLayout(context));
	}

	/**
	 * Resource ids are looked up by name at run time through MResource, matching how the adapters
	 * find their views.
	 */
	private int id(String name) {
		return MResource.getIdByName(context, "id", name);
	}

	private String text(View row, String name) {
		return ((TextView) row.findViewById(id(name))).getText().toString();
	}
}
