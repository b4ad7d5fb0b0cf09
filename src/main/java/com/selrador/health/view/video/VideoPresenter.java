/*
 * Sends the video screen's network requests through VideoApi and AccountApi and turns each result
 * into one VideoView callback. Every method except recordWatchTime goes through addDisposable with
 * a BaseObserver built on the view. recordWatchTime subscribes directly, delivers on the main
 * thread, posts HomeRefreshEvent(0) on each result, and ignores errors. A successful like or
 * favorite call flips the view state, while a failure only shows a toast, so the view keeps its
 * old state.
 */
package com.selrador.health.view.video;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.ShareInfo;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.event.HomeRefreshEvent;
import com.selrador.health.api.AccountApi;
import com.selrador.health.api.VideoApi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public class VideoPresenter extends BasePresenter<VideoView> {
  /**
   * The view is kept here, and every callback uses this field.
   */
  private VideoView view;

  public VideoPresenter(VideoView view) {
    this.view = view;
  }

  public void addFavorite(int itemId, int linkType) {
    addDisposable(VideoApi.collectVideo(itemId, linkType), new BaseObserver<BaseModel<Object>>(view) {
      @Override
      public void onResponse(BaseModel<Object> result) {
        view.showFavorited();
      }

      @Override
      public void onFailure(String msg, int code) {
        view.showToast(msg);
      }
    });
  }

  public void loadVideoByLink(String videoId, String fiveId, String fiveType) {
    // Loading is shown here and hidden on both success and failure. loadVideoById does not show
    // loading.
    view.showLoading();
    addDisposable(VideoApi.getLessonVideo(videoId, fiveId, fiveType), new BaseObserver<BaseModel<Video>>(view) {
      @Override
      public void onResponse(BaseModel<Video> result) {
        view.hideLoading();
        // When data is null, nothing is shown; loading has already been hidden.
        if (result.getData() != null) {
          view.showVideo(result.getData());
        }
      }

      @Override
      public void onFailure(String msg, int code) {
        view.hideLoading();
        view.showToast(msg);
        view.onLoadError(msg, code);
      }
    });
  }

  public void loadShareInfo(String type) {
    addDisposable(AccountApi.getShareInfo(type), new BaseObserver<BaseModel<ShareInfo>>(view) {
      @Override
      public void onResponse(BaseModel<ShareInfo> result) {
        if (result.getData() != null) {
          view.showShareInfo(result.getData());
        }
      }

      // A failure stays silent, so the fragment's shareInfo stays null and share clicks do
      // nothing.
      @Override
      public void onFailure(String msg, int code) {

      }
    });
  }

  /**
   * isRandom is passed through unchanged. VideoFragment sends 0 with an id and 1 with an empty id.
   */
  public void loadVideoById(String videoId, int isRandom) {
    addDisposable(VideoApi.getVideo(videoId, isRandom), new BaseObserver<BaseModel<Video>>(view) {
      @Override
      public void onResponse(BaseModel<Video> result) {
        if (result.getData() != null) {
          view.showVideo(result.getData());
        } else {
          view.showToast("视频获取出错！");
        }
      }

      @Override
      public void onFailure(String msg, int code) {
        view.showToast(msg);
        view.onLoadError(msg, code);
      }
    });
  }

  public void addLike(int itemId, int linkType) {
    addDisposable(VideoApi.likeVideo(itemId, linkType), new BaseObserver<BaseModel<Integer>>(view) {
      @Override
      public void onResponse(BaseModel<Integer> result) {
        // The response body is ignored; any success counts as liked.
        view.showLiked();
      }

      @Override
      public void onFailure(String msg, int code) {
        view.showToast(msg);
      }
    });
  }

  public void recordWatchTime(String itemId, long time) {
    // Not passed to addDisposable, and onSubscribe drops the Disposable, so this request is not
    // tied to the presenter's disposal.
    VideoApi.syncVideoInfo(itemId, time)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseModel<Object>>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(BaseModel<Object> objectBaseModel) {
            // Posted on every response, whatever the model contains.
            EventBus.getDefault().post(new HomeRefreshEvent(0));
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }

  public void removeFavorite(int itemId, int linkType) {
    addDisposable(VideoApi.cancelCollectVideo(itemId, linkType), new BaseObserver<BaseModel<Object>>(view) {
      @Override
      public void onResponse(BaseModel<Object> result) {
        // Like showFavorited, this leads the fragment to post a CollectChangeEvent.
        view.showUnfavorited();
      }

      @Override
      public void onFailure(String msg, int code) {

        view.showToast(msg);

      }
    });
  }

  public void removeLike(int itemId, int linkType) {
    addDisposable(VideoApi.unlikeVideo(itemId, linkType), new BaseObserver<BaseModel<Integer>>(view) {
      @Override
      public void onResponse(BaseModel<Integer> result) {
        view.showUnliked();
      }

      @Override
      public void onFailure(String msg, int code) {
        view.showToast(msg);
      }
    });
  }
}
