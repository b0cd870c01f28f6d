/*
 * Checks CartManager's static cart: items go in through addItem, then the total, the selected
 * count and the comma-joined course and product ids are read back, and setItemChecked changes
 * which items count. The @After clear empties that static state so items from one test do not
 * carry into the next.
 */
package com.obdera.accmobile.shopping.cart;

import static org.junit.Assert.assertEquals;

import com.obdera.accmobile.shopping.bean.OrderProductBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The cart's sums and the ids sent to delete or settle come from the ticked items only. */
@RunWith(RobolectricTestRunner.class)
public class CartManagerTest {

    /**
     * A book is given an empty course id, which keeps it out of the selected course ids.
     */
    private static OrderProductBean item(String courseId, String productId, String price, int count, boolean checked) {
        OrderProductBean item = new OrderProductBean();
        item.setCourseID(courseId);
        item.setProductID(productId);
        item.setCoursePrice(price);
        item.setProductNum(count);
        item.setChecked(checked);
        return item;
    }

    @After
    public void clear() {
        CartManager.clear();
    }

    @Test
    public void onlyTickedItemsCountInTheSumAndTheIdsSent() {
        OrderProductBean course = item("5001", "p5001", "300", 1, true);
        OrderProductBean books = item("", "b9001", "58.5", 2, true);
        OrderProductBean other = item("5002", "p5002", "680", 1, false);
        List<OrderProductBean> cart = Arrays.asList(course, books, other);
        for (OrderProductBean i : cart) {
            CartManager.addItem(i);
        }

        // Only ticked items are summed: 300×1 + 58.5×2 = 417, and the unticked 680 is left out;
        // the total shows no decimals.
        assertEquals("417", CartManager.getTotalPrice(cart));
        // The count adds up product numbers rather than items: 1 for the course plus 2 books gives
        // 3.
        assertEquals(3, CartManager.getSelectedCount());
        assertEquals("5001", CartManager.getSelectedCourseIds());
        assertEquals("p5001,b9001", CartManager.getSelectedProductIds());

        // "0" unticks and "1" ticks, so the total becomes 58.5×2 + 680 = 797.
        CartManager.setItemChecked(course, "0");
        CartManager.setItemChecked(other, "1");
        assertEquals("797", CartManager.getTotalPrice(cart));
        assertEquals("5002", CartManager.getSelectedCourseIds());
    }

    @Test
    public void aPriceThatIsNoNumberCountsAsNothing() {
        // An empty price must add nothing rather than fail, leaving the total at 300.
        OrderProductBean gift = item("5009", "p5009", "", 1, true);
        OrderProductBean course = item("5001", "p5001", "300", 1, true);
        assertEquals("300", CartManager.getTotalPrice(Arrays.asList(gift, course)));
    }
}
