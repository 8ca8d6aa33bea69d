/*
 * Base ad controller that builds ad objects from JSON config, keeps them in a map keyed
 * "type_idx", and drives them through delayed Handler messages. init creates the maps, Init also
 * loads the AdScene section, setParaObject picks the parameter section, and CreatorAd then fills
 * mAdMap by reflection. InitSubSdK schedules Init messages for auto-init ads; myHandleMessage
 * receives them and calls the matching AdInterface method, reusing Bundles through BundlePool.
 * Lookups through GetAdObj can fall back to another ad type, and scenes requested before an object
 * exists are held until InitNewObjEnd tries to show them. Lifecycle calls are forwarded to each ad
 * in the map.
 */
package com.nf.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson2.util.TypeUtils;

import com.nf.ad.base.AdInterface;
import com.nf.ad.base.AdSimpleBase;
import com.nf.constant.CallBackStatus;
import com.nf.model.NFParamAd;
import com.nf.model.NFParamIdx;

import com.nf.entry.GameEntry;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import com.alibaba.fastjson2.JSON;

import com.nf.pool.BundlePool;
import com.nf.util.debug.NFDebug;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFString;

public class AdBase extends AdSimpleBase {
    protected AdListener mListener;                  //广告监听器

    /**
     * Keyed by GetAdKey, so type 3 index 2 is "3_2"; a later CreatorAd that produces the same key
     * replaces the earlier object.
     */
    protected Map<String, AdInterface> mAdMap;      //用于存储广告对象

    /**
     * AdScene section of the config, read in Init; until then GetParamIdx returns null.
     */
    protected JSONObject mAdSceneObject; //广告点位实体类

    /**
     * Cache of scene lookups from mAdSceneObject, holding whatever the cast returned, null
     * included.
     */
    protected Map<String, NFParamIdx> mSceneMap; //广告点位对象列表
    /**
     * Scene to show for each ad key that was asked for before its object existed; set to null by
     * InitNewObjEnd.
     */
    protected Map<String, String> mFirstShowScene; //广告点位第一次创建时要显示的广告

    /**
     * Once true, AddFirstShowScene stops recording scenes.
     */
    private boolean isNewObjEnd = false;     //是否所有的对象创建结束
    protected boolean mIsDebug = false; //是否调试广告
    protected String mTagName = "nf_ad_lib"; //广告日志TAG 名
    protected boolean mIsLowEndDevice = false;
    /**
     * When true, CreatorAd takes its paired low-end path even if the caller passed false.
     */
    protected boolean mIsAmazon = false; //是否为亚马逊渠道

    public AdBase(){}

    @Override
    public void init() {
        // The guard makes init run once, so maps built earlier, and the ads in them, are not
        // replaced by a second call.
        if (isInit) {
            return;
        }
        isInit = true;
        mAdMap = new HashMap<>();
        mSceneMap =  new HashMap<>();
        mFirstShowScene = new HashMap<>();
    }

    @Override
    public void Init(Activity activity) {
        mActivity = activity;
        init();

        // Without config, mAdSceneObject keeps its previous value and scene lookups return null
        // while it is null.
        if (GameEntry.ConfigService().GetConfig() != null)
            mAdSceneObject = GameEntry.ConfigService().GetConfig().getJSONObject("AdScene");
        else
            Log.e(mTagName, "Init()=> mAdSceneObject is null");

        if (NFDebug.IsDebug()) {
            String admobID = AppInfoUtil.getMetaData("com.google.android.gms.ads.APPLICATION_ID");
            NFDebug.LogD(mTagName, "Init()=> admob id:", admobID);

            String appLovinKey = AppInfoUtil.getMetaData("applovin.sdk.key");
            NFDebug.LogD(mTagName, "Init()=> applovin sdk key here:", appLovinKey);
        }
    }

    /**
     * Run when the adapter is registered and when it starts: takes the activity and the scenes.
     */
    @Override
    protected void initActivity() {
        Init(getActivity());
    }

    public void Init(Activity activity, boolean isDebug) {
    }

