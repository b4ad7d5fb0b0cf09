/*
 * Lets the user edit the stored nickname and send it to the server through UserCenterPresenter.
 * initView fills the field from UserManager, and a text watcher enables the save button only when
 * the text is non-empty and differs from the starting nickname. saveNickname sends the request. On
 * success the presenter calls onUserInfoChanged, which writes the new name into the stored user,
 * posts RefreshUserEvent, sets a result code and closes the screen.
 */
package com.selrador.health.view.mine.user_center;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.RefreshUserEvent;

import org.greenrobot.eventbus.EventBus;

public class ModifyNicknameActivity extends BaseActivity<UserCenterView, UserCenterPresenter> implements UserCenterView, View.OnClickListener {

    private EditText nicknameInput;
    private TextView saveButton;
    private ImageView backButton;
    private UserCenterPresenter presenter;

    /**
     * Starts empty so the watcher's comparison still works when no user is stored; initView
     * replaces it with the stored nickname.
     */
    private String oldNickname = "";
    /**
     * Kept as a field because onUserInfoChanged runs later, when the request succeeds, and needs
     * the name that was sent.
     */
    private String newNickname;

    private void saveNickname() {
        newNickname = nicknameInput.getText().toString();
        if (newNickname.equals("")) {
            showToast("昵称不能为空");
            return;
        }

        // If no user is stored, nothing is sent and no message is shown. The current avatar is
        // passed unchanged with the new name, using the same "1" flag that the presenter's avatar
        // upload sends.
        UserBean userBean = UserManager.getInstance().loadUser();
        if (userBean != null) {
            userBean.setNick_name(newNickname);
            presenter.updateNickname(newNickname, userBean.getAvatar(), "1");
        }
    }

    @Override
    protected UserCenterPresenter initPresenter() {
        presenter = new UserCenterPresenter(this);
        return presenter;
    }

    @Override
    public void onUserInfoChanged() {
        UserBean userBean = UserManager.getInstance().loadUser();
        // The name is written to a freshly loaded user and saved only here, after the server has
        // accepted it.
        userBean.setNick_name(newNickname);
        UserManager.getInstance().saveUser(userBean);
        // Lets other screens that listen for RefreshUserEvent redraw with the new name.
        EventBus.getDefault().post(new RefreshUserEvent());

        setResult(10003);
        finish();
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_button);
        saveButton = findViewById(R.id.save_button);
        nicknameInput = findViewById(R.id.nickname_input);

        UserBean userBean = UserManager.getInstance().loadUser();
        if (userBean != null) {
            String nickname = userBean.getNick_name();
            oldNickname = nickname;
            nicknameInput.setText(nickname);
        }


        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Added after the setText above, so the prefilled nickname does not run it; it only reacts
        // to later edits. Example: with stored "Tom", typing "Tom" or clearing the field greys the
        // button and stops clicks, while "Tomas" turns it green and clickable.
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(oldNickname) || s.toString().equals("")) {
                    saveButton.setTextColor(getResources().getColor(R.color.c_9A9A9A));
                    saveButton.setClickable(false);
                } else {
                    saveButton.setTextColor(ContextCompat.getColor(ModifyNicknameActivity.this, R.color.c_49CE51));
                    saveButton.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == saveButton) {
            saveNickname();
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    public void onPasswordChanged() {
        UserCenterHelper.refreshPasswordState(this);
    }
}
