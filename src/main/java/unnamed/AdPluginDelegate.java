/*
 * Connects Flutter to the native ad and drama SDKs, handling method-channel calls and one event
 * stream. onMethodCall picks a handler by method name. Each handler reads its arguments, fills in
 * defaults for missing ones, calls SQAdBridge, AdSdkInitializer, StartoverManager or DPSdk, and
 * replies through the Result. The ad-show handlers reply at once and report later outcomes as
 * AdEvent maps via addEvent, which needs the sink stored by onListen. The handlers share isAgree,
 * isVideoInit, accessPem and eventSink. initAd stores the accessPem that initAdForApplication
 * later reads. The drama queries only reach DPSdk after initVideo has led to a successful init.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.jallenia.ad.SQAdBridge;
import com.jallenia.ad.SQAdManager;
import com.jallenia.ad.config.AdCfgInject;
import com.jallenia.ad.config.AdConfig;
import com.jallenia.ad.config.FeedAdConfig;
import com.jallenia.ad.config.FullAdConfig;
import com.jallenia.ad.config.InterstitialAdConfig;
import com.jallenia.ad.config.RewardVideoAdConfig;
import com.jallenia.ad.config.SplashAdConfig;
import com.jallenia.ad.util.AdReportUtil;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.zero.flutter_gromore_ads.page.AdSplashActivity;
import com.zero.flutter_gromore_ads.page.DrawVideoFullScreenActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One delegate serves as both the method-call handler and the event-stream handler, so replies and
 * pushed events share the same activity and state.
 */