    /**
     * Marks object creation finished and replays a recorded first scene: key "8_1" is tried first
     * and "2_1" only if that did not show, so at most one of them is shown. Dropping
     * mFirstShowScene afterwards makes later AddFirstShowScene and CheckFirstAdInterface calls do
     * nothing.
     */
    public void InitNewObjEnd() {
        isNewObjEnd = true;

        //初始化完毕后是否显示广告 (处理网络未初始化的广告)
        if (!CheckFirstAdInterface(GetAdKey(8,1))) {
            CheckFirstAdInterface(GetAdKey(2,1));
        }

        if (mFirstShowScene != null) {
            mFirstShowScene.clear();
            mFirstShowScene = null;
        }
    }

    public void InitMain()
    {

    }

    public void initAd(Activity activity)
    {

    }

    public void InitSubSdK()
    {
        NFDebug.LogI(mTagName, "InitSubSdK()=> Start the initial scene SDK.");
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            String adKey = entry.getKey();
            AdInterface adInterface = entry.getValue();
            // Each ad with AutoInit 1 gets an Init message after its configured Delay in seconds,
            // e.g. Delay 2 waits 2000 ms; the message what is 191000 plus the ad's mType.
            if (adInterface.AutoInit == 1)
                SendMessageDelayed(adKey, "Init", adInterface.mType, (long) adInterface.mParamAd.Delay * 1000L);
        }

