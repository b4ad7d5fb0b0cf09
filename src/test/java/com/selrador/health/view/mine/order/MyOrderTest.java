/*
 * Checks that the order list shows only paid orders. The user pays for product 4 and also creates
 * an unpaid order for product 1. The list opened through Navigator must then show exactly one row.
 * That row must carry the long-term plan's name, its order number, a validity line from its start
 * time, and a visible service entry.
 */
package com.selrador.health.view.mine.order;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.OrderApi;
import com.selrador.health.model.bean.Order;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.security.SecurityFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import static com.selrador.health.TestSupport.next;
import static com.selrador.health.view.security.SecurityFlow.text;
import static org.junit.Assert.*;

/** Job 6: my orders, the paid ones with their validity, the long-term plan with its service entry. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    @Test
    public void listsMyOrders() throws Exception {
        SecurityFlow.userWithBaby("13760006001", LocalDate.now().minusYears(1));
        // paidOrder is given product 4 with empty insured details. The createOrder that follows is
        // never paid, so it is the order that must stay off the list.
        SecurityFlow.paidOrder(4, "", "", "", "");
        OrderApi.createOrder(1, "张三", "张小宝", LocalDate.now().minusYears(1).toString(), "110101202401010011", "2", "1")
                .blockingFirst();
        List<Order> orders = SecurityFlow.orders();
        assertEquals(1, orders.size()); // the unpaid order is not listed

        Activity host = SecurityFlow.host();
        Navigator.openMyOrder(host);
        MyOrderActivity list = next(host, MyOrderActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The rows are bound only after the list request returns, so the test waits for exactly
        // one child before reading it.
        TestSupport.waitUntil(() -> rows.getChildCount() == 1);

        View paid = rows.getChildAt(0);
        assertEquals("翼下保障计划（长期）", text(paid, R.id.tv_order_name));
        // The expected order number and start time come from the order the API returned, so the
        // checks do not depend on values the server generates.
        assertEquals("订单编号：" + orders.get(0).getOrder_no(), text(paid, R.id.order_no));
        assertEquals("有 效 期：" + orders.get(0).getStart_time() + " 至 长期有效", text(paid, R.id.tv_use_time));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_service).getVisibility());
    }
}
