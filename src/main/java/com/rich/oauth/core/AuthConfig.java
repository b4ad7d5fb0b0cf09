/*
 * Holds the look and text of the login page as set through a Builder. Each Builder field starts
 * with a default, and every setter returns the same Builder so calls chain. build copies all
 * current values into a new AuthConfig, whose fields have getters but no setters. Callers read the
 * settings through those getters, and the Builder can keep changing after build without touching
 * configs it already made.
 */
package com.rich.oauth.core;

import android.graphics.Color;

import com.rich.oauth.R;

public class AuthConfig {

    public int getLoginBtnBgResId() {
        return loginBtnBgResId;
    }

    public String getOneKeyLoginText() {
        return oneKeyLoginText;
    }

    public int getBtnTextColor() {
        return btnTextColor;
    }

    public int getSloganMarginTop() {
        return sloganMarginTop;
    }

    public int getNumberMarginTop() {
        return numberMarginTop;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public int getReturnBtnResId() {
        return returnBtnResId;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public int getRootBgResId() {
        return rootBgResId;
    }

    public String getOtherLoginText() {
        return otherLoginText;
    }

    public int getPrivacyTextColor() {
        return privacyTextColor;
    }

    public boolean isCheckBoxChecked() {
        return checkBoxChecked;
    }

    public boolean isHideTitleBar() {
        return hideTitleBar;
    }

    /**
     * Each field below mirrors the Builder field of the same name and is set once, in the
     * constructor.
     */
    private int logoResId;//logo的显示
    private int returnBtnResId;
    private int titleColor;
    private String buttonText;

    private int dividerColor;

    private int rootBgResId;//背景图
    private int loginBtnBgResId;
    private String oneKeyLoginText;
    private int btnTextColor;
    private int privacyTextColor;

    private boolean hideTitleBar;
    private String otherLoginText;

    private String privacyName;
    //协议跳转地址
    private String privacyUrl;

    private int numberMarginTop;
    private int sloganMarginTop;

    private int primaryColor;
    private int secondaryColor;

    /**
     * Builder has no setter for this, so every built config reports false from isCheckBoxChecked.
     */
    private boolean checkBoxChecked;

    /**
     * Private, so instances come only from Builder.build. It copies all nineteen values field by
     * field.
     */
    private AuthConfig(Builder builder) {
        this.logoResId = builder.logoResId;
        this.rootBgResId = builder.rootBgResId;
        this.titleColor = builder.titleColor;
        this.buttonText = builder.buttonText;
        this.returnBtnResId = builder.returnBtnResId;
        this.dividerColor = builder.dividerColor;
        this.loginBtnBgResId = builder.loginBtnBgResId;
        this.oneKeyLoginText = builder.oneKeyLoginText;
        this.btnTextColor = builder.btnTextColor;
        this.privacyTextColor = builder.privacyTextColor;
        this.hideTitleBar = builder.hideTitleBar;
        this.otherLoginText = builder.otherLoginText;
        this.privacyName = builder.privacyName;
        this.privacyUrl = builder.privacyUrl;
        this.numberMarginTop = builder.numberMarginTop;
        this.sloganMarginTop = builder.sloganMarginTop;
        this.primaryColor = builder.primaryColor;
        this.secondaryColor = builder.secondaryColor;
        this.checkBoxChecked = builder.checkBoxChecked;
    }

    /**
     * Defaults are set where each field is declared, so a Builder with no setter calls still
     * builds a complete config. Setters check nothing, so null strings or any int are stored as
     * given.
     */
    public static class Builder {
        /**
         * Resource defaults refer to this module's R class; the setters accept any int id.
         */
        private int logoResId = R.mipmap.logo;//logo的显示
        private int rootBgResId = R.drawable.rich_oauth_root_bg;//背景图
        private int titleColor = Color.WHITE;
        private String buttonText = "登录";
        private int returnBtnResId = R.drawable.umcsdk_return_nowbg;
        private int dividerColor = Color.DKGRAY;

        private int loginBtnBgResId = R.drawable.umcsdk_login_btn_bg;
        private String oneKeyLoginText = "本机号码一键登录";
        private int btnTextColor = Color.WHITE;
        private int privacyTextColor = Color.WHITE;

        private boolean hideTitleBar = false;
        private boolean checkBoxChecked = false;

        private String otherLoginText = "其他登录方式";

        /**
         * Both privacy strings default to empty and change only together, through setPrivacy.
         */
        private String privacyName = "";

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        private String privacyUrl = "";

        /**
         * Spacing defaults of 250 and 25 are stored as plain ints; the code here applies no unit
         * or scale.
         */
        private int numberMarginTop = 250;
        private int sloganMarginTop = 25;

        public Builder setLogoResId(int logoResId) {
            this.logoResId = logoResId;
            return this;
        }

        /**
         * Sets both colors in one call; there is no setter for either one alone.
         */
        public Builder setPrimaryAndSecondaryColors(int primaryColor, int secondaryColor) {
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            return this;
        }

        /**
         * Colors are ARGB ints. The top byte 0xFF makes these defaults fully opaque, while a value
         * such as 0x0085D0 would have zero alpha.
         */
        private int primaryColor = 0xFF0085D0;
        private int secondaryColor = 0xFF666666;

        /**
         * Both values are replaced on each call, so changing only the URL means passing the
         * current name again.
         */
        public Builder setPrivacy(String name, String privacyUrl) {
            this.privacyName = name;
            this.privacyUrl = privacyUrl;
            return this;
        }


        public Builder setRootBgResId(int rootBgResId) {
            this.rootBgResId = rootBgResId;
            return this;
        }

        public Builder setHideTitleBar(boolean hide) {
            this.hideTitleBar = hide;
            return this;
        }

        public Builder setOtherLoginText(String otherLoginText) {
            this.otherLoginText = otherLoginText;
            return this;
        }

        public Builder setPrivacyTextColor(int privacyTextColor) {
            this.privacyTextColor = privacyTextColor;
            return this;
        }

        /**
         * Each call snapshots the Builder's current values into a new instance, so two builds with
         * one setter call between them differ only in that value.
         */
        public AuthConfig build() {
            return new AuthConfig(this);
        }

        public Builder setLoginBtnBgResId(int loginBtnBgResId) {
            this.loginBtnBgResId = loginBtnBgResId;
            return this;
        }

        public Builder setSloganMarginTop(int sloganMarginTop) {
            this.sloganMarginTop = sloganMarginTop;
            return this;
        }

        public Builder setOneKeyLoginText(String oneKeyLoginText) {
            this.oneKeyLoginText = oneKeyLoginText;
            return this;
        }

        public Builder setBtnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder setNumberMarginTop(int numberMarginTop) {
            this.numberMarginTop = numberMarginTop;
            return this;
        }

        public Builder setReturnBtnResId(int returnBtnResId) {
            this.returnBtnResId = returnBtnResId;
            return this;
        }
    }
}