        GameEntry.ActivityMgr().setInspectorButton(true);

    }


    /**
     * Records the scene only before creation ends, and keeps the first scene given for a key;
     * later scenes for the same key are ignored.
     */
    public void AddFirstShowScene(String adKey, String scene) {
        if (isNewObjEnd) {
            return;
        }
        if (mFirstShowScene == null)
        {
            return;
        }
        if (!mFirstShowScene.containsKey(adKey)) {
            NFDebug.LogD(mTagName, "AddFirstShowScene()=> ", adKey, scene);

            mFirstShowScene.put(adKey, scene);
        }
    }

    /**
     * Shows the recorded scene only when the object exists, is still in Ad_None and has a scene
     * waiting; returns whether it showed one.
     */
    private boolean CheckFirstAdInterface(String adKey) {
        if (mFirstShowScene == null) {
            return false;
        }
        AdInterface adInterface = GetAdObj(adKey);
        if (adInterface != null && adInterface.mAdStatus == AdsStatus.Ad_None && mFirstShowScene.containsKey(adKey)) {
            adInterface.showAd(mFirstShowScene.get(adKey));
            return true;
        }

        return false;
    }

    /**
     * Map key for an ad, e.g. type 8 index 1 gives "8_1".
     */
    public String GetAdKey(int adType, int adIdx)
    {
        return adType+ "_" +adIdx;
    }

    /**
     * Returns the configured Idx for a scene, or 1 when the scene is null or has no entry.
     */
    public int GetPlaceIdx(String scene) {
        if (scene == null) {
            return 1;
        }
        NFParamIdx paramIdx = GetParamIdx(scene);
        if (paramIdx == null) {
            NFDebug.LogD(mTagName, "GetPlaceIdx()=> AdBase GetPlaceIdx scene id ", scene, " is null , return default 1", "", "");
            return 1;
        }
        return paramIdx.Idx;
    }

    /**
     * Returns the scene's Value, or an empty string when no entry is found.
     */
    public String GetPlaceScene(String scene) {
        NFParamIdx paramIdx = GetParamIdx(scene);
        if (paramIdx == null) {
            Log.e(mTagName, "GetPlaceScene()=> scene id " + scene + " is null");
            return "";
        }
        return paramIdx.Value;
    }

    /**
     * Reads a scene from mAdSceneObject on first use and caches the result, even a null one, so
     * the JSON is read once per scene. Returns null until init has made the cache and Init has
     * loaded the AdScene section.
     */
    public NFParamIdx GetParamIdx(String scene) {
        NFParamIdx nfParamIdx;
        if (mSceneMap == null || mAdSceneObject == null) {
            NFDebug.LogW(mTagName, "GetParamIdx()=> AdBase GetParamIdx mSceneMap or mAdSceneObject is null");
            return null;
        }
        if (mSceneMap.containsKey(scene)) {
            nfParamIdx = mSceneMap.get(scene);
        } else {
            Object datas = mAdSceneObject.get(scene);
            nfParamIdx = TypeUtils.cast(datas, NFParamIdx.class);
            mSceneMap.put(scene, nfParamIdx);
        }
        return nfParamIdx;
    }

    /**
     * Same as the four-argument form with isLowEnd false, though mIsAmazon can still force the
     * paired path.
     */
    public <T extends AdInterface> void CreatorAd(String ParamKey, Class<T> clazz, int adType) {
        CreatorAd(ParamKey,clazz,adType,false);
    }

    /**
     * Creates ad objects of clazz from the Values list under ParamKey in mParaObject, each built
     * through a public (Activity, NFParamAd, int) constructor and stored under GetAdKey(adType,
     * index).
     */
    public <T extends AdInterface> void CreatorAd(String ParamKey, Class<T> clazz, int adType, boolean isLowEnd) {

        JSONArray adValueArr;
        JSONObject value;
        try {
            // Amazon builds always take the low-end branch.
            if (!isLowEnd && mIsAmazon) {
                isLowEnd = true;
            }

            // setParaObject has to run first; otherwise nothing is created.
            if (mParaObject == null) {
                NFDebug.LogE(mTagName, new Exception("CreatorAd  mParaObject id is null"));
                return;
            }
            value = mParaObject.getJSONObject(ParamKey);
            if (value == null) {
                NFDebug.LogD(mTagName, "CreatorAd()=> ", NFDebug.LogAdType(adType), " is not creator, param id is null", "", "");
                return;
            }
            // Values may arrive as a JSON array, a plain List, a JSON string or another object
            // that fastjson converts; each form is turned into a JSONArray.
            Object valueObject = value.get("Values");
            if (valueObject instanceof JSONArray) {
                adValueArr = (JSONArray) valueObject;
            } else {
                if (valueObject instanceof List) {
                    adValueArr = new JSONArray((List) valueObject);
                } else {
                    if (valueObject instanceof String) {
                        String datas = (String)valueObject;
                        adValueArr = (JSONArray)JSON.parse(datas);
                    } else {
                        adValueArr = (JSONArray) JSON.toJSON(valueObject);
                    }

                }
            }

            if (isLowEnd) {
                // With two or more entries, one object is built at index 1 from entry 0 and entry
                // 1 becomes its mParamAd2; later entries are not used. E.g. Values [A, B, C] gives
                // one object "type_1" built on A with B as its second params.
                if (adValueArr.size() >= 2) {

                    Object amDatas = adValueArr.get(0);
                    Object adDatas = adValueArr.get(1);


                    NFParamAd nfAmazonParamAd = TypeUtils.cast(amDatas, NFParamAd.class);
                    NFParamAd nfAdMobParamAd = TypeUtils.cast(adDatas, NFParamAd.class);

                    Constructor<T> constructor = clazz.getConstructor(new Class[]{Activity.class, NFParamAd.class, int.class});
                    AdInterface obj = constructor.newInstance(mActivity, nfAmazonParamAd, adType);

                    obj.mParamAd2 = nfAdMobParamAd;

                    obj.SetIdx(1);
                    // AutoInit is read from the AutoInt key of the section; InitSubSdK only
                    // auto-starts objects where it equals 1.
                    obj.AutoInit = TypeUtils.toIntValue(value.get("AutoInt"));
                    String adKey = GetAdKey(adType, obj.mIdx);

                    obj.SetMapKey(adKey);
                    mAdMap.put(adKey, obj);
                    String tip = mIsAmazon ? " , amazon:":" , value2:";
                    NFDebug.LogD(mTagName, "CreatorAd()=> ", NFDebug.LogAdType(obj.mType), ": value1:", nfAmazonParamAd.Value, tip, nfAdMobParamAd.Value);

                } else {
                    // Fewer than two entries: each entry, if any, gets its own object as in the
                    // normal path.
                    for (int idx = 0; idx < adValueArr.size(); idx ++) {
                        Object datas = adValueArr.get(idx);
                        NFParamAd nfParamAd = TypeUtils.cast(datas, NFParamAd.class);

                        Constructor<T> constructor = clazz.getConstructor(new Class[]{Activity.class, NFParamAd.class, int.class});

                        AdInterface obj = constructor.newInstance(mActivity, nfParamAd, adType);


                        obj.SetIdx(idx + 1);
                        obj.AutoInit = TypeUtils.toIntValue(value.get("AutoInt"));
                        String adKey = GetAdKey(adType, obj.mIdx);

                        obj.SetMapKey(adKey);
                        mAdMap.put(adKey, obj);


                        if (NFString.IsNullOrEmpty(nfParamAd.LowValue)) {
                            NFDebug.LogD(mTagName, "CreatorAd()=> ", NFDebug.LogAdType(obj.mType), ": value:", nfParamAd.Value);
                        } else {
                            NFDebug.LogD(mTagName, "CreatorAd()=> ", NFDebug.LogAdType(obj.mType), ": value:", nfParamAd.Value, " , low value:", nfParamAd.LowValue);
                        }
                    }
                }
            }
            else {
                // Normal path: entry i becomes index i+1, so three entries give keys "type_1" to
                // "type_3".
                for (int idx = 0; idx < adValueArr.size(); idx ++) {
                    Object datas = adValueArr.get(idx);
                    NFParamAd nfParamAd = TypeUtils.cast(datas, NFParamAd.class);

                    Constructor<T> constructor = clazz.getConstructor(new Class[]{Activity.class, NFParamAd.class, int.class});

                    AdInterface obj = constructor.newInstance(mActivity, nfParamAd, adType);


                    obj.SetIdx(idx + 1);
                    obj.AutoInit = TypeUtils.toIntValue(value.get("AutoInt"));

                    String adKey = GetAdKey(adType, obj.mIdx);
                    obj.SetMapKey(adKey);
                    mAdMap.put(adKey, obj);
                    if (!NFString.IsNullOrEmpty(nfParamAd.LowValue)) {
                        NFDebug.LogD(mTagName, "CreatorAd()=> ", NFDebug.LogAdType(obj.mType), ": value:", nfParamAd.Value, " , low value:", nfParamAd.LowValue);
                    } else {
                        NFDebug.LogD(mTagName, "CreatorAd()=> ", NFDebug.LogAdType(obj.mType), ": value:", nfParamAd.Value);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as a missing constructor or a failed cast, is only logged; objects
            // already put in mAdMap before it stay there.
            NFDebug.LogE(mTagName, e);
        }
    }

    public void ChangeScene(AdInterface adInterface) {
        //Banner_Native(8) 未加载时改用 Banner_Bottom(2) 显示
        if (adInterface != null && adInterface.mType == 8 && !adInterface.mIsLoaded) {
            AdInterface bottomAd = GetAdObj(2, 1);
            if (bottomAd != null && bottomAd.mIsLoaded) {
                // The native object is marked closed before the bottom ad is shown with the native
                // object's place id.
                adInterface.mAdStatus = AdsStatus.Ad_Close;
                NFDebug.LogW(mTagName, "ChangeScene()=> Banner_Native change Banner_Bottom");
                bottomAd.showAd(adInterface.mPlaceId);
            }
        }

    }

    public AdInterface GetAdObj(int adType, int adIdx) {
        return GetAdObj(adType, adIdx, true);
    }

    /**
     * A missing object records the scene for later display, then types 8 and 14 retry with keys
     * "2_1" and "3_1" through this same method, so the fallback key may record the scene too.
     */
    public AdInterface GetAdObj(int adType, int adIdx, String scene) {
        AdInterface obj;
        String adKey = GetAdKey(adType, adIdx);
        obj = GetAdObj(adKey);
        if (obj == null) {
            AddFirstShowScene(adKey, scene);
        }

        if (obj == null ) {
            if (adType == 8) {
                obj = GetAdObj(2, 1, scene);
            } else if (adType == 14) {
                obj = GetAdObj(3, 1, scene);
            }
        }
        return obj;
    }

    /**
     * With change set, a missing object falls back one step to index 1 of another type: 16 and 8
     * to type 2, 17 to type 1, 14 to type 3. Those targets have no fallback of their own, so the
     * recursion stops there; adIdx is not carried over.
     */
    public AdInterface GetAdObj(int adType, int adIdx, boolean change) {
        AdInterface obj;
        String adKey = GetAdKey(adType, adIdx);
        obj = GetAdObj(adKey);

        //广告对象不存在时切换到替代的广告类型
        if (obj == null && change) {
            if (adType == 16) {
                NFDebug.LogD(mTagName, "GetAdObj()=>", NFDebug.LogAdType(adType), " to Banner_Bottom");
                obj = GetAdObj(2, 1);
            } else if (adType == 17) {
                NFDebug.LogD(mTagName, "GetAdObj()=>", NFDebug.LogAdType(adType), " to Banner_Bottom");
                obj = GetAdObj(1, 1);
            } else if (adType == 8) {
                NFDebug.LogD(mTagName, "GetAdObj()=>", NFDebug.LogAdType(adType), " to Banner_Bottom");
                obj = GetAdObj(2, 1);
            } else if (adType == 14) {
                NFDebug.LogD(mTagName, "GetAdObj()=>", NFDebug.LogAdType(adType), " to Interstitial");
                obj = GetAdObj(3, 1);
            }
        }

        return obj;
    }

    /**
     * Returns null when the map is not yet created or the key is absent.
     */
    public AdInterface GetAdObj(String adKey) {
        AdInterface obj;

        if (mAdMap != null && mAdMap.containsKey(adKey)) {
            obj = mAdMap.get(adKey);
        } else {
            obj = null;
        }
        return obj;
    }

    /**
     * Reports a failure through onVideoAdReward with CALL_FAILED status. It proceeds only when the
     * manager's AdBase has a listener, then calls this instance's listener; the AdInfo is recycled
     * right after, so the listener must copy what it needs.
     */
    public void OnFailed(int type, String placeId) {
        AdBase adBase = GameEntry.AdManager().getAdBase();
        if (adBase != null && adBase.getListener() != null) {
            AdInfo info = AdInfo.Create();
            info.mType = type;
            info.mStatus = CallBackStatus.CALL_FAILED.intValue();
            info.mPlaceId = placeId;
            getListener().onVideoAdReward(info);
            AdInfo.Recycle(info);
        }
    }

    @Override
    public void myHandleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            // What 8003 carries no action and calls InitMain; other messages are dispatched by
            // ActionName to the ad stored under ActionKey.
            if (msg.what == 8003) {
                InitMain();
            } else {

                String actionName = data.getString("ActionName");
                String actionKey = data.getString("ActionKey");

                AdInterface obj = GetAdObj(actionKey);
                // Messages for a key not in the map, or with no action name, are dropped; unknown
                // action names do nothing.
                if (obj != null && actionName != null) {
                    switch (actionName) {
                        case "Init":
                            obj.initAd();
                            break;
                        case "Load":
                            // Load runs only once the object reports mIsInit; otherwise it only
                            // logs.
                            if (obj.mIsInit) {
                                obj.loadAd();
                            } else {
                                NFDebug.LogE("nf_ad_lib", new Exception(obj.mMapKey + " Not initialized yet"));
                            }
                            break;
                        case "CloseTip":
                            obj.OnAdShowFailed();
                            break;
                        case "Status":
                            obj.setAdStatus(AdsStatus.Ad_None);
                            break;
                        case "CheckStatus":
                            obj.CheckStatus();
                            break;
                    }
                }


            }
            //清除数据,并且回收到 mBundleStack
            data.clear();
            synchronized (BundlePool.mBundleStack) {
                // The pool keeps at most five Bundles and extras are left for garbage collection;
                // the clear above means a reused Bundle carries no old keys.
                if (BundlePool.mBundleStack.size() < 5) {
                    BundlePool.mBundleStack.push(data);
                }
            }
        }
    }

    /**
     * Each action gets its own band of 1000, e.g. Load with switchIdx 3 gives 192003 and unknown
     * names use 190000. switchIdx has to stay below 1000, since Init plus 1000 already equals
     * Load's base.
     */
    public int GetWhatValue(String actionName) {
        int what = 190000;
        switch (actionName) {
            case "Init":
                what = 191000;
                break;
            case "Load":
                what = 192000;
                break;
            case "CloseTip":
                what = 195000;
                break;
            case "Status":
                what = 193000;
                break;
            case "CheckStatus":
                what = 194000;
                break;
        }
        return what;
    }

    /**
     * Removes every pending message with that what, so all ad keys sharing the switchIdx lose
     * their pending action, not just one key.
     */
    public void RemoveMessages(String actionName, int switchIdx) {
        int what = GetWhatValue(actionName) + switchIdx;
        GameEntry.Handler().removeMessages(what);
    }

    /**
     * Takes a pooled Bundle when one is free, under the same lock myHandleMessage uses to return
     * them.
     */
    public void SendMessageDelayed(String actionKey, String actionName, int switchIdx, long delayTime)
    {
        //优先从 mBundleStack 中取可复用的 Bundle
        Bundle data = null;
        synchronized (BundlePool.mBundleStack) {
            if (!BundlePool.mBundleStack.isEmpty()) {
                data = BundlePool.mBundleStack.pop();
            }
        }
        if (data == null) {
            data = new Bundle();
        }
        data.putString("ActionKey", actionKey);
        data.putString("ActionName", actionName);
        SendMessageDelayed(data, switchIdx, delayTime);
    }
    /**
     * Sends an empty message whose what is the given value, e.g. 8003 which myHandleMessage routes
     * to InitMain.
     */
    public void SendMessageDelayed(int type, long delayTime)
    {
        GameEntry.Handler().sendEmptyMessageDelayed(type, delayTime);
    }
    public void SendMessageDelayed(Bundle data, int switchIdx, long delayTime)
    {
        // The Bundle has to hold ActionName; without it the error is logged and nothing is sent.
        if (data == null) {
            return;
        }

        Message msg = Message.obtain();

        String actionName = data.getString("ActionName");
        if (actionName != null) {
            int what = GetWhatValue(actionName) + switchIdx;
            msg.what = what;
            msg.setData(data);

            GameEntry.Handler().sendMessageDelayed(msg, delayTime);

        } else {
            NFDebug.LogE("nf_ad_lib", new Exception("SendMessageDelayed actionName is null"));
        }
    }

    public void enterForeground(){}

    @Override
    public void onPause()
    {
        // Forwards the pause to each ad; relies on init having created mAdMap, as do onResume,
        // onStop and onDestroy.
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {


            AdInterface adInterface = entry.getValue();
            if (adInterface != null) {
                adInterface.onPause();
            }
        }
    }

    @Override
    public void onResume()
    {
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            AdInterface adInterface = entry.getValue();
            if (adInterface != null) {
                adInterface.onResume();
            }
        }


    }

    @Override
    public void onDestroy()
    {
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            AdInterface adInterface = entry.getValue();
            if (adInterface != null) {
                adInterface.onDestroy();
            }
        }

        // Clearing after the forwarding loop means later lookups find no ads; super.onDestroy runs
        // last.
        mAdMap.clear();

        super.onDestroy();
    }

    @Override
    public void onStop()
    {
        for (Map.Entry<String, AdInterface> entry : mAdMap.entrySet()) {
            AdInterface adInterface = entry.getValue();
            if (adInterface != null) {
                adInterface.onStop();
            }
        }
    }

    public boolean GetIsLowEndDevice()
    {
        return mIsLowEndDevice;
    }

    public boolean isShowAds()
    {
        return false;
    }

    public String getTagName()
    {
        return mTagName;
    }


    public void setListener(AdListener listener)
    {
        mListener = listener;
    }

    public AdListener getListener()
    {
        return mListener;
    }

    public Map<String, AdInterface> getAdMap()
    {
        return mAdMap;
    }

    public boolean isInterstitial()
    {
        return false;
    }

    /**
     * getAppId and getAppKey read mParaObject directly, so setParaObject must have succeeded
     * first; getApplovinSdkKeyHere instead returns an empty string when it is missing.
     */
    public String getAppId()
    {
        return mParaObject.getString("lib_app_id");
    }

    public String getAppKey()
    {
        return mParaObject.getString("lib_app_key_id");
    }

    public String getApplovinSdkKeyHere()
    {
        String retStr = "";

        if (mParaObject != null) {
            retStr = mParaObject.getString("lib_applovin_sdk_key_here");
        }

        return retStr;
    }

    public void ShowAdInspector()
    {

    }

    /**
     * Selects the config section named ParamKey that CreatorAd and the getters read; with no
     * config, mParaObject keeps its previous value, and a null result is logged.
     */
    public void setParaObject(String ParamKey)
    {
        if (GameEntry.ConfigService().GetConfig() != null) {
            mParaObject = GameEntry.ConfigService().GetConfig().getJSONObject(ParamKey);
        } else {
            Log.e(mTagName, "Init()=> mParaObject is null");
        }

        if (mParaObject == null) {
            NFDebug.LogE(mTagName, new Exception("set mParaObject in null "));
        }
    }

    public boolean isAmazon() {
        return mIsAmazon;
    }
}
