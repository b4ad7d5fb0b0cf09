/*
 * Binds Video items to full-screen video rows and registers the like, favorite, share, back, title
 * and play/pause views as child click targets. A full bind sets the title and both icons from the
 * item. A payload bind reads a SlickVideoPayload and updates only the part its type string names.
 * Each holder links its own PlayerView progress to its own ProgressBar once, when the holder is
 * created.
 */
package com.selrador.health.view.video;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.exo.ui.PlayerView;
import com.selrador.health.model.bean.SlickVideoPayload;
import com.selrador.health.model.bean.Video;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<Video, BaseViewHolder> implements LoadMoreModule {
  public VideoListAdapter() {
    super(R.layout.rv_item_video);
    // The play_pause_layer id passed to addChildClickViewIds is the same one VideoFragment matches in onClick to toggle
    // playWhenReady.
    addChildClickViewIds(R.id.tv_handle_like, R.id.tv_handle_collect, R.id.tv_handle_share, R.id.back_btn,
        R.id.tv_video_title, R.id.play_pause_layer);
  }

  @Override
  protected void convert(BaseViewHolder helper, Video item) {
    // Without a link class, the title is not set and keeps whatever text the recycled view had.
    if (item.getLink_class() != null) {
      helper.setText(R.id.tv_video_title, item.getLink_class().getTitle());
    }
    if (item.getIs_good() > 0) {
      helper.setImageResource(R.id.tv_handle_like, R.drawable.ic_video_liked);
    } else {
      helper.setImageResource(R.id.tv_handle_like, R.drawable.ic_video_like);
    }
    if (item.getIs_favorite() > 0) {
      helper.setImageResource(R.id.tv_handle_collect, R.drawable.ic_video_collect_full);
    } else {
      helper.setImageResource(R.id.tv_handle_collect, R.drawable.ic_video_collect);
    }
  }

  @Override
  protected void convert(BaseViewHolder helper, Video item, List<?> payloads) {
    super.convert(helper, item, payloads);
    // Only the first payload is read, and it is cast, so each payload must be a SlickVideoPayload.
    SlickVideoPayload data = (SlickVideoPayload) payloads.get(0);
    String type = data.getType();
    // The like and collect branches re-read the item, so the caller must update the Video before
    // notifying with the payload.
    if ("type_video_like".equals(type)) {
      if (item.getIs_good() > 0) {
        helper.setImageResource(R.id.tv_handle_like, R.drawable.ic_video_liked);
      } else {
        helper.setImageResource(R.id.tv_handle_like, R.drawable.ic_video_like);
      }
    } else if ("type_video_collect".equals(type)) {
      if (item.getIs_favorite() > 0) {
        helper.setImageResource(R.id.tv_handle_collect, R.drawable.ic_video_collect_full);
      } else {
        helper.setImageResource(R.id.tv_handle_collect, R.drawable.ic_video_collect);
      }
    } else if ("type_video_progress".equals(type)) {
      // Resets the bar to 0 and leaves its max unchanged.
      ProgressBar progressBar = helper.getView(R.id.video_list_progress);
      progressBar.setProgress(0);
    } else if ("type_video_play".equals(type)) {
      ProgressBar progressBar = helper.getView(R.id.video_list_progress);
      // The bar max comes from the payload duration, while the listener set in onItemViewHolderCreated writes the raw
      // player position, so both must use the same unit.
      progressBar.setMax(data.getDuration());
      // setGone with true hides the play overlay while the video plays; pause passes false to show
      // it again.
      helper.setGone(R.id.exo_play, true);
    } else if ("type_video_pause".equals(type)) {
      helper.setGone(R.id.exo_play, false);
    }
  }

  @Override
  protected void onItemViewHolderCreated(BaseViewHolder holder, int position) {
    super.onItemViewHolderCreated(holder, position);
    PlayerView playerView = holder.getView(R.id.video_view);
    ProgressBar progressBar = holder.getView(R.id.video_list_progress);
    // The lambda captures this holder's bar, so a recycled row keeps writing to its own bar.
    playerView.setProgressUpdateListener((currentPosition, bufferedPosition) -> {
      progressBar.setProgress((int) currentPosition);
    });
  }
}