public final class AdPluginDelegate implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
  public static final Companion Companion = new Companion();
  /**
   * Every constructor call overwrites this, so it points at the most recently built delegate. The
   * weak reference lets that delegate and its activity be garbage-collected.
   */
  public static WeakReference<AdPluginDelegate> instance = null;
  
  /**
   * Each view-type string must match the viewType the Dart side uses to create the platform view,
   * or Flutter finds no factory for it.
   */
  public static final String feedViewTypeId = "plugins.com.sq.flutter/feed_view";
  
  public static final String drawFullViewTypeId = "plugins.com.sq.flutter/draw_full_view";
  
  public static final String dramaHomeViewTypeId = "plugins.com.sq.flutter/drama_home_view";
  
  public static final String dramaPlayViewTypeId = "plugins.com.sq.flutter/drama_play_view";
  
  /**
   * This may or may not be a FragmentActivity. Every feature that needs a FragmentActivity checks
   * the type first and does nothing if it is not one.
   */
  public final Activity activity;
  
  public final FlutterPlugin.FlutterPluginBinding flutterPluginBinding;
  
  /**
   * This is null until onListen supplies a sink, and onCancel sets it back to null. While it is
   * null, addEvent drops events.
   */
  public EventChannel.EventSink eventSink;
  
  public final String tag;
  
  /**
   * initAd sets this from isAgreement, and acceptedAgreementForSplash sets it to true. The config
   * provider reads it on each call, so later changes show up in configs built afterwards.
   */
  public boolean isAgree;
  
  /**
   * Only the DPSdk init listener writes this, so it becomes true once DPSdk reports a successful
   * init. initVideo reads it to skip a repeat init.
   */
  public boolean isVideoInit;
  
  /**
   * This starts as the empty string, and each initAd call replaces it.
   */
  public String accessPem;
  
  /**
   * This stays null when the activity is not a FragmentActivity. In that case the show handlers
   * skip the ad and still reply true.
   */
  public SQAdBridge sqAdBridge;
  
  /**
   * The constructor registers itself as the static instance before setting up MMKV, with
   * error-level logging only, and then runs ApplicationInitializer on the host application.
   */
  public AdPluginDelegate(Activity activity, FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    this.activity = activity;
    this.flutterPluginBinding = flutterPluginBinding;
    this.tag = AdPluginDelegate.class.getSimpleName();
    this.accessPem = "";
    if (activity instanceof FragmentActivity)
      this.sqAdBridge = new SQAdBridge((FragmentActivity)activity); 
    instance = new WeakReference<>(this);
    MMKV.initialize(activity, MMKVLogLevel.LevelError);
    ApplicationInitializer.init(activity.getApplication());
  }
  
  /**
   * Reads every setting from the call. Any missing string becomes "", except realChannel, which
   * becomes "000". Missing request maximums and preloadTime become 1, missing pool maximums become
   * 0, and the splash and feed time limits become 3500 and 30000. For example, a call with only
   * appName gives a FeedAdConfig of ("", 1, 0, 30000).
   */
  public final void initAd(MethodCall call, MethodChannel.Result result) {
    String appNameArg = call.argument("appName");
    if (appNameArg == null)
      appNameArg = ""; 
    final String appName = appNameArg;
    String channelArg = call.argument("channel");
    if (channelArg == null)
      channelArg = ""; 
    final String channel = channelArg;
    String realChannelArg = call.argument("realChannel");
    if (realChannelArg == null)
      realChannelArg = "000"; 
    final String realChannel = realChannelArg;
    String versionArg = call.argument("version");
    if (versionArg == null)
      versionArg = ""; 
    final String version = versionArg;
    String projectIdArg = call.argument("projectId");
    if (projectIdArg == null)
      projectIdArg = ""; 
    final String projectId = projectIdArg;
    String clientArg = call.argument("client");
    if (clientArg == null)
      clientArg = ""; 
    final String client = clientArg;
    String umKeyArg = call.argument("umKey");
    if (umKeyArg == null)
      umKeyArg = ""; 
    final String umKey = umKeyArg;
    String accessPemArg = call.argument("accessPem");
    if (accessPemArg == null)
      accessPemArg = ""; 
    // This value is stored on the delegate rather than in the provider because the
    // initAdForApplication branch of onMethodCall needs it later.
    this.accessPem = accessPemArg;
    Integer preloadTimeArg = call.argument("preloadTime");
    final int preloadTime;
    if (preloadTimeArg != null) {
      preloadTime = preloadTimeArg.intValue();
    } else {
      preloadTime = 1;
    } 
    // The Boolean is turned into text and parsed strictly, so only "true" gives true. A missing or
    // unparseable value counts as no agreement.
    Boolean agreementArg = call.argument("isAgreement");
    final boolean isAgreement;
    if (agreementArg != null) {
      Boolean parsed = StringsKt.toBooleanStrictOrNull(String.valueOf(agreementArg));
      if (parsed != null) {
        isAgreement = parsed.booleanValue();
      } else {
        isAgreement = false;
      } 
    } else {
      isAgreement = false;
    } 
    String userIdArg = call.argument("userId");
    if (userIdArg == null)
      userIdArg = ""; 
    final String userId = userIdArg;
    String pangleAppIdArg = call.argument("pangleAppId");
    if (pangleAppIdArg == null)
      pangleAppIdArg = ""; 
    final String pangleAppId = pangleAppIdArg;
    String splashADMapArg = call.argument("splashADMap");
    if (splashADMapArg == null)
      splashADMapArg = ""; 
    final String splashADMap = splashADMapArg;
    Integer splashReqMaxArg = call.argument("splashReqMax");
    final int splashReqMax;
    if (splashReqMaxArg != null) {
      splashReqMax = splashReqMaxArg.intValue();
    } else {
      splashReqMax = 1;
    } 
    Integer splashPoolMaxArg = call.argument("splashPoolMax");
    final int splashPoolMax;
    if (splashPoolMaxArg != null) {
      splashPoolMax = splashPoolMaxArg.intValue();
    } else {
      splashPoolMax = 0;
    } 
    Integer splashColdSplashAdMaxArg = call.argument("splashColdSplashAdMax");
    final int splashColdSplashAdMax;
    if (splashColdSplashAdMaxArg != null) {
      splashColdSplashAdMax = splashColdSplashAdMaxArg.intValue();
    } else {
      splashColdSplashAdMax = 1;
    } 
    Integer splashReSplashTimeLimitArg = call.argument("splashReSplashTimeLimit");
    final int splashReSplashTimeLimit;
    if (splashReSplashTimeLimitArg != null) {
      splashReSplashTimeLimit = splashReSplashTimeLimitArg.intValue();
    } else {
      splashReSplashTimeLimit = 3500;
    } 
    String rewardADMapArg = call.argument("rewardADMap");
    if (rewardADMapArg == null)
      rewardADMapArg = ""; 
    final String rewardADMap = rewardADMapArg;
    Integer rewardReqMaxArg = call.argument("rewardReqMax");
    final int rewardReqMax;
    if (rewardReqMaxArg != null) {
      rewardReqMax = rewardReqMaxArg.intValue();
    } else {
      rewardReqMax = 1;
    } 
    Integer rewardPoolMaxArg = call.argument("rewardPoolMax");
    final int rewardPoolMax;
    if (rewardPoolMaxArg != null) {
      rewardPoolMax = rewardPoolMaxArg.intValue();
    } else {
      rewardPoolMax = 0;
    } 
    String interactionADMapArg = call.argument("interactionADMap");
    if (interactionADMapArg == null)
      interactionADMapArg = ""; 
    final String interactionADMap = interactionADMapArg;
    Integer interactionReqMaxArg = call.argument("interactionReqMax");
    final int interactionReqMax;
    if (interactionReqMaxArg != null) {
      interactionReqMax = interactionReqMaxArg.intValue();
    } else {
      interactionReqMax = 1;
    } 
    Integer interactionPoolMaxArg = call.argument("interactionPoolMax");
    final int interactionPoolMax;
    if (interactionPoolMaxArg != null) {
      interactionPoolMax = interactionPoolMaxArg.intValue();
    } else {
      interactionPoolMax = 0;
    } 
    String feedADMapArg = call.argument("feedADMap");
    if (feedADMapArg == null)
      feedADMapArg = ""; 
    final String feedADMap = feedADMapArg;
    Integer feedReqMaxArg = call.argument("feedReqMax");
    final int feedReqMax;
    if (feedReqMaxArg != null) {
      feedReqMax = feedReqMaxArg.intValue();
    } else {
      feedReqMax = 1;
    } 
    Integer feedPoolMaxArg = call.argument("feedPoolMax");
    final int feedPoolMax;
    if (feedPoolMaxArg != null) {
      feedPoolMax = feedPoolMaxArg.intValue();
    } else {
      feedPoolMax = 0;
    } 
    Integer feedRefreshTimeLimitArg = call.argument("feedRefreshTimeLimit");
    final int feedRefreshTimeLimit;
    if (feedRefreshTimeLimitArg != null) {
      feedRefreshTimeLimit = feedRefreshTimeLimitArg.intValue();
    } else {
      feedRefreshTimeLimit = 30000;
    } 
    String fullVideoADMapArg = call.argument("fullVideoADMap");
    if (fullVideoADMapArg == null)
      fullVideoADMapArg = ""; 
    final String fullVideoADMap = fullVideoADMapArg;
    Integer fullVideoReqMaxArg = call.argument("fullVideoReqMax");
    final int fullVideoReqMax;
    if (fullVideoReqMaxArg != null) {
      fullVideoReqMax = fullVideoReqMaxArg.intValue();
    } else {
      fullVideoReqMax = 1;
    } 
    Integer fullVideoPoolMaxArg = call.argument("fullVideoPoolMax");
    final int fullVideoPoolMax;
    if (fullVideoPoolMaxArg != null) {
      fullVideoPoolMax = fullVideoPoolMaxArg.intValue();
    } else {
      fullVideoPoolMax = 0;
    } 
    // isAgree is set before the provider is handed over, so any call the initializer makes to
    // isAgreed or getAdConfig already sees this call's agreement value.
    this.isAgree = isAgreement;
    Application application = this.activity.getApplication();
    // The anonymous provider keeps the final locals above, so its getters return this call's
    // arguments. If initAd runs again, a new provider with the new values is passed to init.
    AdSdkInitializer.INSTANCE.init(application, new AdSdkConfigProvider() {
          @Override
          public AdConfig getAdConfig(Context context) {
            boolean agreed = AdPluginDelegate.this.isAgree;
            // The user id is supplied through a callback object and always returns the userId
            // captured from this initAd call, whatever context is passed in.
            AdCfgInject adCfgInject = new AdCfgInject() {
                @Override
                public String getUserId(Context userContext) {
                  return userId;
                }
              };
            // AdSplashActivity is given for both activity-class parameters, so both splash cases
            // open the same screen.
            SplashAdConfig splashAdConfig = new SplashAdConfig<>(splashADMap, splashReqMax, splashPoolMax, splashColdSplashAdMax, AdSplashActivity.class, AdSplashActivity.class, splashReSplashTimeLimit);
            RewardVideoAdConfig rewardVideoAdConfig = new RewardVideoAdConfig(rewardADMap, rewardReqMax, rewardPoolMax);
            InterstitialAdConfig interstitialAdConfig = new InterstitialAdConfig(interactionADMap, interactionReqMax, interactionPoolMax);
            FeedAdConfig feedAdConfig = new FeedAdConfig(feedADMap, feedReqMax, feedPoolMax, feedRefreshTimeLimit);
            FullAdConfig fullAdConfig = new FullAdConfig(fullVideoADMap, fullVideoReqMax, fullVideoPoolMax);
            StartoverManager startoverManager = StartoverManager.INSTANCE;
            boolean adHidden = startoverManager.isAdHidden();
            boolean adLimited = startoverManager.isAdLimited();
            boolean adChecked = startoverManager.isAdChecked();
            String adTag = startoverManager.getAdTag();
            String adExtra = startoverManager.getAdExtra();
            // The group id is converted to text because AdConfig receives it as a String.
            String adGroupId = String.valueOf(startoverManager.getAdGroupId());
            return new AdConfig(pangleAppId, appName, channel, version, client, agreed, adCfgInject, projectId, null, preloadTime, splashAdConfig, rewardVideoAdConfig, interstitialAdConfig, feedAdConfig, fullAdConfig, adHidden, adLimited, adChecked, adTag, adGroupId, adExtra);
          }
          
          @Override
          public boolean isAgreed() {
            // This reads the field rather than a captured copy, so acceptedAgreementForSplash
            // setting isAgree to true later is visible here.
            return AdPluginDelegate.this.isAgree;
          }
          
          @Override
          public String getUmKey() {
            return umKey;
          }
          
          @Override
          public String getProjectId() {
            return projectId;
          }
          
          @Override
          public String getClient() {
            return client;
          }
          
          @Override
          public String getRealChannel() {
            return realChannel;
          }
          
          @Override
          public String getChannel() {
            return channel;
          }
          
          @Override
          public String getVersion() {
            return version;
          }
        });
    // The reply is true as soon as init has been called; no result of the SDK setup is checked.
    result.success(Boolean.TRUE);
  }
  
  /**
   * If an earlier init already succeeded, this replies true without initializing again. Otherwise
   * it starts DPSdk.init and replies false. Success shows up only on a later call, after the
   * listener has set isVideoInit. Example: the first call replies false, the listener reports
   * success, and the second call replies true. If the listener reports failure, the next call
   * tries init again.
   */
  public final void initVideo(MethodCall call, final MethodChannel.Result result) {
    if (this.isVideoInit) {
      result.success(Boolean.TRUE);
    } else {
      Boolean debugArg = call.argument("isDebug");
      boolean isDebug;
      if (debugArg == null) {
        isDebug = false;
      } else {
        isDebug = debugArg.booleanValue();
      } 
      String jsonName = call.argument("jsonName");
      if (jsonName == null)
        jsonName = ""; 
      // The isDebug flag turns on both SDK debug mode and AppLog initialization, so a release call
      // leaves both off.
      DPSdkConfig.Builder builder = (new DPSdkConfig.Builder()).debug(isDebug).needInitAppLog(isDebug)
          .initListener((isSuccess, message) -> {
              this.isVideoInit = isSuccess;
            });
      // Without a FragmentActivity, the code replies false and never calls DPSdk.init, so
      // isVideoInit stays false.
      Activity activity = getActivity();
      if (activity == null) {
        result.success(Boolean.FALSE);
      } else {
        DPSdk.init(activity.getApplication(), jsonName, builder.build());
        result.success(Boolean.FALSE);
      } 
    } 
  }
  
  @Override
  public void onCancel(Object arguments) {
    this.eventSink = null;
  }
  
  /**
   * Must run before Dart creates any of these views. The feed view is always registered. The draw,
   * drama-home and drama-play views need a FragmentActivity and are left unregistered without one.
   */
  public final void registerPlatformViews() {
    this.flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(feedViewTypeId, new FeedViewFactory(this.flutterPluginBinding.getBinaryMessenger(), this));
    FragmentActivity fragmentActivity = getActivity();
    if (fragmentActivity != null) {
      this.flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(drawFullViewTypeId, new DrawFullViewFactory(this.flutterPluginBinding.getBinaryMessenger(), fragmentActivity));
      this.flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(dramaHomeViewTypeId, new DramaHomeViewFactory(this.flutterPluginBinding.getBinaryMessenger(), fragmentActivity));
      this.flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(dramaPlayViewTypeId, new DramaPlayViewFactory(this.flutterPluginBinding.getBinaryMessenger(), fragmentActivity));
    } 
  }
  
  /**
   * Defaults: fuzzy search on, page 1, 20 items per page. Each of the three paths sends one reply
   * map. On success the map holds "00", "success" and data. An SDK error gives the error code as
   * text plus its message, or "" if the message is null. If DPSdk has not finished init, the map
   * holds "-1" and a fixed message.
   */
  public final void searchDrama(MethodCall call, final MethodChannel.Result result) {
    String query = call.argument("query");
    if (query == null)
      query = ""; 
    Boolean fuzzyArg = call.argument("isFuzzy");
    if (fuzzyArg == null)
      fuzzyArg = Boolean.TRUE; 
    boolean isFuzzy = fuzzyArg.booleanValue();
    Integer pageArg = call.argument("page");
    if (pageArg == null)
      pageArg = Integer.valueOf(1); 
    int page = pageArg.intValue();
    Integer countArg = call.argument("count");
    if (countArg == null)
      countArg = Integer.valueOf(20); 
    int count = countArg.intValue();
    if (DPSdk.isInitSuccess()) {
      // The SDK is only called after isInitSuccess; calling factory() before a successful init is
      // avoided.
      DPSdk.factory().searchDrama(query, isFuzzy, page, count, new IDPWidgetFactory.DramaCallback() {
            @Override
            public void onError(int code, String msg) {
              Map<String, String> map = new LinkedHashMap<String, String>();
              map.put("code", String.valueOf(code));
              if (msg == null)
                msg = ""; 
              map.put("msg", msg);
              result.success(map);
            }
            
            @Override
            public void onSuccess(List<? extends DPDrama> dataList, Map<String, Object> info) {
              LinkedHashMap<Object, Object> reply = new LinkedHashMap<Object, Object>();
              reply.put("code", "00");
              reply.put("msg", "success");
              // The drama list is sent as one Gson JSON string under "data", not as a structured
              // list, so the Dart side must decode it.
              String json = (new Gson()).toJson(dataList);
              reply.put("data", json);
              result.success(reply);
            }
          });
    } else {
      // This branch answers straight away without calling the SDK, so callers can tell an
      // uninitialized SDK by the "-1" code.
      LinkedHashMap<Object, Object> reply = new LinkedHashMap<Object, Object>();
      reply.put("code", "-1");
      reply.put("msg", "DPSdk\u672a\u521d\u59cb\u5316");
      result.success(reply);
    } 
  }
  
  /**
   * Lists every drama one page at a time, with page 1 and 20 items as defaults. It sends the same
   * three reply maps as searchDrama.
   */
  public final void requestAllDrama(MethodCall call, final MethodChannel.Result result) {
    Integer pageArg = call.argument("page");
    if (pageArg == null)
      pageArg = Integer.valueOf(1); 
    int page = pageArg.intValue();
    Integer countArg = call.argument("count");
    if (countArg == null)
      countArg = Integer.valueOf(20); 
    int count = countArg.intValue();
    if (DPSdk.isInitSuccess()) {
      DPSdk.factory().requestAllDrama(page, count, new IDPWidgetFactory.DramaCallback() {
            @Override
            public void onError(int code, String msg) {
              Map<String, String> map = new LinkedHashMap<String, String>();
              map.put("code", String.valueOf(code));
              if (msg == null)
                msg = ""; 
              map.put("msg", msg);
              result.success(map);
            }
            
            @Override
            public void onSuccess(List<? extends DPDrama> dataList, Map<String, Object> info) {
              LinkedHashMap<Object, Object> reply = new LinkedHashMap<Object, Object>();
              reply.put("code", "00");
              reply.put("msg", "success");
              String json = (new Gson()).toJson(dataList);
              reply.put("data", json);
              result.success(reply);
            }
          });
    } else {
      LinkedHashMap<Object, Object> reply = new LinkedHashMap<Object, Object>();
      reply.put("code", "-1");
      reply.put("msg", "DPSdk\u672a\u521d\u59cb\u5316");
      result.success(reply);
    } 
  }
  
  /**
   * Drama ids come from Dart as strings and are parsed to longs. Each unparseable entry becomes 0
   * instead of being dropped, so ["12", "abc"] is sent as [12, 0]. The list is pre-sized to the
   * input size.
   */
  public final void requestDrama(MethodCall call, final MethodChannel.Result result) {
    ArrayList<Long> dramaIds;
    List<String> dramaIdTexts = call.argument("dramaIds");
    if (dramaIdTexts != null) {
      dramaIds = new ArrayList<Long>(CollectionsKt.collectionSizeOrDefault(dramaIdTexts, 10));
      for (String idText : dramaIdTexts) {
        long id = 0L;
        Long dramaId = StringsKt.toLongOrNull(idText);
        if (dramaId != null)
          id = dramaId.longValue(); 
        dramaIds.add(Long.valueOf(id));
      } 
    } else {
      // A missing dramaIds argument sends an empty id list to the SDK rather than failing.
      dramaIds = new ArrayList<Long>();
    } 
    if (DPSdk.isInitSuccess()) {
      DPSdk.factory().requestDrama(dramaIds, new IDPWidgetFactory.DramaCallback() {
            @Override
            public void onError(int code, String msg) {
              Map<String, String> map = new LinkedHashMap<String, String>();
              map.put("code", String.valueOf(code));
              if (msg == null)
                msg = ""; 
              map.put("msg", msg);
              result.success(map);
            }
            
            @Override
            public void onSuccess(List<? extends DPDrama> dataList, Map<String, Object> info) {
              LinkedHashMap<Object, Object> reply = new LinkedHashMap<Object, Object>();
              reply.put("code", "00");
              reply.put("msg", "success");
              String json = (new Gson()).toJson(dataList);
              reply.put("data", json);
              result.success(reply);
            }
          });
    } else {
      LinkedHashMap<Object, Object> reply = new LinkedHashMap<Object, Object>();
      reply.put("code", "-1");
      reply.put("msg", "DPSdk\u672a\u521d\u59cb\u5316");
      result.success(reply);
    } 
  }
  
  /**
   * A missing category becomes "", with page 1 and count 20 as defaults. The reply maps match
   * those of searchDrama.
   */
  public final void requestDramaByCategory(MethodCall call, final MethodChannel.Result result) {
    String category = call.argument("category");
    if (category == null)
      category = ""; 
    Integer pageArg = call.argument("page");
    if (pageArg == null)
      pageArg = Integer.valueOf(1); 
    int page = pageArg.intValue();
    Integer countArg = call.argument("count");
    if (countArg == null)
      countArg = Integer.valueOf(20); 
    int count = countArg.intValue();
    if (DPSdk.isInitSuccess()) {
      DPSdk.factory().requestDramaByCategory(category, page, count, new IDPWidgetFactory.DramaCallback() {
            @Override
            public void onError(int code, String msg) {
              Map<String, String> map = new LinkedHashMap<String, String>();
              map.put("code", String.valueOf(code));
              if (msg == null)
                msg = ""; 
              map.put("msg", msg);
              result.success(map);
            }
            
            @Override
            public void onSuccess(List<? extends DPDrama> dataList, Map<String, Object> info) {
              LinkedHashMap<Object, Object> reply = new LinkedHashMap<Object, Object>();
              reply.put("code", "00");
              reply.put("msg", "success");
              String json = (new Gson()).toJson(dataList);
              reply.put("data", json);
              result.success(reply);
            }
          });
    } else {
      LinkedHashMap<Object, Object> reply = new LinkedHashMap<Object, Object>();
      reply.put("code", "-1");
      reply.put("msg", "DPSdk\u672a\u521d\u59cb\u5316");
      result.success(reply);
    } 
  }
  
  /**
   * This only replies true; it requests no permissions.
   */
  public final void requestPermissionIfNecessary(MethodCall call, MethodChannel.Result result) {
    result.success(Boolean.TRUE);
  }
  
  /**
   * Replies true straight away, whether or not an ad can be shown. If it can, its load, show and
   * close outcomes arrive later as "interstitialType" events carrying the caller's adUUID, so Dart
   * can match each event to its request.
   */
  public final void showInterstitialAd(MethodCall call, MethodChannel.Result result) {
    String uuid;
    if (this.sqAdBridge != null && this.activity instanceof FragmentActivity) {
      if (call == null || (uuid = call.argument("adUUID")) == null)
        uuid = ""; 
      final String adUUID = uuid;
      SQAdBridge bridge = this.sqAdBridge;
      if (bridge != null)
        bridge.startInterstitial((FragmentActivity)this.activity, () -> {
              AdEvent adEvent = new AdEvent("interstitialType", "onLoaded", adUUID, new HashMap<>());
              addEvent(adEvent);
              return Unit.INSTANCE;
            }, () -> {
              AdEvent adEvent = new AdEvent("interstitialType", "onShow", adUUID, new HashMap<>());
              addEvent(adEvent);
              return Unit.INSTANCE;
            }, () -> {
              AdEvent adEvent = new AdEvent("interstitialType", "onClose", adUUID, new HashMap<>());
              addEvent(adEvent);
              return Unit.INSTANCE;
            }); 
    } 
    result.success(Boolean.TRUE);
  }
  
  /**
   * Works like showInterstitialAd, but through startFull, and tags its load, show and close events
   * "fullType".
   */
  public final void showInterstitialFullAd(MethodCall call, MethodChannel.Result result) {
    String uuid;
    if (this.sqAdBridge != null && this.activity instanceof FragmentActivity) {
      if (call == null || (uuid = call.argument("adUUID")) == null)
        uuid = ""; 
      final String adUUID = uuid;
      SQAdBridge bridge = this.sqAdBridge;
      if (bridge != null)
        bridge.startFull((FragmentActivity)this.activity, () -> {
              AdEvent adEvent = new AdEvent("fullType", "onLoaded", adUUID, new HashMap<>());
              addEvent(adEvent);
              return Unit.INSTANCE;
            }, () -> {
              AdEvent adEvent = new AdEvent("fullType", "onShow", adUUID, new HashMap<>());
              addEvent(adEvent);
              return Unit.INSTANCE;
            }, () -> {
              AdEvent adEvent = new AdEvent("fullType", "onClose", adUUID, new HashMap<>());
              addEvent(adEvent);
              return Unit.INSTANCE;
            }); 
    } 
    result.success(Boolean.TRUE);
  }
  
  /**
   * Replies true straight away. Later "rewardType" events report onShow, onInValid and onReward,
   * each tagged with the adUUID. forceShowBlackAd is false unless the caller sends it.
   */
  public final void showRewardVideoAd(MethodCall call, MethodChannel.Result result) {
    String uuid;
    if (this.sqAdBridge != null && this.activity instanceof FragmentActivity) {
      if (call == null || (uuid = call.argument("adUUID")) == null)
        uuid = ""; 
      final String adUUID = uuid;
      Boolean forceArg;
      if (call == null || (forceArg = call.argument("forceShowBlackAd")) == null)
        forceArg = Boolean.FALSE; 
      boolean forceShowBlackAd = forceArg.booleanValue();
      SQAdBridge bridge = this.sqAdBridge;
      if (bridge != null) {
        bridge.startRewardVideo((FragmentActivity)this.activity, () -> {
              AdEvent adEvent = new AdEvent("rewardType", "onShow", adUUID, new HashMap<>());
              addEvent(adEvent);
              return Unit.INSTANCE;
            }, () -> {
              AdEvent adEvent = new AdEvent("rewardType", "onInValid", adUUID, new HashMap<>());
              addEvent(adEvent);
              return Unit.INSTANCE;
            }, () -> {
              AdEvent adEvent = new AdEvent("rewardType", "onReward", adUUID, new HashMap<>());
              addEvent(adEvent);
              return Unit.INSTANCE;
            }, forceShowBlackAd);
      } 
    } 
    result.success(Boolean.TRUE);
  }
  
  /**
   * Opens AdSplashActivity with every styling extra as a string, where a missing value becomes "".
   * Without a bridge or a FragmentActivity, nothing opens and the reply is still true.
   */
  public final void showSplashAd(MethodCall call, MethodChannel.Result result) {
    if (this.sqAdBridge != null && this.activity instanceof FragmentActivity) {
      String progressColor = "";
      String adUUID;
      if (call == null || (adUUID = call.argument("adUUID")) == null)
        adUUID = ""; 
      String backgroundResource;
      if (call == null || (backgroundResource = call.argument("backgroundResource")) == null)
        backgroundResource = ""; 
      String progressMarginBottom;
      if (call == null || (progressMarginBottom = call.argument("progressMarginBottom")) == null)
        progressMarginBottom = ""; 
      String progressText;
      if (call == null || (progressText = call.argument("progressText")) == null)
        progressText = ""; 
      String progressTextColor;
      if (call == null || (progressTextColor = call.argument("progressTextColor")) == null)
        progressTextColor = ""; 
      String progressBackgroundColor;
      if (call == null || (progressBackgroundColor = call.argument("progressBackgroundColor")) == null)
        progressBackgroundColor = ""; 
      if (call != null) {
        String colorArg = call.argument("progressColor");
        if (colorArg != null)
          progressColor = colorArg; 
      } 
      Intent intent = new Intent(this.activity, AdSplashActivity.class);
      // Integer extra type is always 1 here; AdSplashActivity receives it with the other extras.
      intent.putExtra("type", 1);
      intent.putExtra("adUUID", adUUID);
      intent.putExtra("backgroundResource", backgroundResource);
      intent.putExtra("progressMarginBottom", progressMarginBottom);
      intent.putExtra("progressText", progressText);
      intent.putExtra("progressTextColor", progressTextColor);
      intent.putExtra("progressBackgroundColor", progressBackgroundColor);
      intent.putExtra("progressColor", progressColor);
      this.activity.startActivity(intent);
      // Fades the splash in and this screen out.
      this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    } 
    result.success(Boolean.TRUE);
  }
  
  /**
   * Does nothing without a FragmentActivity. The caller in onMethodCall replies true either way.
   */
  public final void startNativeVideo() {
    Context context = getActivity();
    if (context != null) {
      Intent intent = new Intent(context, DrawVideoFullScreenActivity.class);
      context.startActivity(intent);
    } 
  }
  
  /**
   * Returns null unless the activity is a FragmentActivity. Callers treat null as a signal to skip
   * work that needs fragment support.
   */
  public final FragmentActivity getActivity() {
    Activity activity = this.activity;
    return (activity instanceof FragmentActivity) ? (FragmentActivity)activity : null;
  }
  
  public final SQAdBridge getSQAdBridge() {
    return this.sqAdBridge;
  }
  
  /**
   * Ignores any object that is not an AdEvent and any event sent while there is no sink. Delivery
   * is moved to the UI thread because Flutter event sinks must be used on the platform main
   * thread. The sink is read again inside the task because onCancel may clear it before the task
   * runs.
   */
  public final void addEvent(Object event) {
    if (this.eventSink != null && event instanceof AdEvent) {
      this.activity.runOnUiThread(() -> {
            EventChannel.EventSink sink = this.eventSink;
            if (sink != null)
              sink.success(((AdEvent)event).toMap()); 
          });
    } 
  }
  
  /**
   * A null sink is ignored, so the previous sink, if any, stays in use.
   */
  @Override
  public void onListen(Object arguments, EventChannel.EventSink events) {
    if (events != null) {
      this.eventSink = events;
    } 
  }
  
  /**
   * A method name that is null or unknown gets notImplemented. Every handled case returns first,
   * so no call gets two replies from this dispatcher.
   */
  @Override
  public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
    String method = call.method;
    if (method != null)
      switch (method) {
        case "requestPermissionIfNecessary":
          requestPermissionIfNecessary(call, result);
          return;
        case "requestDramaByCategory":
          requestDramaByCategory(call, result);
          return;
        case "showInterstitialAd":
          showInterstitialAd(call, result);
          return;
        case "initAd":
          initAd(call, result);
          return;
        case "searchDrama":
          searchDrama(call, result);
          return;
        case "showInterstitialFullAd":
          showInterstitialFullAd(call, result);
          return;
        case "initVideo":
          initVideo(call, result);
          return;
        case "isShowAd":
          // isShowAd replies with the opposite of StartoverManager's hidden flag: hidden gives
          // false, otherwise true.
          if (StartoverManager.INSTANCE.isAdHidden()) {
            result.success(Boolean.FALSE);
            return;
          } 
          result.success(Boolean.TRUE);
          return;
        case "getOAID":
          result.success(OaidHelper.INSTANCE.getOaid());
          return;
        case "requestAllDrama":
          requestAllDrama(call, result);
          return;
        case "getTodayLastRewardVideoCpm":
          result.success(AdReportUtil.INSTANCE.getTodayLastRewardVideoCpm());
          return;
        case "startNativeVideo":
          startNativeVideo();
          result.success(Boolean.TRUE);
          return;
        case "showRewardVideoAd":
          showRewardVideoAd(call, result);
          return;
        // The reply comes later from the listener: "showYinSi" on onShowPrivacy and "startover" on
        // onStartover. The ad-init and Umeng-init callbacks send no reply.
        case "initAdForSplash": {
          Application application = this.activity.getApplication();
          StartoverManager.INSTANCE.initForSplash(application, new StartoverListener() {
                @Override
                public void onAdInit() {}
                
                @Override
                public void onUmengInit() {}
                
                @Override
                public void onShowPrivacy() {
                  result.success("showYinSi");
                }
                
                @Override
                public void onStartover() {
                  result.success("startover");
                }
              });
          return;
        }
        case "getTodayCpm":
          result.success(AdReportUtil.INSTANCE.getTodayCpm());
          return;
        case "acceptedAgreementForSplash": {
          Application application = this.activity.getApplication();
          // Only onStartover replies here. It sets isAgree to true before replying, so later
          // provider calls report the user as agreed.
          StartoverManager.INSTANCE.acceptAgreement(application, new StartoverListener() {
                @Override
                public void onAdInit() {}
                
                @Override
                public void onUmengInit() {}
                
                @Override
                public void onShowPrivacy() {}
                
                @Override
                public void onStartover() {
                  AdPluginDelegate.this.isAgree = true;
                  result.success("startover");
                }
              });
          return;
        }
        case "isBackground":
          result.success(SQAdManager.INSTANCE.isFromBack());
          return;
        // It uses the accessPem stored by the last initAd, or the empty string if initAd has not
        // run.
        case "initAdForApplication": {
          StartoverManager.INSTANCE.initForApplication(this.accessPem);
          result.success(Boolean.TRUE);
          return;
        }
        case "requestDrama":
          requestDrama(call, result);
          return;
        case "getBusinessId":
          result.success(StartoverManager.INSTANCE.getBusinessId());
          return;
        case "showSplashAd":
          showSplashAd(call, result);
          return;
        // The member flag comes in as text and is parsed as an integer. Only 1 counts as member;
        // "0", "2", non-numeric text and a missing value all set member to false.
        case "setIsMember": {
          String memberArg = call.argument("isMember");
          int memberValue;
          Integer parsed;
          if (memberArg != null && (parsed = StringsKt.toIntOrNull(memberArg)) != null) {
            memberValue = parsed.intValue();
          } else {
            memberValue = 0;
          } 
          SQAdManager.INSTANCE.setMember((memberValue == 1));
          result.success(Boolean.TRUE);
          return;
        }
        case "getAdApiVersion":
          // The API version is a fixed string and does not depend on any init call.
          result.success("V6");
          return;
        case "isOAIDReady":
          result.success(OaidHelper.INSTANCE.isOaidReady());
          return;
        default:
          break;
      }  
    result.notImplemented();
  }
  
  /**
   * Static-style accessors for the shared weak instance, so callers can read or replace the
   * current delegate.
   */
  public static final class Companion {
    public Companion() {}
    
    public final WeakReference<AdPluginDelegate> getInstance() {
      return AdPluginDelegate.instance;
    }
    
    public final void setInstance(WeakReference<AdPluginDelegate> reference) {
      AdPluginDelegate.instance = reference;
    }
  }
}
