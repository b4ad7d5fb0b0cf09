/*
 * Record page. findView sets up a vertical RecyclerView with an ExchangeRecordAdapter, and
 * lazyFetchData asks the presenter for the current page. A record list replaces the adapter's
 * contents through setNewInstance, and an empty answer shows the empty layout only for the first
 * page. Code-exchange callbacks from the shared interface are forwarded to ExchangeViewHelper.
 */
package com.selrador.health.view.mine.exchange;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.model.bean.ExchangeRecord;
import com.selrador.health.model.bean.ExchangeResult;
import com.selrador.health.view.adapter.ExchangeRecordAdapter;

import java.util.List;

public class ExchangeRecordFragment extends BaseFragment<ExchangeView, ExchangePresenter>
        implements ExchangeView {
    /**
     * Page number sent to loadRecords; it starts at 1 and is not reassigned in this class, so
     * every fetch asks for page 1 and showEmpty always sets the empty view.
     */
    private int                         page = 1;

    private ExchangePresenter  presenter;
    private ExchangeRecordAdapter adapter;
    private RecyclerView  recyclerView;

    public static ExchangeRecordFragment newInstance() {
        return new ExchangeRecordFragment();
    }

    @Override
    protected ExchangePresenter createFragmentPresenter() {
        presenter = new ExchangePresenter(this);
        return presenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_exchange_record;
    }

    @Override
    protected void findView() {
        recyclerView = mContentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        adapter = new ExchangeRecordAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void lazyFetchData() {
        // Runs the request through the presenter created in createFragmentPresenter, so that
        // method must have run first.
        presenter.loadRecords(page);
    }

    @Override
    public void showError(String error) {
        ExchangeViewHelper.displayError(this, error);
    }

    @Override
    public void showResult(ExchangeResult result) {
        ExchangeViewHelper.displayResult(this, result);
    }

    @Override
    public void showRecords(List<ExchangeRecord> records) {
        adapter.setNewInstance(records);
    }

    @Override
    public void showEmpty() {
        if (page == 1) {
            adapter.setEmptyView(R.layout.layout_product_empty);
        }
    }
}
