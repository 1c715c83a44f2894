package com.talvetra.camerax.gui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.TextureView;

import com.talvetra.baseutil.BaseUtil;
import com.talvetra.camerax.R;
import com.talvetra.camerax.foundation.config.AppEnv;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import tv.danmaku.ijk.media.momoplayer.IjkVodMediaPlayer;

/**
 * Job: the recorded video in its preview, played in a loop and shared. HomeActivity does not start
 * under Robolectric yet (AppManager fails in its toaster), so the test starts where
 * HomeActivity.onVideoReady starts: the watermarked file handed to the VideoPreviewFragment shown
 * over an activity; the display hands the texture its surface.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewJobTest {

    @Test
    public void recordedVideoLoopsAndIsSharedAsVideo() throws Exception {
        BaseUtil.init(RuntimeEnvironment.getApplication());
        AppEnv.setup(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File video = new File(Environment.getExternalStorageDirectory(), "1_watermark.mp4");
        Files.write(video.toPath(), new byte[]{1, 2});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        VideoPreviewFragment preview = new VideoPreviewFragment();
        preview.setVideoPath(video.getPath());
        preview.setVideoDuration(1000);
        preview.show(host.getSupportFragmentManager(), "VideoPreviewFragment");
        shadowOf(Looper.getMainLooper()).idle();

        TextureView surface = preview.getDialog().findViewById(R.id.surfaceView);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Field field = VideoPreviewFragment.class.getDeclaredField("player");
        field.setAccessible(true);
        // past the end of the 1 s video it plays again from the start
        assertTrue(((IjkVodMediaPlayer) field.get(preview)).isPlaying());

        preview.getDialog().findViewById(R.id.shareImage).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
    }
}
