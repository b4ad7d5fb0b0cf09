/*
 * Hosts the main screen: a four-tab radio bar switches between fragments sharing one container,
 * hiding the current one and adding or showing the target. initView registers with EventBus,
 * recovers or creates the fragments, wires the tabs, sets the push alias through a Handler that
 * retries on timeout, then asks the presenter for a version check. The activity also runs a
 * purchase flow from choice dialog to bottom sheet to pay screen, using a stored product id. It
 * finishes on a successful logout event and exits after two back presses within two seconds. The
 * remaining HomeView callbacks forward to HomeViewDispatcher.
 */
package com.selrador.health.view.home;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.AppVersion;
import com.selrador.health.model.bean.CreateOrderParams;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.HomeInfo;
import com.selrador.health.model.bean.NurseInfo;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.WelcomeMail;
import com.selrador.health.model.bean.event.LogoutEvent;
import com.selrador.health.model.bean.event.RegisterFinishEvent;
import com.selrador.health.util.AppUpdateHelper;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.expert.ExpertTabFragment;
import com.selrador.health.view.dialog.ChoiceDialog;
import com.selrador.health.view.evaluation.EvaluationFragment;
import com.selrador.health.view.profile.ProfileFragment;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YxHomeActivity extends BaseActivity<HomeView, HomePresenter> implements HomeView, ChoiceDialog.ChoiceListener {


    /**
     * Set in initFragments; switchFragment uses it, so initFragments must run before any tab
     * switch.
     */
    private FragmentManager fragmentManager;
    /**
     * Assigned in initPresenter and read by initView for the version check, so initPresenter has
     * to have run by then.
     */
    private HomePresenter presenter;
    /**
     * 首页
     */
    private HomeFragment homeFragment;
    /**
     * 会诊
     */
    private ExpertTabFragment consultationFragment;
    /**
     * 科学自检
     */
    private EvaluationFragment evaluationFragment;
    /**
     * 健康档案
     */
    private ProfileFragment healthFragment;

    private RadioGroup tabGroup;

    /**
     * Filled from the intent in getExtraFromBundle and read when a new HomeFragment is created, so
     * it must be set before initFragments.
     */
    private boolean showMail;
    /**
     * The fragment that the next switchFragment hides; null until the first switch.
     */
    private Fragment currentFragment;

    /**
     * Result 0 only logs. Result 6002 (timeout) re-posts message 1001 with the same alias after 60
     * * 1000 = 60000 ms, so the handler tries again. Any other code is logged once and not
     * retried.
     */
    private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String alias, Set<String> tag) {
            switch (responseCode) {
                case 0:
                    Log.i("YxHomeActivity", "Set tag and alias success");
                    break;
                case 6002:
                    Log.i("YxHomeActivity", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // handler is declared below this field, but it is read only when JPush
                    // delivers a result, by which time the instance is fully built.
                    handler.sendMessageDelayed(handler.obtainMessage(1001, alias), 60 * 1000);
                    break;
                default:
                    Log.e("YxHomeActivity", "Failed with errorCode = " + responseCode);
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the constructing thread, here the activity's.
     * Message 1001 carries the alias in obj and sets it with null tags; together with the 6002
     * branch above, this forms the retry loop.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    Log.d("YxHomeActivity", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, tagAliasCallback);
                    break;
                default:
                    Log.i("YxHomeActivity", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Each tab keeps only its top drawable, resized to a main_icon_size square, and passing null
     * drops the left, right and bottom drawables. drawables[1] is dereferenced, so every tab's
     * layout must define a top drawable.
     */
    private void initTabs() {
        tabGroup = findViewById(R.id.tab_bar);
        RadioButton homeButton = findViewById(R.id.tab_home);
        RadioButton testButton = findViewById(R.id.tab_test);
        RadioButton profileButton = findViewById(R.id.tab_profile);
        RadioButton consultationButton = findViewById(R.id.tab_consultation);
        RadioButton[] tabs = new RadioButton[]{
                homeButton,
                testButton,
                profileButton,
                consultationButton,
        };
        for (RadioButton tab : tabs) {
            Drawable[] drawables = tab.getCompoundDrawables();
            int iconSize = getResources().getDimensionPixelOffset(R.dimen.main_icon_size);
            // [left, top, right, bottom]
            Rect rect = new Rect(0, 0, iconSize, iconSize);
            drawables[1].setBounds(rect);
            tab.setCompoundDrawables(null, drawables[1], null, null);
        }
        // tab_test shows the ExpertTabFragment and tab_consultation shows the EvaluationFragment.
        // Only the profile tab switches the status bar to light mode; the others turn it off.
        tabGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.tab_home) {
                com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, false);
                switchFragment(homeFragment);
            } else if (checkedId == R.id.tab_test) {
                com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, false);
                switchFragment(consultationFragment);
            }else if (checkedId == R.id.tab_consultation) {
                com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, false);
                switchFragment(evaluationFragment);
            } else if (checkedId == R.id.tab_profile) {
                com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, true);
                switchFragment(healthFragment);
            }
        });

    }

    /**
     * After the activity is recreated, the fragment manager may already hold fragments under the
     * tags that switchFragment gave them, the simple class names. Looking them up by those tags
     * reuses them instead of adding a second copy. The home fragment is shown at the end.
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        Fragment tmpHomeFragment = fragmentManager.findFragmentByTag(HomeFragment.class.getSimpleName());
        if (tmpHomeFragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) tmpHomeFragment;
        }else {
            homeFragment = HomeFragment.newInstance(showMail);
        }
        Fragment tmpConsultationFragment = fragmentManager.findFragmentByTag(ExpertTabFragment.class.getSimpleName());
        if (tmpConsultationFragment instanceof ExpertTabFragment) {
            consultationFragment = (ExpertTabFragment) tmpConsultationFragment;
        }else {
            consultationFragment = ExpertTabFragment.newInstance();
        }
        Fragment tmpEvaluationFragment = fragmentManager.findFragmentByTag(EvaluationFragment.class.getSimpleName());
        if (tmpEvaluationFragment instanceof EvaluationFragment) {
            evaluationFragment = (EvaluationFragment) tmpEvaluationFragment;
        }else {
            evaluationFragment = EvaluationFragment.newInstance();
        }
        Fragment tmpHealthFragment = fragmentManager.findFragmentByTag(ProfileFragment.class.getSimpleName());
        if (tmpHealthFragment instanceof ProfileFragment) {
            healthFragment = (ProfileFragment) tmpHealthFragment;
        } else {
            healthFragment = ProfileFragment.newInstance();
        }
        switchFragment(homeFragment);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_yx_home;
    }

    /**
     * Checking the button fires the tab listener, which switches to the ExpertTabFragment; it does
     * not switch the fragment directly.
     */
    public void selectConsultationTab() {
        RadioButton radioButton = findViewById(R.id.tab_test);
        radioButton.setChecked(true);
    }

    @Override
    protected HomePresenter initPresenter() {
        presenter = new HomePresenter(this);
        return presenter;
    }

    /**
     * Stored by showPurchaseDialog and parsed by createOrder with Integer.valueOf, so it must be a
     * decimal integer string by then or a NumberFormatException is thrown.
     */
    private String productId = "";

    /**
     * 调起购买弹窗
     */
    public void showPurchaseDialog(String productId) {
        this.productId = productId;
        ChoiceDialog dialog = new ChoiceDialog(this);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onChoose(int what) {
        // Only choices 0 and 1 do anything; any other value is ignored.
        if (what == 0) {
            // 去订阅
            showPurchaseSheet();
        } else if (what == 1) {
            // 去报名
            Navigator.openJoinSecurity(this, "1");
        }
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        // Defaults to false when the extra is absent.
        showMail = intent.getBooleanExtra("show_mail", false);
    }

    @Subscribe
    public void handleEvent(LogoutEvent e){
        // A logout event that reports failure leaves the screen open.
        if (e.isLogoutSuccess()){
            finish();
        }
    }

    @Override
    protected void initStatusBarColor() {
    }

    @Override
    protected void initView() {
        Log.d("smallestScreenWidthDp", "initView: smallestScreenWidthDp >> " + getResources().getConfiguration().smallestScreenWidthDp);
        // The registration pairs with unregister in onDestroy, and handleEvent receives
        // LogoutEvent only while the activity is registered.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new RegisterFinishEvent(true));
        // 初始化四个Fragment
        initFragments();
        // initTabs comes after initFragments so the tab listener never runs before fragmentManager
        // and the fragments exist.
        initTabs();
        // setJPushAlias calls getId on the result, so loadUser is expected to return a user here.
        setJPushAlias(UserManager.getInstance().loadUser());
        presenter.checkAppVersion();
    }

    @Override
    public void showAppVersion(AppVersion version) {
        if (version != null) {
            // Only is_update == 1 starts an update. The version code passed on is the installed
            // code plus one, so an installed 12 passes 13.
            if (version.getIs_update() == 1) {
                int versionCode = com.azhon.appupdate.utils.ApkUtil.getVersionCode(this) + 1;
                AppUpdateHelper.startAppUpdate(version.getUrl(), version.getContent(), this, version.getIs_force(), versionCode);
            }
        }
    }

    private long lastBackPressTime = 0L;

    /**
     * The first press always toasts, because lastBackPressTime starts at 0. A press at 10000 ms
     * toasts and records 10000. A press at 11500 ms is 1500 ms later, which is not over 2000, so
     * the app finishes and the process exits. A press at 12500 ms instead would be 2500 ms later,
     * so it toasts again and records the new time.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            // 提示用户再次点击退出
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            lastBackPressTime = now;
        } else {
            // 退出应用
            finish();
            System.exit(0);
        }
    }

    /**
     * A null target is ignored. A fragment not yet added is added with its simple class name as
     * tag, the same tag initFragments looks up; an added one is only shown. In both cases the
     * current fragment is hidden rather than removed, so each tab keeps its state.
     */
    private void switchFragment(Fragment targetFragment) {
        if (targetFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!targetFragment.isAdded()) {
                // 以前没有被添加
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.add(R.id.fragment_container, targetFragment, targetFragment.getClass().getSimpleName());
            } else {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(targetFragment);
            }
            // The transaction is committed after currentFragment changes, so the next switch hides
            // this target even if the commit has not run yet.
            currentFragment = targetFragment;
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping pending messages cancels any queued 60 s alias retry, so JPush is not called
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void setJPushAlias(UserBean user) {
        String alias = String.valueOf(user.getId());
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(this, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The first attempt goes through the same message 1001 path as the timeout retries, so
        // both share one code path in handleMessage.
        handler.sendMessage(handler.obtainMessage(1001, alias));
    }

    private void createOrder(BottomSheetDialog dialog, View v) {
        CreateOrderParams params = new CreateOrderParams();
        // The type and price are fixed; only the product id varies. The sheet is dismissed after
        // the pay screen is opened.
        params.setProduct_id(Integer.valueOf(productId));
        params.setType("2");
        params.setPrice("9.90");
        Navigator.openPay(this, params);
        dialog.dismiss();
    }

    private void showPurchaseSheet() {
        BottomSheetDialog purchaseDialog = new BottomSheetDialog(this, R.style.MyBottomSheetDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_purchase_landing, null);
        AppCompatImageView cancel = view.findViewById(R.id.cancel);
        // The cancel icon only closes the sheet, while the check text creates the order and then
        // closes it.
        cancel.setOnClickListener(v -> purchaseDialog.dismiss());
        AppCompatTextView goCheckTextView = view.findViewById(R.id.go_check_text_view);
        goCheckTextView.setOnClickListener(v -> createOrder(purchaseDialog, v));
        purchaseDialog.setContentView(view);
        purchaseDialog.show();
    }

    @Override
    public void showWelcomeMail(List<WelcomeMail> welcomeMails) {
        // Every HomeView result below is handed to HomeViewDispatcher with this activity as the
        // view.
        HomeViewDispatcher.notifyWelcomeMail(this, welcomeMails);
    }

    @Override
    public void showNurseInfo(NurseInfo data) {
        HomeViewDispatcher.notifyNurseInfo(this, data);
    }

    @Override
    public void showEvaluation(EvaluationGo evaluation) {
        HomeViewDispatcher.notifyEvaluation(this, evaluation);
    }

    @Override
    public void showUserInfo(UserBean user) {
        HomeViewDispatcher.notifyUserInfo(this, user);
    }

    @Override
    public void showEvaluationError(String errorMsg) {
        HomeViewDispatcher.notifyEvaluationError(this, errorMsg);
    }

    @Override
    public void showHomeInfo(HomeInfo data) {
        HomeViewDispatcher.notifyHomeInfo(this, data);
    }

    @Override
    public void onEvaluationFailure(int code, String msg) {
        HomeViewDispatcher.notifyFailure(this, code, msg);
    }
}
