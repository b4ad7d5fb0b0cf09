/*
 * Takes the order details built by the buy screen, creates the order on the server through the
 * presenter and starts an Alipay or WeChat payment with what comes back. The two radio buttons set
 * the order type sent with the order, and the Alipay radio decides in showPlanOrder which payment
 * runs. An Alipay result comes back on a worker thread and is handed to the main thread through
 * the handler; a success reloads the user info and posts a PaySuccessEvent that closes this screen
 * along with the buy and join screens.
 */
package com.selrador.health.view.security;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selrador.health.R;
import com.selrador.health.api.UserApi;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.model.bean.CreateOrderParams;
import com.selrador.health.model.bean.PayResult;
import com.selrador.health.model.bean.PlanOrder;
import com.selrador.health.model.bean.event.PaySuccessEvent;
import com.selrador.health.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

/**
 * Description：订单支付界面
 */
public class PayActivity extends BaseActivity<PlanOrderView, PlanOrderPresenter>
        implements PlanOrderView {

    private CreateOrderParams orderParams;
    private AppCompatImageView backButton;
    private AppCompatTextView priceText;
    private RadioButton alipayRadio;
    private RadioButton wechatRadio;
    private AppCompatTextView payButton;

    private PlanOrderPresenter presenter;

    // 微信支付
    private IWXAPI wxApi;

    @Override
    protected PlanOrderPresenter initPresenter() {
        return presenter = new PlanOrderPresenter(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        // Must be present: initView reads the price from it, and the radio and submit steps write
        // and read it.
        orderParams = intent.getParcelableExtra("create_order_params");
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        backButton = findViewById(R.id.back_iv);
        priceText = findViewById(R.id.pay_price);
        alipayRadio = findViewById(R.id.pay_alipay);
        wechatRadio = findViewById(R.id.pay_wechat);
        payButton = findViewById(R.id.confirm_btn);

        backButton.setOnClickListener(this::onBackClicked);
        // The price text is what the buy screen displayed, with "元" added after it.
        priceText.setText(orderParams.getPrice() + "元");
        // The two listeners uncheck each other, so at most one method stays checked and the type
        // follows the last one checked.
        alipayRadio.setOnCheckedChangeListener(this::onAlipayChecked);
        wechatRadio.setOnCheckedChangeListener(this::onWechatChecked);
        payButton.setOnClickListener(this::submitPayment);
        registerWxApi();
    }

    /**
     * 订单创建成功，按所选方式发起支付
     *
     * @param planOrder 订单信息
     */
    @Override
    public void showPlanOrder(final PlanOrder planOrder) {
        // The branch follows the Alipay radio's current state, not the type sent with the order,
        // so whenever Alipay is unchecked the WeChat path runs.
        if (alipayRadio.isChecked()) {  //支付宝
            // An order with no body starts no Alipay payment and shows no message.
            if (planOrder.getBody() != null) {
                payWithAlipay(planOrder.getBody());
            }
        } else {
            //微信
            startWechatPay(planOrder);  //对应的微信支付
        }
    }

    @Override
    public void showEmpty() {

    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onAlipayChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Type "2" stands for Alipay and "1" for WeChat in the order request.
            orderParams.setType("2");
            wechatRadio.setChecked(false);
        }
    }

    private void onWechatChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            orderParams.setType("1");
            alipayRadio.setChecked(false);
        }
    }

    /**
     * 提交订单
     *
     * @param v v
     */
    private void submitPayment(View v) {
        //调用支付接口
        if (orderParams.getType().equals("3")) {
            // Type "3" sends the product id with blank personal fields; every other type sends the
            // details entered on the buy screen.
            presenter.loadPlanOrder(orderParams.getProduct_id(),
                    "", "", "", "",
                    orderParams.getType(), "1");
        } else {
            presenter.loadPlanOrder(orderParams.getProduct_id(),
                    orderParams.getUser_name(),
                    orderParams.getReal_name(),
                    orderParams.getBirthday(),
                    orderParams.getId_card(),
                    orderParams.getType(),
                    "1");
        }
    }

    /**
     * 注册到微信
     */
    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 微信支付
     *
     * @param orderInfo 订单信息
     */
    private void startWechatPay(PlanOrder orderInfo) {
        // Without an installed WeChat app nothing is sent and no message shows. This class does
        // not read the WeChat result; only a PaySuccessEvent closes the screen.
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            PayReq req = new PayReq();
            req.appId = orderInfo.getAppid();
            req.partnerId = orderInfo.getPartnerId();
            req.prepayId = orderInfo.getPrepay_id();
            req.packageValue = orderInfo.getmPackage();
            req.nonceStr = orderInfo.getNonce_str();
            req.timeStamp = orderInfo.getTimeStamp();
            req.sign = orderInfo.getSign();

            wxApi.sendReq(req);
        }
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 订单信息
     */
    public void payWithAlipay(final String orderInfo) {
        // payV2 waits for the payment to finish, so it runs on a new thread rather than the main
        // thread.
        Runnable payRunnable = () -> startAlipay(orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 检查支付宝的支付状态
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Created on the main thread with its looper, so handleMessage runs there and can show
        // toasts; message what 1 carries the Map that startAlipay got from payV2.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.e("MyLog", "handle payResult");

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("购买成功");
                        // Success only starts the user info reload; the screen closes when the
                        // event from it arrives.
                        subscribePaymentStatus();

                    } else {
                        // 判断resultStatus为非“9000”则代表可能支付失败
                        showToast("支付取消！");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 开始支付宝支付
     *
     * @param orderInfo 订单信息
     */
    private void startAlipay(String orderInfo) {

        PayTask payTask = new PayTask(this);
        boolean isShowLoading = true;
        // true asks the SDK to show its loading view during payment.
        Map<String, String> result = payTask.payV2(orderInfo, isShowLoading);

        Log.e("MyLog", result.toString());
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        // The result goes back through the handler because this method runs on the worker thread
        // from payWithAlipay.
        handler.sendMessage(message);
    }

    // 支付成功后请求用户信息，并发送支付成功事件
    private void subscribePaymentStatus() {
        // The event is posted on the main thread once user info returns; an error shows the server
        // error toast and posts no event, so the screen stays open. The empty error consumer in
        // subscribe keeps the error from being rethrown.
        UserApi.getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(userBeanBaseModel -> EventBus.getDefault().post(new PaySuccessEvent(true)))
                .doOnError(this::onPaymentError)
                .subscribe(userBean -> { }, throwable -> { });
    }

    /**
     * 请求出错时提示服务器异常
     *
     * @param throwable throwable
     * @throws Exception Exception
     */
    private void onPaymentError(Throwable throwable) throws Exception {
        ToastUtils.showShortToast(this, "服务器异常");
    }

    /**
     * Activity销毁时回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 支付结果回调
     *
     * @param event paySuccessEvent
     */
    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        // Also receives the event from subscribePaymentStatus, so an Alipay success closes this
        // screen as well.
        finish();
    }
}
