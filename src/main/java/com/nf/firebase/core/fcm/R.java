package com.nf.firebase.core.fcm;

/*
 *   nf_firebase_cloud_messaging :: R.java
 *   Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorAccent = 0x7f060053;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_stat_ic_notification = 0x7f080189;
  }

  public static final class string {
    private string() {}

    public static int default_notification_channel_id = 0x7f120054;

    public static int default_notification_channel_name = 0x7f120055;

    public static int fcm_message = 0x7f1200aa;

    public static int log_token = 0x7f120136;

    public static int msg_subscribe_failed = 0x7f120169;

    public static int msg_subscribed = 0x7f12016a;

    public static int msg_token_fmt = 0x7f12016b;

    public static int quickstart_message = 0x7f1201b4;

    public static int subscribe_to_news = 0x7f1201c1;
  }
}
