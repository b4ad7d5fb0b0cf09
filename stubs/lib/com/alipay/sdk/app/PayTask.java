// Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt): only the members this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Plain stand-in for the Alipay cashier. Nothing here pays. payV2 waits up to PAY_WINDOW_MS for the order to be
 * paid, asking the trade-query gateway named in the order string (the backend stand-in) about out_trade_no.
 * It answers "9000" once the trade is paid, and "6001" (left the cashier without paying) otherwise.
 */
public class PayTask {
    private static final long PAY_WINDOW_MS = 3000;
    private static final long POLL_MS = 200;

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowLoading) {
        Map<String, String> order = new HashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String query = order.get("gateway") + "?out_trade_no=" + order.get("out_trade_no");
            long deadline = System.currentTimeMillis() + PAY_WINDOW_MS;
            do {
                if ("TRADE_SUCCESS".equals(tradeStatus(query))) {
                    return result("9000", "");
                }
                Thread.sleep(POLL_MS);
            } while (System.currentTimeMillis() < deadline);
            return result("6001", "用户中途取消");
        } catch (Exception e) {
            return result("6002", "网络连接出错");
        }
    }

    private static String tradeStatus(String query) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(query).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject data = new JSONObject(body.hasNext() ? body.next() : "{}").optJSONObject("data");
            return data == null ? "" : data.optString("trade_status");
        } finally {
            connection.disconnect();
        }
    }

    private static Map<String, String> result(String resultStatus, String memo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", memo);
        result.put("result", "");
        return result;
    }
}
