/*
 * Declares the app's HTTP API as a Retrofit interface. Retrofit generates the implementation from
 * the annotations, and each method sends one request to a relative path. Each method returns an
 * RxJava Observable of BaseModel carrying the typed payload, which needs an RxJava 2 call adapter
 * registered on the Retrofit instance. Most calls are POSTs whose arguments travel as URL query
 * parameters. Others send a caller-built okhttp RequestBody, a multipart part map for image
 * upload, a path segment or a per-call lcid header. Endpoints sit under a v1 prefix or a newer
 * api/v2 prefix, and methods returning raw BaseModel leave its type parameter unset.
 */
package com.selrador.health.net.service;

import com.google.gson.JsonObject;
import com.selrador.health.base.BaseModel;
import com.selrador.health.model.bean.AppVersion;
import com.selrador.health.model.bean.Banner;
import com.selrador.health.model.bean.CollectList;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.DoctorDetailApproach;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.EvaluationQuestion;
import com.selrador.health.model.bean.EvaluationReport;
import com.selrador.health.model.bean.EvaluationResult;
import com.selrador.health.model.bean.EvaluationSingleCard;
import com.selrador.health.model.bean.EvaluationStatus;
import com.selrador.health.model.bean.ExchangeRecordBean;
import com.selrador.health.model.bean.ExchangeResult;
import com.selrador.health.model.bean.ExpertReaction;
import com.selrador.health.model.bean.ExpertWikiBean;
import com.selrador.health.model.bean.FiveSystem;
import com.selrador.health.model.bean.HistoryRecordList;
import com.selrador.health.model.bean.HomeInfo;
import com.selrador.health.model.bean.ImageUploadUrl;
import com.selrador.health.model.bean.LessonExpertDetail;
import com.selrador.health.model.bean.LessonInfo;
import com.selrador.health.model.bean.LessonList;
import com.selrador.health.model.bean.MessageBean;
import com.selrador.health.model.bean.MessageListBean;
import com.selrador.health.model.bean.Money;
import com.selrador.health.model.bean.MonthFilter;
import com.selrador.health.model.bean.MyEvaluationList;
import com.selrador.health.model.bean.MyInvite;
import com.selrador.health.model.bean.MyOrderBean;
import com.selrador.health.model.bean.MySecurity;
import com.selrador.health.model.bean.NurseInfo;
import com.selrador.health.model.bean.PlanOrder;
import com.selrador.health.model.bean.ReactionDetailVideo;
import com.selrador.health.model.bean.ReactionPhase;
import com.selrador.health.model.bean.SearchInfo;
import com.selrador.health.model.bean.SearchResult;
import com.selrador.health.model.bean.SecurityPlan;
import com.selrador.health.model.bean.ShareInfo;
import com.selrador.health.model.bean.StudyList;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.WelcomeMail;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * 引导页部分接口
     */
    // 首页banner
    @POST("v1/index/banner")
    Observable<BaseModel<List<Banner>>> getBanner(@Query("type") String type);

    // 欢迎信
    @POST("v1/index/welcomMsg")
    Observable<BaseModel<List<WelcomeMail>>> getWelcomeMail();

    // 首页信息(含宝宝信息）
    @POST("v1/index/indexInfo")
    Observable<BaseModel<HomeInfo>> getHomeInfo();

    // 月龄filter
    @POST("v1/video/monthLable")
    Observable<BaseModel<List<MonthFilter>>> getMonthFilter();

    // 五维视频搜索页面数据信息
    @POST("v1/index/searchInfo")
    Observable<BaseModel<SearchInfo>> getSearchInfo();

    // 五维视频五维类型filter
    @POST("v1/video/fiveSys")
    Observable<BaseModel<List<FiveSystem>>> getFiveSystemFilter();

    // 发送验证码
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("v1/sendSms")
    Observable<BaseModel> sendSmsCode(@Query("phone") String phone,
                             @Query("captcha") String captcha);

    // 登录/注册
    @POST("v1/index/login")
    Observable<BaseModel<JsonObject>> phoneLogin(@Query("type") int type,
                               @Query("code") String code, @Query("pwd") String pwd,
                               @Query("phone") String phone);

    // 设置密码（重置密码）
    @POST("v1/index/updatePwd")
    Observable<BaseModel> setNewPassword(@Query("phone") String phone,
                                @Query("code") String code, @Query("pwd") String pwd);

    // 获取用户信息（例如更新用户信息）
    @POST("v1/index/getUserInfo")
    Observable<BaseModel<UserBean>> getUserInfo();

    // 宝宝信息
    @POST("v1/babyinfo/babyReg")
    Observable<BaseModel> saveBabyInfo(@Query("name") String name,
                              @Query("sex") String sex, @Query("weight") String weight,
                              @Query("height") String height, @Query("due_date") String due_date,
                              @Query("week") int week, @Query("born_date") String born_date,
                              @Query("day") String day);

    // 季度打点信息
    @POST("v1/index/monthsPoint")
    Observable<BaseModel<NurseInfo>> getNurseInfo(@Query("month") String month,
                                         @Query("week") String week, @Query("next") String next);

    /**
     * 用户接口
     */

    // 点赞视频
    @POST("v1/userInfo/like")
    Observable<BaseModel<Integer>> likeVideo(@Query("business_id") int business_id,
                                    @Query("type") int type);

    // 取消点赞视频
    @POST("v1/userInfo/unlike")
    Observable<BaseModel<Integer>> unLikeVideo(@Query("business_id") int business_id,
                                      @Query("type") int type);

    // 收藏视频
    @POST("v1/userInfo/aadFavorite")
    Observable<BaseModel<Object>> collectVideo(@Query("id") int id,
                                      @Query("type") int type);

    // 取消收藏视频
    @POST("v1/userInfo/delFavorite")
    Observable<BaseModel<Object>> untCollectVideo(@Query("id") int id,
                                         @Query("type") int type);

    // 我的收藏
    @POST("v1/userInfo/getMyFavorite")
    Observable<BaseModel<CollectList>> getMyCollect(@Query("page") int page, @Query("type") String type);

    // 修改昵称（同时修改头像、是否接收消息通知）
    @POST("v1/userInfo/updateUserInfo")
    Observable<BaseModel<Void>> modifyNickname(@Query("nick_name") String nick_name, @Query("avatar") String avatar,
                                      @Query("is_msg") String isMsg);

    // 修改密码
    @POST("v1/userInfo/updatePwd")
    Observable<BaseModel<Object>> modifyPassword(@Body RequestBody body);

    // 修改宝宝头像
    @POST("v1/babyinfo/updateAvatar")
    Observable<BaseModel<UserBean.Baby>> modifyBabyHead(@Query("pic") String baby_head);


    // 修改宝宝信息
    @POST("v1/babyinfo/babyReg")
    Observable<BaseModel<Object>> modifyBabyInfo(@Body RequestBody body);

    // 修改手机号码
    @POST("v1/userInfo/updatePhone")
    Observable<BaseModel> changePhone(@Query("phone") String phone,
                             @Query("code") String code);

    // 账户注销
    @POST("v1/userInfo/loginOutPhone")
    Observable<BaseModel<Object>> deleteAccount(@Body RequestBody body);

    // 意见反馈
    @POST("v1/feedback/add")
    Observable<BaseModel<Object>> postFeedbackResult(@Body RequestBody body);

    // 消息分组
    @POST("v1/userInfo/getMessageGroup")
    Observable<BaseModel<MessageBean>> getMessage(@Body RequestBody body);

    // 消息列表
    @POST("v1/userInfo/getMessages")
    Observable<BaseModel<MessageListBean>> getMessageList(@Body RequestBody body);

    // 我的历史
    @POST("v1/video/history")
    Observable<BaseModel<HistoryRecordList>> getHomeHistory(@Query("page") int page, @Query("page_size") int page_size);

    // 开通券兑换记录
    @POST("v1/vip/activateHistory")
    Observable<BaseModel<ExchangeRecordBean>> getExchangeRecord(@Body RequestBody body);

    // 我的订单
    @POST("v1/order/list")
    Observable<BaseModel<MyOrderBean>> getMyOrder(@Query("page") int page);

    // 我的分享
    @POST("v1/userInfo/getShares")
    Observable<BaseModel<List<MyInvite>>> getMyInvite();

    // 保险订阅列表
    @POST("v1/order/getProduct")
    Observable<BaseModel<List<SecurityPlan>>> getSecurityList(@Query("type") String type);

    // 生成订单
    @POST("v1/order/pay")
    Observable<BaseModel<PlanOrder>> createOrder(@Body RequestBody body);

    // 根据生日获取抵扣金额
    @POST("v1/order/getMoney")
    Observable<BaseModel<Money>> getRealMoney(@Query("product_id") String product_id,
                                     @Query("birthday") String birthday);

    // 提交更新后的宝宝生日获取
    @POST("v1/order/updateInsuranceBirthday")
    Observable<BaseModel<Object>> updateSecurity(@Query("birthday") String birthday,
                                        @Query("real_name") String real_name, @Query("id_card") String id_card);

    // 我的保单
    @POST("v1/order/myInsurance")
    Observable<BaseModel<MySecurity>> getMySecurity();

    // 检查用户保险操作状态
    @POST("v1/order/insuranceStatus")
    Observable<BaseModel<Object>> getSecurityStatus();

    // 保险理赔
    @POST("v1/order/applyInsurance")
    Observable<BaseModel<Object>> applyClaims(@Query("id") String id,
                                     @Query("phone") String phone, @Query("pic") String pic,
                                     @Query("remark") String remark);

    // 我的评测
    @POST("v1/userInfo/testList")
    Observable<BaseModel<List<EvaluationSingleCard>>> getMySingleCard();

    /**
     * Reads the evaluation list from the question module's testList path. This differs from the
     * userInfo testList path used by getMySingleCard just above, and the two deserialize into
     * different element types, so the calls cannot be swapped.
     */
    @POST("v1/question/testList")
    Observable<BaseModel<List<MyEvaluationList>>> getMyEvaluationList();

    // 生成报告
    @POST("v1/question/saveTest")
    Observable<BaseModel<Object>> saveEvaluation(@Query("test_id") String test_id);

    // 上传图片文件
    @Multipart
    @POST("v1/upload/upload")
    Observable<BaseModel<ImageUploadUrl>> uploadImageFile(@PartMap Map<String, RequestBody> params);


    /**
     * 搜索模块
     */

    // 全站搜索
    @POST("v1/index/search")
    Observable<BaseModel<SearchResult>> search(@Query("search_key") String search_key);

    // 学习列表
    @GET("")
    Observable<BaseModel<StudyList>> getStudyList();

    /**
     * 五维视频模块
     */
    // 获取相关视频
    @POST("v1/video/shortVideo")
    Observable<BaseModel<Video>> getVideo(@Query("id") String id, @Query("is_random") int is_random);

    // 五维视频列表
    @POST("v1/video/fiveVideo")
    Observable<BaseModel<List<LessonList>>> getLessonList(@Query("five_id") int five_id, @Query("five_type") int five_type);

    // 五维视频名称及关注人数
    @POST("v1/video/getFiveInfo")
    Observable<BaseModel<LessonInfo>> getLessonInfo(@Query("five_id") int five_id);

    // 视频拉取
    @POST("v1/video/detail")
    Observable<BaseModel<Video>> getLessonVideo(@Query("id") String id,
                                       @Query("five_id") String five_id, @Query("five_type") String five_type);

    // 视频同步
    @POST("v1/video/dot")
    Observable<BaseModel<Object>> syncVideoInfo(@Query("id") String id,
                                       @Query("long") long time);

    // 专家相关视频列表
    @POST("v1/video/getVideos")
    Observable<BaseModel<DoctorDetailApproach>> getDoctorDetailApproach(@Query("id") int doctor_id,
                                                               @Query("type") int type,
                                                               @Query("page") int page,
                                                               @Query("page_size") int page_size);

    // 五维详情页专家列表
    @POST("v1/video/fiveDoctor")
    Observable<BaseModel<LessonExpertDetail>> getLessonDoctorDetail(@Query("page") int page, @Query("page_size") int page_size,
                                                           @Query("five_id") int five_id, @Query("five_type") int five_type);

    /**
     * 五大专家专栏视频
     */
    // 获取专家详情
    @POST("v1/doctor/getInfo")
    Observable<BaseModel<Doctor>> getDoctorInfo(@Query("id") int doctor_id);

    // 专家百科分类列表
    @POST("v1/video/doctorClass")
    Observable<BaseModel<ExpertWikiBean>> getWikiVideos(@Body RequestBody body);

    /**
     * 专家反应模块
     */
    // 专家反应banner
    @POST("v1/index/banner")
    Observable<BaseModel<List<Banner>>> getExpertReactionBanner(@Query("type") int type);

    // 视频反应列表
    @POST("v1/video/videoAlbum")
    Observable<BaseModel<ExpertReaction>> getReactionVideos(@Query("page") int page, @Query("page_size") int page_size,
                                                   @Query("type") String type);

    // 获取期别列表
    @POST("v1/video/videoAlbumIssue")
    Observable<BaseModel<List<ReactionPhase>>> getReactionPhase(@Query("id") String id);

    // 给出期别，拉取对应的视频列表
    @POST("v1/video/videoAlbumDetail")
    Observable<BaseModel<List<ReactionDetailVideo>>> getPhaseVideos(@Query("id") int id, @Query("issue") int issue);

    // 给个主视频拉取相关推荐视频
    @POST("v1/video/videoAlbumRecommend")
    Observable<BaseModel<List<ReactionDetailVideo>>> getRecommendVideos(@Query("id") int id);

    /**
     * 开通券模块
     */
    // 开通券兑换
    @POST("v1/vip/activate")
    Observable<BaseModel<ExchangeResult>> exchange(@Body RequestBody body);

    /**
     * 用户评测模块
     */

    // 问题列表
    @POST("v1/question/start")
    Observable<BaseModel<EvaluationQuestion>> getEvaluationQuestion(@Query("qid") String qid);

    // 选项答题提交
    @POST("v1/question/submit")
    Observable<BaseModel<EvaluationResult>> commitAnswer(@Body RequestBody body);

    // 获取报告结果
    @POST("v1/question/power")
    Observable<BaseModel<EvaluationReport>> getEvaluationReport(@Query("test_id") String test_id);

    // 获取推荐视频
    @POST("v1/question/index")
    Observable<BaseModel<EvaluationGo>> getGoVideo();

    // 查询测评状态
    @POST("v1/question/checkCard")
    Observable<BaseModel<EvaluationStatus>> checkUserEvaluationStatus();

    /**
     * 分享兑换
     */

    @POST("v1/userInfo/sharesConvert")
    Observable<BaseModel<Object>> convertShares();

    // 分享参数
    @POST("v1/index/shareInfo")
    Observable<BaseModel<ShareInfo>> getShareInfo(@Query("type") String type);

    /**
     * 检查版本更新
     */
    @POST("v1/upgrade")
    Observable<BaseModel<AppVersion>> checkVersion();

    /**
     * 第三方认证登录
     */
    @POST("api/v2/user/auth")
    Observable<BaseModel<UserBean>> authLogin(@Query("authType") int authType,
                                     @Query("authCode") String authCode,
                                     @Query("authId") String authId,
                                     @Query("headUrl") String headUrl,
                                     @Query("nickName") String nickName);

    /**
     * 新接口
     */
    // 退出登录
    @POST("api/v2/user/exit")
    Observable<BaseModel> logout();

    // 添加新闻浏览历史
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/v2/express/news/history")
    Observable<BaseModel> addNewsHistory(@Query("newsUnitId") String newsUnitId, @Header("lcid") String lcid);

    // 新闻收藏
    @POST("api/v2/mine/news/sub")
    Observable<BaseModel> collectNews(@Query("newsUnitId") String newsUnitId, @Header("lcid") String lcid);

    // 删除新闻收藏
    @Headers("Content-Type: application/json; charset=utf-8")
    @DELETE("api/v2/mine/news/unsub")
    Observable<BaseModel> delCollectNewsList(@Query("newsUnitIds") String newsUnitIds, @Header("lcid") String lcid);

    // 删除新闻历史
    @Headers("Content-Type: application/json; charset=utf-8")
    @DELETE("api/v2/mine/delhist/news")
    Observable<BaseModel> delHistoryNewsList(@Query("newsUnitIdList") String newsUnitIdList);

    // 新闻点赞（踩）
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("api/v2/express/newsFavor/{newsUnitId}")
    Observable<BaseModel> getNewsFavor(@Path("newsUnitId") String newsUnitId, @Header("lcid") String lcid);

    // 获取版本信息
    @POST("api/v2/sys/getVersion")
    Observable<BaseModel<AppVersion>> getAppVersion();
}
