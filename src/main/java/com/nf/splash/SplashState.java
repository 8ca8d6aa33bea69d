package com.nf.splash;

/**
 * States passed to SplashAdMgr.onListener. toString is logged as the event value.
 */
public enum SplashState {
    Default,    //默认
    Loading,    //加载中
    LoadSuccess,    //加载完毕
    LoadFailed, //加载失败
    Show,   //显示
    Close,  //关闭
    Click,  //点击
    AutoShow,   //自动展示
}
