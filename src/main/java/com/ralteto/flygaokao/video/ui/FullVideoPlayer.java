/*
 * Hosts the VideoViewPlayVideo fragment in R.id.container. When the fragment reports partScreen,
 * or when Back is pressed, the activity swaps in an empty Fragment and sets result code 1 before
 * it closes. The caller therefore gets result 1 on both exits.
 */
package com.ralteto.flygaokao.video.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;
import com.ralteto.flygaokao.video.fragment.VideoViewPlayVideo;

public class FullVideoPlayer extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);

        VideoViewPlayVideo fragmentVideoPlayer = VideoViewPlayVideo.newInstance();
        fragmentVideoPlayer.setScreenListener(new VideoViewPlayVideo.PartVideoScreenListener() {
            @Override
            public void partScreen() {
                // Replacing the container with an empty Fragment removes the player fragment
                // before the activity finishes. Result code 1 is what the caller receives from
                // this exit.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new Fragment()).commit();
                setResult(1);
                finish();
            }
        });


        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragmentVideoPlayer).commit();
    }


    /**
     * 按下按键的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Back uses the same teardown as partScreen but calls no finish(). Closing is left
                // to the default back handling in super.onKeyDown below.
                getSupportFragmentManager().beginTransaction().replace(R.id.container,new Fragment()).commit();
                setResult(1);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
