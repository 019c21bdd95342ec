/*
 * Drives the reading screen. It lays chapters out into pages, tells the pager whether it may turn,
 * draws each page, and records which chapter and page the reader settled on. The pager calls
 * hasNext or hasPrev, then drawOnView, which fills tempPageList, then pageShownAtIndex, which
 * makes that list the current pageList and shifts the previous, current and next chapter ids.
 * Read-aloud builds paragraphs from the visible page and chains them through speech-synthesizer
 * callbacks that are forwarded to the handler as message codes. The same handler receives the
 * network results for follow, vote, auto-subscribe and end-of-chapter recommendations, keyed by
 * the WHAT_ constants and literal codes. The broadcast receivers are registered in onAttach and
 * unregistered in onDestroy.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.SynthesizerTool;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.client.model.ModelManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.barrage.SendBarrageActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.chapterlist.MyExpandableListAdapter;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ScreenBrightnessManager;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.domain.DanmakuCountInfo;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.page.TTSParagraph;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.GestureDirection;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.AutoReadView;
import com.solviro.reader.view.BatteryView;
import com.solviro.reader.view.ShareBookDialog;
import com.solviro.reader.view.TTSView;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ChapterDrawerLayout;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;
import com.solviro.reader.view.ReadView;
import com.solviro.widget.pager.ReadViewPager;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.danmaku.CircleDrawable;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.MyDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.AcFunDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DanmakuAvatarStuffer;
import unnamed.ChapterDownloadClickListener;
import unnamed.DanmakuConfigLoader;
import unnamed.DanmakuCallbackListener;
import unnamed.DanmakuClickListener;
import unnamed.FinishActivityClickListener;
import unnamed.ShareBookClickListener;
import unnamed.ToolbarFadeAnimationListener;
import unnamed.OpenStatusAnimatorListener;
import unnamed.AutoSubscribeClickListener;
import unnamed.BarrageDetailClickListener;
import unnamed.TtsNotificationImageListener;
import unnamed.BuyChapterDialogListener;
import unnamed.BatteryLevelReceiver;
import unnamed.ReadFragmentUpdateReceiver;
import unnamed.PhoneStateReceiver;
import unnamed.DanmakuBroadcastReceiver;
import unnamed.ShelfAddEndReceiver;
import unnamed.OpenUrlDialogListener;
import unnamed.TtsNotificationButtonReceiver;
import unnamed.EmptyDanmakuParser;
import unnamed.ChapterListButtonListener;
import unnamed.ChapterListTextListener;
import unnamed.ReadDrawerListener;
import unnamed.ChapterClickListener;
import unnamed.ChapterOrderToggleListener;

public class ReadFragment extends BaseReadFragment implements View.OnClickListener,
        View.OnTouchListener, SpeechSynthesizerListener,
        LayoutFactory.IOpenBookHolder, AutoReadView.IAutoReadViewListener, TTSView.ITTSViewListener,
        ReadFontView.IReadFontViewListener, ReadFooterView.IReadFooterViewListener,
        ReadPageView.IReadPageViewListener, ReadSendDanmakuView.IReadSendDanmakuViewListener,
        ReadTopView.IReadTopViewListener, ReadMoreView.IReadMoreViewListener,
        ReadView.IReadViewAdapter {

    /**
     * Used twice and must match in both places: onAttach registers ttsNotificationReceiver for
     * this action, and showTTSNotification puts it on the play button's broadcast intent.
     */
    public static final String ACTION_BUTTON = "com.solviro.reader.NotificationButtonClick";//通知栏按钮点击事件对应的ACTION
    /**
     * Set in onCreateView from SiteTypeUtil. It serves as the request URL in
     * loadChapterEndRecommandData and as the cache key when handleMessage stores the response and
     * getChapterEndRecommandLocalData reads it back.
     */
    private static String chapterEndRecommendUrl;
    /**
     * Passed as the cache flag to the recommendation StringSyncThread in
     * loadChapterEndRecommandData.
     */
    private static boolean useCache = true;
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    /**
     * States of the pull-up comment label, passed to setStatusText. currentStatus starts at 0,
     * which equals REPLY_STATUS_CLOSE, so a first call with CLOSE leaves the label text unchanged.
     */
    public static final int REPLY_STATUS_CLOSE = 0;
    public static final int REPLY_STATUS_COMPLETE = 3;
    public static final int REPLY_STATUS_ERROR = -1;
    public static final int REPLY_STATUS_LOADING = 2;
    public static final int REPLY_STATUS_OPEN = 1;
    /**
     * SHOW_NEXT_CHAPTER and SHOW_PRE_CHAPTER travel as arg1 of a WHAT_SHOW_CHAPTER message and
     * choose the showPage call in handleMessage.
     */
    protected static final int SHOW_NEXT_CHAPTER = 82;
    protected static final int SHOW_PRE_CHAPTER = 83;
    protected static final int WHAT_SHOW_CHAPTER = 84;
    protected static final int WHAT_BOOK_PRE_LOAD = -100;

    /**
     * TTS语音资源文件所在的文件夹
     */
    private String ttsDataPath;

    /**
     * View returned by the base class's onCreateView. The rest of the setup looks up child views
     * in it, and applyBrightness passes it to initDanmakuView.
     */
    private View rootView;
    /**
     * Wraps openStatusView so its margins can be animated by property name; the reading view gets
     * the same treatment through readViewWrap.
     */
    private ViewWrap openStatusWrap;
    public TextView openStatusView;
    /**
     * Created once, on the first showTTSNotification, and reused afterwards. changeTTSNotification
     * writes into it without a null check, so it needs showTTSNotification to have run first.
     */
    private RemoteViews ttsRemoteViews;
    public RelativeLayout comments;
    private LayoutFactory layoutFactory;
    private Window window;
    /**
     * Last status passed to setStatusText. closeComment opens the comment screen only when this is
     * REPLY_STATUS_OPEN at release.
     */
    private int currentStatus;
    private TextView replyNotifyView;
    /**
     * Pixel values used by changeReadViewPosition. barHeight is the label height that gets centred
     * in the revealed gap. statusThreshold is the pull distance at which the label switches to
     * OPEN. offsetRatio scales the finger movement into a view offset.
     */
    private int barHeight = 80;
    private int statusThreshold = 120;
    private float offsetRatio = 0.6f;
    /**
     * Touch coordinates from onTouch. hideEndRecommendPageLayout parks all four at 10000.
     */
    public float downX, downY, upX, upY;

    /**
     * True while the end-of-chapter recommendation page covers the reader. onTouch and
     * clickPreChapter check it to route a back swipe or a previous-chapter click to the previous
     * chapter.
     */
    private boolean endRecommendShown = false;
    protected StringSyncThread syncThread;
    private View chapterEndRecommendView;
    public TextView chEndBack;
    private TextView endRecommendText;
    private ListView chapterEndRecommendList;

    private TextView bookNameView;

    /**
     * Chapter ids recorded each time hasNext or hasPrev allows a turn. Because it is a set, many
     * turns inside one chapter count once, and clickBack uses its size as the number of chapters
     * read.
     */
    public HashSet<Integer> chapterIds = new HashSet<Integer>();
    /**
     * Both start true. hasNext and hasPrev set them from a cache lookup, drawOnView sets them from
     * the content it loaded, and pageShownAtIndex reads them to decide whether the chapter ids may
     * shift.
     */
    private boolean noNextCache = true;
    private boolean noPreCache = true;
    /**
     * Shared by hasNext and hasPrev so the network or first-page toast appears once. It is reset
     * only when a turn is allowed.
     */
    private boolean networkHintShown;

    private ProgressDialog progressDialog;
    /**
     * Request codes passed to forceLogOutAndToLoginKeepBookMark or startActivityForResult.
     * onActivityResult reacts only to REQUEST_CODE_CHAPTER_DOWNLOAD, by refreshing the
     * downloaded-chapter marks.
     */
    public static final int REQUEST_CODE_LOGIN_AUTO_BUY = 220;
    public static final int REQUEST_CODE_LOGIN_VOTE_DIAMOND = 221;
    public static final int REQUEST_CODE_LOGIN_VOTE_RECOMMEND = 222;
    public static final int REQUEST_CODE_LOGIN_FOLLOW = 223;
    public static final int REQUEST_CODE_CHAPTER_DOWNLOAD = 224;

    /**
     * Message codes routed by handleMessage. Auto-subscribe (1001, 1002), speech (2540 to 2543)
     * and page turns (11003) use literal codes instead.
     */
    public static final int WHAT_CHAPTER_END_RECOMMEDN_SYNC = 4;
    public static final int WHAT_BOOK_FOLLOW = 5;
    public static final int WHAT_BOOK_VOTE_DIAMOND = 6;
    public static final int WHAT_BOOK_VOTE_RECOMMEDN = 7;
    public static final int WHAT_BOOK_DEL_FOLLOW = 19;

    private StringSyncThread followThread;
    private StringSyncThread voteThread;
    private StringSyncThread autoSubscribeThread;
    /**
     * Last auto-subscribe response, written by both the state sync (1002) and the toggle (1001).
     * clickAutoBuy decides what to do from it and refuses to act while it is still null.
     */
    private JSONObject autoBuyState;
    private StringSyncThread autoBuyThread;
    protected StringSyncThread bookThread;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    private TextView timeView;
    private BatteryView batteryView;
    private View layoutReadInfo;
    private ImageView reverseButton;
    private TextView shareButton;
    private ReadTopView topView;
    private ShareBookDialog shareBookDialog;
    private PopupWindow popSendDanmakuWindow;
    /**
     * Written by DownloadedChaptersThread on its own thread. It is read on the handler's thread
     * only after the downloadedChaptersWhat message that the thread posts after the write.
     */
    private List<Integer> downloadedChapterIds;

    private BaseDanmakuParser danmakuParser;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;

    /**
     * Animated back to zero margins by closeComment after a pull-up gesture.
     */
    private ViewWrap readViewWrap;

    /**
     * Sizes of the danmaku avatar, background and text, given in dp. updateDipSizes converts them
     * to pixels in place, so they hold pixels only after it has run, and it is meant to run once
     * per instance.
     */
    private int avatarWidth = 26;
    private int avatarHeight = 26;
    private int danmakuTextSize = 18;
    private int danmakuPadding = 5;
    private int danmakuBgLeft = 4;
    private int danmakuBgTop = 9;
    private int danmakuBgRight = 5;
    private int danmakuBgBottom = 4;
    private int danmakuBgRadius = 15;
    private int avatarPadding =2;

    /**
     * True when the chapter drawer lists volumes and chapters in reverse order.
     * loadChapterListResult applies sortVolumes to freshly loaded lists when it is set.
     */
    private boolean chapterListReversed = false;

    /**
     * Private message code for the downloaded-chapter refresh. The value is arbitrary but must not
     * collide with the other codes in handleMessage.
     */
    private final int downloadedChaptersWhat = 457703;

    /**弹幕头像画笔代理*/
    private BaseCacheStuffer.Proxy cacheStufferProxy = new DanmakuAvatarStuffer(this);

    /**
     * Delay of the last barrage item scheduled by onBarrageListLoaded. onEndCommentsLoaded
     * schedules end-of-chapter comments after it.
     */
    private int lastDanmakuTime = 0;
    /**
     * Palette from which pickDanmakuColor draws one entry at random for each item.
     */
    private int[] danmakuColors = new int[]{-65536, -16711936, -16776961, -256, -65281, -1, -16711681};
    /**
     * Auto-read speed sent to AutoReadView. It starts at 6 and moves by one per click, with no
     * bound applied here.
     */
    int autoReadSpeed = 6;
    /**
     * ttsParagraphs is the list being spoken; the utterance id of each speak call is an index into
     * it. ttsNextParagraphs is built by renderPage from the page just drawn, and is swapped in
     * when the current list runs out.
     */
    private List<TTSParagraph> ttsParagraphs = new ArrayList<TTSParagraph>();
    private List<TTSParagraph> ttsNextParagraphs = new ArrayList<TTSParagraph>();
    /**
     * Lets checkParagraphProgress trigger only one early page turn per split paragraph. It is
     * cleared there and set again when a paragraph finishes or when the new page adds nothing.
     */
    private boolean paragraphFinished = true;
    /**
     * Set when speech needs the next page. buildTtsParagraphsFromPage clears it and starts
     * speaking once a page with new paragraphs has been rendered.
     */
    private boolean turnPageRequested = false;
    public BroadcastReceiver ttsNotificationReceiver = new TtsNotificationButtonReceiver(this);
    private int danmakuMaxVisible = 9;
    /**
     * Paragraph comment counts appended by onBarrageCountLoaded. addParagraphComments matches them
     * to paragraphs by pmd5.
     */
    private List<DanmakuCountInfo> paragraphCountInfos = new ArrayList<DanmakuCountInfo>();
    private Map<String, DanmakuCountInfo> countInfoMap = new HashMap<String, DanmakuCountInfo>();

    /**
     * Each receiver below is registered in onAttach and unregistered in onDestroy, so these two
     * methods must stay paired.
     */
    private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);

    private BroadcastReceiver timeTickReceiver = new ReadFragmentUpdateReceiver(this);

    private BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);

    private BroadcastReceiver danmakuCompleteReceiver = new DanmakuBroadcastReceiver(this);

    private BroadcastReceiver localNotifyReceiver = new ShelfAddEndReceiver(this);

    /**
     * The static accessors below give the helper listener and receiver classes access to private
     * state. Each one reads or writes a field, or forwards to a private method.
     */
    public static int getAvatarWidth(ReadFragment fragment) {
        return fragment.avatarWidth;
    }

    public static NotificationManager getNotificationManager(ReadFragment fragment) {
        return fragment.notificationManager;
    }

    public static ProgressDialog setProgressDialog(ReadFragment fragment, ProgressDialog progressDialog) {
        fragment.progressDialog = progressDialog;
        return progressDialog;
    }

    public static NotificationCompat.Builder getNotificationBuilder(ReadFragment fragment) {
        return fragment.notificationBuilder;
    }

    public static SpannableStringBuilder buildSpannedText(ReadFragment fragment, Drawable drawable, CharSequence text) {
        return fragment.buildSpannedText(drawable, text);
    }

    public static ImageView getReverseButton(ReadFragment fragment) {
        return fragment.reverseButton;
    }

    public static RemoteViews getTtsRemoteViews(ReadFragment fragment) {
        return fragment.ttsRemoteViews;
    }

    public static TextView getReplyNotifyView(ReadFragment fragment) {
        return fragment.replyNotifyView;
    }

    public static StringSyncThread getAutoBuyThread(ReadFragment fragment) {
        return fragment.autoBuyThread;
    }

    /**
     * Stores the thread and returns it, so a caller can assign and use it in one expression.
     */
    public static StringSyncThread setAutoBuyThread(ReadFragment fragment, StringSyncThread autoBuyThread) {
        fragment.autoBuyThread = autoBuyThread;
        return autoBuyThread;
    }

    public static BatteryView getBatteryView(ReadFragment fragment) {
        return fragment.batteryView;
    }

    public static String getCurrentTimeText(ReadFragment fragment) {
        return fragment.formatCurrentTime();
    }

    public static CircleDrawable createAvatarDrawable(ReadFragment fragment, Bitmap bitmap) {
        return fragment.createAvatarDrawable(bitmap);
    }

    public static DanmakuView getDanmakuView(ReadFragment fragment) {
        return fragment.danmakuView;
    }

    public static void performOpenDanmaku(ReadFragment fragment) {
        fragment.openDanmaku();
    }

    /**
     * Despite its name it calls sortVolumes, which reverses the proto in place.
     */
    public static void reverseChapterProto(ReadFragment fragment, ChapterProto proto) {
        fragment.sortVolumes(proto);
    }

    public static void updateTimeText(ReadFragment fragment, String time) {
        fragment.setTimeText(time);
    }

    public static void updateChapterListPosition(ReadFragment fragment, boolean switchChapter) {
        fragment.dealChapterListPosition(switchChapter);
    }

    public static void addDanmakuItem(ReadFragment fragment, boolean isLive, String content, String headerUrl, int delay, int textColor) {
        fragment.showDanmakuItem(isLive, content, headerUrl, delay, textColor);
    }

    public static boolean isChapterListReversed(ReadFragment fragment) {
        return fragment.chapterListReversed;
    }

    public static boolean setChapterListReversed(ReadFragment fragment, boolean chapterListReversed) {
        fragment.chapterListReversed = chapterListReversed;
        return chapterListReversed;
    }

    public static int getAvatarPadding(ReadFragment fragment) {
        return fragment.avatarPadding;
    }

    public static void showReadInfo(ReadFragment fragment) {
        fragment.showReadInfoLayout();
    }

    public static int getAvatarHeight(ReadFragment fragment) {
        return fragment.avatarHeight;
    }

    public static Handler getHandler(ReadFragment fragment) {
        return fragment.handler;
    }

    /**
     * Forwards to applyReadTheme, which refreshes the follow and shelf buttons from the local
     * shelf.
     */
    public static void refreshFollowState(ReadFragment fragment) {
        fragment.applyReadTheme();
    }

    /**
     * Returns the same handler as getHandler.
     */
    public static Handler obtainHandler(ReadFragment fragment) {
        return fragment.handler;
    }

    /**
     * Builds the round avatar for a danmaku item. A null bitmap falls back to the head_pic
     * resource unscaled. Any other bitmap is scaled to avatarWidth by avatarHeight: a 104 by 104
     * bitmap with a 52 px target gets scale 0.5 on both axes.
     */
    @NonNull
    private CircleDrawable createAvatarDrawable(Bitmap bitmap) {
        CircleDrawable drawable;
        if (bitmap == null) {
            drawable = new CircleDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.head_pic));
        } else {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(avatarWidth / width, avatarHeight / height);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
            drawable = new CircleDrawable(scaled);
        }
        return drawable;
    }

    /**
     * Converts the danmaku dp fields to pixels in place, so a second call would scale them again.
     * avatarWidth is computed from avatarHeight, so both end up the same pixel size.
     */
    private void updateDipSizes(Context context) {
        avatarWidth = DensityUtil.dip2px(context,avatarHeight);
        avatarHeight = DensityUtil.dip2px(context,avatarHeight);
        danmakuPadding = DensityUtil.dip2px(context,danmakuPadding);
        danmakuBgLeft = DensityUtil.dip2px(context,danmakuBgLeft);
        danmakuBgTop = DensityUtil.dip2px(context,danmakuBgTop);
        danmakuBgRight = DensityUtil.dip2px(context,danmakuBgRight);
        danmakuBgBottom = DensityUtil.dip2px(context,danmakuBgBottom);
        danmakuBgRadius = DensityUtil.dip2px(context,danmakuBgRadius);
        danmakuTextSize = DensityUtil.dip2px(context,danmakuTextSize);
        avatarPadding = DensityUtil.dip2px(context,avatarPadding);
    }

    /**
     * Puts the drawable in front of the text. The six characters of the "bitmap" placeholder are
     * covered by an ImageSpan, then a background span of colour 0 is laid over the whole result.
     */
    private SpannableStringBuilder buildSpannedText(Drawable drawable, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder("bitmap");
        builder.setSpan(new ImageSpan(drawable), 0, "bitmap".length(), 17);
        builder.append(text);
        builder.setSpan(new BackgroundColorSpan(0), 0, builder.length(), 18);
        return builder;
    }

    /**
     * Same layout as buildSpannedText, but a null drawable becomes the default avatar, null
     * content becomes an empty string, and emoticon codes in the text are converted by
     * EnumEmoticon.
     */
    private SpannableStringBuilder buildDanmakuText(Drawable drawable, String content) {
        Drawable avatar = drawable == null ? createAvatarDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.head_pic))
                : drawable;
        String text = content == null ? "" : content;
        SpannableStringBuilder builder = new SpannableStringBuilder("bitmap");
        builder.setSpan(new ImageSpan(avatar), 0, "bitmap".length(), 17);
        builder.append(EnumEmoticon.textToEmotion(text, getActivity()));
        builder.setSpan(new BackgroundColorSpan(0), 0, builder.length(), 18);
        return builder;
    }

    /**
     * Listener callbacks from the send-danmaku view.
     */
    @Override
    public void clickClose() {
        if (popSendDanmakuWindow != null) {
            popSendDanmakuWindow.dismiss();
        }
    }

    /**
     * Empty input only raises a toast. Otherwise the request is sent and the loading view shows
     * the sending text until onDanmakuSent hides it.
     */
    @Override
    public void clickSend(String content) {
        if(StringUtil.strNotNull(content)){
            sendDanmaku(currChapterId, content);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                TextView progressText = (TextView) loadingView.findViewById(R.id.text_view);
                if (progressText != null) {
                    progressText.setText(R.string.sending);
                }
            }
        }else{
            showToast("请输入内容");
        }
    }

    /**
     * Changes autoReadSpeed first and then passes the new value to the view.
     */
    @Override
    public void onClickAutoSlowDown() {
        readView.getAutoReadView().setSpeed(--autoReadSpeed);
    }

    @Override
    public void onClickAutoSpeedUp() {
        readView.getAutoReadView().setSpeed(++autoReadSpeed);
    }

    /**
     * Clears the auto-read flag before closing the window and leaving auto-read mode.
     */
    @Override
    public void onClickAutoQuit() {
        isAutoRead = false;
        hideAutoReadWindow();
        readView.closeAutoReadMode();
    }

    public void hideAutoReadWindow() {
        PopupWindow popAutoReadWindow = readView.getPopAutoReadWindow();
        if (popAutoReadWindow != null) {
            popAutoReadWindow.dismiss();
        }
    }

    /**
     * Closes the menus, applies the saved speed, then starts auto-read mode.
     */
    @Override
    public void clickAutoRead() {
        LogUtil.logd("ReadFragment", "--->clickAutoRead");
        isAutoRead = true;
        readView.dismiss();
        readView.getAutoReadView().setSpeed(autoReadSpeed);
        readView.openAutoReadMode();
    }

    /**
     * Starts read-aloud only when the chapter has pages and paging is available. The order
     * matters: the model files are copied before the synthesizer is set up, because setup points
     * it at those paths, and the synthesizer must exist before speaking starts.
     */
    @Override
    public void clickTTS() {
        StatService.onEvent(getActivity(), "clickTTS", "点击TTS", 1);
        if (!isNoPageList() && isPagingAvailable()) {
            mModelManager = new ModelManager(getContext());
            initTtsResources();
            initSpeechSynthesizer();
            printEngineInfo();
            startSpeaking();
            isTTSOpened = true;
            readView.dismiss();
            // The notification shows the current chapter name as its content line.
            showTTSNotification(currentBook, chapterName, true);
            StatService.onEvent(getActivity(), "openTTS", "开启TTS", 1);
        } else {
            showToast("语音朗读暂时不可用");
        }
    }

    /**
     * The menu toggles below only persist their values; the full-screen and landscape handlers
     * also apply theirs.
     */
    @Override
    public void clickPageVolume(boolean isVolumeTurn) {
        LogUtil.logd("ReadFragment", "--->clickPageVolume");
        ConfigService.saveValue("config_read_volume_turn_page", isVolumeTurn);
    }

    @Override
    public void clickReadFullScreen(boolean isFullScreen) {
        LogUtil.logd("ReadFragment", "--->clickReadFullScreen");
        setFullScreen(isFullScreen);
        ConfigService.saveValue("config_read_fullscreen", isFullScreen);
    }

    /**
     * The bookmark is saved before the orientation change is applied.
     */
    @Override
    public void clickReadHorizScreen(boolean isHoriz) {
        LogUtil.logd("ReadFragment", "--->clickReadHorizScreen");
        updateBookMark();
        setHorizScreen(isHoriz);
        ConfigService.saveValue("config_read_horizscreen", isHoriz);
    }

    /**
     * Assumes the auto-read popup exists; it is not null-checked here.
     */
    public void showAutoReadWindow() {
        readView.getPopAutoReadWindow().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 准备TTS语音资源文件
     */
    private void initTtsResources() {
        // The TTS data folder is resolved once and reused by setup, voice changes and engine
        // logging.
        if (ttsDataPath == null) {
            ttsDataPath = ReaderApplication.getInstance().getTTSPath() + File.separator + "baiduTTS";
        }
        makeDirs(ttsDataPath);
        // Copies use overwrite = false, so files already on disk are kept and only missing ones
        // are copied.
        copyAssetFile(false, "bd_etts_speech_female.dat", ttsDataPath + "/bd_etts_speech_female.dat");
        copyAssetFile(false, "bd_etts_speech_male.dat", ttsDataPath + "/bd_etts_speech_male.dat");
        copyAssetFile(false, "bd_etts_text.dat", ttsDataPath + "/bd_etts_text.dat");
    }

    /**
     * Creates the folder and its parents when missing. The result is only printed, so a failed
     * mkdirs shows up later as copy errors.
     */
    private void makeDirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            System.out.println("--->文件夹创建成功=" + mkdirs + ",path=" + path);
        } else {
            System.out.println("--->文件夹已存在=,path=" + path);
        }
    }

    /**
     * 将assets中的文件复制到指定路径
     */
    private void copyAssetFile(boolean overwrite, String assetName, String targetPath) {
        File file = new File(targetPath);
        // Copies when asked to overwrite or when the target does not exist yet.
        if (overwrite || !overwrite && !file.exists()) {
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = getResources().getAssets().open(assetName);
                out = new FileOutputStream(targetPath);
                // Streams the asset in 1024-byte chunks until read returns a negative count.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = in.read(buffer, 0, 1024);
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
            } catch (FileNotFoundException e) {
                // The target could not be opened, so no partial file exists and nothing is
                // deleted.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A half-written file is deleted. Because later calls skip existing files, a
                // truncated copy would otherwise never be replaced.
                file.delete();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Configures the shared synthesizer instance, with this fragment as its listener. The voice
     * comes from config_tts_voice, defaulting to VOICE_0. VOICE_0 and VOICE_4 load the female
     * speech model and every other voice the male one, and the speed defaults to 5. initTts runs
     * last, after all parameters are set.
     */
    private void initSpeechSynthesizer() {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(getContext());
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        mSpeechSynthesizer.setAppId(SiteTypeUtil.getBDTTSAppId());
        mSpeechSynthesizer.setApiKey(SiteTypeUtil.getBDTTSApiKey(), SiteTypeUtil.getBDTTSSecretKey());
        EnumTTSVoice voice = EnumTTSVoice.getEnum(ConfigService.getIntValue("config_tts_voice",
                EnumTTSVoice.VOICE_0.getId()));
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voice.getVoiceId());
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, ttsDataPath + "/bd_etts_text.dat");
        // The same voice-to-model rule is repeated in onClickTTSVoice; both must agree.
        if (voice != EnumTTSVoice.VOICE_0 && voice != EnumTTSVoice.VOICE_4) {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, ttsDataPath + "/bd_etts_speech_male.dat");
        } else {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,
                    ttsDataPath + "/bd_etts_speech_female.dat");
        }
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_18K25);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "1");
        // The speed parameter is passed as a string, so the 5 default becomes "5".
        int speed = ConfigService.getIntValue("config_tts_speed", 5);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "" + speed);
        mSpeechSynthesizer.initTts(TtsMode.MIX);
        printEngineInfo();
    }

    private void logTts(String message) {
        LogUtil.logd("ReadFragment", "--->百度语音 :" + message);
    }

    /**
     * Logs engine and model details. The speech-model line always reports the female model file,
     * whichever voice is selected.
     */
    private void printEngineInfo() {
        logTts("EngineVersioin=" + SynthesizerTool.getEngineVersion());
        logTts("EngineInfo=" + SynthesizerTool.getEngineInfo());
        logTts("textModelInfo=" + SynthesizerTool.getModelInfo(ttsDataPath + "/bd_etts_text.dat"));
        logTts("speechModelInfo=" + SynthesizerTool.getModelInfo(ttsDataPath + "/bd_etts_speech_female.dat"));
    }

    private void startSpeaking() {
        speakCurrentPage(0);
    }

    /**
     * Speaks the page the read view currently shows, starting at its first paragraph. The
     * utteranceId passed in becomes the index the callbacks report back. A page with no text
     * requests a page turn through the handler instead.
     */
    private void speakCurrentPage(int utteranceId) {
        List<TTSParagraph> list = buildTtsParagraphs(readView.getCurrentIndex());
        if (list.size() > 0) {
            ttsParagraphs.clear();
            ttsParagraphs.addAll(list);
            speakText(ttsParagraphs.get(0).getContent(), "" + utteranceId);
        } else {
            // Flagged so that buildTtsParagraphsFromPage starts speaking as soon as the next page
            // is rendered.
            turnPageRequested = true;
            turnToNextPageHandle();
        }
    }

    /**
     * 将指定页的内容拆分为朗读段落
     */
    private List<TTSParagraph> buildTtsParagraphs(int index) {
        // Splits page index of tempPageList into spoken paragraphs. Lines are joined until one
        // ends a paragraph. Text still open after the last line becomes a partial paragraph whose
        // lastWord is the number of characters on this page. For lines "ab"(end), "cd", "ef" this
        // gives "ab" (full, lastWord 2), then a partial with lastWord 4.
        List<TTSParagraph> list = new ArrayList<TTSParagraph>();
        Page page = tempPageList.get(index);
        list.clear();
        String str = "";
        int endCount = 0;
        for (int i = 0; i < page.getList().size(); i++) {
            Line line = page.getList().get(i);
            if (line.getLineString() != null) {
                if (line.isEnd()) {
                    String paragraphText = str + line.getLineString();
                    TTSParagraph paragraph = new TTSParagraph();
                    paragraph.setContent(paragraphText);
                    paragraph.setFullParagraph(true);
                    paragraph.setLast(false);
                    paragraph.setLastWord(paragraphText.length());
                    list.add(paragraph);
                    str = "";
                    endCount = 1;
                } else {
                    str = str + line.getLineString();
                }
            }
            // Handles text still unterminated when the last line is reached.
            if (i == page.getList().size() - 1 && !"".equals(str)) {
                TTSParagraph paragraph = new TTSParagraph();
                // If no paragraph ended on this page, the content comes from the first line's
                // first word rest content. Otherwise it comes from the last line's first word
                // content.
                if (endCount == 0) {
                    paragraph.setContent(page.getList().get(0).getWlist().get(0).getRestContent());
                } else {
                    paragraph.setContent(line.getWlist().get(0).getContent());
                }
                paragraph.setFullParagraph(false);
                paragraph.setLast(true);
                paragraph.setLastWord(str.length());
                list.add(paragraph);
                str = "";
            }
        }
        // Marks the final paragraph as the page's last one. If it was complete, lastWord becomes
        // its full length, so checkParagraphProgress never triggers an early turn for it.
        int size = list.size();
        if (size >= 1) {
            TTSParagraph paragraph = list.get(size - 1);
            if (!paragraph.isLast()) {
                paragraph.setLast(true);
                paragraph.setLastWord(paragraph.getCountentLength());
            }
        }
        return list;
    }

    /**
     * A negative result from speak means the request was rejected. It is logged and shown as an
     * initialization failure toast, and no callback will follow for this utterance.
     */
    private void speakText(String text, String utteranceId) {
        if (mSpeechSynthesizer.speak(text, utteranceId) < 0) {
            logTts("error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
            showToast("语音初始化失败");
        }
    }

    /**
     * The synthesizer listener callbacks below only log, or forward the parsed utterance index to
     * the handler. The page and speech logic then runs on the handler's thread.
     */
    @Override
    public void onSynthesizeStart(String utteranceId) {
        logTts("初始化开始" + utteranceId);
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        logTts("初始化结束" + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        // The utterance id is the paragraph index as text, so it is parsed back to an int for the
        // message.
        int index = StringUtil.str2Int(utteranceId);
        Message message = handler.obtainMessage();
        message.what = 2540;
        message.arg1 = index;
        handler.sendMessage(message);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        int index = StringUtil.str2Int(utteranceId);
        Message message = handler.obtainMessage();
        // 2542 carries the paragraph index in arg1 and the spoken character progress in arg2.
        message.what = 2542;
        message.arg1 = index;
        message.arg2 = progress;
        handler.sendMessage(message);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        int index = StringUtil.str2Int(utteranceId);
        Message message = handler.obtainMessage();
        message.what = 2541;
        message.arg1 = index;
        handler.sendMessage(message);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        logTts("错误" + error);
        int index = StringUtil.str2Int(utteranceId);
        Message message = handler.obtainMessage();
        message.what = 2543;
        message.arg1 = index;
        // The error text travels in obj as a String. handleMessage passes it to handleTtsError
        // unchanged.
        message.obj = error.toString();
        handler.sendMessage(message);
    }

    /**
     * Turns the page early while the last, partial paragraph is still being spoken, once progress
     * reaches the characters shown on this page. For a 120-character paragraph with 70 on this
     * page, the turn happens at progress 70. paragraphFinished blocks further turns from later
     * progress callbacks.
     */
    private void checkParagraphProgress(int index, int progress) {
        if (index < ttsParagraphs.size()) {
            TTSParagraph paragraph = ttsParagraphs.get(index);
            if (paragraph.isLast() && !paragraph.isFullParagraph() && paragraph.getLastWord() <= progress && paragraphFinished) {
                paragraphFinished = false;
                System.out.println("---->本页结束， 翻页 progress=" + progress + ",lastWord="
                        + paragraph.getLastWord());
                turnToNextPage();
            }
        }
    }

    private void logParagraphStart(int index) {
        if (index < ttsParagraphs.size()) {
            logTts("第" + index + "句开始:" + String.valueOf(ttsParagraphs.get(index)));
        }
    }

    /**
     * Speaks the next paragraph with its index as utterance id. After the last one, a complete
     * paragraph requests a page turn, and a partial one switches to ttsNextParagraphs built by the
     * latest render. An empty next list requests a turn. A null synthesizer means read-aloud was
     * quit, so nothing more is spoken.
     */
    private void onParagraphFinished(int index) {
        logTts("第" + index + "句结束:");
        if (mSpeechSynthesizer == null) {
            return;
        }
        paragraphFinished = true;
        if (index < ttsParagraphs.size() - 1) {
            int next = index + 1;
            speakText(ttsParagraphs.get(next).getContent(), "" + next);
        } else {
            logTts("本页段落结束");
            if (ttsParagraphs.get(index).isFullParagraph()) {
                turnPageRequested = true;
                turnToNextPage();
                System.out.println("---->本页结束， 翻页");
            } else if (ttsNextParagraphs.size() > 0) {
                for (int i = 0; i < ttsNextParagraphs.size(); i++) {
                    System.out.println("--->接下来段落" + i + "=" + String.valueOf(ttsNextParagraphs.get(i)));
                }
                ttsParagraphs.clear();
                ttsParagraphs.addAll(ttsNextParagraphs);
                speakText(ttsParagraphs.get(0).getContent(), "0");
            } else {
                turnPageRequested = true;
                turnToNextPage();
                System.out.println("---->本页结束， 下页内容为空，翻页");
            }
        }
    }

    /**
     * Any synthesizer error ends read-aloud completely, which releases the engine and removes the
     * notification.
     */
    private void handleTtsError(String error) {
        showToast("遇到异常:" + error);
        logTts("遇到异常：" + error);
        onClickTTSQuit();
    }

    /**
     * Turns forward directly. turnToNextPageHandle below posts the same turn through the handler,
     * so it runs after the current callback returns.
     */
    public void turnToNextPage() {
        System.out.println("--->开始执行turnToNextPage");
        readView.showPage(true, false, false);
        System.out.println("--->结束执行turnToNextPage");
    }

    public void turnToNextPageHandle() {
        System.out.println("--->turnToNextPageHandle");
        Message message = handler.obtainMessage();
        // 11003 with arg1 11004 means forward in handleMessage; arg1 11005 would turn back.
        message.what = 11003;
        message.arg1 = 11004;
        handler.sendMessage(message);
    }

    /**
     * Stops speech, applies the new speed and restarts from the first paragraph of the current
     * page, not from the paragraph that was playing. The value is then saved.
     */
    @Override
    public void onChangeTTSSpeed(int speed) {
        System.out.println("--->speed=" + speed);
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "" + speed);
        speakCurrentPage(0);
        ConfigService.saveValue("config_tts_speed", speed);
    }

    /**
     * Swaps the loaded speech model with the same VOICE_0 and VOICE_4 rule as
     * initSpeechSynthesizer, restarts the page, then saves the voice and updates the menu.
     */
    @Override
    public void onClickTTSVoice(EnumTTSVoice voice) {
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voice.getVoiceId());
        if (voice != EnumTTSVoice.VOICE_0 && voice != EnumTTSVoice.VOICE_4) {
            mSpeechSynthesizer.loadModel(ttsDataPath + "/bd_etts_speech_male.dat", ttsDataPath + "/bd_etts_text.dat");
        } else {
            mSpeechSynthesizer.loadModel(ttsDataPath + "/bd_etts_speech_female.dat", ttsDataPath + "/bd_etts_text.dat");
        }
        speakCurrentPage(0);
        ConfigService.saveValue("config_tts_voice", voice.getId());
        readView.setTTSVoice(voice);
    }

    /**
     * Also runs from onDestroy. Nulling mSpeechSynthesizer after release is what stops
     * onParagraphFinished from speaking again.
     */
    @Override
    public void onClickTTSQuit() {
        readView.getPopTTSWindow().dismiss();
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.release();
        }
        mSpeechSynthesizer = null;
        isTTSOpened = false;
        clearControlNotification();
    }

    /**
     * Builds the ongoing read-aloud notification with id 5, which changeTTSNotification and
     * clearControlNotification reuse. The play button sends ACTION_BUTTON with ButtonId 1, and
     * tapping the body reopens ReadActivity. This method posts the notification only when
     * currentBook is null; otherwise it starts the cover load and hands the result to
     * TtsNotificationImageListener.
     */
    public void showTTSNotification(Book book, String content, boolean isPlaying) {
        notificationManager = (NotificationManager) getActivity().getSystemService("notification");
        notificationBuilder = new NotificationCompat.Builder(getContext());
        if (ttsRemoteViews == null) {
            ttsRemoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.tts_notification);
        }
        ttsRemoteViews.setTextViewText(R.id.textView_tts_notification_content, content);
        if (isPlaying) {
            ttsRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_pause);
        } else {
            ttsRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_play);
        }
        Intent buttonIntent = new Intent(ACTION_BUTTON);
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, 1);
        PendingIntent broadcast = PendingIntent.getBroadcast(getActivity(), 2, buttonIntent, 134217728);
        ttsRemoteViews.setOnClickPendingIntent(R.id.imageView_tts_notification_play, broadcast);
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setComponent(new ComponentName(getActivity(), ReadActivity.class));
        launchIntent.setFlags(270532608);
        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0, launchIntent, 0);
        notificationBuilder.setContent(ttsRemoteViews).setWhen(System.currentTimeMillis()).setTicker("正在朗读")
                .setContentIntent(contentIntent).setOngoing(true).setSmallIcon(R.drawable.ic_launcher_1);
        if (currentBook != null) {
            ttsRemoteViews.setTextViewText(R.id.textView_tts_notification_title, book.getBookName());
            ImageLoader.getInstance().loadImage(book.getIconUrlSmall(), new TtsNotificationImageListener(this));
        } else {
            ttsRemoteViews.setTextViewText(R.id.textView_tts_notification_title, bookName);
            notificationManager.notify(5, notificationBuilder.build());
        }
    }

    /**
     * Needs showTTSNotification to have run, since it reuses ttsRemoteViews, notificationBuilder
     * and notificationManager without null checks. It reposts id 5 with the new text and play or
     * pause icon.
     */
    public void changeTTSNotification(String content, boolean isPlaying) {
        ttsRemoteViews.setTextViewText(R.id.textView_tts_notification_content, content);
        if (isPlaying) {
            ttsRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_pause);
        } else {
            ttsRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_play);
        }
        notificationManager.notify(5, notificationBuilder.build());
    }

    public void clearControlNotification() {
        ((NotificationManager) getActivity().getSystemService("notification")).cancel(5);
    }

    /**
     * A null stream gives EmptyDanmakuParser. Otherwise the stream is loaded with the AcFun
     * loader; a data error is only logged and the parser is built from whatever the loader holds.
     * initDanmakuView passes null, so items are added later one at a time.
     */
    private BaseDanmakuParser createDanmakuParser(InputStream stream) {
        BaseDanmakuParser parser;
        if (stream == null) {
            parser = new EmptyDanmakuParser(this);
        } else {
            ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);
            try {
                loader.load(stream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            parser = new AcFunDanmakuParser();
            parser.load(loader.getDataSource());
        }
        return parser;
    }

    /**
     * Adds one right-to-left scrolling item, scheduled delay after the view's current time.
     * Nothing happens while the fragment is detached. The avatar drawn is always the default
     * head_pic; headerUrl is only stored on the item. The avatar bounds are avatarPadding wider
     * than the image, leaving a gap before the text.
     */
    private void showDanmakuItem(boolean isLive, String content, String headerUrl, int delay, int textColor) {
        MyDanmaku danmaku = (MyDanmaku) danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (isAdded()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.head_pic);
            if (bitmap != null) {
                CircleDrawable drawable = createAvatarDrawable(bitmap);
                drawable.setBounds(0, 0, avatarWidth + avatarPadding, avatarHeight);
                danmaku.text = buildDanmakuText(drawable, content);
                danmaku.headerUrl = headerUrl;
                danmaku.padding = danmakuPadding;
                danmaku.priority = 0;
                danmaku.isLive = isLive;
                danmaku.setTime(danmakuView.getCurrentTime() + delay);
                System.out.println("--->弹幕时间=" + (danmakuView.getCurrentTime() + delay));
                danmaku.textSize = danmakuTextSize;
                danmaku.textColor = textColor;
                danmaku.textShadowColor = 0;
                danmaku.underlineColor = 0;
                danmakuView.addDanmaku(danmaku);
            }
        }
    }

    /**
     * Wires the reading screen after the base class has inflated it. The chapter list is loaded
     * from the local BookContent copy when offline, or requested from the network, with the result
     * arriving in loadChapterListResult. The first launch sets reading model 1 with THEME1 before
     * the drawer colours are applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.logd("ReadFragment", "--->readfragment-create");

        // The static URL is refreshed on every view creation, before anything can read it.
        chapterEndRecommendUrl = SiteTypeUtil.getChapterEndRecommendUrl();

        // Makes this fragment the pager's adapter, which routes hasNext, hasPrev, drawOnView and
        // pageShownAtIndex here.
        readView.setAdapter(this);
        ReadViewPager readPageView = readView.getReadViewPager();

        readViewWrap = new ViewWrap(readView);
        comments = (RelativeLayout) rootView.findViewById(R.id.comments);
        replyNotifyView = (TextView) rootView.findViewById(R.id.chapter_reply_nofity);
        openStatusView = (TextView) rootView.findViewById(R.id.open_status);
        openStatusWrap = new ViewWrap(openStatusView);

        // Fills screenHeight, which changeReadViewPosition and the danmaku layout code read.
        getScreenHeight();

        ((ReadPageView) readPageView.getUnUseView()).setIReadPageViewListener(this);
        ((ReadPageView) readPageView.getCurrentView()).setIReadPageViewListener(this);
        batteryView = (BatteryView) rootView.findViewById(R.id.batteryView);
        timeView = (TextView) rootView.findViewById(R.id.text_time);
        timeView.setTypeface(PageManager.fzlthTypeface);
        timeView.setTextColor(fontColor);
        batteryView.setColor(fontColor);
        layoutReadInfo = rootView.findViewById(R.id.layout_read_info);
        // Shows the time at once; the time-tick receiver refreshes it later.
        setTimeText(formatCurrentTime());

        initEndRecommendViews(rootView);
        layout_sendDanmaku.setOnClickListener(this);
        imageView_closeDanmaku.setOnClickListener(this);

        loadingView = rootView.findViewById(R.id.loading_view);

        // Despite its name it restores the paragraph-comment setting and prepares the danmaku
        // view.
        applyBrightness();

        View tryAgain = rootView.findViewById(R.id.btn_chapter_list_refresh);
        if (tryAgain != null) {
            tryAgain.setOnClickListener(new ChapterListButtonListener(this));
        }
        chapterListErrorView = rootView.findViewById(R.id.error_view_chapter_list);
        if (chapterListErrorView != null) {
            chapterListErrorView.setOnClickListener(new ChapterListTextListener(this));
        }

        bookNameView = (TextView) rootView.findViewById(R.id.textView_book_name);
        if (bookNameView != null && currentBook != null) {
            bookNameView.setText(String.valueOf("《" + currentBook.getBookName() + "》"));
        }
        drawerLayout = (ChapterDrawerLayout) rootView.findViewById(R.id.root);
        // Locked closed so a swipe cannot open the drawer; openDrawer calls still open it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new ReadDrawerListener(this));
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.list_view);
        // The adapter starts with no chapter data. It is filled below from cache or later from the
        // network response.
        epListAdapter = new MyExpandableListAdapter(getActivity(), null, currChapterId, true);
        expandableListView.setAdapter(epListAdapter);
        expandableListView.setOnChildClickListener(new ChapterClickListener(this));

        // Offline, the chapter list comes from the stored protobuf bytes. Without a stored copy
        // the error view is shown.
        if (!isNetworkConnected()) {
            BookContent content = BookContentService.getBookContent(bookId);
            if (content != null) {
                this.content = content.getContent();
            }
            if (this.content != null) {
                ChapterProto proto = ChapterProto.parseFrom(this.content);
                hideChapterListErrorView();
                this.epListAdapter.setChapterProto(proto);
                this.epListAdapter.notifyDataSetChanged();
                dealChapterListPosition(true);
            } else {
                showChapterListErrorView();
            }
        } else {
            loadChapterList();
        }


        reverseButton = (ImageView) rootView.findViewById(R.id.btn_chapter_list_reverse);
        reverseButton.setOnClickListener(new ChapterOrderToggleListener(this));

        // Reading model 0 means it was never set, 1 is a day theme and 2 is night. Only model 1
        // applies the saved theme; anything else gets THEME_NIGHT.
        int readModel = ConfigService.getIntValue("config_read_model");
        if (readModel == 0) {//如果是还没读过
            ConfigService.saveValue("config_read_model", 1);
            ConfigService.saveValue("config_read_theme", ReadFontView.EnumReadTheme.THEME1.getId());
            readModel = 1;
        }
        if (theme == null) {
            theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        }
        if (readModel == 1) {
            epListAdapter.setTheme(theme);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                bookNameView.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
            }
        } else {
            epListAdapter.setTheme(ReadFontView.EnumReadTheme.THEME_NIGHT);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontBgColor()));
                bookNameView.setTextColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontColor()));
            }
        }
        epListAdapter.notifyDataSetChanged();

        rootView.findViewById(R.id.textView_download).setOnClickListener(new ChapterDownloadClickListener(this));

        return rootView;
    }

    /**
     * Sets isDanmakuEnabled from config_read_show_para_comment. When enabled it prepares the
     * danmaku view and posts DanmakuConfigLoader to run after the current message; when disabled
     * it marks danmaku closed. The send button starts hidden either way.
     */
    private void applyBrightness() {
        setShowPara(ConfigService.getBooleanValue("config_read_show_para_comment", false));
        layout_sendDanmaku.setVisibility(View.GONE);
        if (isDanmakuEnabled) {
            initDanmakuView(rootView);
            rootView.postDelayed(new DanmakuConfigLoader(this), 0);
        } else {
            isDanmakuOpened = false;
        }
    }

    /**
     * Each resume refreshes the follow buttons and, when paragraph comments are on, reloads the
     * counts for the current chapter before resuming the danmaku view.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyReadTheme();
        if (isDanmakuEnabled) {
            loadDanmakuCount(currChapterId);
        }
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unregisters the six receivers registered in onAttach, releases and nulls the danmaku view,
     * and shuts read-aloud down with its notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(batteryReceiver);
        getActivity().unregisterReceiver(timeTickReceiver);
        getActivity().unregisterReceiver(phoneStateReceiver);
        getActivity().unregisterReceiver(danmakuCompleteReceiver);
        getActivity().unregisterReceiver(localNotifyReceiver);
        getActivity().unregisterReceiver(ttsNotificationReceiver);
        if (danmakuView != null) {
            danmakuView.release();
        }
        danmakuView = null;
        onClickTTSQuit();
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(3);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(3);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(3);
    }

    /**
     * Reverses chapter order inside every volume, then the volume order, in place, so the whole
     * list is reversed. V1[c1,c2], V2[c3] becomes V2[c3], V1[c2,c1]. Applying it twice restores
     * the original order.
     */
    private void sortVolumes(ChapterProto proto) {
        if (proto == null) {
            return;
        }
        List<ChapterProto.Volume> volumeList = proto.getVolumeList();
        if (volumeList == null || volumeList.size() == 0) {
            return;
        }
        for (int i = 0; i < volumeList.size(); i++) {
            Collections.reverse(volumeList.get(i).getChapterList());
        }
        Collections.reverse(volumeList);
    }

    /**
     * Converts the dp sizes, then configures the danmaku context. Scrolling items are limited to 4
     * lines, with no overlap for scrolling or fixed-top items, no duplicate merging and scroll
     * speed factor 1.2. The view is prepared with an empty parser and gets its callbacks and click
     * listener. Drawing cache and FPS display are off.
     */
    private void initDanmakuView(View rootView) {
        updateDipSizes(getActivity());

        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4); // 滚动弹幕最大显示4行
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        danmakuView = (DanmakuView) rootView.findViewById(R.id.sv_danmaku);
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(1, 3.0f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.0f)
                .setCacheStuffer(new DanmakuBackgroundStuffer(), cacheStufferProxy) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
        if (danmakuView != null) {
            danmakuParser = createDanmakuParser((InputStream) null);
            danmakuView.setCallback(new DanmakuCallbackListener(this));
            danmakuView.setOnDanmakuClickListener(new DanmakuClickListener(this));
            danmakuView.prepare(danmakuParser, danmakuContext);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(false);
        }
    }

    /**
     * Draws a rounded rectangle behind each item, inset by the danmakuBg margins. For an item 200
     * by 40 px at left 0, top 0, with margins 8, 18, 10 and 8, the box spans x 8 to 210 and y 18
     * to 32.
     */
    class DanmakuBackgroundStuffer extends SpannedCacheStuffer {
        final Paint paint = new Paint();

        /**
         * Private, but the enclosing fragment can still construct it because it is an inner class.
         */
        private DanmakuBackgroundStuffer() {
        }

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // One Paint is reused for every background draw.
            paint.setAntiAlias(true);
            paint.setColor(0xDD000000);
            canvas.drawRoundRect(new RectF(left + danmakuBgLeft, top + danmakuBgTop, danmaku.paintWidth + left + danmakuBgRight, danmaku.paintHeight + top - danmakuBgBottom),
                    danmakuBgRadius, danmakuBgRadius, paint);
        }
    }

    /**
     * Looks up the end-of-chapter recommendation views. Both the page and its list send touches to
     * onTouch so a right swipe can return to the previous chapter. LayoutFactory gets this
     * fragment as its open-book holder.
     */
    private void initEndRecommendViews(View rootView) {
        chapterEndRecommendList = (ListView) rootView.findViewById(R.id.chapter_end_recommend_list);
        chapterEndRecommendView = rootView.findViewById(R.id.chapter_end_recommend);

        chEndBack = (TextView) chapterEndRecommendView.findViewById(R.id.ch_end_back);
        shareButton = (TextView) chapterEndRecommendView.findViewById(R.id.ch_end_share);

        endRecommendText = (TextView) chapterEndRecommendView.findViewById(R.id.chapter_end_rec_text);
        chapterEndRecommendView.setOnTouchListener(this);
        chapterEndRecommendList.setOnTouchListener(this);
        chEndBack.setOnClickListener(new FinishActivityClickListener(this));
        shareButton.setOnClickListener(new ShareBookClickListener(this));
        layoutFactory = new LayoutFactory(getActivity(), this);
        layoutFactory.setOnTouchListenerForEndRecommand(this);
    }

    //初始化推荐分页
    public void createEndRecommendPage() {
        // Builds the recommendation list only from cached data. If nothing has been cached, the
        // list stays as it was.
        JSONArray data = getChapterEndRecommandLocalData();//获取到所有书籍的JSON数组数据
        int[] indexes = {4};
        if (data != null)
            layoutFactory.createPage(data, indexes, chapterEndRecommendList, true);
    }

    /**
     * Replaces the reading view with the recommendation page using slide animations, and sets
     * endRecommendShown. A finished book swaps the headline text. Night model 2 uses the night
     * background colour; other models use the current theme's background.
     */
    public boolean showEndRecommendPageLayout() {
        comments.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.INVISIBLE);
        chapterEndRecommendView.setVisibility(View.VISIBLE);
        readView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
        chapterEndRecommendView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
        openStatusView.setVisibility(View.INVISIBLE);
        endRecommendShown = true;

        //若书籍已完成，则将文本信息替换
        if (currentBook != null && currentBook.getFinished() == 1) {
            endRecommendText.setText(R.string.chapter_end_rec_is_finished);
        }

        if (isAdded() && theme != null) {
            int nightModel = ConfigService.getIntValue("config_read_model");
            if (nightModel == 2) {
                chapterEndRecommendView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.read_font_night_bg_color));//设置背景颜色
                chapterEndRecommendList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.read_font_night_bg_color));//设置背景颜色
            } else {
                chapterEndRecommendView.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                chapterEndRecommendList.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
            }
        }
        return true;
    }

    /**
     * Reverses showEndRecommendPageLayout. It restores the reading view, hides the recommendation
     * page and status label, and clears endRecommendShown.
     */
    public boolean hideEndRecommendPageLayout() {
        downX = 10000;
        upX = 10000;
        downY = 10000;
        upY = 10000;
        comments.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.VISIBLE);
        readView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
        chapterEndRecommendView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));

        chapterEndRecommendView.setVisibility(View.INVISIBLE);
        openStatusView.setVisibility(View.INVISIBLE);
        endRecommendShown = false;
        return true;
    }

    //点击自动订阅时，重新同步自动订阅状态
    @Override
    void onContentRefresh() {
        // Requests the auto-subscribe state again; the reply arrives as message 1002 and goes to
        // handleAutoBuySync.
        LogUtil.logd("ReadFragment", "--->点击了阅读页面的自动订阅按钮");
        applyVerticalSpacing();
    }

    @Override
    void initTTS() {
        // Despite its name it shows and fills the end-of-chapter recommendation page, then ends
        // read-aloud if it was on.
        showEndRecommendPageLayout();
        createEndRecommendPage();
        if (isTTSOpened) {
            onClickTTSQuit();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //注册各种广播接收器
        activity.registerReceiver(batteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        // Time ticks are delivered only to receivers registered in code, so this is where the
        // clock gets its updates.
        activity.registerReceiver(timeTickReceiver, new IntentFilter(
                Intent.ACTION_TIME_TICK));
        activity.registerReceiver(phoneStateReceiver, new IntentFilter(
                TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        activity.registerReceiver(danmakuCompleteReceiver, new IntentFilter(
                "action_send_danmaku_complete"));
        activity.registerReceiver(localNotifyReceiver, new IntentFilter(
                "local_notify"));
        activity.registerReceiver(ttsNotificationReceiver, new IntentFilter(
                ACTION_BUTTON));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After the activity exists it fetches recommendations and the auto-subscribe state. It
        // also restores currentBook from the cached book JSON when missing, then sets up sharing,
        // which needs currentBook.
        super.onActivityCreated(savedInstanceState);
        loadChapterEndRecommandData();
        applyVerticalSpacing();

        if (currentBook == null) {
            // Reads the "book" object of the cached book-detail response. With no cache,
            // currentBook can stay null and setupShareBookListener then does nothing.
            currentBook = BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(StringHelper.loadCacheString(buildBookRelUrl(bookId))), "book"));
        }
        setupShareBookListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 from any returned activity triggers an auto-subscribe state sync. The
        // chapter download request also refreshes the downloaded marks in the drawer.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1){
            applyVerticalSpacing();
        }
        switch (requestCode) {
            case REQUEST_CODE_CHAPTER_DOWNLOAD:
                new DownloadedChaptersThread().start();
                break;
            default:
                break;
        }
    }

    /**
     * The share listener is set only when the more view exists, the book is known and the fragment
     * is attached.
     */
    private void setupShareBookListener() {
        ReadMoreView moreView = readView.getReadMoreView();
        if (moreView != null && currentBook != null && isAdded()) {
            moreView.setShareBookListener(new ShareBookListener(getActivity(), currentBook));
        }
    }

    /**
     * Despite its name it sets the follow button and the add-to-shelf toggle, based on whether the
     * book is in the local shelf database.
     */
    private void applyReadTheme() {
        if (readView != null) {
            topView = readView.getPopActionBarView();
            if (BookService.getBook(bookId) != null) {
                topView.setBookFollowed();
                readView.getReadMoreView().setAddShelfSelected(true);
            } else {
                topView.setBookUnFollowed();
                readView.getReadMoreView().setAddShelfSelected(false);
            }
        }
    }

    /**
     * Requests the auto-subscribe state for this book; the handler receives it as message 1002.
     */
    private void applyVerticalSpacing() {
        String url = "/book/" + bookId + "/autoSubscribe";
        autoSubscribeThread = new StringSyncThread(handler, url, 1002);
        autoSubscribeThread.execute();
    }

    private String buildBookRelUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    /**
     * Returns the cached recommendation array only when the cached response has result true and a
     * non-empty data array; otherwise returns null.
     */
    public JSONArray getChapterEndRecommandLocalData() {
        JSONArray data = null;
        String content = StringHelper.loadCacheString(chapterEndRecommendUrl);

        if (content != null) {
            JSONObject json = JsonUtil.getJSONObject(content);
            if (JsonUtil.getBoolean(json, "result")) {
                JSONArray jsonArray = JsonUtil.getJSONArray(json, "data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    data = jsonArray;
                }
            }
        }
        return data;
    }

    /**
     * Fades the reply tip in over 800 ms and keeps it visible after the animation ends.
     */
    public void notifyReplyTips() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new ToolbarFadeAnimationListener(this));
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(800);
        replyNotifyView.startAnimation(animation);
    }

    /**
     * Lifts the reading view by 60 percent of the upward drag and centres the status label in the
     * gap this opens. For offsetY 300: offset 180, margins -180 and 180, and label top =
     * screenHeight - 180 + (180 - 80) / 2 = screenHeight - 130. Since 180 >= 120 the label reads
     * OPEN. A negative drag counts as zero.
     */
    public void changeReadViewPosition(GestureDirection.GestureInfo info) {
        RelativeLayout.LayoutParams readParams = (RelativeLayout.LayoutParams) readView.getLayoutParams();
        RelativeLayout.LayoutParams readText = (RelativeLayout.LayoutParams) openStatusView.getLayoutParams();
        int offset = info.offsetY >= 0 ? (int) (info.offsetY * offsetRatio) : 0;
        readParams.setMargins(0, -offset, 0, offset);
        readText.setMargins(0, screenHeight - offset + (offset - barHeight) / 2, 0, 0);
        readView.setLayoutParams(readParams);
        openStatusView.setLayoutParams(readText);

        if (offset < statusThreshold) {
            setStatusText(REPLY_STATUS_CLOSE);
        } else {
            setStatusText(REPLY_STATUS_OPEN);
        }

    }

    /**
     * The author id is added only when currentBook is known.
     */
    public void openComment() {
        Intent intent = new Intent(getActivity(), ChapterReviewActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", currChapterId);
        if (currentBook != null) {
            intent.putExtra("authorId", currentBook.getAuthorId());
        }
        startActivity(intent);
    }

    /**
     * Opens the chapter comments when the pull ended past the threshold, then animates both
     * margins of the reading view back to 0 over 400 ms. Speech that was paused resumes if TTS is
     * open.
     */
    public void closeComment() {
        if (currentStatus == REPLY_STATUS_OPEN) {
            openComment();
        }
        // The recommendation page is hidden whether or not comments were opened.
        chapterEndRecommendView.setVisibility(View.INVISIBLE);
        if (isTTSOpened) {
            mSpeechSynthesizer.resume();
        }

        //取消阅读区域的margin动画
        ObjectAnimator oa1 = ObjectAnimator.ofInt(readViewWrap, "marginTop", 0);
        ObjectAnimator oa2 = ObjectAnimator.ofInt(readViewWrap, "marginBottom", 0);

        // Restores the saved full-screen setting, which defaults to true, before the margins
        // animate back.
        boolean fullScreenModel = ConfigService.getBooleanValue("config_read_fullscreen", true);
        setFullScreen(fullScreenModel);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(oa1, oa2);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(400);
        set.addListener(new OpenStatusAnimatorListener(this));
        set.start();
    }

    /**
     * exitFullScreen and enterFullScreen toggle the same two window flags in opposite directions.
     */
    public void exitFullScreen() {
        //取消全屏
        getWin().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWin().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void enterFullScreen() {
        //全屏状态
        getWin().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //不留黑边
        getWin().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Caches the activity window on first use.
     */
    public Window getWin() {
        if (window == null) {
            window = getActivity().getWindow();
        }
        return window;
    }


    /**
     * The label is made visible for every status except COMPLETE, which hides it with GONE. Text
     * is rewritten only when the status changes, so repeated calls with the same status cost
     * nothing.
     */
    public void setStatusText(int status) {
        String s = "";
        if (status != REPLY_STATUS_COMPLETE && !openStatusView.isShown()) {
            openStatusView.setVisibility(View.VISIBLE);
        }
        if (currentStatus != status) {
            switch (status) {
                case REPLY_STATUS_ERROR:
                    s = "加载评论失败";
                    break;
                case REPLY_STATUS_CLOSE:
                    s = "上拉打开评论";
                    break;
                case REPLY_STATUS_OPEN:
                    s = "松开加载评论";
                    break;
                case REPLY_STATUS_LOADING:
                    s = "正在加载评论";
                    break;
                case REPLY_STATUS_COMPLETE:
                    s = "加载完成";
                    openStatusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            currentStatus = status;
            openStatusView.setText(s);
        }
    }

    /**
     * Returns false without calling super once the fragment is destroyed or detached. obj must be
     * a String or null because of the cast below; it is parsed as JSON for every code, even the
     * speech and page-turn codes that do not use it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory || !isAdded())
            return false;
        String json = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(json);
        switch (msg.what) {
            case WHAT_CHAPTER_END_RECOMMEDN_SYNC:
                //本地缓存处理
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    StringHelper.saveCacheString(json, chapterEndRecommendUrl);
                }
                break;
            case WHAT_BOOK_FOLLOW:
                handleFollowResult(jsonObject);
                break;
            case WHAT_BOOK_VOTE_DIAMOND:
                handleVoteDiamondResult(jsonObject);
                break;
            case WHAT_BOOK_VOTE_RECOMMEDN:
                handleVoteResult(jsonObject);
                break;
            case WHAT_BOOK_DEL_FOLLOW:
                handleUnfollowResult(jsonObject);
                break;
            case WHAT_SHOW_CHAPTER:
                // Next uses tempPageList.size() as the index, one past the last page of the
                // laid-out list.
                if (msg.arg1 == SHOW_NEXT_CHAPTER) {
                    readView.showPage(tempPageList.size(), true, showCurAnimation(), showNextAnimation());
                    break;
                }
                if (msg.arg1 == SHOW_PRE_CHAPTER) {
                    readView.showPage(false, false, false);
                }
                break;
            // 1001 is the reply to an auto-subscribe toggle and 1002 the reply to a state sync;
            // both update autoBuyState.
            case 1001:
                handlePayResponse(jsonObject);
                break;
            case 1002:
                handleAutoBuySync(jsonObject);
                break;
            case 2540:
                logParagraphStart(msg.arg1);
                break;
            case 2541:
                onParagraphFinished(msg.arg1);
                break;
            case 2542:
                int progress = msg.arg2;
                checkParagraphProgress(msg.arg1, progress);
                break;
            case 2543:
                handleTtsError(json);
                break;
            // 11003 comes from turnToNextPageHandle; arg1 picks the direction.
            case 11003:
                if (msg.arg1 == 11004) {
                    readView.showPage(true, false, false);
                } else if (msg.arg1 == 11005) {
                    readView.showPage(false, false, false);
                }
                System.out.println("--->结束执行turnToNextPageHandle");
                break;
            case downloadedChaptersWhat:
                if (epListAdapter != null) {
                    epListAdapter.setDownloadedChapterAll(this.downloadedChapterIds);
                }
                break;
            default:
                break;
        }
        // The base class sees every message after this switch, including those handled here.
        return super.handleMessage(msg);
    }

    /**
     * Handles the toggle reply. The progress dialog is closed first and the response is kept in
     * autoBuyState even when it failed. Code ac-62 means the session is no longer valid: the user
     * is logged out and sent to login, and isFirstLoad is set. Any other failure shows the server
     * message or a fallback text.
     */
    private void handlePayResponse(JSONObject jsonObject) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        autoBuyState = jsonObject;
        LogUtil.logd("ReadFragment", "切换自动订阅状态,结果是：" + jsonObject);
        boolean result = JsonUtil.getBoolean(jsonObject, "result");
        if (result) {
            boolean autoBuy = JsonUtil.getBoolean(jsonObject, "auto");
            readView.getReadMoreView().setAutobuySelected(autoBuy);
            if (autoBuy) {
                showToastCenter("自动订阅设置成功");
            } else {
                showToastCenter("取消自动订阅成功");
            }
        } else {
            String code = JsonUtil.getString(jsonObject, "code");
            if ("ac-62".equals(code)) {
                showToast(R.string.login_before_auto_buy);
                forceLogOutAndToLoginKeepBookMark();
                isFirstLoad = true;
            } else {
                String msg = JsonUtil.getString(jsonObject, "message");
                showToastCenter(StringUtil.strIsNull(msg) ? "自动订阅设置失败" : msg);
            }
        }
    }

    /**
     * Silent sync: only a successful reply updates the menu toggle, but every reply replaces
     * autoBuyState.
     */
    private void handleAutoBuySync(JSONObject jsonObject) {
        LogUtil.logd("ReadFragment", "同步自动订阅状态，结果是：" + jsonObject);
        autoBuyState = jsonObject;
        boolean result = JsonUtil.getBoolean(jsonObject, "result");
        if (result) {
            boolean autoBuy = JsonUtil.getBoolean(jsonObject, "auto");
            readView.getReadMoreView().setAutobuySelected(autoBuy);
        }
    }

    /**
     * Recommend and diamond votes share this outcome handling. Success shows a toast, ac-62 forces
     * login, and anything else shows the server message or a fallback.
     */
    private void handleVoteResult(JSONObject jsonObject) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        boolean result = JsonUtil.getBoolean(jsonObject, "result");
        if (result) {
            showToastCenter("投票成功");
        } else {
            String code = JsonUtil.getString(jsonObject, "code");
            if ("ac-62".equals(code)) {
                showToast(R.string.login_before_vote);
                forceLogOutAndToLoginKeepBookMark();
            } else {
                String msg = JsonUtil.getString(jsonObject, "message");
                showToastCenter(StringUtil.strIsNull(msg) ? "投票失败" : msg);
            }
        }
    }

    private void handleVoteDiamondResult(JSONObject jsonObject) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        boolean result = JsonUtil.getBoolean(jsonObject, "result");
        if (result) {
            showToastCenter("投票成功");
        } else {
            String code = JsonUtil.getString(jsonObject, "code");
            if ("ac-62".equals(code)) {
                showToast(R.string.login_before_vote);
                forceLogOutAndToLoginKeepBookMark();
            } else {
                String msg = JsonUtil.getString(jsonObject, "message");
                showToastCenter(StringUtil.strIsNull(msg) ? "投票失败" : msg);
            }
        }
    }

    /**
     * On success the returned book is saved with positionInShelf set to the current time in
     * milliseconds. A local_notify broadcast tells the shelf to show the addition, and both follow
     * buttons switch to followed. A success reply without book data still counts as a failed
     * follow.
     */
    private void handleFollowResult(JSONObject jsonObject) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String code = JsonUtil.getString(jsonObject, "code");
        String msg = JsonUtil.getString(jsonObject, "message");
        boolean result = JsonUtil.getBoolean(jsonObject, "result");
        if (result) {
            Book book = BookService.getBook(JsonUtil.getJSONObject(jsonObject, "data"));
            if (book != null) {
                book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                BookService.addOrUpdateBook(book);
                //通知书架更新
                Intent localNotify = new Intent("local_notify");
                localNotify.putExtra("bookId", book.getBookId());
                localNotify.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                getActivity().sendBroadcast(localNotify);

                showToastCenter("追书成功，已加入到书架");

                ReadTopView actionBarView = readView.getPopActionBarView();
                if(actionBarView!=null){
                    actionBarView.setBookFollowed();
                }
                ReadMoreView moreView = readView.getReadMoreView();
                if(moreView!=null){
                    moreView.setAddShelfSelected(true);
                }

            } else {
                showToastCenter("追书失败");
            }
        } else {
            if ("ac-62".equals(code)) {
                showToast(R.string.login_before_follow);
                forceLogOutAndToLoginKeepBookMark();
            } else {
                showToastCenter(StringUtil.strIsNull(msg) ? "追书失败" : msg);
            }
        }
    }

    /**
     * On success the book is removed from the local shelf and a local_notify broadcast asks the
     * shelf to reload from the database. The broadcast is sent only while the fragment is
     * attached.
     */
    private void handleUnfollowResult(JSONObject jsonObject) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String code = JsonUtil.getString(jsonObject, "code");
        String msg = JsonUtil.getString(jsonObject, "message");
        boolean result = JsonUtil.getBoolean(jsonObject, "result");
        if (result) {
            ReadTopView actionBarView = readView.getPopActionBarView();
            if(actionBarView!=null){
                actionBarView.setBookUnFollowed();
            }
            ReadMoreView moreView = readView.getReadMoreView();
            if(moreView!=null){
                moreView.setAddShelfSelected(false);
            }
            BookService.delBook(bookId);
            //通知书架从数据库重新加载
            Intent localNotify = new Intent("local_notify");
            localNotify.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
            if(isAdded()){
                getActivity().sendBroadcast(localNotify);
            }
            showToastCenter("取消追书，已从书架中移除");
        } else {
            if ("ac-62".equals(code)) {
                showToast(R.string.login_before_del_follow);
                forceLogOutAndToLoginKeepBookMark();
            } else {
                showToastCenter(StringUtil.strIsNull(msg) ? "追书失败" : msg);
            }
        }
    }

    /**
     * 点击章节选择按钮事件处理
     */
    @Override
    public void clickChapterList() {
        // Closes the font panel, opens the chapter drawer, and refreshes downloaded-chapter marks
        // on a background thread.
        readView.getPopFontWindow().dismiss();
        drawerLayout.openDrawer(3);
        new DownloadedChaptersThread().start();
    }

    /**
     * 点击字体排版按钮事件处理
     */
    @Override
    public void clickFont() {
        LogUtil.logd("ReadFragment", "--->clickFont");
        // middleSingleTap runs before the font panel is shown at the bottom.
        middleSingleTap();
        readView.getPopFontWindow().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void clickDonate() {
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    @Override
    public void clickRecommend() {
        // Logged-out users are sent to login with the recommend-vote request code. When online and
        // a vote type is configured, any earlier vote request is cancelled and a new POST is sent;
        // a null vote type does nothing.
        if (!isLogin()) {
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_VOTE_RECOMMEND);
        } else {
            boolean isNetConnected = ReaderApplication.getInstance().isNetworkConnected();
            if (isNetConnected) {
                EnumBookVoteType voteRecommendType = SiteTypeUtil.getVoteSupportType();
                if (voteRecommendType != null) {
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
                    cancelThread(voteThread);

                    Map map = new HashMap();
                    map.put("type", voteRecommendType.getValue());
                    voteThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId, WHAT_BOOK_VOTE_RECOMMEDN, map);
                    voteThread.execute(EnumMethodType.POST);
                }
            } else {
                showToastCenter(R.string.network_fail);
            }
        }
    }

    @Override
    public void clickDiamond() {
        // Same flow as clickRecommend, with the diamond vote type and request code.
        if (!isLogin()) {
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_VOTE_DIAMOND);
        } else {
            boolean isNetConnected = ReaderApplication.getInstance().isNetworkConnected();
            if (isNetConnected) {
                EnumBookVoteType voteDiamondType = SiteTypeUtil.getVoteDiamondType();
                if (voteDiamondType != null) {
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
                    cancelThread(voteThread);
                    Map map = new HashMap();
                    map.put("type", voteDiamondType.getValue());
                    voteThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId, WHAT_BOOK_VOTE_DIAMOND, map);
                    voteThread.execute(EnumMethodType.POST);
                }
            } else {
                showToastCenter(R.string.network_fail);
            }
        }
    }

    /**
     * 点击PreChapter按钮事件处理
     */
    @Override
    public void clickPreChapter() {
        // Ignored until the current chapter has finished loading. From the recommendation page it
        // hides that page and draws the previous chapter at its last page, since drawOnView(view,
        // -1) uses direction false, then commits it through pageShownAtIndex(-1). Otherwise it
        // asks the read view for page 0 with showFirstPage set.
        if (isChapterLoadFinished) {
            if (endRecommendShown) {
                hideEndRecommendPageLayout();
                drawOnView(readView.getViewPager().getUnUseView(), -1);
                pageShownAtIndex(-1);
            } else {
                showFirstPage = true;
                readView.showPage(0, false, true, false, false);
            }
        } else {
            System.out.println("--->内容没有加载完毕，不能向上翻页");
        }
    }

    /**
     * 点击NextChapter按钮事件处理
     */
    @Override
    public void clickNextChapter() {
        if (isChapterLoadFinished) {
            // 10000 is larger than the page count of any realistic chapter. drawOnView and
            // pageShownAtIndex treat an index >= pageList.size() as the next chapter.
            readView.showPage(10000, true, true, false, false);
        } else {
            System.out.println("--->内容没有加载完毕，不能向下翻页");
        }
    }

    @Override
    public void changeDayModel() {
        // Toggles between day (1) and night (2); a stored 1 gives 2, and any other value gives 1.
        int model = ConfigService.getIntValue("config_read_model") == 1 ? 2 : 1;
        // Day mode reloads the saved theme and its colours. Night mode forces THEME_NIGHT. Both
        // then recolour the clock, battery, drawer and read view, save the model, and re-lay the
        // chapter with dealContent(false).
        if (model == 1) {
            this.theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
            if (isAdded()) {
                fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
            }
            ConfigService.saveValue("config_read_theme", theme.getId());
            if (isDanmakuOpened) {
            }
            layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getDanmakuBgColor()));
            epListAdapter.setTheme(this.theme);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                bookNameView.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
            }
        } else {
            this.theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
            fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
            layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.read_font_night_danmaku_bg_color));
            epListAdapter.setTheme(ReadFontView.EnumReadTheme.THEME_NIGHT);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontBgColor()));
                bookNameView.setTextColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontColor()));
            }
        }
        timeView.setTextColor(fontColor);
        batteryView.setColor(fontColor);
        this.epListAdapter.notifyDataSetChanged();
        readView.changeReadMode(model);
        readView.setReadTheme(this.theme, model == 2);
        ConfigService.saveValue("config_read_model", model);
        setDayModelStatus();
        dealContent(false);
    }

    public void loadChapterEndRecommandData() {
        // Skipped when no recommendation URL is configured. The reply is cached by handleMessage
        // under WHAT_CHAPTER_END_RECOMMEDN_SYNC.
        if (StringUtil.strNotNull(chapterEndRecommendUrl)) {
            syncThread = new StringSyncThread(handler, chapterEndRecommendUrl, WHAT_CHAPTER_END_RECOMMEDN_SYNC, useCache);
            syncThread.execute();
        }
    }

    /**
     * Created lazily once. Returns null while the fragment is detached and no dialog exists yet.
     */
    private ShareBookDialog getShareBookDialog() {
        if (shareBookDialog == null && isAdded()) {
            shareBookDialog = new ShareBookDialog(getActivity(), R.style.setting_dialog);
        }
        return shareBookDialog;
    }

    /**
     * A fresh ShareBookListener is attached on every show, so the dialog always shares the current
     * book.
     */
    public void showShareBookDialog() {
        if (currentBook != null && isAdded()) {
            LogUtil.logd("ReadFragment", "showShareBookDialog");
            ShareBookDialog dialog = getShareBookDialog();
            if (dialog != null) {
                dialog.setListener(new ShareBookListener(getActivity(), currentBook));
                dialog.show();
            }
        }
    }

    @Override
    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /**
     * Passes the whole Book as a serializable extra instead of only its id.
     */
    public void open(Book book) {
        if (!isAdded()) {
            return;
        }
        if (book != null) {
            Bundle b = new Bundle();
            b.putSerializable("book", book);
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    /**
     * 点击书名事件处理
     */
    @Override
    public void clickBookDetail() {
        openBook(bookId);
    }

    /**
     * 点击自动订阅事件处理
     */
    @Override
    public void clickAutoBuy() {
        // Acts on the last known state. If auto-subscribe is on, it POSTs auto=false and the reply
        // comes back as 1001. If it is off, a confirmation dialog is shown and
        // AutoSubscribeClickListener handles the accept. An unsuccessful state with ac-62 sends
        // the user to login with REQUEST_CODE_LOGIN_AUTO_BUY.
        if (autoBuyState == null) {
            showToastCenter(R.string.load_autosubscribe_fail);
            return;
        }
        boolean result = JsonUtil.getBoolean(autoBuyState, "result");
        if (result) {
            boolean autoBuy = JsonUtil.getBoolean(autoBuyState, "auto");
            if (autoBuy) {
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.autosubscribe_canceling), true, true);
                String url = "/book/" + bookId + "/autoSubscribe?auto=false";
                autoBuyThread = new StringSyncThread(handler, url, 1001);
                autoBuyThread.execute(EnumMethodType.POST);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_title_friendly);
                builder.setMessage(R.string.open_auto_buy_message);
                builder.setPositiveButton("开启",new AutoSubscribeClickListener(this));
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        } else {
            String code = JsonUtil.getString(autoBuyState, "code");
            if ("ac-62".equals(code)) {
                showToast(R.string.login_before_auto_buy);
                forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_AUTO_BUY);
            } else {
                String msg = JsonUtil.getString(autoBuyState, "message");
                showToastCenter(StringUtil.strIsNull(msg) ? "自动订阅设置失败" : msg);
            }
        }
    }

    /**
     * 点击MOre的中部事件处理
     */
    @Override
    public void clickMiddle() {
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        dismiss(popMoreWindow);
    }

    /**
     * 点击MOre的取消按钮事件处理
     */
    @Override
    public void clickCancelBtn() {
        // Closes the more panel and brings the footer back, but only while the action bar is
        // showing.
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        PopupWindow popFooterView = readView.getPopFooter();
        PopupWindow actionBarView = readView.getPopActionBar();
        if (popMoreWindow != null) {
            popMoreWindow.dismiss();
            if (popFooterView != null && actionBarView != null && actionBarView.isShowing()) {
                popFooterView.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 点击MoreView的加入书架事件处理
     */
    @Override
    public void clickAddShelf() {
        clickFollow();
    }

    /**
     * 点击MoreView的段落评论开关事件处理
     */
    @Override
    public void clickShowPara() {
        // Flips the paragraph-comment setting, saves it and reloads the page through LoadTask.
        boolean value = ConfigService.getBooleanValue("config_read_show_para_comment", false);
        setShowPara(!value);
        ConfigService.saveValue("config_read_show_para_comment", !value);
        new LoadTask().execute();
    }

    public void setShowPara(boolean isShowIn) {
        // isDanmakuEnabled controls the paragraph comment bubbles in renderPage and the count
        // loading in onResume.
        isDanmakuEnabled = isShowIn;
        readView.getReadMoreView().setShowParaSelected(isDanmakuEnabled);
    }

    /**
     * 点击FontAdd事件处理
     */
    @Override
    public void clickFontAdd() {
        changeFontSize(true);
    }

    /**
     * 点击FontSub事件处理
     */
    @Override
    public void clickFontSub() {
        changeFontSize(false);
    }

    @Override
    public int getFontSize() {
        return fontSize;
    }

    /**
     * 点击changeLight事件处理
     */
    @Override
    public void changeLight(int light) {
        // Choosing a brightness by hand switches off follow-system brightness and updates the menu
        // toggle.
        super.changeLight(light);
        boolean isSystem = ConfigService.getBooleanValue("config_read_follow_system_light", true);
        if (isSystem) {
            ConfigService.saveValue("config_read_follow_system_light", false);
            readView.setSystem(false);
        }
    }

    /**
     * 点击跟随亮度设置事件处理
     */
    @Override
    public void clickSystem(boolean isClick) {
        // -1.0f hands brightness back to the system. Otherwise the saved brightness, default 100,
        // is reapplied to the window and the slider.
        if (isClick) {
            ScreenBrightnessManager.setBrightness(getActivity(), -1.0f, false);
        } else {
            int light = ConfigService.getIntValue("config_read_brightness", 100);
            ScreenBrightnessManager.setBrightness(getActivity(), light, false);
            readView.setBrightness(light);
        }
        ConfigService.saveValue("config_read_follow_system_light", isClick);
    }

    @Override
    public void switchTheme(ReadFontView.EnumReadTheme theme) {
        // Picking a theme also forces day model 1. Colours are refreshed across the view and the
        // chapter is re-laid out.
        LogUtil.logd("ReadFragment", "切换至主题" + theme);

        ConfigService.saveValue("config_read_theme", theme.getId());
        ConfigService.saveValue("config_read_model", 1);
        if (isAdded()) {
            fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
        }
        readView.changeReadMode(1);
        this.theme = theme;
        readView.setReadTheme(theme);
        timeView.setTextColor(fontColor);
        batteryView.setColor(fontColor);
        layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getDanmakuBgColor()));
        imageView_closeDanmaku.setColorFilter(ContextCompat.getColor(getContext(), theme.getMenuTintColor()));
        epListAdapter.setTheme(theme);
        epListAdapter.notifyDataSetChanged();
        if (isAdded()) {
            drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
            bookNameView.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
        }
        setDayModelStatus();
        dealContent(false);
    }

    @Override
    public void switchSpacing(ReadFontView.EnumReadVerticalSpacing vSpacing) {
        // A new spacing changes line layout, so the chapter is re-paginated by dealContent(false).
        LogUtil.logd("ReadFragment", "切换至间距" + vSpacing);
        ConfigService.saveValue("config_read_vertical_spacing", vSpacing.getId());
        this.vSpacing = vSpacing;
        readView.setReadVerticalSpacing(vSpacing);
        dealContent(false);
        System.out.println("--->height = " + height);
    }

    @Override
    public void switchScreenTimeOut(ReadFontView.EnumReadScreenTimeOut timeOut) {
        LogUtil.logd("ReadFragment", "切换至时间" + timeOut);
        // TIMEOUT0 to TIMEOUT2 clear the keep-screen-on flag and TIMEOUT3 sets it.
        switch (timeOut) {
            case TIMEOUT0:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case TIMEOUT1:
            case TIMEOUT2:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case TIMEOUT3:
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                break;
        }
        ConfigService.saveValue("config_read_TIMEOUT", timeOut.getId());
        readView.setScreenTimeOut(timeOut);
    }

    @Override
    public void switchEffect(ReadFontView.EnumReadEffect effect) {
        LogUtil.logd("ReadFragment", "切换至效果" + effect);
        // The effect decides the answers of isSlideNextView, showCurAnimation and
        // showNextAnimation.
        this.effect = effect;
        ConfigService.saveValue("config_read_EFFECT", effect.getId());
        readView.setEffect(effect);
    }

    /**
     * 点击返回事件处理
     */
    @Override
    public void clickBack() {
        // Adds the chapters read in this session to config_chapter_read_count until the total
        // reaches 10. Then the analytics event fires once and config_upload_chapter_read_count
        // stops further counting. With count 7 and 4 chapters, 11 >= 10 fires the event and the
        // count is not saved.
        readView.dismiss();

        if (shareBookDialog != null) {
            shareBookDialog.dismiss();
        }
        if (chapterIds != null) {
            int size = chapterIds.size();
            if (!ConfigService.getBooleanValue("config_upload_chapter_read_count", false)) {
                int count = ConfigService.getIntValue("config_chapter_read_count");
                System.out.println("--->读过 之前=" + count);
                System.out.println("--->读过 之后=" + (count + size));
                if (count + size < 10) {
                    ConfigService.saveValue("config_chapter_read_count", count + size);
                } else {
                    TalkingDataAppCpa.onCustEvent1();
                    ConfigService.saveValue("config_upload_chapter_read_count", true);
                    System.out.println("--->读过 发送事件");
                }
            } else {
                System.out.println("--->读过 已发送过事件");
            }

            // With more than two chapters read and the book not on the shelf, ReadActivity asks
            // whether to follow instead of closing.
            if (size <= 2) {//阅读章节数小于等于2时，直接退出
                activity.finish();
            } else {
                if (!hasFollowedCurrentBook(bookId)) {
                    ((ReadActivity) getActivity()).followBookDialog();
                } else {
                    activity.finish();
                }
            }
        } else {
            activity.finish();
        }

    }


    @Override
    public void clickReview() {
        Intent intent = new Intent(getActivity(), ReviewListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        startActivity(intent);
    }

    @Override
    public void clickFollow() {
        if (!isLogin()) {
            showToast(R.string.login_before_follow);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
        } else {
            if (BookService.getBook(bookId) != null) {
                requestUnfollowBook();
            } else {
                requestFollowBook();
            }
        }
    }

    /**
     * The result arrives as WHAT_BOOK_FOLLOW; requestUnfollowBook uses the same path with
     * add=false and WHAT_BOOK_DEL_FOLLOW.
     */
    private void requestFollowBook() {
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
        String uploadUrl = "/book/follow/" + bookId + "?add=true";
        followThread = new StringSyncThread(handler, uploadUrl, WHAT_BOOK_FOLLOW);
        followThread.execute();
    }

    private void requestUnfollowBook() {
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.del_follow_waiting), true, true);
        String uploadUrl = "/book/follow/" + bookId + "?add=false";
        followThread = new StringSyncThread(handler, uploadUrl, WHAT_BOOK_DEL_FOLLOW);
        followThread.execute();
    }


    /**
     * 点击更多按钮事件处理
     */
    @Override
    public void clickMore() {
        // The more panel and the footer take turns. Opening more hides the footer, and closing
        // more brings the footer back only while the action bar is showing.
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        PopupWindow popFooterView = readView.getPopFooter();
        PopupWindow actionBarView = readView.getPopActionBar();
        if (popMoreWindow != null) {
            if (popMoreWindow.isShowing()) {
                popMoreWindow.dismiss();
                if (popFooterView != null && actionBarView != null && actionBarView.isShowing()) {
                    popFooterView.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                }
            } else {
                popMoreWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                if (popFooterView != null) {
                    popFooterView.dismiss();
                }
            }
        }
    }

    @Override
    void onBarrageListLoaded(JSONArray jsonArray) {
        lastDanmakuTime = 0;
        if (isDanmakuOpened && danmakuView != null) {
            if (danmakuView.isPrepared() && !isDanmakuStarted) {
                danmakuView.start();
                isDanmakuStarted = true;
                System.out.println("--->弹幕 执行start");
            }

            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }
            if (!danmakuView.isShown()) {
                danmakuView.show();
            }
            Random random = new Random();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, i);
                String comment = JsonUtil.getString(jsonObject, "content");
                String headerUrl = JsonUtil.getString(jsonObject, "iconUrlSmall");
                int textLen = comment != null ? comment.length() : 10;
                int offsetTime = (textLen * 5 + 800) * i;
                lastDanmakuTime = random.nextInt(800) + offsetTime;

                int color = pickDanmakuColor(random);
                showDanmakuItem(false, comment, headerUrl, lastDanmakuTime, color);
            }
            System.out.println("--->添加全部弹幕完毕");
        }
    }

    /**
     * Picks a random palette entry, falling back to -1 if the lookup throws.
     */
    private int pickDanmakuColor(Random random) {
        int index = random.nextInt(danmakuColors.length);
        int color = -1;
        try {
            color = danmakuColors[index];
        } catch (Exception e) {
        }
        return color;
    }


    @Override
    void onEndCommentsLoaded(JSONArray jsonArray) {
        if (isDanmakuOpened && danmakuView != null) {
            System.out.println("--->isPrepared=" + danmakuView.isPrepared() + ",isDanmakuStarted=" + isDanmakuStarted);
            if (danmakuView.isPrepared() && !isDanmakuStarted) {
                danmakuView.start();
                isDanmakuStarted = true;
                System.out.println("--->章末 执行start");
            }

            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }
            if (!danmakuView.isShown()) {
                danmakuView.show();
            }
            Random random = new Random();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, i);
                String comment = JsonUtil.getString(jsonObject, "content");
                String headerUrl = JsonUtil.getString(jsonObject, "iconUrlSmall");
                int offsetTime = (random.nextInt(500) + 900) * i;

                int color = pickDanmakuColor(random);
                showDanmakuItem(false, comment, headerUrl, lastDanmakuTime + offsetTime, color);
            }
            System.out.println("--->添加章末评论完毕");
        }
    }

    @Override
    void onBarrageCountLoaded(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, i);
            DanmakuCountInfo danmakuCountInfo = new DanmakuCountInfo();
            danmakuCountInfo.count = JsonUtil.getInt(jsonObject, "count");
            danmakuCountInfo.hostId = JsonUtil.getInt(jsonObject, "hostId");
            danmakuCountInfo.pmd5 = JsonUtil.getString(jsonObject, "pmd5");
            paragraphCountInfos.add(danmakuCountInfo);
        }
        System.out.println("---->countInfoList 大小=" + paragraphCountInfos.size());
        dealContent(false);
    }

    @Override
    void onDanmakuSent(JSONObject jsonObject) {
        System.out.println("--->发送章节弹幕返回=" + jsonObject);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        String message = JsonUtil.getString(jsonObject, "message");
        String code = JsonUtil.getString(jsonObject, "code");
        boolean result = JsonUtil.getBoolean(jsonObject, "result");
        if (result) {
            if (danmakuView.isPrepared() && !isDanmakuStarted) {
                danmakuView.start();
                isDanmakuStarted = true;
            }
            JSONObject dataJson = JsonUtil.getJSONObject(jsonObject, "data");
            String comment = JsonUtil.getString(dataJson, "content");
            String iconUrlSmall = JsonUtil.getString(dataJson, "iconUrlSmall");
            showDanmakuItem(false, comment, iconUrlSmall, 10, -1);
            showToast("发送成功");
            if (popSendDanmakuWindow != null) {
                popSendDanmakuWindow.dismiss();
            }
            if (readView.getPopSendDanmakuView() != null) {
                readView.getPopSendDanmakuView().clearEditText();
            }
        } else {
            // Evaluates as (code present and equal to ac-62) or user not logged in.
            if (StringUtil.strNotNull(code) && "ac-62".equals(code)
                    || !ReaderApplication.getInstance().userIsLogin()) {
                showToast("请先登录");
                if (isAdded())
                    startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), 2);
            } else if (StringUtil.strNotNull(message)) {
                showToast(message);
            } else {
                showToast("发送失败");
            }
        }
    }

    @Override
    void loadChapterListResult(String json) {
        System.out.println("--->章节目录下载完毕");
        JSONObject jsonObject = JsonUtil.getJSONObject(json);
        boolean result = JsonUtil.getBoolean(jsonObject, "result");
        if (result) {
            String data = JsonUtil.getString(JsonUtil.getJSONObject(jsonObject, "list"), "content");
            ChapterProto decodeContent = BookContentService.parseContent(data);
            if (decodeContent != null) {
                byte[] c = decodeContent.toByteArray();
                if (c != null && epListAdapter != null) {
                    ChapterProto chapterProto = ChapterProto.parseFrom(c);
                    if (chapterProto != null) {
                        if (chapterListReversed) {//如果是逆序，将proto的所有数据逆序
                            sortVolumes(chapterProto);
                        }
                        epListAdapter.setChapterProto(chapterProto);
                        epListAdapter.notifyDataSetChanged();
                        // In reverse order the drawer jumps to the first group instead of the
                        // current chapter.
                        dealChapterListPosition(!chapterListReversed);
                    }
                }
                BookContent bookContent = new BookContent();
                bookContent.setBookId(bookId);
                bookContent.setContent(c);
                BookContentService.setBookContentAsync(bookContent);
            } else {
                showChapterListErrorView();
            }
        } else {
            showChapterListErrorView();
        }
    }

    @Override
    void onChapterResponse(JSONObject json) {
        dealChapterListPosition(true);
    }

    /**
     * 打开弹幕操作处理
     */
    private void openDanmaku() {
        isDanmakuOpened = true;
        ConfigService.saveValue("config_read_open_danmaku", true);
        getScreenHeight();
        loadDanmakuAll(currChapterId);
        height = (int) (screenHeight * readViewRatio);
        int readViewHeight = height + activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height) +
                getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2 +
                getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin);
        readView.setLayoutParams(createHeightLayoutParams(readViewHeight));
        System.out.println("--->得到readViewHeight=" + readViewHeight);
        layout_danmakuContainer.setVisibility(View.VISIBLE);
        timeView.setTextColor(Color.parseColor("#FF999999"));
        textView_sendDanmaku.setText(R.string.send_danmaku);
    }

    /**
     * 关闭弹幕操作处理
     */
    private void closeDanmaku(boolean resetLayout) {
        isDanmakuOpened = false;
        isDanmakuStarted = false;
        ConfigService.saveValue("config_read_open_danmaku", false);
        getScreenHeight();
        height = screenHeight - (activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height) +
                activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2 +
                activity.getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin));
        danmakuView.removeAllDanmakus(true);
        danmakuView.hide();

        theme.getFontColor();

        if (resetLayout) {
            readView.setLayoutParams(createFullLayoutParams());
        }
        layout_danmakuContainer.setVisibility(View.GONE);
        timeView.setTextColor(this.fontColor);
        textView_sendDanmaku.setText(R.string.open_danmaku);
    }

    private ViewGroup.LayoutParams createFullLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private ViewGroup.LayoutParams createHeightLayoutParams(int height) {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * 向下翻页
     */
    public void showNext() {
        // A tap while the menus are showing only closes them; otherwise the page turns with the
        // current effect's animations.
        if (readView.isShowing()) {
            readView.dismiss();
        } else {
            readView.showPage(true, showCurAnimation(), showNextAnimation());
        }
    }

    /**
     * 向上翻页
     */
    public void showPrev() {
        if (readView.isShowing()) {
            readView.dismiss();
        } else {
            readView.showPage(false, showCurAnimation(), showNextAnimation());
        }
    }

    /**
     * The pager asks this before turning forward from page pageIndex. From the last page (pageIndex
     * >= size - 1) the next chapter has to be in cache, which is checked synchronously on every
     * such call, unless the network is usable. A recorded network error refuses the turn silently;
     * being offline refuses it with a toast. An allowed turn records the current chapter in
     * chapterIds, whose size clickBack uses.
     */
    @Override
    public boolean hasNext(int pageIndex) {
        boolean isJumpIntoNextChapter = false;
        if (pageIndex >= pageList.size() - 1) {
            System.out.println("--->hasNext 检测到翻到下一章...");
            isJumpIntoNextChapter = true;
        } else {
            System.out.println("--->hasNext 检测到向下翻页...");
        }

        if (isJumpIntoNextChapter) {
            System.out.println("--->检测下一章cache...");
            long start = System.currentTimeMillis();
            // Reads the next chapter from the chapter cache during the pager's check; the elapsed
            // time is printed.
            ChapterResult result = ChapterService.getChapterContent(bookId, nextChapterId);
            long end = System.currentTimeMillis();
            System.out.println("--->检测下一章cache耗时=" + (end - start) + "毫秒");
            if (StringUtil.strIsNull(result.getData())) {
                noNextCache = true;
                System.out.println("--->检测下一章cache...null=true");
            } else {
                noNextCache = false;
                System.out.println("--->检测下一章cache...null=false");
            }
        }
        System.out.println("--->hasNetWorkError=" + hasNetWorkError + ",isNoNextCache=" + noNextCache + ",isJumpIntoNextChapter=" + isJumpIntoNextChapter);
        // The two refusals differ: a recorded network error refuses silently, while being offline
        // shows the hint once.
        if (hasNetWorkError && isJumpIntoNextChapter && noNextCache) {
            LogUtil.logd("ReadFragment", "--->发生网络错误，没有下一章缓存，且发生翻章，不能翻页");
            return false;
        } else if (!isNetworkConnected() && isJumpIntoNextChapter && noNextCache) {
            if (!networkHintShown) {
                networkHintShown = true;
                showToastCenter("请检查网络连接");
            }
            return false;
        } else {
            networkHintShown = false;
            if (this.currChapterId > 0) {
                chapterIds.add(this.currChapterId);
            }
            return true;
        }

    }

    /**
     * 是否可以向上翻页
     *
     * @param pageIndex
     * @return
     */
    @Override
    public boolean hasPrev(int pageIndex) {
        // Mirror of hasNext for turning back. The first chapter at page 0 is refused before any
        // network check, using the same one-time hint flag.
        boolean isJumpIntoPreChapter = false;
        if (pageIndex <= 0) {
            System.out.println("--->hasPrev 检测到翻到上一章...");
            isJumpIntoPreChapter = true;
        } else {
            System.out.println("--->hasPrev 检测到向前翻页");
        }

        if (isJumpIntoPreChapter) {
            System.out.println("--->检测上一章cache...");
            long start = System.currentTimeMillis();
            // result is dereferenced directly, so getChapterContent must return a non-null result.
            ChapterResult result = ChapterService.getChapterContent(bookId, preChapterId);
            long end = System.currentTimeMillis();
            System.out.println("--->检测上一章cache耗时=" + (end - start) + "毫秒");
            if (StringUtil.strIsNull(result.getData())) {
                noPreCache = true;
                System.out.println("--->检测上一章cache...null=true");
            } else {
                noPreCache = false;
                System.out.println("--->检测上一章cache...null=false");
            }
        }

        if (pageIndex <= 0 && currChapterId == firstChapterID) {
            if (!networkHintShown) {
                networkHintShown = true;
                showToastCenter(R.string.first_page_yet);
            }
            return false;
        } else {
            System.out.println("--->hasNetWorkError=" + hasNetWorkError + ",isNoPreCache=" + noPreCache + ",isJumpIntoPreChapter=" + isJumpIntoPreChapter + ",isNetworkConnected=" + isNetworkConnected());
            // Offline or failed-network refusals apply only when moving into an uncached previous
            // chapter.
            if (isJumpIntoPreChapter && noPreCache) {
                if (hasNetWorkError) {
                    LogUtil.logd("ReadFragment", "--->发生网络错误，没有上一章缓存，且发生翻章，不能翻页");
                    return false;
                } else if (!isNetworkConnected()) {
                    if (!networkHintShown) {
                        networkHintShown = true;
                        showToastCenter("请检查网络连接");
                    }
                    return false;
                }
            }
            networkHintShown = false;
            // Recorded the same way as in hasNext, so clickBack counts backward reading too.
            if (this.currChapterId > 0) {
                chapterIds.add(this.currChapterId);
            }
            return true;
        }
    }

    @Override
    public void drawOnView(View view, int pageIndex) {
        drawOnView(view, pageIndex, false);
    }

    /**
     * 在view上绘制指定页，paramInt小于0时绘制上一章，超出本章页数时绘制下一章
     *
     * @param view
     * @param pageIndex
     * @param direction
     */
    @Override
    public void drawOnView(View view, int pageIndex, boolean direction) {
        // Fills tempPageList and draws one page. A negative index lays out the previous chapter,
        // starting at page 0 when direction is true and at its last page otherwise. An index
        // inside pageList reuses the current chapter. A larger index lays out the next chapter
        // from page 0. isChapterLoadFinished is set even when no content was found and a loading
        // page is shown.
        System.out.println("--->执行 drawOnView " + pageIndex);
        String content = null;
        String additional = "";
        chapterName = "";
        PageWorker worker = null;

        Bitmap endAdBitmap = getEndAdBitmap();

        if (pageIndex < 0) {
            worker = getUnuseWorker();
            int resultChapter = preChapterId;
            // When the stored previous id equals the current one, the stored id is reset to 0 but
            // the local copy still drives this load.
            if (resultChapter == currChapterId) {
                preChapterId = 0;
            }
            ChapterResult result = ChapterService.getChapterContent(bookId, resultChapter);
            System.out.println("--->获取章节ID = " + resultChapter + " 的内容，上翻");
            content = result.getData();
            ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId, resultChapter);
            if (extras != null) {
                chapterName = extras.getTitle();
                additional = extras.getAdditional();
            } else {
                System.out.println("--->extras=null 2");
            }

            // Only null content counts as missing here, while hasPrev also treats empty content as
            // missing.
            noPreCache = content == null ? true : false;

            // The reply count comes from cache only; without a cached reply it is 0.
            JSONObject json = JsonUtil.getJSONObject(StringHelper.loadCacheString(getReviewCountUrl(resultChapter), false));
            if (json != null) {
                replyNum = JsonUtil.getInt(json, "replyCount");
            } else {
                replyNum = 0;
            }

            tempPageList = PageManager.newDealContent(worker, chapterName, replyNum, content, additional,
                    width, height, vSpacing, fontSize, endAdBitmap, fontColor, theme);
            if (direction) {
                pageIndex = 0;
            } else if (tempPageList.size() > 0) {
                pageIndex = tempPageList.size() - 1;
            }
        } else if (pageIndex < pageList.size()) {
            // Staying inside the chapter clears any recorded network error, so later turns are
            // checked afresh.
            this.hasNetWorkError = false;
            tempPageList = pageList;
            worker = getCurrWorker();
            ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId, currChapterId);
            if (extras != null) {
                chapterName = extras.getTitle();
            }
        } else {
            System.out.println("--->drawOnView中检测到翻下一章");

            worker = getUnuseWorker();
            int resultChapter = nextChapterId;
            if (resultChapter == currChapterId) {
                nextChapterId = 0;
            }
            ChapterResult result = ChapterService.getChapterContent(bookId, resultChapter);
            System.out.println("--->获取章节ID = " + resultChapter + " 的内容，下翻");

            content = result.getData();

            // Recorded for pageShownAtIndex, which shifts chapter ids only when the next chapter
            // had content.
            noNextCache = content == null ? true : false;

            ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId, resultChapter);
            if (extras != null) {
                chapterName = extras.getTitle();
                additional = extras.getAdditional();
            } else {
                System.out.println("--->extras=null 3");
            }

            JSONObject json = JsonUtil.getJSONObject(StringHelper.loadCacheString(getReviewCountUrl(resultChapter), false));
            if (json != null) {
                replyNum = JsonUtil.getInt(json, "replyCount");
            } else {
                replyNum = 0;
            }

            tempPageList = PageManager.newDealContent(worker, chapterName, replyNum, content, additional,
                    width, height, vSpacing, fontSize, endAdBitmap, fontColor, theme);
            pageIndex = 0;
        }

        readView.setChapterName(chapterName);
        renderPage(worker, view, tempPageList, pageIndex, chapterName);
        isChapterLoadFinished = true;
    }

    /**
     * An empty list or an index past its end shows the loading state and disables read-aloud.
     * Otherwise it draws the page, adds paragraph bubbles when enabled and shows a page counter
     * such as "3/12". The chapter title is blank on page 0. With read-aloud on, it prepares the
     * next paragraph list from this page.
     */
    private void renderPage(PageWorker worker, View view, List<Page> list, int index, String chapterName) {
        Log.d("drawView", "drawView index=" + index);
        ReadPageView rpv = (ReadPageView) view;
        if (list == null || list.size() == 0 || list.size() <= index) {
            showLoading(rpv, false);
            readView.setTTSEnabled(false);
            return;
        }
        readView.hideLogoText(false);
        readView.hideErrorView(false);
        readView.setTTSEnabled(true);
        Page page = list.get(index);
        if (isDanmakuEnabled) {
            addParagraphComments(rpv, page, chapterName);
        }
        if (index == 0) {
            chapterName = "";
        }
        rpv.getNameText().setText(chapterName);
        String num = (index + 1) + "/" + list.size();
        rpv.getNumText().setText(num);
        rpv.setTag(index);
        rpv.getPageView().setPageContent(worker, page);
        rpv.getPageView().invalidate();

        if (isTTSOpened) {
            buildTtsParagraphsFromPage(page);
        }
    }

    /**
     * Builds ttsNextParagraphs from a freshly rendered page, as buildTtsParagraphs does, and
     * detects whether the page starts mid-paragraph. That continuation is removed and its length
     * added to the last paragraph being spoken: 70 plus 50 gives 120. If a turn was requested it
     * starts speaking at once; a page with nothing new asks for another turn.
     */
    private void buildTtsParagraphsFromPage(Page page) {
        ttsNextParagraphs.clear();
        int lineSize = page.getList().size();
        String str = "";
        boolean hasPreParagraph = false;
        for (int i = 0; i < lineSize; i++) {
            Line line = page.getList().get(i);
            if (line.getLineString() != null) {
                // A first word that does not start at offset 0 means the page opens inside a
                // paragraph begun on the previous page.
                if (i == 0 && line.getWlist().get(0).getStart() != 0) {
                    hasPreParagraph = true;
                }
                if (line.isEnd()) {
                    String paragraphText = str + line.getLineString();
                    TTSParagraph paragraph = new TTSParagraph();
                    paragraph.setContent(paragraphText);
                    paragraph.setFullParagraph(true);
                    paragraph.setLast(false);
                    paragraph.setLastWord(paragraphText.length());
                    ttsNextParagraphs.add(paragraph);
                    str = "";
                } else {
                    str = str + line.getLineString();
                }
            }

            if (i == lineSize - 1 && !"".equals(str)) {
                TTSParagraph paragraph = new TTSParagraph();
                // The partial paragraph takes its content from the last line's first word content.
                paragraph.setContent(line.getWlist().get(0).getContent());
                paragraph.setFullParagraph(false);
                paragraph.setLast(true);
                paragraph.setLastWord(str.length());
                ttsNextParagraphs.add(paragraph);
                str = "";
            }
        }

        int size = ttsNextParagraphs.size();
        if (size >= 1) {
            TTSParagraph paragraph = ttsNextParagraphs.get(size - 1);
            if (!paragraph.isLast()) {
                paragraph.setLast(true);
                paragraph.setLastWord(paragraph.getCountentLength());
            }
        }

        System.out.println("--->hasPreParagraph=" + hasPreParagraph);
        if (hasPreParagraph && ttsNextParagraphs.size() > 0) {
            TTSParagraph tempParagraph = ttsNextParagraphs.remove(0);
            System.out.println("--->本页与上页重复的段落内容是=" + tempParagraph + ",长度=" + tempParagraph.getLastWord());
            if (ttsParagraphs.size() > 0) {
                TTSParagraph paragraph = ttsParagraphs.get(ttsParagraphs.size() - 1);
                System.out.println("--->旧的段落内容=" + paragraph + ",长度" + paragraph.getLastWord());
                paragraph.setLastWord(tempParagraph.getLastWord() + paragraph.getLastWord());
                System.out.println("--->修改后的段落内容=" + paragraph);
            }

            if (ttsNextParagraphs.size() > 0) {
                if (ttsParagraphs.size() > 0) {
                    TTSParagraph paragraph = ttsParagraphs.get(ttsParagraphs.size() - 1);
                    // The paragraph still playing is no longer the page's last one, so
                    // checkParagraphProgress cannot turn the page a second time for it.
                    paragraph.setLast(false);
                    System.out.println("--->设置isLast = false,内容=" + paragraph);
                }
            } else {
                // The page holds only the continuation, so the flag is reset for the next early
                // turn.
                paragraphFinished = true;
            }

        }

        if (ttsNextParagraphs.size() > 0) {
            if (turnPageRequested) {
                turnPageRequested = false;
                for (int i = 0; i < ttsNextParagraphs.size(); i++) {
                    System.out.println("--->接下来段落" + i + "=" + String.valueOf(ttsNextParagraphs.get(i)));
                }
                ttsParagraphs.clear();
                ttsParagraphs.addAll(ttsNextParagraphs);
                speakText(ttsParagraphs.get(0).getContent(), "0");
            }
        } else if (!hasPreParagraph) {
            System.out.println("--->本页没有新的内容，翻页");
            turnToNextPageHandle();
        }
    }

    /**
     * Adds a bubble under each paragraph-ending line, keyed by the MD5 of that line's first word
     * content. A bubble stays a grey placeholder unless a count entry with the same hash exists,
     * in which case it shows the count in white on the highlighted background. Old bubbles are
     * removed before drawing new ones.
     */
    private void addParagraphComments(ReadPageView rpv, Page page, String chapterName) {
        List<ParagraphEndInfo> infos = new ArrayList<ParagraphEndInfo>();
        for (int i = 0; i < page.getList().size(); i++) {
            Line line = page.getList().get(i);
            if (!line.isEnd() || line.getWlist() == null || line.getWlist().size() <= 0) {
                continue;
            }
            String content = line.getWlist().get(0).getContent();
            // Lines after the author's-note marker get no bubbles.
            if ("作者的话：".equals(content)) {
                break;
            }
            ParagraphEndInfo info = new ParagraphEndInfo();
            info.line = i;
            info.y = line.getY();
            info.content = content;
            info.pmd5 = MD5.MD5(content);
            infos.add(info);
        }
        RelativeLayout container = rpv.getLayoutParagraphComment();
        if (container != null) {
            container.removeAllViews();
        }
        // The container is cleared even when detached, but new bubbles need an attached fragment
        // for their context.
        if (!isAdded())
            return;
        for (int i = 0; i < infos.size(); i++) {
            ParagraphEndInfo info = infos.get(i);
            TextView textView = new TextView(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText("01");
            textView.setTag(info);
            textView.setTextColor(0);
            textView.setTextSize(10);
            textView.setOnClickListener(new BarrageDetailClickListener(this, textView, chapterName));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.shape_read_paragraph_bg_grey);
            int padding = DensityUtil.dip2px(getActivity(), 0.0f);
            textView.setPadding(padding, padding, padding, padding);
            // Each bubble sits 19 dp below its line's y position.
            textView.setY(info.y + DensityUtil.dip2px(getActivity(), 19.0f));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textView.setLayoutParams(params);

            for (int j = 0; j < paragraphCountInfos.size(); j++) {
                DanmakuCountInfo cInfo = paragraphCountInfos.get(j);
                if (cInfo.pmd5.equals(info.pmd5)) {
                    textView.setText(String.valueOf(cInfo.count));
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(15);
                    textView.setBackgroundResource(R.drawable.shape_read_paragraph_bg);
                }
            }
            if (container != null) {
                container.addView(textView);
            } else {
                System.out.println("--->container==null!!!!!!!!!");
            }
        }
    }

    /**
     * Clears the page's title, counter and content and resets its tag to 0. The flag decides
     * whether the logo text shows and the error view hides.
     */
    public void showLoading(ReadPageView iew, boolean paramBoolean) {
        readView.showLogoText(paramBoolean);
        readView.hideErrorView(paramBoolean);
        iew.getNameText().setText("");
        iew.getNumText().setText("");
        iew.getPageView().setPageContent(null, null);
        iew.setTag(0);
        iew.getPageView().invalidate();
    }

    /**
     * Commits the page the pager settled on. pageIndex >= pageList.size() means the reader moved
     * into the next chapter, a negative value into the previous one, and anything else stays in
     * the current chapter. On a chapter move the ids shift one step (pre <- curr <- next going
     * forward, next <- curr <- pre going back). Then tempPageList, laid out by drawOnView, becomes
     * pageList.
     */
    @Override
    public void pageShownAtIndex(int pageIndex) {
        System.out.println("---->执行pageShownAtIndex " + pageIndex);
        if (pageIndex >= pageList.size()) {
            // downloadNextOrPreFlag records the direction of the last chapter move: 1 forward, -1
            // back.
            downloadNextOrPreFlag = 1;
            boolean hasFlipNextChapter = false;
            // After a failed download whose content was nevertheless cached, the ids shift
            // directly and the extras-based shift below is skipped.
            if (this.isDownloadChapterFailed && !this.noNextCache) {
                this.preChapterId = this.currChapterId;
                this.currChapterId = this.nextChapterId;
                this.nextChapterId = 0;
                this.isDownloadChapterFailed = false;
                hasFlipNextChapter = true;
            }
            ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId, currChapterId);
            System.out.println("--->获取 currChapterId=" + currChapterId + " 的extras");
            if (extras != null) {
                System.out.println("--->isNoNextCache=" + noNextCache);
                if (!noNextCache) {
                    if (!hasFlipNextChapter) {
                        this.preChapterId = this.currChapterId;
                        // An extras next id of -1 leaves currChapterId unchanged.
                        if (extras.getNextChapterId() != -1) {
                            currChapterId = extras.getNextChapterId();
                        }
                    }
                    this.nextChapterId = 0;
                    extras = ChapterService.getChapterExtras(bookId, currChapterId);
                    if (extras != null) {
                        this.nextChapterId = extras.getNextChapterId();
                    }
                    System.out.println("---->pageShownAtIndex执行把 currChapterId赋值给preChapterId=" + preChapterId
                            + "，把 getNextChapterId赋值给currChapterId=" + currChapterId
                            + "，设置nextChapterId=0");
                }
            } else {
                System.out.println("--->extras=null");
            }

            // tempPageList was laid out by drawOnView for the chapter now entered, so it becomes
            // the committed list.
            this.pageList = this.tempPageList;
            changeCurrWorker();
            isLastPage = false;
            // An empty chapter goes to the purchase path; otherwise the following chapter is
            // preloaded.
            if (!isNoPageList()) {
                loadNextChapterBg();
            } else {
                buyChapter(false);
            }
            if (isTTSOpened) {
                changeTTSNotification(chapterName, true);
            }
        } else if (pageIndex < 0) {
            downloadNextOrPreFlag = -1;
            boolean hasFlipPreChapter = false;
            if (this.isDownloadChapterFailed && !noPreCache && !isLastChapter) {
                this.nextChapterId = this.currChapterId;
                this.currChapterId = this.preChapterId;
                this.preChapterId = 0;
                this.isDownloadChapterFailed = false;
                hasFlipPreChapter = true;
            }
            System.out.println("--->获取 currChapterId=" + currChapterId + " 的extras");
            ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId, currChapterId);
            if (extras != null) {
                if (!isLastChapter && !noPreCache) {
                    this.preChapterId = 0;
                    if (!hasFlipPreChapter) {
                        this.nextChapterId = this.currChapterId;
                        currChapterId = extras.getPreChapterId();
                    }
                    extras = ChapterService.getChapterExtras(bookId, currChapterId);
                    if (extras != null) {
                        this.preChapterId = extras.getPreChapterId();
                        if (extras.isFirst()) {
                            firstChapterID = currChapterId;
                        }
                    }
                    System.out.println("---->pageShownAtIndex执行把 currChapterId赋值给nextChapterId=" + nextChapterId
                            + "，把 preChapterId赋值给currChapterId=" + currChapterId
                            + "，设置preChapterId=" + preChapterId);
                }
            } else {
                System.out.println("--->extras=null");
            }

            this.pageList = this.tempPageList;
            changeCurrWorker();
            // Moving back lands on the previous chapter's last page.
            isLastPage = true;
            if (isNoPageList() || isLastChapter) {
                buyChapter(false);
            } else {
                // Nothing is preloaded before the first chapter.
                if (currChapterId != firstChapterID) {
                    loadPreChapterBg();
                }
            }
            if (isTTSOpened) {
                changeTTSNotification(chapterName, true);
            }
        } else {
            // Staying inside the chapter still refreshes its neighbour ids and the first-chapter
            // marker from cached extras.
            ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId, currChapterId);
            if (extras != null) {
                this.preChapterId = extras.getPreChapterId();
                this.nextChapterId = extras.getNextChapterId();
                System.out.println("---->pageShownAtIndex没有翻章 preChapterId=" + preChapterId + ",currChapterId=" + currChapterId + ",nextChapterId=" + nextChapterId);
                if (extras.isFirst()) {
                    firstChapterID = currChapterId;
                }
            }
        }
        // The bookmark is saved after every move that has pages and was not flagged as the last
        // chapter.
        if (pageList != null && pageList.size() > 0 && !isLastChapter) {
            updateBookMark();
        }
        isLastChapter = false;
        isFirstLoad = false;
        dealChapterListPosition(true);
        readView.setPreChapterEnabled(true);
        readView.setNextChapterEnabled(true);
        // Both chapter buttons are re-enabled first, then disabled at the first and last chapter
        // ids.
        if (currChapterId == firstChapterID) {
            readView.setPreChapterEnabled(false);
        }

        if (currChapterId == lastChapterId) {
            readView.setNextChapterEnabled(false);
        }
    }

    /**
     * Marks the current chapter in the drawer. When switchChapter is set and the user did not just
     * pick from the list, it expands the containing volume and selects the chapter, falling back
     * to the first group if not found. clickChapter is consumed here.
     */
    private void dealChapterListPosition(boolean switchChapter) {
        LogUtil.logd("ReadFragment", "执行 dealChapterListPosition  " + switchChapter);
        if (epListAdapter == null || expandableListView == null) {
            return;
        }
        epListAdapter.setCurrChapterId(currChapterId);
        epListAdapter.notifyDataSetChanged();

        ChapterProto chapterProto = epListAdapter.getChapterProto();
        if (chapterProto == null || chapterProto.getVolumeCount() == 0) {
            return;
        }
        if (switchChapter) {
            if (!clickChapter) {
                for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
                    ChapterProto.Volume volume = chapterProto.getVolume(i);
                    if (volume != null) {
                        for (int j = 0; j < volume.getChapterCount(); j++) {
                            ChapterProto.Chapter chapter = volume.getChapter(j);
                            if (chapter != null && chapter.getChapterId() == currChapterId) {
                                expandableListView.expandGroup(i);
                                expandableListView.setSelectedChild(i, j, true);
                                return;
                            }
                        }
                    }
                }
                expandableListView.expandGroup(0);
                expandableListView.setSelectedGroup(0);
            }
        } else {
            expandableListView.expandGroup(0);
            expandableListView.setSelectedGroup(0);
        }
        clickChapter = false;
    }

    /**
     * 监听中间单击事件
     */
    @Override
    public void middleTap() {
        middleSingleTap();
    }

    @Override
    public boolean isSlideNextView() {
        return effect == ReadFontView.EnumReadEffect.EFFECT0;
    }

    @Override
    public boolean showCurAnimation() {
        return effect != ReadFontView.EnumReadEffect.EFFECT3;
    }

    @Override
    public boolean showNextAnimation() {
        return effect == ReadFontView.EnumReadEffect.EFFECT0;
    }

    @Override
    public void clickRetry() {
        if (isNetworkConnected()) {
            switch (errorCodeType) {
                case NONE:
                    buyChapter(false);
                    break;
                case NO_LOGIN:
                    startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), 2);
                    break;
                case PAY_NO_MONEY:
                case PAY_NO_MONEY_SHORT_BOOK:
                    startActivityForResult(new Intent(getActivity(), MoneyActivity.class), 1);
                    break;
                case PAY_NEED:
                case PAY_FAIL:
                case NO_OBJECT:
                    isFirstLoad = true;
                    buyChapter(true);
                    break;
                case PAY_NEED_SHORT_BOOK:
                case PAY_FAIL_SHORT_BOOK:
                    isFirstLoad = true;
                    buyChapterShortBook();
                    break;
                case DOWNLOAD_CHAPTER_CONTENT_ERROR:
                case CHECK_CHAPTER_CONTENT_ERROR:
                    isFirstLoad = true;
                    buyChapter(false);
                    break;
                case CAN_NOT_READ_SDCARD:
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } else {
            showToastCenter(R.string.network_fail);
        }
    }

    /**
     * Asks before enabling auto-subscribe; BuyChapterDialogListener handles the accept.
     */
    @Override
    public void clickRetry2() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title_friendly);
        builder.setMessage(R.string.open_auto_buy_message);
        builder.setPositiveButton("开启",new BuyChapterDialogListener(this));
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    /**
     * Steps the font size by 3. Only an in-range result is saved and re-laid out. Past a limit the
     * field is clamped and a toast shown: 42 with a maximum of 44 gives 45, so fontSize becomes 44
     * with no relayout.
     */
    private void changeFontSize(boolean isAdd) {
        if (isNoPageList() || !isPagingAvailable()) {
            return;
        }
        int i = isAdd ? fontSize + 3 : fontSize - 3;
        if (i > maxFontSize) {
            fontSize = maxFontSize;
            showToastCenter(R.string.font_size_max_error);
        } else if (i < minFontSize) {
            fontSize = minFontSize;
            showToastCenter(R.string.font_size_min_error);
        } else {
            fontSize = i;
            ConfigService.saveValue("config_read_font_size", fontSize);
            readView.setFontSize(fontSize);
            dealContent(false);
        }
    }

    /**
     * Records touch points. A rightward swipe of more than 8 px on the recommendation page returns
     * to the previous chapter's last page and commits it. The method returns true, so it consumes
     * every event it receives.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                int offsetX = (int) (downX - upX);
                if (Math.abs(offsetX) > 8 && downX < upX && endRecommendShown) {
                    hideEndRecommendPageLayout();
                    View unUseView = readView.getViewPager().getUnUseView();
                    drawOnView(unUseView, -1);
                    pageShownAtIndex(-1);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The close icon collapses danmaku and restores full layout. The send button opens the
        // send screen while danmaku is open, and opens danmaku otherwise.
        switch (v.getId()) {
            case R.id.imageView_danmaku_close:
                closeDanmaku(true);
                break;
            case R.id.layout_send_danmaku:
                if (isDanmakuOpened && isAdded()) {
                    Intent intent = new Intent(getActivity(), SendBarrageActivity.class);
                    intent.putExtra("chapterId", currChapterId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_anim_bottom_top, android.R.anim.fade_out);
                } else {
                    openDanmaku();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads from tempPageList, the list last laid out by drawOnView, and returns null when the
     * pager index is outside it.
     */
    @Override
    public Page getCurrentPage() {
        int currentIndex = readView.getReadViewPager().getCurrentIndex();
        if (tempPageList != null && tempPageList.size() != 0 && tempPageList.size() > currentIndex) {
            Page page = tempPageList.get(currentIndex);
            return page;
        } else {
            return null;
        }
    }

    private void setTimeText(String s) {
        timeView.setText(s);
    }

    private void showReadInfoLayout() {
        layoutReadInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the clock as 24-hour HH:mm for the info bar.
     */
    private String formatCurrentTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * Takes the download link and name from the end-of-page ad. The dialog is shown only while
     * attached, and OpenUrlDialogListener handles the confirm.
     */
    public void showDownLoadEndAdApkDailog() {

        JSONObject endAdObject = ADService.getReadPageEndAD();
        String urlString = JsonUtil.getString(endAdObject, "url");
        String name = JsonUtil.getString(endAdObject, "name");
        if (isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setPositiveButton(R.string.ok, new OpenUrlDialogListener(this,urlString));
            builder.setNegativeButton(R.string.cancel, null);
            builder.setTitle(R.string.dialog_title);
            builder.setMessage(String.format("确认下载%s吗？", name));
            builder.show();
        }
    }

    /**
     * Being on the shelf means a local Book row exists for the id.
     */
    public boolean hasFollowedCurrentBook(int bookId) {
        return BookService.getBook(bookId) != null;
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks every touch on the window until enableClick clears it.
     */
    public void disableClick() {
        if (isAdded()) {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


    public void enableClick() {
        if (isAdded()) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Exposes top and bottom margins as int properties so ObjectAnimator can animate them by name.
     * Each call reads the current layout params, so the wrapped view must sit in a RelativeLayout.
     */
    public class ViewWrap {

        private RelativeLayout.LayoutParams layoutParams;
        private View wrappedView;

        ViewWrap(View view) {
            this.wrappedView = view;
        }

        /**
         * Left and right margins are preserved; only the requested side changes.
         */
        public void setMarginTop(int marginTop) {
            layoutParams = (RelativeLayout.LayoutParams) wrappedView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, marginTop,
                    layoutParams.rightMargin, layoutParams.bottomMargin);
            wrappedView.setLayoutParams(layoutParams);
        }

        public int getMarginTop() {
            layoutParams = (RelativeLayout.LayoutParams) wrappedView.getLayoutParams();
            return layoutParams.topMargin;
        }

        public void setMarginBottom(int marginBottom) {
            layoutParams = (RelativeLayout.LayoutParams) wrappedView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.rightMargin, marginBottom);
            wrappedView.setLayoutParams(layoutParams);
        }

        public int getMarginBottom() {
            layoutParams = (RelativeLayout.LayoutParams) wrappedView.getLayoutParams();
            return layoutParams.bottomMargin;
        }

    }

    /**
     * Reads the downloaded chapter ids off the main thread, then posts downloadedChaptersWhat so
     * the adapter is updated on the handler's thread.
     */
    class DownloadedChaptersThread extends Thread {
        private DownloadedChaptersThread() {
        }

        @Override
        public void run() {
            // The field is assigned before the message is sent, which the handler relies on when
            // it reads the ids.
            downloadedChapterIds = ChapterService.getAllDownloadedChapters(bookId);
            Message msg = handler.obtainMessage();
            msg.what = downloadedChaptersWhat;
            handler.sendMessage(msg);
        }
    }
}
