/*
 * Contract the presenter calls after each request; handleStatusCode receives both the success code
 * 1014 and server error codes, and the fragment implements all of it.
 */
package com.selrador.health.view.evaluation;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.MyEvaluationList;

import java.util.List;

/**
 * @Description 评测
 */
interface EvaluationView extends BaseView {
    //宝宝视频
    void showEvaluationVideo(EvaluationGo data);

    //评测列表
    void showEvaluationList(List<MyEvaluationList> data);

    //没有数据
    void showEmptyView();

    //显示消息
    void showMessage(String message);

    void handleStatusCode(int code, String message);

}
