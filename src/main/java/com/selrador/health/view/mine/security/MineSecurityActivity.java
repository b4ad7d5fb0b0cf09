/*
 * Shows the purchasable plans in a two-column grid with at most one selected, the count of the
 * user's evaluation cards, and an evaluate button. Selection lives in each SecurityPlan's select
 * flag. showSecurityPlans selects the first plan, selectPlan moves the selection, and the buy
 * button reads it back to build the payment parameters. The evaluate button calls
 * submitEvaluation, and showSubmitSuccess follows with loadEvaluation. showEvaluation opens the
 * evaluation start screen with the returned video, while showFailure sends the listed codes to the
 * policy screen.
 */
package com.selrador.health.view.mine.security;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.model.bean.CreateOrderParams;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.EvaluationSingleCard;
import com.selrador.health.model.bean.SecurityPlan;
import com.selrador.health.util.Navigator;

import java.util.List;

/**
 * Description：我的保障界面（保障计划、我的测评卡、去测评）
 */
public class MineSecurityActivity extends BaseActivity<SecurityView, SecurityPresenter>
        implements SecurityView, View.OnClickListener {

    private ImageView backButton;
    private RecyclerView planList;
    private TextView buyButton;
    private TextView cardCountText;
    private TextView evaluateButton;

    private SecurityPlanAdapter planAdapter;
    private SecurityPresenter presenter;

    @Override
    protected SecurityPresenter initPresenter() {
        return presenter = new SecurityPresenter(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_mine_security;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_iv);
        planList = findViewById(R.id.plan_list);
        buyButton = findViewById(R.id.buy_btn);
        cardCountText = findViewById(R.id.card_count);
        evaluateButton = findViewById(R.id.evaluate_btn);

        // 两列网格，宽度和间距由 SecurityPlanAdapter 计算
        planList.setLayoutManager(new GridLayoutManager(this, 2));
        planAdapter = new SecurityPlanAdapter();
        planList.setAdapter(planAdapter);
        // The click position indexes the adapter's data list directly.
        planAdapter.setOnItemClickListener((adapter, view, position) -> selectPlan(position));

        backButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        evaluateButton.setOnClickListener(this);

        // 类型"4"：本页的保障计划（首页 1012 购买提示的商品 id 由服务端消息给出）
        presenter.loadSecurityPlans("4");
        presenter.loadSingleCards();
    }

    /**
     * 选中一个计划，其余取消选中
     */
    private void selectPlan(int position) {
        // Changes the flags on the adapter's own list, then redraws every row so the old selection
        // clears as well.
        List<SecurityPlan> plans = planAdapter.getData();
        for (int i = 0; i < plans.size(); i++) {
            plans.get(i).setSelect(i == position);
        }
        planAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first flagged plan, or null when the list is empty or nothing is flagged.
     */
    private SecurityPlan getSelectedPlan() {
        for (SecurityPlan plan : planAdapter.getData()) {
            if (plan.isSelect()) {
                return plan;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == buyButton) {
            SecurityPlan plan = getSelectedPlan();
            if (plan == null) {
                showToast("请选择计划");
                return;
            }
            // 与首页购买提示相同：支付方式默认支付宝（"2"），价格为计划价格
            CreateOrderParams params = new CreateOrderParams();
            params.setProduct_id(plan.getId());
            params.setType("2");
            params.setPrice(plan.getMoney());
            Navigator.openPay(this, params);
        } else if (v == evaluateButton) {
            // 先检查保障状态，通过后获取测评引导视频
            presenter.submitEvaluation();
        }
    }

    @Override
    public void showEvaluation(EvaluationGo evaluation) {
        // Only the evaluation's video is passed on to the next screen.
        Navigator.openStartEvaluation(this, evaluation.getVideo());
    }

    @Override
    public void showSecurityPlans(List<SecurityPlan> plans) {
        // 默认选中第一个
        for (int i = 0; i < plans.size(); i++) {
            // Flags are set before the list reaches the adapter, so the first plan is drawn
            // selected and buy works without a tap.
            plans.get(i).setSelect(i == 0);
        }
        planAdapter.setNewInstance(plans);
    }

    @Override
    public void showPlanMessage(String message) {
        // An empty message is ignored rather than shown as a blank toast.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void showFailure(int code, String message) {
        // 与加入保障界面相同：这三个状态码打开保障信息界面
        if (code == 1003 || code == 1004 || code == 1005) {
            Navigator.openSecurityInfo(this);
        } else {
            showToast(message);
        }
    }

    @Override
    public void showSingleCards(List<EvaluationSingleCard> cards) {
        // Example: three cards show 我的测评卡：3张.
        cardCountText.setText("我的测评卡：" + cards.size() + "张");
    }

    @Override
    public void showSubmitSuccess() {
        // Evaluation content is fetched only after the submission check succeeds.
        presenter.loadEvaluation();
    }
}
