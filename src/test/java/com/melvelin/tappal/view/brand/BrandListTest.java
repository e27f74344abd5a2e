package com.melvelin.tappal.view.brand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.view.main.MainActivity;
import com.melvelin.tappal.view.product.ProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * The brand tab of the main screen: brands under their index letters and a brand's products.
 */
public class BrandListTest extends ServerTest {

	private static String header(ListAdapter adapter, ListView list, int position) {
		TextView bar = (TextView) adapter.getView(position, null, list).findViewById(R.id.tp_index_bar);
		return bar.getVisibility() == View.VISIBLE ? bar.getText().toString() : null;
	}

	@Test
	public void brandTabListsBrandsUnderLettersAndOpensTheirProducts() throws Exception {
		AppPreferences.getInstance().setCityCode("010");
		AppPreferences.getInstance().setCityTitle("北京");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.accept(2, false);
		final ListView[] lists = new ListView[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				ListView found = (ListView) main.findViewById(R.id.list_view);
				lists[0] = found;
				return found.getAdapter() instanceof BrandAdapter && found.getAdapter().getCount() == 4;
			}
		});
		ListView list = lists[0];
		ListAdapter adapter = list.getAdapter();
		assertEquals("Mousse Lab", ((TextView) adapter.getView(2, null, list).findViewById(R.id.tp_brand_name))
				.getText().toString());
		// Pinned brands share the first header; M and Z start their own.
		assertEquals(null, header(adapter, list, 1));
		assertEquals("M", header(adapter, list, 2));
		assertEquals("Z", header(adapter, list, 3));

		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ProductActivity.MODE_PRODUCTS, intent.getIntExtra("collection", -1));
		assertEquals("3", intent.getStringExtra("product_id"));
		// An empty list has no section to go to.
		assertEquals(-1, new BrandAdapter(null).getPositionForSection(1));
	}
}
