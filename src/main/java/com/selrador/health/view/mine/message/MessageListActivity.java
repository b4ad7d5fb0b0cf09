/*
 * Lists messages and, on a tap, opens a screen chosen by the message's type. It loads page "1"
 * once in initView, since page never changes, and unlike MessageActivity it does not reload on
 * resume. It shares MessagePresenter and MessageView with MessageActivity. showError and
 * showMessages belong to the other request, so they go to MessageViewHelper's empty methods.
 */
package com.selrador.health.view.mine.message;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.util.Navigator;
import com.selrador.health.model.bean.MessageBean;
import com.selrador.health.model.bean.MessageListBean;

public class MessageListActivity extends BaseActivity<MessageView, MessagePresenter> implements MessageView {

    private RecyclerView recyclerView;
    private MessageListAdapter messageListAdapter;
    private MessagePresenter presenter;
    private int page=1;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_message_list;
    }

    private void onBackClicked(View view){
        onBackPressed();
    }

    /**
     * Maps the tapped item's type to a Navigator call. Type 1 opens the item's url as a web page,
     * 2 calls openModifyBabyInfo, and 3 and 4 both call openJoinSecurity. Type 6 calls
     * openApplyClaims, 7 calls openLesson, 8 calls openBuySecurity and 9 calls openInvite. Type 5
     * and any other value reach default and do nothing.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position){
        MessageListBean.MessageList item=messageListAdapter.getItem(position);
        switch (item.getType()){
            case 1:
                Navigator.openWebPage(MessageListActivity.this,-1,item.getUrl());
                break;
            case 2:
                Navigator.openModifyBabyInfo(MessageListActivity.this);
                break;
            case 3:
            case 4:
                Navigator.openJoinSecurity(MessageListActivity.this,"1");
                break;
            case 6:
                Navigator.openApplyClaims(MessageListActivity.this);
                break;
            case 7:
                Navigator.openLesson(MessageListActivity.this,1,-1);
                break;
            case 8:
                Navigator.openBuySecurity(MessageListActivity.this,"20");
                break;
            case 9:
                Navigator.openInvite(MessageListActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected MessagePresenter initPresenter() {
        presenter=new MessagePresenter(this);
        return presenter;
    }

    @Override
    protected void initView() {
        findViewById(R.id.backButton).setOnClickListener(v -> onBackClicked(v));

        recyclerView=findViewById(R.id.messageList);

        // Vertical and not reversed, which matches the one-argument LinearLayoutManager
        // constructor.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        messageListAdapter = new MessageListAdapter();
        recyclerView.setAdapter(messageListAdapter);
        messageListAdapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(adapter, view, position));

        presenter.loadMessageList(page+"");
    }

    @Override
    public void showError() {
        MessageViewHelper.showMessagesEmpty(this);
    }

    @Override
    public void showListError() {
        // A failed list request shows item_empty, the same layout as an empty result.
        messageListAdapter.setEmptyView(R.layout.item_empty);
    }

    @Override
    public void showMessages(MessageBean messageBean) {

        MessageViewHelper.showMessagesLoaded(this,messageBean);
    }

    @Override
    public void showMessageList(MessageListBean data) {

        // A null body or a null or empty list shows the item_empty layout instead.
        if(data != null&&data.getData() != null&&data.getData().size()>0){
            messageListAdapter.setNewInstance(data.getData());
        }else {
            messageListAdapter.setEmptyView(R.layout.item_empty);
        }
    }
}
