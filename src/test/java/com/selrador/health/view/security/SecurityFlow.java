package com.selrador.health.view.security;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrador.health.TestSupport;
import com.selrador.health.api.AccountApi;
import com.selrador.health.api.OrderApi;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.Order;
import com.selrador.health.view.login.Screens;

import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.List;

/** Shared steps of the security tests: a user with a born baby, a policy the billing stand-in marked paid, pickers. */
public final class SecurityFlow {

    private SecurityFlow() {
    }

    /** Logs the user in and registers a baby born on bornDate through the app's api, storing the user as the app does. */
    public static void userWithBaby(String phone, LocalDate bornDate) throws Exception {
        TestSupport.login(phone);
        UserApi.saveBabyInfo("宝宝", "1", "3.5", "50", "", 0, 40, bornDate.toString(), "0").blockingFirst();
        UserApi.getUserInfo().blockingFirst();
    }

    /** A screen that calls Navigator, as the profile/lesson/message screens do. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Creates an order through the app's api and lets the billing stand-in mark it paid; returns its order_no. */
    public static String paidOrder(int productId, String userName, String realName, String birthday, String idCard) {
        String body = OrderApi.createOrder(productId, userName, realName, birthday, idCard, "2", "1").blockingFirst().getData().getBody();
        String orderNo = body.replaceFirst("^.*out_trade_no=([^&]*).*$", "$1");
        TestSupport.server().markOrderPaid(orderNo);
        return orderNo;
    }

    public static List<Order> orders() {
        return AccountApi.getMyOrder(1).blockingFirst().getData().getData();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void pickDate(LocalDate date) {
        Screens.pick(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }
}
