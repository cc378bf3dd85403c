/*
 * Runs a full-screen guide: a pager shows one page per GuideInfo with a title, a subtitle, a
 * looping video and a still image that covers the video until its first frame renders. The inner
 * Adapter starts, pauses and releases each page's VideoView from RecyclerView attach, detach and
 * recycle callbacks. It keeps the playback position of recycled pages so a rebound page resumes
 * where it stopped, and it records the last attached holder in currentHolder. The activity reads
 * currentHolder to resume or pause playback in onResume and onStop. Leaving through finish() opens
 * the login entry screen or the home screen, depending on whether an account is logged in.
 */
package com.dorbevo.sigma;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.NoOpLambda;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sellafen.slytherin.biz_common.base.activity.StatusBarActivity;
import com.ixrara.slytherin.data.KVConfig;
import com.dorbevo.sigma.account.login.LoginEntryActivity;
import com.dorbevo.sigma.databinding.ActivityGuideBinding;
import com.dorbevo.sigma.databinding.ItemGuideBinding;
import com.dorbevo.sigma.home.HomeActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import t2.GuideAdapterProvider;

import devicecompat.ViewAnimUtils;

import app.account3.AccountManager;

import kotlin.jvm.internal.Intrinsics;

public final class GuideActivity extends StatusBarActivity {
    public static final int INITIAL_INDEX = 0;
    /**
     * All three are built on their first getValue(); the binding is inflated when onCreate calls
     * getBinding() for setContentView.
     */
    public final Lazy launcher = LazyKt.lazy(new NoOpLambda(this, 3));
    public final Lazy binding = LazyKt.lazy(() -> ActivityGuideBinding.inflate(getLayoutInflater()));
    public final Lazy adapter = LazyKt.lazy(new GuideAdapterProvider(this, 2));

    /**
     * Immutable page description whose equals and hashCode cover all four fields, so two instances
     * with the same title, subtitle, video and firstFrame compare equal. The no-argument
     * constructor gives empty strings and the guide_first_frame_02 drawable.
     */
    public static final class GuideInfo {
        public final int firstFrame;
        public final String subTitle;
        public final String title;
        public final String video;

        public GuideInfo() {
            this("", "", "", R.drawable.guide_first_frame_02);
        }

        @Override
        public final int hashCode() {
            // The fields are combined in the order title, subTitle, video, firstFrame, multiplying
            // the running value by 31 before each addition: ((title*31 + subTitle)*31 + video)*31
            // + firstFrame, with int overflow wrapping.
            return this.firstFrame + (this.video.hashCode() + (this.subTitle.hashCode() + this.title.hashCode() * 31) * 31) * 31;
        }

        @Override
        public final String toString() {
            return new StringBuilder("GuideInfo(title=").append(this.title)
                    .append(", subTitle=").append(this.subTitle).append(", video=").append(this.video)
                    .append(", firstFrame=").append(this.firstFrame).append(')').toString();
        }

