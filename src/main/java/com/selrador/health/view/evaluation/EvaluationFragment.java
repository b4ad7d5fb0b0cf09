/*
 * Shows the baby's name and age, the list of past evaluations, and an evaluate button whose state
 * comes from the stored user's baby status. Tapping the button asks EvaluationPresenter for a
 * status check, and the presenter answers through handleStatusCode. That answer opens a
 * confirmation dialog, opens a purchase dialog in the host activity, or requests the evaluation
 * video at once. Confirming a dialog also requests the video, and a non-empty video address opens
 * the evaluation screen. The list loads in lazyFetchData and reloads when an EvaluationEvent of
 * type 2 arrives over EventBus.
 */
package com.selrador.health.view.evaluation;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.user.UserManager;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.ScreenUtils;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.MyEvaluationList;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.EvaluationEvent;
import com.selrador.health.view.dialog.NoticeDialog;
import com.selrador.health.view.evaluation.adapter.MyEvaluationListAdapter;
import com.selrador.health.view.home.YxHomeActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 评测
 */
public class EvaluationFragment extends BaseFragment<EvaluationView, EvaluationPresenter>
        implements EvaluationView, View.OnClickListener {

    /**
     * Same instance that createFragmentPresenter returns, kept so the fragment can call its
     * request methods directly.
     */
    private EvaluationPresenter presenter;
    private TextView nameText;
    private TextView ageText;
    private RecyclerView recyclerView;
    private MyEvaluationListAdapter adapter;
    private LinearLayout emptyLayout;
    private AppCompatButton evaluateButton;
    /**
     * Debounce flag for the evaluate button; each accepted tap clears it and enableClick sets it
     * again 500 ms later.
     */
    private boolean clickEnabled = true;

    private void scheduleGuide() {
        // Queues showHomeGuide behind pending work on the UI thread, so the button's top and
        // bottom used for the highlight are read from a laid-out view.
        evaluateButton.post(this::showHomeGuide);
    }

    private void updateButtonState() {
        UserBean bean = UserManager.getInstance().loadUser();
        // Status 1 disables the button. Status 2 enables it, attaches the click listener and
        // schedules the guide. Any other value leaves the button as the layout defines it, with no
        // listener, so taps start nothing.
        if (bean.getBaby_status() == 1) {
            evaluateButton.setEnabled(false);
        } else if (bean.getBaby_status() == 2) {
            evaluateButton.setEnabled(true);
            evaluateButton.setOnClickListener(this);
            scheduleGuide();
        }
    }

    /**
     * The adapter made here must exist before showEvaluationList runs, which is why findView calls
     * this.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyEvaluationListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void showHomeGuide() {
        NewbieGuide
                .with(this)
                .setLabel("guide_home")
                .setOnPageChangedListener(page -> {
                })
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {

                    }

                    @Override
                    public void onShowed(Controller controller) {

                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(new RectF(
                                getResources().getDimensionPixelOffset(R.dimen.dp25),
                                evaluateButton.getTop() - getResources().getDimensionPixelOffset(R.dimen.dp158),
                                ScreenUtils.getScreenWidth(requireContext()) - getResources().getDimensionPixelOffset(R.dimen.dp25),
                                evaluateButton.getBottom() + getResources().getDimensionPixelOffset(R.dimen.dp174)
                        )
                                , HighLight.Shape.ROUND_RECTANGLE, getResources().getDimensionPixelOffset(R.dimen.dp285))
                        .setLayoutRes(R.layout.view_guide_home_evaluation, R.id.iv_known)
                        .setEverywhereCancelable(false)
                )
                .show();
    }

    private void enableClick() {
        clickEnabled = true;
    }

    public static EvaluationFragment newInstance() {
        return new EvaluationFragment();
    }

    private void showBabyInfo() {
        UserBean.Baby baby = UserManager.getInstance().loadUser().getBaby();
        // Without a baby record neither text view is written and both keep their layout text.
        if (baby != null) {
            String name = baby.getName();
            if (!TextUtils.isEmpty(name)) {
                nameText.setText(name);
            }
            UserBean.BornNum bornNum = UserManager.getInstance().loadUser().getBorn_num();
            // Zero parts are skipped: year 1, month 0, day 3 gives "1年3天", and all zeros give an
            // empty age text.
            String age = "";
            if (bornNum.getYear() > 0) {
                age += bornNum.getYear() + "年";
            }
            if (bornNum.getMonth() > 0) {
                age += bornNum.getMonth() + "个月";
            }
            if (bornNum.getDay() > 0) {
                age += bornNum.getDay() + "天";
            }
            ageText.setText(age);
        }
    }

    private void showFirstEvaluateDialog() {
        NoticeDialog dialog = new NoticeDialog(requireActivity());
        dialog.show();
        dialog.setTexts("提示", "本次测评，将消耗唯一免费测评机会");
        dialog.setButtonTexts("取消", "确定");
        // Only the second button requests the evaluation video; the first just dismisses.
        dialog.setListener(new NoticeDialog.NoticeListener() {
            @Override
            public void onPrimary() {
                dialog.dismiss();
            }

            @Override
            public void onSecondary() {
                dialog.dismiss();
                presenter.loadEvaluationVideo();
            }

            @Override
            public void onClose() {

            }
        });
    }

    private void showGrowthCardDialog() {
        // Follows the same confirm flow as showFirstEvaluateDialog with another message, and sets
        // no button texts of its own.
        NoticeDialog dialog = new NoticeDialog(requireActivity());
        dialog.show();
        dialog.setTexts("提示", "本次测评，将消耗一张成长测评卡");
        dialog.setListener(new NoticeDialog.NoticeListener() {
            @Override
            public void onPrimary() {
                dialog.dismiss();
            }

            @Override
            public void onSecondary() {
                dialog.dismiss();
                presenter.loadEvaluationVideo();
            }

            @Override
            public void onClose() {

            }
        });
    }

    @Override
    public void showEvaluationVideo(EvaluationGo data) {
        String video = data.getVideo();
        // A null or empty video address ends the flow here with no message to the user.
        if (!TextUtils.isEmpty(video)) {
            Navigator.openStartEvaluation(getActivity(), video);
        }
    }

    @Override
    public void showEvaluationList(List<MyEvaluationList> data) {
        // showEmptyView only shows the placeholder, so items set earlier stay in the adapter; this
        // hides it again before new items are set.
        emptyLayout.setVisibility(View.GONE);
        adapter.setList(data);
    }

    @Override
    protected void findView() {
        EventBus.getDefault().register(this);
        nameText = mContentView.findViewById(R.id.tv_name);
        ageText = mContentView.findViewById(R.id.tv_age);
        recyclerView = mContentView.findViewById(R.id.rl_evaluation);
        emptyLayout = mContentView.findViewById(R.id.ll_empty);
        evaluateButton = mContentView.findViewById(R.id.btn_evaluate);
        // Views are looked up first because showBabyInfo and updateButtonState write to them.
        showBabyInfo();
        updateButtonState();
        setupRecyclerView();
    }

    @Override
    public void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void lazyFetchData() {
        presenter.loadEvaluationList();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onClick(View v) {
        // Example: two taps 200 ms apart start one status check, because the second arrives while
        // clickEnabled is false; a tap after 500 ms starts another.
        if (v == evaluateButton && clickEnabled) {
            clickEnabled = false;
            evaluateButton.postDelayed(this::enableClick, 500);
            presenter.checkEvaluationStatus();
        }
    }

    @Subscribe
    public void onEvent(EvaluationEvent eventBean) {
        if (eventBean != null) {
            // Only type 2 reloads the list; null events and other types are ignored.
            if (eventBean.getEventType() == 2) {
                presenter.loadEvaluationList();
            }
        }
    }

    @Override
    public void handleStatusCode(int code, String message) {
        // Codes 1010 to 1013 come from the presenter's failure path with the server's message, and
        // 1014 from its success path; unlisted codes do nothing.
        switch (code) {
            case 1010:
                showFirstEvaluateDialog();
                break;
            case 1011:
            case 1013:
                showGrowthCardDialog();
                break;
            case 1012:
                ((YxHomeActivity) getActivity()).showPurchaseDialog(message);
                break;
            case 1014:
                //查询成功，开始评测
                presenter.loadEvaluationVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in findView, which runs each time the view is built.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected EvaluationPresenter createFragmentPresenter() {
        presenter = new EvaluationPresenter(this);
        return presenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_evaluation;
    }

}
