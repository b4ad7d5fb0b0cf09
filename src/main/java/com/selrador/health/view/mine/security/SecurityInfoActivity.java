/*
 * Displays the user's policy as labelled lines, or an empty message in its place.
 * SecurityInfoPresenter loads the policy at start and calls showMySecurity or showSecurityEmpty.
 * Each of these calls shows one of infoLayout and emptyText and hides the other, so only one state
 * is visible at a time. Blank fields are rendered through textOf.
 */
package com.selrador.health.view.mine.security;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.model.bean.MySecurity;

/**
 * Description：保障信息界面（我的保单）
 */
public class SecurityInfoActivity extends BaseActivity<SecurityInfoView, SecurityInfoPresenter>
        implements SecurityInfoView {

    private ImageView backButton;
    private LinearLayout infoLayout;
    private TextView emptyText;
    private TextView productNameText;
    private TextView statusText;
    private TextView insuredNameText;
    private TextView guarantorNameText;
    private TextView birthdayText;
    private TextView idCardText;
    private TextView phoneText;
    private TextView validTimeText;

    private SecurityInfoPresenter presenter;

    @Override
    protected SecurityInfoPresenter initPresenter() {
        return presenter = new SecurityInfoPresenter(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_security_info;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_iv);
        infoLayout = findViewById(R.id.info_layout);
        emptyText = findViewById(R.id.empty_text);
        productNameText = findViewById(R.id.product_name);
        statusText = findViewById(R.id.status_text);
        insuredNameText = findViewById(R.id.insured_name);
        guarantorNameText = findViewById(R.id.guarantor_name);
        birthdayText = findViewById(R.id.birthday_text);
        idCardText = findViewById(R.id.id_card_text);
        phoneText = findViewById(R.id.phone_text);
        validTimeText = findViewById(R.id.valid_time);

        backButton.setOnClickListener(v -> finish());

        presenter.loadMySecurity();
    }

    @Override
    public void showMySecurity(MySecurity mySecurity) {
        infoLayout.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);

        // The product name is set as it comes, without the 未填写 fallback.
        productNameText.setText(mySecurity.getProduct_name());
        // is_valid 1有效 0无效
        statusText.setText(mySecurity.getIs_valid() == 1 ? "保障中" : "已失效");
        // Each line pairs a fixed label with the value, passed through textOf so that blanks read
        // 未填写.
        insuredNameText.setText("投保人：" + textOf(mySecurity.getUser_name()));
        guarantorNameText.setText("保障人：" + textOf(mySecurity.getReal_name()));
        birthdayText.setText("出生日期：" + textOf(mySecurity.getBirthday()));
        idCardText.setText("身份证号：" + textOf(mySecurity.getId_card()));
        phoneText.setText("联系电话：" + textOf(mySecurity.getPhone()));
        // Each end of the period is filled separately; for example, an empty expiry gives the
        // start value followed by 至 未填写.
        validTimeText.setText("有 效 期：" + textOf(mySecurity.getStart_time()) + " 至 " + textOf(mySecurity.getExp_time()));
    }

    @Override
    public void showSecurityEmpty(String message) {
        infoLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        // A null or empty message falls back to 暂无保单, which is also the text shown when the
        // response carries no policy.
        emptyText.setText(TextUtils.isEmpty(message) ? "暂无保单" : message);
    }

    /**
     * 未填写的项显示为"未填写"
     */
    private String textOf(String value) {
        // Both null and empty strings count as unfilled.
        return TextUtils.isEmpty(value) ? "未填写" : value;
    }
}
