package com.nf.firebase.core.crashlytics;

/*
 *   nf_firebase_crashlytics :: R.java
 *   Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class bool {
    private bool() {}

    public static int lib_firebase_enabled = 0x7f05000d;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f12001d;
  }

  public static final class xml {
    private xml() {}

    public static int config = 0x7f150002;

    public static int remote_config_defaults = 0x7f150009;
  }
}
