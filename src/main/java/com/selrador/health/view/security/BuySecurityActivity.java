/*
 * Collects the details for an insurance policy and either sends them on to payment or saves them
 * as a change to an existing policy. The security_type extra picks the mode: "20" loads the user's
 * current policy, locks the insured name and submits an update through the presenter, while any
 * other value loads that type's plans, asks the presenter for the price of the chosen plan and
 * birthday, and opens the pay screen. Birthday and the selected plan live in fields shared by the
 * pickers, the price requests and the submit path. A PaySuccessEvent closes the screen.
 */
package com.selrador.health.view.security;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.CreateOrderParams;
import com.selrador.health.model.bean.Money;
import com.selrador.health.model.bean.MySecurity;
import com.selrador.health.model.bean.SecurityPlan;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.PaySuccessEvent;
import com.selrador.health.util.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description：购买保险界面
 */
public class BuySecurityActivity extends BaseActivity<SecurityView, SecurityPresenter>
        implements SecurityView, View.OnClickListener {

    private ConstraintLayout rootLayout;
    private ImageView backButton;
    private AppCompatEditText insuredNameInput;
    private AppCompatEditText guarantorNameInput;
    private AppCompatEditText birthdayInput;
    private AppCompatTextView birthdayButton;
    private AppCompatEditText idCardInput;
    private AppCompatEditText planInput;
    private AppCompatTextView planButton;
    private AppCompatTextView priceText;
    private AppCompatTextView submitButton;

    private String insuredName;
    private String guarantorName;
    private String birthday;
    private String idCard;

    private List<SecurityPlan> planList;
    /**
     * Built on the first plan tap from the plan names and reused after that, so later opens show
     * the same list.
     */
    OptionsPickerView<String> planPicker = null;

    private SecurityPresenter presenter;
    /**
     * Null until showPlans gets a non-empty list; the plan picker replaces it, and every price
     * request and order reads its id.
     */
    private SecurityPlan selectedPlan; // 用户选中的
    private MySecurity mySecurity;

    /**
     * Replaced in getExtraFromBundle; initView calls equals on it, so the extra must be present.
     */
    private String securityType = "";

    /**
     * 读取保障类型
     *
     * @param intent intent
     */
    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        securityType = intent.getStringExtra("security_type");
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_buy_security;
    }

    @Override
    protected SecurityPresenter initPresenter() {
        return presenter = new SecurityPresenter(this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        bindViews();
        // Edit mode: the policy fields come from loadMySecurity, so no plan list is requested and
        // the insured name cannot be changed.
        if (securityType.equals("20")) {
            submitButton.setText("提交");
            disableInsuredNameInput();
            presenter.loadMySecurity();
        } else {
            submitButton.setText("确认并支付");
        }
        bindClickListeners();

        // Prefills birthday from the user's baby: status 1 uses the due date, 2 the birth date,
        // and any other status leaves it empty until a date is picked. In edit mode showMySecurity
        // sets birthday again when the policy arrives.
        UserBean userBean = UserManager.getInstance().loadUser();
        if (userBean.getBaby_status() == 1) {// 怀孕
            birthday = userBean.getBaby().getDue_date();
            birthdayInput.setText(birthday);
        } else if (userBean.getBaby_status() == 2) {//分娩
            birthday = userBean.getBaby().getBorn_date();
            birthdayInput.setText(birthday);
        }

        // Plans are requested only after the prefill, so the first price request made in showPlans
        // already carries the prefilled birthday.
        if (!securityType.equals("20")) {
            presenter.loadPlans(securityType);
        }
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.root_layout);
        backButton = findViewById(R.id.back_iv);
        insuredNameInput = findViewById(R.id.as_input);
        guarantorNameInput = findViewById(R.id.ag_input);
        birthdayInput = findViewById(R.id.as_birth_input);
        birthdayButton = findViewById(R.id.as_birth_tv);
        idCardInput = findViewById(R.id.as_card_input);
        planInput = findViewById(R.id.type_input);
        planButton = findViewById(R.id.type_tv);
        priceText = findViewById(R.id.price_tv);
        submitButton = findViewById(R.id.confirm_btn);
    }

    /**
     * 绑定控件的监听器
     */
    private void bindClickListeners() {
        rootLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        birthdayInput.setOnClickListener(this);
        birthdayButton.setOnClickListener(this);
        planButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 禁止点击输入框编辑
     */
    private void disableInsuredNameInput() {
        insuredNameInput.setClickable(false);
        insuredNameInput.setFocusable(false);
    }

    /**
     * 当用户修改购买产品时，更新价格
     * @param money money
     */
    @Override
    public void showPrice(Money money) {
        priceText.setText(" ￥" + money.getMoney());
    }

    @Override
    public void showMySecurity(MySecurity mySecurity) {
        // Replaces the prefilled birthday with the policy's own, which is the value
        // submitSecurityChange sends unless a new date is picked.
        this.mySecurity = mySecurity;
        birthday = mySecurity.getBirthday();
        insuredNameInput.setText(mySecurity.getUser_name());
        guarantorNameInput.setText(mySecurity.getReal_name());
        birthdayInput.setText(mySecurity.getBirthday());
        idCardInput.setText(mySecurity.getId_card());
        planInput.setText(mySecurity.getProduct_name());
        priceText.setText(" ￥" + mySecurity.getMoney());
    }

    /**
     * Load错误
     */
    @Override
    public void onLoadFailed() {

    }

    @Override
    public void showPlans(List<SecurityPlan> plans) {
        // Defaults to the first plan and asks for its price at once, so a price shows before the
        // picker is opened; a null or empty list changes nothing.
        if (plans != null && plans.size() > 0) {
            planList = plans;
            selectedPlan = plans.get(0);
            planInput.setText(selectedPlan.getName());

            // The id goes to the presenter as a string, e.g. plan id 12 becomes "12".
            presenter.loadPrice(selectedPlan.getId() + "", birthday);
        }
    }

    @Override
    public void showPlanEmpty(String msg) {

    }

    @Override
    public void onClick(View v) {
        if (v == rootLayout) {
            KeyboardUtils.hideSoftInput(this);  //隐藏键盘

        } else if (v == backButton) {
            onBackPressed();

        } else if (v == birthdayButton) {
            showBirthdayPicker();

        } else if (v == planButton) {
            // Until plans have loaded the plan button does nothing, since the picker is built from
            // planList.
            if (planList != null) {
                showPlanPicker();
            }

        } else if (v == submitButton) {
            // hasInvalidInput returns true when an input is missing, after it has already shown the
            // toast. It also stores the field values that submitOrder and submitSecurityChange
            // read, so submitting must go through it first.
            if (!hasInvalidInput()) {
                if (securityType.equals("20")) {
                    submitSecurityChange();

                } else {
                    submitOrder();
                }
            }
        }
    }

    /**
     * 检查用户输入信息
     *
     * @return true -> 输入有误, false -> 输入正确
     */
    private boolean hasInvalidInput() {
        //投保人信息，输入不为空
        insuredName = insuredNameInput.getText().toString();
        // Checks run in order and stop at the first missing value, so only one toast shows; e.g.
        // with both names empty only the insured name message appears.
        if (TextUtils.isEmpty(insuredName)) {
            showToast("请输入投保人姓名！");
            return true;
        }

        //保障人信息，输入不为空
        guarantorName = guarantorNameInput.getText().toString();
        if (TextUtils.isEmpty(guarantorName)) {
            showToast("请输入保障人姓名！");
            return true;
        }

        //出生日期，输入不为空
        if (TextUtils.isEmpty(birthday)) {
            showToast("请选择出生日期！");
            return true;
        }

        //宝宝身份证号，输入不为空
        idCard = idCardInput.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            showToast("请输入宝宝身份证号！");
            return true;
        }

        //保障计划，未加载时不能提交
        if (!securityType.equals("20") && selectedPlan == null) {
            showToast("请选择保障计划！");
            return true;
        }
        return false;
    }

    /**
     * 显示出生日期选择器
     */
    private void showBirthdayPicker() {
        //隐藏键盘
        KeyboardUtils.hideSoftInput(this);

        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Besides this, birthday is set by the profile prefill in initView and by
                // showMySecurity in edit mode. Typed text is never read back.
                birthday = formatDate(date);
                birthdayInput.setText(birthday);    // update ui

                // In edit mode a date change triggers no price request. The price shown stays the
                // one loaded with the policy. Before any plan has loaded there is no price to ask.
                if (!securityType.equals("20") && selectedPlan != null) {
                    presenter.loadPrice(selectedPlan.getId() + "", birthday);
                }
            }
        }).build().show();
    }

    private void showPlanPicker() {
        KeyboardUtils.hideSoftInput(this);

        if (planPicker == null) {
            List<String> pickerPlans = new ArrayList<>();
            for (int i = 0; i < planList.size(); ++i) {
                pickerPlans.add(planList.get(i).getName());
            }
            planPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 indexes the names list, which was built from planList in the same
                    // order, so it selects the matching plan.
                    selectedPlan = planList.get(options1);
                    planInput.setText(selectedPlan.getName());
                    // The price request uses the current birthday, which may be the prefilled one
                    // or a picked date.
                    presenter.loadPrice(selectedPlan.getId() + "", birthday);
                }
            }).build();
            planPicker.setPicker(pickerPlans);
        }

        planPicker.show();
    }

    /**
     * 格式化日期
     * @param date date
     * @return String
     */
    private String formatDate(Date date) {
        // Month and day are zero-padded, so a four-digit year gives text ten characters long.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 创建订单并打开支付界面
     */
    private void submitOrder() {
        //生成待支付订单
        CreateOrderParams orderParams = new CreateOrderParams();
        // selectedPlan is non-null here because hasInvalidInput rejects a missing plan outside
        // edit mode.
        orderParams.setProduct_id(selectedPlan.getId());
        orderParams.setUser_name(insuredName);
        orderParams.setReal_name(guarantorName);
        orderParams.setBirthday(birthday);
        orderParams.setId_card(idCard);
        // Type "2" is the value PayActivity sets when Alipay is checked; the pay screen changes it
        // as the user switches method.
        orderParams.setType("2");
        // The price is the displayed text, so it includes the leading space and ￥ sign that
        // showPrice writes.
        orderParams.setPrice(priceText.getText().toString());
        // The pay screen posts a PaySuccessEvent after a successful payment, which closes this
        // screen through onPaySuccess.
        Navigator.openPay(this, orderParams);
    }

    private void submitSecurityChange() {
        // Sends the values hasInvalidInput stored; the insured name is not part of an update. On
        // success the presenter shows a toast and calls finishAfterModify.
        presenter.updateSecurity(birthday, guarantorName, idCard);
    }

    @Override
    public void finishAfterModify() {
        finish();
    }

    /**
     * paySuccessEvent
     *
     * @param event paySuccessEvent
     */
    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        finish();
    }

    /**
     * Activity销毁时回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so the bus stops delivering pay events to this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
