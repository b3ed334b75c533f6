/*
 * Shows a two-second progress bar while an FCMUtil check runs, then launches one of two kinds of
 * H5 game chosen by the "type" extra. onCreate reads the extras and registers a listener whose
 * callbacks set mIntStatus to 1 on success or 0 on failure. It then starts the check and runs the
 * progress animation. When the animation ends, a runnable on the main-thread handler polls
 * mIntStatus every 500 ms until it leaves -1. On 1 it either sets up CmGameSdk callbacks and
 * starts a "baoqu" game, or opens H5GamesWebView for "aiwan".
 */
package com.lz.zsly.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.lz.zsly.R;
import com.lz.zsly.interfac.GameCallBackInstance;
import com.lz.zsly.utils.FCMUtil;
import com.lz.zsly.utils.LittleGameUtils.BaoquGameUtil;
import com.lz.zsly.utils.LittleGameUtils.GameUpLoadUtil;
import com.lz.zsly.utils.StatusBarUtil.StatusBarUtils;
import com.lz.zsly.utils.app.AppManager;

import java.net.URLDecoder;

public class FCMActivity extends BaseActivity {
    private String mStringType;
    private String mStringGameId;
    private String mStringConfig;
    /**
     * Result of the FCMUtil check, shared by the listener and the polling runnable: -1 while
     * pending, 0 after failure, 1 after success; only 1 leads on to a game launch.
     */
    private int mIntStatus = -1;
    /**
     * Bound to the main looper, so the polling runnable and the game launch run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcm);
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.white));
        StatusBarUtils.setStatusBarFontColor(this, true);

        mStringType = getIntent().getStringExtra("type");
        mStringGameId = getIntent().getStringExtra("gameid");
        mStringConfig = getIntent().getStringExtra("config");
        // Without a type neither launch branch could ever match, so the screen closes before any
        // check starts.
        if (TextUtils.isEmpty(mStringType)) {
            finish();
            return;
        }

        // The listener is registered before checkAndstartLogin starts the check, so the check's
        // result can reach mIntStatus.
        FCMUtil.init();
        FCMUtil.setListers(this, new FCMUtil.FcmListener() {
            @Override
            public void onFcmFailed(boolean finish) {
                // The failure callback decides whether to close the screen; either way the status
                // becomes 0, which makes the polling runnable stop without launching anything.
                if (finish) {
                    finish();
                }
                mIntStatus = 0;
            }

            @Override
            public void onFcmSuccess() {
                mIntStatus = 1;
            }
        });

        FCMUtil.checkAndstartLogin();

        final ProgressBar progressBar = findViewById(R.id.pb_game_loading);

        ValueAnimator animator = ValueAnimator.ofInt(0, 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the animated value 0–1000 to a 0–100 percent, e.g. 500 → 500 / 1000 × 100 =
                // 50.
                int progress = (int) (((Integer) animation.getAnimatedValue()) * 1.0f / 1000 * 100);
                progressBar.setProgress(progress);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Re-posts itself every 500 ms while the check is pending, so the launch waits for
                // whichever comes later, the end of the animation or the FCMUtil result; a status
                // of 0 ends the loop with no action.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mIntStatus == -1) {
                            mHandler.postDelayed(this, 500);
                        } else if (mIntStatus == 1) {
                            if ("baoqu".equals(mStringType)) {
                                // An empty game id returns before finish(), which leaves this
                                // screen open with a full bar.
                                if (TextUtils.isEmpty(mStringGameId)) {
                                    return;
                                }
                                // The activity is finished before the SDK is set up, so every
                                // callback below takes its Context from AppManager's top activity
                                // instead of this one.
                                finish();
                                if (BaoquGameUtil.hasBaoquGame(mStringGameId)) {
                                    // Below Lollipop the screen has already closed and no game is
                                    // started.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                        return;
                                    }
                                    // Play time arrives as whole seconds and is sent as a string,
                                    // e.g. 125 becomes "125"; the baoqu uploads pass "1" where the
                                    // aiwan path passes "0".
                                    CmGameSdk.setGamePlayTimeCallback(new IGamePlayTimeCallback() {
                                        @Override
                                        public void gamePlayTimeCallback(String gameId, int gameTotalPlayTimeInSecond) {
                                            GameUpLoadUtil.checkTimeAward(AppManager.getInstance().getTopActivity(),
                                                    "1", gameId, gameTotalPlayTimeInSecond + "", null);
                                            GameUpLoadUtil.upLoadGamePlayTime(AppManager.getInstance().getTopActivity(),
                                                    gameId, "1", gameTotalPlayTimeInSecond + "");
                                        }
                                    });
                                    CmGameSdk.setGameClickCallback(new IAppCallback() {
                                        @Override
                                        public void gameClickCallback(String gameId, String gameName) {
                                            GameUpLoadUtil.uploadUserClickGame(AppManager.getInstance().getTopActivity(),
                                                    "1", gameName, gameId);
                                        }
                                    });
                                    CmGameSdk.setGameAdCallback(new IGameAdCallback() {
                                        @Override
                                        public void onGameAdAction(String gameId, int gameScene, int gameAdType, String gameAppId) {
                                            // Only ad types 2 and 3 are reported: type 2 gives
                                            // show type "1" and adType 1, and type 3 gives show
                                            // type "2" and adType 0, so the starting values set
                                            // just below are always overwritten.
                                            if (gameAdType == 2 || gameAdType == 3) {
                                                String gameAdModel = "1";
                                                String gameAdShowType = "1";
                                                int adType = 1;
                                                if(gameAdType == 2) {
                                                    gameAdShowType = "1";
                                                    adType = 1;
                                                } else {
                                                    gameAdShowType = "2";
                                                    adType = 0;
                                                }
                                                // adIndex is "2" only when gameAppId equals this
                                                // fixed string, otherwise "1".
                                                String adIndex = "\u7a7f\u5c71\u7532".equals(gameAppId) ? "2" : "1";
                                                // Folds the SDK scene number into one of the model
                                                // codes "0" to "5"; for example scene 7 yields "5",
                                                // scene 12 yields "4", and an unlisted scene such as
                                                // 15 falls back to "0".
                                                if (1 == gameScene) {
                                                    gameAdModel = "0";
                                                } else if (2 == gameScene) {
                                                    gameAdModel = "5";
                                                } else if (3 == gameScene || 7 == gameScene) {
                                                    gameAdModel = "5";
                                                } else if (4 == gameScene) {
                                                    gameAdModel = "1";
                                                } else if (6 == gameScene) {
                                                    gameAdModel = "3";
                                                } else if (5 == gameScene || 8 == gameScene || 10 == gameScene || 11 == gameScene) {
                                                    gameAdModel = "2";
                                                } else if (9 == gameScene || 12 == gameScene || 13 == gameScene || 14 == gameScene) {
                                                    gameAdModel = "4";
                                                } else {
                                                    gameAdModel = "0";
                                                }
                                                GameUpLoadUtil.submitAdAction(AppManager.getInstance().getTopActivity(), "1", gameAdShowType, gameId,
                                                        "0", adIndex, gameAdModel, adType);
                                            }
                                        }
                                    });
                                    // On exit, the SDK's extra info is uploaded against the id
                                    // this activity was started with, not an id passed by the
                                    // callback.
                                    CmGameSdk.setGameExitInfoCallback(new IGameExitInfoCallback() {
                                        @Override
                                        public void gameExitInfoCallback(String extraInfo) {
                                            GameUpLoadUtil.upLoadBaoquGameData(AppManager.getInstance().getTopActivity(),
                                                    mStringGameId, extraInfo);
                                        }
                                    });

                                    // The game starts only after all four callbacks are
                                    // registered, so reports from this session reach them.
                                    CmGameSdk.startH5Game(mStringGameId);
                                }
                            } else if ("aiwan".equals(mStringType)) {
                                // As with baoqu, a missing config returns without finishing the
                                // screen.
                                if (TextUtils.isEmpty(mStringConfig)) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setClass(FCMActivity.this, H5GamesWebView.class);
                                // The config extra arrives URL-encoded and is decoded before it is
                                // handed to the web view activity.
                                intent.putExtra("config", URLDecoder.decode(mStringConfig));
                                startActivity(intent);
                                // Play time on this path comes through the shared
                                // GameCallBackInstance rather than CmGameSdk, and only the time
                                // award check is made.
                                GameCallBackInstance.getInstance().setCallback(
                                        new com.lz.zsly.interfac.IGamePlayTimeCallback() {
                                            @Override
                                            public void gamePlayTimeCallback(String gameId, String description, int gameTotalPlayTimeInSecond) {
                                                GameUpLoadUtil.checkTimeAward(AppManager.getInstance().getTopActivity(),
                                                        "0", gameId, gameTotalPlayTimeInSecond + "", null);
                                            }
                                        });
                                finish();
                            }
                        }
                    }
                };
                mHandler.post(runnable);
            }
        });
        animator.setDuration(2000);
        animator.start();
    }

    @Override
    public void finish() {
        // Removing all handler messages stops a polling runnable that would otherwise keep
        // re-posting after the screen closes.
        super.finish();
        mHandler.removeCallbacksAndMessages(null);
    }
}
