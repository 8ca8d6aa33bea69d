package com.nf.event;

/**
 * The tracks of GameEntry.Event(). Unity names a track by its constant's spelling
 * (EventTrack.valueOf), ExitGame included.
 */
public enum EventTrack {
    AdmobMgr,
    BuglyEvent,
    BytePlusEvent,
    CocosActivity,
    DataTower,
    ExitGame,
    FBCrashlytics,
    FBPerformance,
    FirebaseEvent,
    GPGames,
    GameAnalytics,
    GooglePlayCore,
    LocalNotification,
    OppoTrackMgr,
    ShuShuEvent,
    StarFavorSplash,
    TalkingData
}
