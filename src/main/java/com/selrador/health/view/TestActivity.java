/*
 * Plays one server-hosted video in a PlayerView and offers a social share panel. onCreate wraps
 * the view in a PlayerController and prepares the video. The activity lifecycle callbacks then
 * forward resume, pause, configuration changes and destroy to that controller. startShare opens a
 * share panel for a preset web link. The activity is its own share callback and only logs each
 * stage.
 */
package com.selrador.health.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.selrador.health.R;
import com.selrador.health.config.ApiConfig;
import com.selrador.health.exo.ui.PlayerView;
import com.selrador.health.player.PlayerController;

public class TestActivity extends AppCompatActivity implements UMShareListener {

    private PlayerController player;
    private UMWeb shareWeb;
    // The host comes from the app server setting, not a fixed address.
    String videoUrl= ApiConfig.getBaseUrl() + "video/202170846593146.mp4";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        PlayerView playerView = findViewById(R.id.activity_player_view);
        // The third argument is a dimension resource converted to whole pixels for the current
        // screen density.
        player=new PlayerController(this,playerView,getResources().getDimensionPixelSize(R.dimen.limit_d_480));
        // Order matters: attach the player, then set the URL, then call preparePlayer last.
        player.initializePlayer(getApplicationContext());
        player.addSource(getApplicationContext(),videoUrl);
        player.preparePlayer();
        // Built once per onCreate and reused by every startShare call, so the title and
        // description set here apply to all shares.
        shareWeb = new UMWeb("https://www.baidu.com/");
        shareWeb.setTitle("This is music title");
        shareWeb.setDescription("my description");
    }

    /**
     * Runs instead of a restart only for configuration changes the activity is declared to handle.
     * The activity and its player therefore survive, and the player just receives the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        player.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume(){
        super.onResume();
        player.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
        player.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // player is always non-null here because onCreate assigns it unconditionally; the share
        // API instance is released after it.
        player.release();
        UMShareAPI.get(this).release();
    }

    /**
     * Each tap builds a new ShareAction limited to the four listed targets. Results come back
     * through the UMShareListener methods below, which only log.
     */
    public void startShare(View v){

        new ShareAction(this)
                .withMedia(shareWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(this)
                .open();

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log.e("MyLog"," SHARE_MEDIA >>> onStart ");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Log.e("MyLog"," SHARE_MEDIA >>> onResult ");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Log.e("MyLog"," SHARE_MEDIA >>> onError ");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Log.e("MyLog"," SHARE_MEDIA >>> onCancel ");
    }
}
