/*
 * Shows the system-message overview and reloads it on every onResume, so coming back from another
 * screen refreshes it. A tap on any row opens the message list screen, whatever the position. The
 * screen shares MessagePresenter with MessageListActivity but only calls loadMessages. For that
 * reason showListError and showMessageList pass to MessageViewHelper, whose methods do nothing.
 */
package com.selrador.health.view.mine.message;

import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.util.Navigator;
import com.selrador.health.model.bean.MessageBean;
import com.selrador.health.model.bean.MessageListBean;

public class MessageActivity extends BaseActivity<MessageView, MessagePresenter> implements MessageView {

    private RecyclerView recyclerView;
    private SysMessageAdapter sysMessageAdapter;
    private MessagePresenter presenter;
    /**
     * Never changed here, so each load requests page "1".
     */
    private int page=1;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_message;
    }

    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Rows are separated by the app's divider drawable instead of the platform default.
        itemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);

        sysMessageAdapter=new SysMessageAdapter();
        recyclerView.setAdapter(sysMessageAdapter);
        sysMessageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Navigator.openMessageList(MessageActivity.this);
            }
        });
    }

    @Override
    protected MessagePresenter initPresenter() {
        presenter=new MessagePresenter(this);
        return presenter;
    }

    private void onBackClicked(View view){
        finish();
    }

    @Override
    protected void initView() {
        findViewById(R.id.backView).setOnClickListener(v -> onBackClicked(v));

        recyclerView=findViewById(R.id.recyclerView);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initView. Each call shows the
        // loading indicator until a response or failure arrives.
        presenter.loadMessages(page+"");
    }

    @Override
    public void showError() {
        // A failed request uses the same item_empty layout as an empty result.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null);
        sysMessageAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showListError() {
        // Does nothing, because this screen never requests the message list.
        MessageViewHelper.showMessageListEmpty(this);
    }

    @Override
    public void showMessages(MessageBean messageBean) {

        // A null body or a null or empty list falls back to the item_empty layout.
        if (messageBean != null && messageBean.getData() != null && messageBean.getData().size() > 0) {
            sysMessageAdapter.setNewInstance(messageBean.getData());
        } else {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null);
            sysMessageAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void showMessageList(MessageListBean messageListBean) {
        MessageViewHelper.showMessageListLoaded(this, messageListBean);
    }
}
