/*
 * Shows the user's orders in a vertical list, loading them page by page through MyOrderPresenter,
 * which reports back through showOrders or showOrderError. The fields page, total and loading are
 * shared between the scroll listener and those callbacks. loadOrders sets loading and the
 * requested page before asking the presenter, and each callback clears loading, so the scroll path
 * never requests a page while one is still pending.
 */
package com.selrador.health.view.mine.order;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.model.bean.MyOrderBean;
import com.selrador.health.view.adapter.OrderAdapter;

/**
 * Description：我的订单界面
 */
public class MyOrderActivity extends BaseActivity<MyOrderView, MyOrderPresenter> implements MyOrderView {

    private ImageView backButton;
    private RecyclerView recyclerView;
    private OrderAdapter orderAdapter;
    private MyOrderPresenter presenter;

    private int page = 1;
    /**
     * The server's order count from the latest page; it stays 0 until a page arrives, so the
     * scroll listener asks for nothing before that.
     */
    private int total;
    private boolean loading;

    @Override
    protected MyOrderPresenter initPresenter() {
        return presenter = new MyOrderPresenter(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_iv);
        recyclerView = findViewById(R.id.recycler_view);

        backButton.setOnClickListener(v -> finish());

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        orderAdapter = new OrderAdapter();
        recyclerView.setAdapter(orderAdapter);
        // 滑到底部且还有未加载的订单时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Example: with total 25 and 20 rows shown, reaching the bottom requests page + 1;
                // once 25 rows are shown, no more pages are requested.
                if (!loading && !rv.canScrollVertically(1) && orderAdapter.getData().size() < total) {
                    loadOrders(page + 1);
                }
            }
        });

        loadOrders(1);
    }

    private void loadOrders(int page) {
        loading = true;
        // page is stored before the request so that the callbacks know whether to replace the list
        // or append to it.
        this.page = page;
        presenter.loadOrders(page);
    }

    @Override
    public void showOrders(MyOrderBean myOrderBean) {
        loading = false;
        if (myOrderBean == null || myOrderBean.getData() == null) {
            // A missing body on a later page leaves the rows already shown as they are.
            if (page == 1) {
                orderAdapter.setEmptyView(R.layout.item_empty);
            }
            return;
        }
        total = myOrderBean.getTotal();
        if (page == 1) {
            orderAdapter.setNewInstance(myOrderBean.getData());
            if (myOrderBean.getData().isEmpty()) {
                orderAdapter.setEmptyView(R.layout.item_empty);
            }
        } else {
            orderAdapter.addData(myOrderBean.getData());
        }
    }

    @Override
    public void showOrderError(String msg) {
        loading = false;
        if (page == 1) {
            orderAdapter.setEmptyView(R.layout.item_empty);
        } else {
            // 下一页加载失败，回退页码，下次滑动重试
            page--;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }
}
