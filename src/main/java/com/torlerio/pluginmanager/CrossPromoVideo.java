/*
 * Plays a video file from the app cache in a popup over the activity using the ExoPlayer library.
 * cacheVideo checks the file and, on the UI thread, creates the player and popup once, attaches a
 * listener and prepares the file. The listener marks the video ready, hides it when playback ends
 * and reports errors to native code. showVideo sizes and shows the popup only after the video is
 * ready, and hideVideo clears the state and releases the player on the UI thread. videoPath and
 * videoReady are guarded by the instance lock. onPause and onResume keep the playback position
 * while the popup is showing.
 */
package com.torlerio.pluginmanager;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.PopupWindow;

import com.torlerio.engine.AWMainActivity;
import com.google.android.exoplayer2.a1.f0;
import com.google.android.exoplayer2.h0;
import com.google.android.exoplayer2.i0;
import com.google.android.exoplayer2.j0;
import com.google.android.exoplayer2.r0;
import com.google.android.exoplayer2.s0;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.s;
import com.google.android.exoplayer2.t;
import com.google.android.exoplayer2.trackselection.i;
import com.google.android.exoplayer2.v;
import com.google.android.exoplayer2.z0.r;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

public class CrossPromoVideo extends AWMainActivity.LifecycleListener
{

    /**
     * Created together with popupWindow in createPlayerView, so a non-null player implies a
     * non-null popup; hideVideo sets it back to null.
     */
    private r0 player;
    /**
     * An empty string means no file is cached; it is compared with the requested path so the same
     * file is not prepared twice.
     */
    private String videoPath = "";
    private boolean videoReady = false;
    /**
     * Set in onPause and used up in onResume.
     */
    private boolean resumeOnShow = false;
    private long savedPosition = 0;
    private PopupWindow popupWindow;
    /**
     * Kept so the old listener can be handed back to the player before a new one is attached for
     * another path.
     */
    private i0.b_2 playerListener;

    @SuppressLint("StaticFieldLeak")
    private static CrossPromoVideo instance;

    private CrossPromoVideo() { }

    public static synchronized CrossPromoVideo getInstance() {
        if (instance == null) {
            instance = new CrossPromoVideo();
        }
        return instance;
    }

