/*
 * Code-entry page. The submit button is enabled only while the field holds text, and a tap sends
 * the code through ExchangePresenter. The presenter answers with showResult or showError. Both
 * clear the field, hide the keyboard and open an ExchangeResultDialog, showing the result's
 * picture on success or the message on failure. After a success the user info is fetched again,
 * and a PaySuccessEvent is posted on the EventBus once it arrives. Record callbacks from the
 * shared ExchangeView interface are passed on to ExchangeViewHelper.
 */
package com.selrador.health.view.mine.exchange;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.ExchangeResult;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.PaySuccessEvent;
import com.selrador.health.view.dialog.ExchangeResultDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ExchangeCodeFragment extends BaseFragment<ExchangeView, ExchangePresenter>
        implements ExchangeView {
    private AppCompatEditText codeInput;
    private ExchangePresenter presenter;
    private AppCompatTextView submitButton;
    /**
     * Latest text of the input, kept in step by the TextWatcher; the click handler reads this
     * field, not the EditText.
     */
    private String            exchangeCode;

    /**
     * Fetches user info and, for each UserBean delivered on the main thread, posts
     * PaySuccessEvent(true); errors and completion post nothing, so a failed fetch sends no event.
     */
    private void subscribePaySuccess() {
        UserApi.getUserInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<UserBean>() {
                    @Override public void onNext(UserBean userBean) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PaySuccessEvent(true));
                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onComplete() {

                    }
                });
    }

    public static ExchangeCodeFragment newInstance() {
        return new ExchangeCodeFragment();
    }

    @Override
    public void showError(String error) {
        // Clearing the field fires afterTextChanged, which empties exchangeCode and disables
        // submit again.
        codeInput.setText("");
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(requireActivity());
        ExchangeResultDialog dialog = new ExchangeResultDialog(requireActivity());
        dialog.show();
        // The false flag picks the failure display and passes the server's message.
        dialog.showResult(false, error);
    }

    @Override
    protected ExchangePresenter createFragmentPresenter() {
        // The reference is kept so the click listener can call exchangeCode on it.
        presenter = new ExchangePresenter(this);
        return presenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_exchange_code;
    }

    @Override
    protected void findView() {
        codeInput = mContentView.findViewById(R.id.code_input);
        submitButton = mContentView.findViewById(R.id.btn_submit);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                exchangeCode = s.toString();
                // Null or empty text disables the button; any character, even a single space,
                // enables it.
                if (TextUtils.isEmpty(exchangeCode)) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Checks again on click, so a tap that arrives while the text is empty only shows
                // a toast and sends nothing.
                if (TextUtils.isEmpty(exchangeCode)) {
                    showToast("兑换码不能为空");
                } else {
                    presenter.exchangeCode(exchangeCode);
                }
            }
        });
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    public void showResult(final ExchangeResult result) {
        codeInput.setText("");
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(requireActivity());
        ExchangeResultDialog dialog = new ExchangeResultDialog(requireActivity());
        dialog.show();
        // The result must not be null, since getPic is called on it; the true flag picks the
        // success display.
        dialog.showResult(true, result.getPic());

        //reload user info, then post a PaySuccessEvent
        subscribePaySuccess();
    }

    @Override
    public void showRecords(List records) {
        ExchangeViewHelper.displayRecords(this, records);
    }

    @Override
    public void showEmpty() {
        ExchangeViewHelper.displayEmpty(this);
    }
}