        public GuideInfo(String title, String subTitle, String video, int firstFrame) {
            this.title = title;
            this.subTitle = subTitle;
            this.video = video;
            this.firstFrame = firstFrame;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof GuideInfo)) {
                return false;
            }
            GuideInfo other = (GuideInfo) obj;
            // Intrinsics.areEqual compares with equals and treats two nulls as equal, so a null
            // string field does not throw here.
            if (!Intrinsics.areEqual(this.title, other.title) || !Intrinsics.areEqual(this.subTitle, other.subTitle) || !Intrinsics.areEqual(this.video, other.video) || this.firstFrame != other.firstFrame) {
                return false;
            }
            return true;
        }
    }

    /**
     * Non-static inner class so its click handlers can reach the activity's getBinding() and
     * finish().
     */
    public final class Adapter extends RecyclerView.Adapter<Holder> {
        /**
         * Holder most recently attached to the window; it is set only in onViewAttachedToWindow
         * and stays null until the first page attaches.
         */
        public Holder currentHolder;
        public final List<GuideInfo> guides;
        /**
         * Maps an adapter position to a playback position in milliseconds; an entry is written
         * when a holder is recycled and removed when that position is bound again.
         */
        public final HashMap<Integer, Integer> savedPositions = new HashMap<>();

        public Adapter(List list) {
            this.guides = list;
        }

        @Override
        public final int getItemCount() {
            return this.guides.size();
        }

        @Override
        public final void onViewAttachedToWindow(Holder holder) {
            Holder holder2 = holder;
            super.onViewAttachedToWindow(holder2);
            // Playback starts when the page's view is attached, and the still image is shown so it
            // covers the video until rendering starts.
            holder2.binding.videoView.start();
            ViewAnimUtils.show(holder2.binding.ivFirstFrame);
            this.currentHolder = holder2;
        }

        @Override
        public final void onViewDetachedFromWindow(Holder holder) {
            Holder holder2 = holder;
            super.onViewDetachedFromWindow(holder2);
            // Only pauses, so the player is kept and reattaching the same holder continues from
            // the paused point via start().
            holder2.binding.videoView.pause();
        }

        @Override
        public final void onViewRecycled(Holder holder) {
            Holder holder2 = holder;
            super.onViewRecycled(holder2);
            // The position is read before stopPlayback, which releases the player; after that call
            // the current position could not be recovered.
            Integer num = Integer.valueOf(holder2.getBindingAdapterPosition());
            HashMap<Integer, Integer> hashMap = this.savedPositions;
            VideoView videoView = holder2.binding.videoView;
            hashMap.put(num, Integer.valueOf(videoView.getCurrentPosition()));
            holder2.binding.videoView.stopPlayback();
        }

        @Override
        public final void onBindViewHolder(Holder holder, int i) {
            Holder holder2 = holder;
            holder2.binding.tvTitle.setText(this.guides.get(i).title);
            holder2.binding.tvSubTitle.setText(this.guides.get(i).subTitle);
            holder2.binding.ivFirstFrame.setImageResource(this.guides.get(i).firstFrame);
            // Shown again on every bind because a reused holder may still have the image hidden by
            // the previous page's info listener.
            ViewAnimUtils.show(holder2.binding.ivFirstFrame);
            holder2.binding.videoView.setVideoURI(Uri.parse(this.guides.get(i).video));
            // remove makes each saved position apply once: if page 1 was recycled at 4200 ms, the
            // map holds {1=4200}; rebinding page 1 seeks to 4200 and drops the entry, so a later
            // bind starts from the beginning.
            Integer savedPosition = this.savedPositions.remove(i);
            if (savedPosition != null) holder2.binding.videoView.seekTo(savedPosition);
            // Looping is set in the prepared callback because the MediaPlayer is only handed over
            // once the video is prepared.
            holder2.binding.videoView.setOnPreparedListener(mp -> mp.setLooping(true));
            holder2.binding.videoView.setOnInfoListener((mp, what, extra) -> {
                // The first frame covers the video until the video's own first frame is drawn.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    ViewAnimUtils.hide(holder2.binding.ivFirstFrame);
                }
                // Returning false reports the event as not handled.
                return false;
            });
            // The last page swaps the next arrow for the start button and uses the second
            // background; with three guides only i == 2 takes this branch.
            if (i == this.guides.size() - 1) {
                ViewAnimUtils.animateVisibility(holder2.binding.btnNextVideo, false, 0L);
                ViewAnimUtils.show(holder2.binding.btnStartTravel);
                holder2.binding.rootLayout.setBackgroundResource(R.drawable.bg_guide_02);
            } else {
                ViewAnimUtils.show(holder2.binding.btnNextVideo);
                ViewAnimUtils.animateVisibility(holder2.binding.btnStartTravel, false, 0L);
                holder2.binding.rootLayout.setBackgroundResource(R.drawable.bg_guide_01);
            }
            // The lambda captures i, so the arrow on page i moves the pager to i + 1; the arrow is
            // shown only on pages before the last, which keeps i + 1 within the list.
            holder2.binding.btnNextVideo.setOnClickListener(v -> getBinding().viewPager.setCurrentItem(i + 1));
            // Ends the guide through the activity's overridden finish(), which then opens login or
            // home.
            holder2.binding.btnStartTravel.setOnClickListener(v -> finish());
        }

        /**
         * Each required child is looked up in turn, with id holding the id being checked, so a
         * missing view throws naming that id.
         */
        @Override
        public final Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_guide, viewGroup, false);
            int id = R.id.btnNextVideo;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.btnNextVideo);
            if (imageView != null) {
                id = R.id.btnStartTravel;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.btnStartTravel);
                if (textView != null) {
                    id = R.id.divider;
                    View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.divider);
                    if (findChildViewById != null) {
                        id = R.id.ivFirstFrame;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ivFirstFrame);
                        if (imageView2 != null) {
                            id = R.id.tvSubTitle;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvSubTitle);
                            if (textView2 != null) {
                                id = R.id.tvTitle;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvTitle);
                                if (textView3 != null) {
                                    id = R.id.videoView;
                                    VideoView videoView = (VideoView) ViewBindings.findChildViewById(inflate, R.id.videoView);
                                    if (videoView != null) {
                                        return new Holder(new ItemGuideBinding((ConstraintLayout) inflate, imageView, textView, findChildViewById, imageView2, textView2, textView3, videoView));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
        }
    }

    /**
     * Plain holder whose item view is the binding's root layout.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final ItemGuideBinding binding;

        public Holder(ItemGuideBinding itemGuideBinding) {
            super(itemGuideBinding.rootLayout);
            this.binding = itemGuideBinding;
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // super.finish() runs first, and the next screen is then started from this activity: login
        // entry with an empty extras bundle when no account is logged in, otherwise home.
        if (!AccountManager.isLoggedIn()) {
            Intent intent = new Intent(this, LoginEntryActivity.class);
            intent.putExtras(new Bundle());
            startActivity(intent);
            return;
        }
        startActivity(new Intent(this, HomeActivity.class));
    }

    public final Adapter getAdapter() {
        return (Adapter) this.adapter.getValue();
    }

    public final ActivityGuideBinding getBinding() {
        return (ActivityGuideBinding) this.binding.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getBinding().getRoot());
        // Hides the navigation bar while the guide is shown.
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).hide(WindowInsetsCompat.Type.navigationBars());
        getBinding().viewPager.setAdapter(getAdapter());
        // The guide is marked as shown as soon as the activity is created, so
        // KVConfig.hasAlreadyShowNoviceGuide() returns true even if the user leaves before the
        // last page.
        KVConfig.INSTANCE.saveNoviceGuideShow();
    }

    @Override
    public final void onResume() {
        VideoView videoView;
        super.onResume();
        Holder holder = getAdapter().currentHolder;
        // The null checks cover the time before any page has attached, when currentHolder is still
        // null.
        if (!(holder == null || holder.binding == null || (videoView = holder.binding.videoView) == null)) {
            videoView.start();
        }
    }

    @Override
    public final void onStop() {
        VideoView videoView;
        super.onStop();
        Holder holder = getAdapter().currentHolder;
        if (!(holder == null || holder.binding == null || (videoView = holder.binding.videoView) == null)) {
            // Pauses rather than stops, so onResume can restart the same player with start().
            videoView.pause();
        }
    }
}
