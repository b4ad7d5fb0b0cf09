/*
 * Callbacks VideoPresenter invokes to deliver a video, share info, like and favorite changes, and
 * load errors.
 */
package com.selrador.health.view.video;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.ShareInfo;
import com.selrador.health.model.bean.Video;

public interface VideoView extends BaseView {

  void showVideo(Video data);

  void showShareInfo(ShareInfo data);

  void showUnliked();

  void showFavorited();

  void onLoadError(String msg, int code);

  void showLiked();

  void showUnfavorited();
}
