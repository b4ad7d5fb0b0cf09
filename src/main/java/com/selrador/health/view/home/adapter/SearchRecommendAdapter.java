/*
 * Shows search recommendation groups: each row has a group name and a flow layout of tag views
 * built at bind time, one per child entry. Each tag carries its child object, and a tap on it is
 * handed to the listener set through setChildClickListener, if one is set.
 */
package com.selrador.health.view.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.nex3z.flowlayout.FlowLayout;
import com.selrador.health.R;
import com.selrador.health.model.bean.SearchInfo;

public class SearchRecommendAdapter  extends BaseQuickAdapter<SearchInfo.Recommend, BaseViewHolder> {

    /**
     * Null until setChildClickListener is called; taps before that are ignored.
     */
    private OnChildClickListener listener ;
    public SearchRecommendAdapter() {
        super(R.layout.item_search_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchInfo.Recommend item) {
        helper.setText(R.id.tv_search_tab_name, item.getName());
        FlowLayout flowLayout = helper.findView(R.id.fl_search_tab_list);
        // Old tags of a recycled FlowLayout are cleared first, so an item without children shows
        // none.
        flowLayout.removeAllViews();
        if (item.getChildern() != null && item.getChildern().size() > 0) {
            // One params object is shared by all tags of a row; its margins and the tags' padding
            // are in pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20,5,10,5);
            for (int i = 0; i < item.getChildern().size(); i++) {
                SearchInfo.Recommend.Childern childern = item.getChildern().get(i);
                TextView textView = new TextView(getContext());
                textView.setPadding(28, 10, 28, 10);
                textView.setText(childern.getName());
                textView.setMaxEms(10);
                textView.setSingleLine();
                textView.setBackgroundResource(R.drawable.shape_search_tab);
                textView.setLayoutParams(lp);
                // Storing the child on the view lets the click handler get it back without looking
                // up a position.
                textView.setTag(R.id.id_item_recommend_children_object, childern);
                textView.setOnClickListener(view -> onChildClicked(textView, view));
                flowLayout.addView(textView, lp);
            }
        }

    }

    /**
     * The child is read back from the tag stored on the TextView when it was built and passed on
     * as the listener's argument.
     */
    private void onChildClicked (TextView textView, View view) {
        if (listener != null) {
            SearchInfo.Recommend.Childern childObj = (SearchInfo.Recommend.Childern) textView.getTag(R.id.id_item_recommend_children_object);
            listener.onChildClick(childObj);
        }
    }

    public interface OnChildClickListener {
        void onChildClick(SearchInfo.Recommend.Childern child);
    }

    /**
     * Replaces any earlier listener; passing null turns tap forwarding off.
     */
    public void setChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

}
