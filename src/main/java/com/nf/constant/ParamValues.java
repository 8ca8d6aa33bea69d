/*
 * Defines only public string constants, grouped by the comments below, so every class reads the
 * same spelling of each key or name. Nothing is computed: each value is a literal, and changing
 * one changes the key seen by the game, the stored settings or the remote config.
 */
package com.nf.constant;

/**
 * Shared keys and names: Unity method names (M_*), bundle keys, remote-config keys and event
 * names. Values follow the literals the older classes use.
 */
public class ParamValues {
    // Unity methods, as UnitySendMessage names them
    public static final String M_InitSdkCompleted = "InitSdkCompleted";
    public static final String M_LoginData = "LoginData";
    public static final String M_PermissionsFinish = "PermissionsFinish";
    public static final String M_AdStatusListen = "AdStatusListen";
    public static final String M_OnVideoAdReward = "OnVideoAdReward";
    public static final String M_PaymentDataList = "PaymentDataList";
    public static final String M_RecheckReturnData = "RecheckReturnData";
    public static final String M_PaymentReturnData = "PaymentReturnData";
    public static final String M_EnterForeground = "EnterForeground";
    public static final String M_FireBaseRemoteConfigData = "FireBaseRemoteConfigData";
    public static final String M_OnGetSnapshot = "OnGetSnapshot";
    public static final String M_OnGetMultipleSnapshots = "OnGetMultipleSnapshots";
    public static final String M_DeepLinkData = "DeepLinkData";
    public static final String M_IsOpenDebug = "IsOpenDebug";
    public static final String M_DoCustomCallBack = "DoCustomCallBack";

    // bundle keys
    public static final String d_str_name = "nf_name";
    /**
     * Keys of values put into a bundle; a reader that still uses the old literal finds nothing
     * after a rename.
     */
    public static final String d_str_value = "nf_value";
    public static final String d_str_type = "nf_type";
    public static final String D_Code = "nf_code";
    public static final String D_Status = "nf_status";
    public static final String D_Time = "nf_time";

    // remote config keys
    public static final String FB_APP_UPDATE = "app_update_long";
    /**
     * NFUpdate stores the update outcome here: 0 accepted, 1 flexible declined, 2 immediate
     * declined. FB_APP_UPDATE above serves NFUpdate twice: as the remote-config number, where 2
     * selects the immediate flow, and as a boolean preference that marks a declined flexible
     * prompt.
     */
    public static final String FB_APP_UPDATEState = "app_update_long_state";
    public static final String UpdateType1 = "updateFlexible";
    public static final String Remote_StarFavorSplash = "star_favor_splash";
    public static final String Remote_PAM_Ad_Mediation_android = "PAM_Ad_Mediation_android";
    public static final String FB_EM_Revenue_Value = "FB_EM_Revenue_Value";
    public static final String Ecpm_value1 = "ecpm_value1";
    public static final String Ecpm_value2 = "ecpm_value2";

    // event names and values
    public static final String push_clicked = "push_clicked";
    public static final String launch_market_success = "launch_market_success";
    public static final String launch_market_fail = "launch_market_fail";
    public static final String LevelEnd = "level_end";
    public static final String UserAB = "user_ab";
    public static final String UserAttribution = "user_attribution";
    public static final String OnEvent = "onEvent";
    public static final String AdRevenue = "AdRevenue";

    // keys of the Unity JSON payloads
    public static final String ShuShu = "ShuShu";
    /**
     * These are JSON field names in the game's payloads and are matched exactly, so their case
     * must stay as written.
     */
    public static final String TrackType = "TrackType";
    public static final String TrackTimerAction = "TrackTimerAction";
    public static final String Subscribe = "Subscribe";
    public static final String Privacy = "Privacy";
}
