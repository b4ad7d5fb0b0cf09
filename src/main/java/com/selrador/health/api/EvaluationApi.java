/*
 * Each static method gets an ApiService from ApiService through ApiManager.builder() and returns
 * the service Observable. Only commitAnswer builds a request body: it parses its answer text as a
 * JSON array and converts it with RequestBodyManager.getRequestAnswerBody. The card-based methods
 * pass cardId straight through as a String service argument, and the rest take no arguments.
 */
package com.selrador.health.api;

import com.selrador.health.base.BaseModel;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.EvaluationQuestion;
import com.selrador.health.model.bean.EvaluationReport;
import com.selrador.health.model.bean.EvaluationResult;
import com.selrador.health.model.bean.EvaluationStatus;
import com.selrador.health.model.bean.MyEvaluationList;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.RequestBodyManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static wrappers around the ApiService evaluation calls; all but commitAnswer apply
 * subscribeOn(Schedulers.io()) before returning.
 */
public class EvaluationApi {
    //判断当前用户测评状态
    public static Observable<BaseModel<EvaluationStatus>> getEvaluationStatus() {
        return ApiManager.builder()
                .createServiceFrom( ApiService.class)
                .checkUserEvaluationStatus()
                .subscribeOn(Schedulers.io());
    }

    /**
     * The answer text must parse as a JSON array, such as "[1,2]". On a JSONException the trace is
     * printed and null is handed to the service in place of a body.
     */
    public static Observable<BaseModel<EvaluationResult>> commitAnswer(String answer) {
        RequestBody answerParams = null;
        try {
            answerParams = RequestBodyManager.getRequestAnswerBody(new JSONArray(answer));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .commitAnswer(answerParams);
    }

    /**
     * cardId is forwarded unchanged. getEvaluationReport and saveEvaluation take the same String
     * cardId, so one id from a card can drive all three calls.
     */
    public static Observable<BaseModel<EvaluationQuestion>> getEvaluationQuestion(String cardId) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getEvaluationQuestion(cardId)
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<EvaluationReport>> getEvaluationReport(String cardId) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getEvaluationReport(cardId)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes no arguments; the reply is one EvaluationGo inside BaseModel.
     */
    public static Observable<BaseModel<EvaluationGo>> getEvaluationGoVideo() {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getGoVideo()
                .subscribeOn(Schedulers.io());
    }

    /**
     * The reply is a list inside one BaseModel, not a paged bean, so there is no page argument to
     * pass.
     */
    public static Observable<BaseModel<List<MyEvaluationList>>> getMyEvaluationList() {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .getMyEvaluationList()
                .subscribeOn(Schedulers.io());
    }

    public static Observable<BaseModel<Object>> saveEvaluation(String cardId) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .saveEvaluation(cardId)
                .subscribeOn(Schedulers.io());
    }
}
