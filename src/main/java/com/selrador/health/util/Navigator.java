/*
 * Static launchers that start each app screen with an explicit Intent and pack arguments as extras
 * under string keys, which the target screen reads back. Methods that call startActivityForResult
 * deliver the reply to the calling activity's onActivityResult under the request code shown; some
 * codes are fixed and some come from the caller. The other methods only start the screen. logout
 * is the one method that also changes state: it clears the user and the token, then routes to
 * one-key login.
 */
package com.selrador.health.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.model.bean.CreateOrderParams;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.ExpertReactionVideo;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.event.LogoutEvent;
import com.selrador.health.user.UserManager;
import com.selrador.health.view.evaluation.end_evaluate.EvaluationResultActivity;
import com.selrador.health.view.evaluation.question.EvaluationQuestionActivity;
import com.selrador.health.view.evaluation.start_evaluate.StartEvaluationActivity;
import com.selrador.health.view.expert.reaction.video_play.ReactionDetailActivity;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.home.doctor.DoctorDetailActivity;
import com.selrador.health.view.home.history.HomeHistoryActivity;
import com.selrador.health.view.home.search.SearchActivity;
import com.selrador.health.view.lesson.LessonActivity;
import com.selrador.health.view.login.BabyInfoBirthActivity;
import com.selrador.health.view.login.BabyInfoGenderActivity;
import com.selrador.health.view.login.BabyInfoHeightActivity;
import com.selrador.health.view.login.BabyInfoNameActivity;
import com.selrador.health.view.login.BabyInfoPregnancyActivity;
import com.selrador.health.view.login.BabyInfoStatusActivity;
import com.selrador.health.view.login.BabyInfoWeightActivity;
import com.selrador.health.view.login.CodeLoginActivity;
import com.selrador.health.view.login.ForgetPasswordActivity;
import com.selrador.health.view.login.OneKeyLoginActivity;
import com.selrador.health.view.login.PasswordLoginActivity;
import com.selrador.health.view.login.SetPasswordActivity;
import com.selrador.health.view.mine.baby_info.ModifyBabyInfoActivity;
import com.selrador.health.view.mine.collect.MyCollectActivity;
import com.selrador.health.view.mine.exchange.ExchangeCenterActivity;
import com.selrador.health.view.mine.feedback.FeedbackActivity;
import com.selrador.health.view.mine.invite.InviteActivity;
import com.selrador.health.view.mine.message.MessageActivity;
import com.selrador.health.view.mine.message.MessageListActivity;
import com.selrador.health.view.mine.order.MyOrderActivity;
import com.selrador.health.view.mine.security.ApplyClaimsActivity;
import com.selrador.health.view.mine.security.MineSecurityActivity;
import com.selrador.health.view.mine.security.SecurityInfoActivity;
import com.selrador.health.view.mine.setting.SettingActivity;
import com.selrador.health.view.mine.setting.about_us.AboutUsActivity;
import com.selrador.health.view.mine.setting.account_safe.AccountSafeActivity;
import com.selrador.health.view.mine.setting.account_safe.ChangePhoneActivity;
import com.selrador.health.view.mine.setting.account_safe.ChangePhoneNextActivity;
import com.selrador.health.view.mine.setting.account_safe.DeleteAccountActivity;
import com.selrador.health.view.mine.setting.notification.NotificationStateActivity;
import com.selrador.health.view.mine.user_center.ModifyNicknameActivity;
import com.selrador.health.view.mine.user_center.ModifyPasswordActivity;
import com.selrador.health.view.mine.user_center.UserCenterActivity;
import com.selrador.health.view.mine.webview.WebPageActivity;
import com.selrador.health.view.security.BuySecurityActivity;
import com.selrador.health.view.security.JoinSecurityActivity;
import com.selrador.health.view.security.PayActivity;
import com.selrador.health.view.splash.GuideActivity;
import com.selrador.health.view.video.CenterVideoPlayActivity;
import com.selrador.health.view.video.SlickVideoPlayActivity2;
import com.selrador.health.view.video.VideoPlayActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class Navigator {

    /**
     * Starts the invite screen without extras, and no result is expected.
     */
    public static void openInvite(Context context) {
        context.startActivity(new Intent(context, InviteActivity.class));
    }

    /**
     * securityType goes under "security_type", the same key openBuySecurity uses for its screen.
     */
    public static void openJoinSecurity(Activity activity, String securityType) {
        Intent intent = new Intent(activity, JoinSecurityActivity.class);
        intent.putExtra("security_type", securityType);
        activity.startActivity(intent);
    }

    /**
     * titleFlag and labelId are int extras under "intent_title_flag" and "label_id", so the lesson
     * screen must read them with getIntExtra.
     */
    public static void openLesson(Context context, int titleFlag, int labelId) {
        Intent intent = new Intent(context, LessonActivity.class);
        intent.putExtra("intent_title_flag", titleFlag);
        intent.putExtra("label_id", labelId);
        context.startActivity(intent);
    }

    /**
     * Passes the same extras as openLesson, but launches for a result under the fixed request code
     * 9527. The calling activity's onActivityResult has to match that code to pick up the reply.
     */
    public static void openLessonForResult(Activity activity, int titleFlag, int labelId) {
        Intent intent = new Intent(activity, LessonActivity.class);
        intent.putExtra("intent_title_flag", titleFlag);
        intent.putExtra("label_id", labelId);
        activity.startActivityForResult(intent, 9527);
    }

    /**
     * Opens the message screen; openMessageList below opens a different screen. Neither passes
     * extras or expects a result.
     */
    public static void openMessage(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    public static void openMessageList(Activity activity) {
        Intent intent = new Intent(activity, MessageListActivity.class);
        activity.startActivity(intent);
    }

    public static void openMineSecurity(Context context) {
        context.startActivity(new Intent(context, MineSecurityActivity.class));
    }

    /**
     * Launches for a result under request code 10004, which differs from the nickname code 10002,
     * so one activity can launch both and tell the replies apart.
     */
    public static void openModifyBabyInfo(Activity activity) {
        Intent intent = new Intent(activity, ModifyBabyInfoActivity.class);
        activity.startActivityForResult(intent, 10004);
    }

    /**
     * Uses request code 10002; see openModifyBabyInfo for the companion code.
     */
    public static void openModifyNickname(Activity activity) {
        Intent intent = new Intent(activity, ModifyNicknameActivity.class);
        activity.startActivityForResult(intent, 10002);
    }

    /**
     * Starts the password change screen without a result, so nothing is reported back to the
     * caller.
     */
    public static void openModifyPassword(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        context.startActivity(intent);
    }

    public static void openMyCollect(Activity activity) {
        Intent intent = new Intent(activity, MyCollectActivity.class);
        activity.startActivity(intent);
    }

    public static void openMyOrder(Activity activity) {
        Intent intent = new Intent(activity, MyOrderActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A plain start with no extras; the notification state screen reports nothing back.
     */
    public static void openNotificationState(Activity activity) {
        Intent intent = new Intent(activity, NotificationStateActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Logs out. The stored user and token are cleared before the login screen opens, then the
     * LogoutEvent goes to EventBus so subscribed screens can close.
     */
    public static void logout(Activity activity) {
        UserManager.getInstance().clearUser();
        // The token key is overwritten with an empty string rather than removed, so readers see ""
        // after logout.
        SPUtils.getInstance().put("wing-token", "");
        openOneKeyLogin(activity);
        EventBus.getDefault().post(new LogoutEvent(true));
    }

    /**
     * Also called by logout; it passes no extras.
     */
    public static void openOneKeyLogin(Context context) {
        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * showExpireDialog goes under "showExpireDialog". Unlike the fixed codes elsewhere, the
     * request code comes from the caller.
     */
    public static void openPasswordLogin(Activity activity, boolean showExpireDialog, int requestCode) {
        Intent intent = new Intent(activity, PasswordLoginActivity.class);
        intent.putExtra("showExpireDialog", showExpireDialog);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The whole order parameters object travels as one extra under "create_order_params".
     */
    public static void openPay(Activity activity, CreateOrderParams createOrderParams) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("create_order_params", createOrderParams);
        activity.startActivity(intent);
    }

    /**
     * reactionVideo goes under "intent_reaction_video" as a single object extra.
     */
    public static void openReactionDetail(Activity activity, ExpertReactionVideo reactionVideo) {
        Intent intent = new Intent(activity, ReactionDetailActivity.class);
        intent.putExtra("intent_reaction_video", reactionVideo);
        activity.startActivity(intent);
    }

    /**
     * A null searchKey is stored as a null extra under "search_key", and getStringExtra hands it
     * back as null.
     */
    public static void openSearch(Activity activity, String searchKey) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("search_key", searchKey);
        activity.startActivity(intent);
    }

    /**
     * Starts the security info screen from any Context, with no extras.
     */
    public static void openSecurityInfo(Context context) {
        context.startActivity(new Intent(context, SecurityInfoActivity.class));
    }

    /**
     * phone and verifyCode travel as "intent_phone" and "intent_verify_code". Request code 4100 is
     * the same code the baby info birth, height, pregnancy and weight launchers use, so a caller
     * sees one code for all of them.
     */
    public static void openSetPassword(Activity activity, String phone, String verifyCode) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra("intent_phone", phone);
        intent.putExtra("intent_verify_code", verifyCode);
        activity.startActivityForResult(intent, 4100);
    }

    /**
     * Settings open without a result, so changes made there do not come back through
     * onActivityResult.
     */
    public static void openSetting(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Only the request code is passed in; no extras are added.
     */
    public static void openUserCenter(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserCenterActivity.class), requestCode);
    }

    /**
     * Passes only the id, turned into a String by concatenation, so an id of 42 arrives as "42"
     * under "videoId". A null video throws NullPointerException before anything starts.
     */
    public static void openVideoPlay(Activity activity, Video video) {
        Intent intent = new Intent(activity, SlickVideoPlayActivity2.class);
        intent.putExtra("videoId", "" + video.getId());
        activity.startActivity(intent);
    }

    /**
     * Single short-video player; VideoPlayActivity reads the Parcelable "intent_video".
     */
    public static void openSingleVideoPlay(Activity activity, Video video) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("intent_video", video);
        activity.startActivity(intent);
    }

    /**
     * Paged short-video feed (one VideoFragment per page) starting at the video with this id.
     */
    public static void openWebPage(Context context, int webFlag, String webUrl) {
        // webFlag is an int extra under "web_flag" and webUrl is a String under "web_url"; each
        // must be read with the matching getter.
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("web_flag", webFlag);
        intent.putExtra("web_url", webUrl);
        context.startActivity(intent);
    }

    /**
     * About us and account safety below both open without extras or a result.
     */
    public static void openAboutUs(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    public static void openAccountSafe(Activity activity) {
        activity.startActivity(new Intent(activity, AccountSafeActivity.class));
    }

    /**
     * Takes a Context like openMineSecurity and openSecurityInfo, and passes no extras.
     */
    public static void openApplyClaims(Context context) {
        context.startActivity(new Intent(context, ApplyClaimsActivity.class));
    }

    /**
     * Uses request code 4100, shared with openBabyInfoHeight, openBabyInfoPregnancy,
     * openBabyInfoWeight and openSetPassword.
     */
    public static void openBabyInfoBirth(Activity activity) {
        Intent intent = new Intent(activity, BabyInfoBirthActivity.class);
        activity.startActivityForResult(intent, 4100);
    }

    /**
     * The gender, name and status screens start without a result, unlike birth, height, pregnancy
     * and weight.
     */
    public static void openBabyInfoGender(Context context) {
        context.startActivity(new Intent(context, BabyInfoGenderActivity.class));
    }

    /**
     * Uses request code 4100, as in openBabyInfoBirth.
     */
    public static void openBabyInfoHeight(Activity activity) {
        Intent intent = new Intent(activity, BabyInfoHeightActivity.class);
        activity.startActivityForResult(intent, 4100);
    }

    public static void openBabyInfoName(Context context) {
        context.startActivity(new Intent(context, BabyInfoNameActivity.class));
    }

    /**
     * Uses request code 4100, the same as the birth screen.
     */
    public static void openBabyInfoPregnancy(Activity activity) {
        Intent intent = new Intent(activity, BabyInfoPregnancyActivity.class);
        activity.startActivityForResult(intent, 4100);
    }

    public static void openBabyInfoStatus(Context context) {
        context.startActivity(new Intent(context, BabyInfoStatusActivity.class));
    }

    /**
     * Uses request code 4100, the same as the birth screen.
     */
    public static void openBabyInfoWeight(Activity activity) {
        Intent intent = new Intent(activity, BabyInfoWeightActivity.class);
        activity.startActivityForResult(intent, 4100);
    }

    /**
     * Shares the "security_type" key with openJoinSecurity; here the two launchers differ only in
     * the target class.
     */
    public static void openBuySecurity(Activity activity, String securityType) {
        Intent intent = new Intent(activity, BuySecurityActivity.class);
        intent.putExtra("security_type", securityType);
        activity.startActivity(intent);
    }

    /**
     * putParcelableArrayListExtra needs Parcelable elements, so the full list goes under
     * "center_video_play_videos", alongside the boolean "is_analyse_video".
     */
    public static void openCenterVideoPlay(Activity activity, ArrayList<Video> videos, boolean isAnalyseVideo) {
        Intent intent = new Intent(activity, CenterVideoPlayActivity.class);
        intent.putParcelableArrayListExtra("center_video_play_videos", videos);
        intent.putExtra("is_analyse_video", isAnalyseVideo);
        activity.startActivity(intent);
    }

    /**
     * A plain start; openChangePhoneNext is the launcher that passes a phone number.
     */
    public static void openChangePhone(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePhoneActivity.class));
    }

    /**
     * The current phone goes under "intent_change_phone", and the reply comes back under request
     * code 10000.
     */
    public static void openChangePhoneNext(Activity activity, String phone) {
        Intent intent = new Intent(activity, ChangePhoneNextActivity.class);
        intent.putExtra("intent_change_phone", phone);
        activity.startActivityForResult(intent, 10000);
    }

    /**
     * useOneKeyLogin goes under "use_one_key_login". The caller supplies the request code, as with
     * openPasswordLogin.
     */
    public static void openCodeLogin(Activity activity, boolean useOneKeyLogin, int requestCode) {
        Intent intent = new Intent(activity, CodeLoginActivity.class);
        intent.putExtra("use_one_key_login", useOneKeyLogin);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openDeleteAccount(Activity activity) {
        activity.startActivity(new Intent(activity, DeleteAccountActivity.class));
    }

    /**
     * The doctor object goes under "intent_doctor".
     */
    public static void openDoctorDetail(Activity activity, Doctor doctor) {
        Intent doctorDetailIntent = new Intent(activity, DoctorDetailActivity.class);
        doctorDetailIntent.putExtra("intent_doctor", doctor);
        activity.startActivity(doctorDetailIntent);
    }

    /**
     * goUrl is passed unchanged under the key "goUrl".
     */
    public static void openStartEvaluation(Activity activity, String goUrl) {
        Intent intent = new Intent(activity, StartEvaluationActivity.class);
        intent.putExtra("goUrl", goUrl);
        activity.startActivity(intent);
    }

    /**
     * Starts the question screen with no extras, unlike openStartEvaluation, which passes goUrl.
     */
    public static void openEvaluationQuestion(Activity activity) {
        activity.startActivity(new Intent(activity, EvaluationQuestionActivity.class));
    }

    /**
     * Both values are plain Strings: answerArrays is one string under "evaluation_answer_array",
     * not an array extra.
     */
    public static void openEvaluationResult(Context context, String evaluationResultId, String answerArrays) {
        Intent intent = new Intent(context, EvaluationResultActivity.class);
        intent.putExtra("evaluation_result_id", evaluationResultId);
        intent.putExtra("evaluation_answer_array", answerArrays);
        context.startActivity(intent);
    }

    /**
     * The exchange center, feedback, forgot-password and guide screens below all start with no
     * extras and no result.
     */
    public static void openExchangeCenter(Activity activity) {
        Intent intent = new Intent(activity, ExchangeCenterActivity.class);
        activity.startActivity(intent);
    }

    public static void openFeedback(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    public static void openForgetPassword(Activity activity) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        activity.startActivity(intent);
    }

    public static void openGuide(Activity activity) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
    }

    /**
     * showMail goes under "show_mail" as a boolean; like openOneKeyLogin, this takes a Context.
     */
    public static void openYxHome(Context context, boolean showMail) {
        Intent intent = new Intent(context, YxHomeActivity.class);
        intent.putExtra("show_mail", showMail);
        context.startActivity(intent);
    }

    /**
     * The history screen, started with no extras.
     */
    public static void openHomeHistory(Activity activity) {
        Intent intent = new Intent(activity, HomeHistoryActivity.class);
        activity.startActivity(intent);
    }

}