    // CrossPromoVideo methods
    public synchronized boolean  cacheVideo(final String path)
    {
        if ((path != null) && (!path.isEmpty()))
        {
            // The path is relative to the app cache directory.
            final File file = new File(getActivity().getCacheDir(), path);
            if (!file.isFile() || !file.canRead())
            {
                // A missing or unreadable file reports onError and returns false. If it was the
                // ready video, the state is cleared so hasVideo turns false.
                if (videoReady && videoPath.equals(path)) {
                    videoReady = false;
                    videoPath = "";
                }
                onError();
                return false;
            }
            else if (videoPath.equals(path)) return true;

            // Set under the lock before any UI work, so hasVideo stays false until the listener
            // reports.
            videoPath = path;
            videoReady = false;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // Builds the player only on the first call; later paths reuse it.
                    createPlayerView();

                    player.a(true);
                    player.b(false);

                    if (playerListener != null)
                    {
                        player.b(playerListener);
                    }

                    playerListener = new i0.b_2()
                    {
                        @Override
                        public void a(t error)
                        {
                            CrossPromoVideo.onError();
                        }

                        @Override
                        public void a(boolean loadingFinished)
                        {
                            synchronized (CrossPromoVideo.this) {
                                // The captured path must still match, so a late callback for an
                                // earlier file cannot mark a newer one ready.
                                if (!loadingFinished && videoPath.equals(path))
                                    videoReady = true;
                            }
                        }

                        @Override
                        public void a(boolean playWhenReady, int playbackState)
                        {
                            // 4: playback ended
                            if (playbackState == 4)
                                hideVideo(false);
                        }

                        @Override public void a() { j0.a(this); }
                        @Override public void a(s0 timeline, Object manifest, int reason) { j0.a(this, timeline, manifest, reason); }
                        @Override public void a(TrackGroupArray trackGroups, i trackSelections) { j0.a(this, trackGroups, trackSelections); }
                        @Override public void b(int repeatMode) { j0.b(this, repeatMode); }
                        @Override public void c(int shuffleMode) { j0.a(this, shuffleMode); }
                        @Override public void a(h0 playbackParameters) { j0.a(this, playbackParameters); }
                    };

                    player.a(playerListener);

                    String userAgent = f0.a(getActivity(), getActivity().getPackageName());

                    r dataSourceFactory = new r(getActivity(), userAgent);
                    s mediaSource = new s.a_2(dataSourceFactory).a(Uri.fromFile(file));

                    player.a(mediaSource);
                }
            });

            // True means preparation was posted, not that it finished; for example, calling
            // cacheVideo twice with one path returns true both times but prepares once. Callers
            // poll hasVideo.
            return true;
        }

        return false;
    }

    public synchronized boolean hasVideo() {
        return videoReady;
    }

    /**
     * Clears state at once, but the player is released on the UI thread; with blocking=true the
     * caller waits for that without holding the lock, so the UI thread can still take it.
     */
    public void hideVideo(boolean blocking)
    {
        // With the path cleared, the next cacheVideo of the same file prepares it again.
        synchronized (this) {
            videoPath = "";
            videoReady = false;
        }
        // Wrapped in a FutureTask so a blocking caller can wait for it. Clearing player makes
        // showVideo return false and lets createPlayerView build a new player and popup.
        RunnableFuture<Object> releaseTask = new FutureTask<>(new Runnable() {
            @Override
            public void run()
            {
                if (player != null)
                {
                    player.g();
                    player.k();
                    player = null;
                }
                if ((popupWindow != null) && (popupWindow.isShowing()))
                {
                    popupWindow.dismiss();
                }
            }
        }, null);
        getActivity().runOnUiThread(releaseTask);
        // Called from the UI thread, runOnUiThread runs the task at once, so get returns without
        // deadlock. If the caller is interrupted, the wait ends early and the exception is
        // ignored.
        if (blocking) {
            try
            {
                releaseTask.get();
            }
            catch (ExecutionException | InterruptedException e) { }
        }
    }

    @Override
    public synchronized void onDestroy()
    {
        super.onDestroy();

        if (player != null) {
            player.k();
            player = null;
        }
        if ((popupWindow != null) && (popupWindow.isShowing())) popupWindow.dismiss();

        instance = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Position and the player flag are saved only while the popup is showing; otherwise the
        // flag is cleared so onResume does nothing.
        if ((player != null) && (popupWindow.isShowing()))
        {
            resumeOnShow = player.i();
            savedPosition = player.getCurrentPosition();
            player.b(false);
        }
        else
            resumeOnShow = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if ((player != null) && (popupWindow.isShowing()) && resumeOnShow)
        {
            resumeOnShow = false;
            // Seeks back to the saved position. The flag is reset first, so one pause leads to at
            // most one resume.
            player.a(0, savedPosition);
            player.b(true);
        }
    }

    public synchronized boolean showVideo(final int x, final int y, final int width, final int height, final boolean fit)
    {
        // Returns false unless cacheVideo's preparation has finished. Since the popup uses
        // Gravity.CENTER, x and y are offsets from the center.
        if ((player != null) && (popupWindow != null) && (videoReady))
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    popupWindow.setWidth(width);
                    popupWindow.setHeight(height);

                    player.b(true);
                    player.a(fit ? 2 : 0);

                    // Repeated calls only resize and resume playback without showing the popup
                    // again.
                    if (!popupWindow.isShowing())
                    {
                        popupWindow.showAtLocation(getActivity().getLayout(), Gravity.CENTER, x, y);
                    }
                }

            });
            return true;
        }
        return false;
    }

    private void createPlayerView()
    {
        // Only one player and popup exist at a time. The popup starts at 100 by 100 until
        // showVideo sets its size.
        if (player != null) return;

        TextureView videoView = new TextureView(getActivity());
        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // Taps on the video are passed to native code.
                onClicked();
            }
        });

        popupWindow = new PopupWindow(videoView, 100, 100);
        popupWindow.setAnimationStyle(0);

        player = v.b(getActivity());
        player.a(videoView);
    }

    public static native void onClicked();
    public static native void onError();
}
