/*
 * Profile screen callbacks, adding a hook for a successful avatar change.
 */
package com.selrador.health.view.profile;

import com.selrador.health.base.BaseView;

public interface ProfileView extends BaseView {

    /**
     * 头像更改成功
     */
    void onAvatarChanged();
}
