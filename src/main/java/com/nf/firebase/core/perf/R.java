package com.nf.firebase.core.perf;

/*
 *   nf_firebase_performance :: R.java
 *   Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class bool {
    private bool() {}

    public static int lib_firebase_enabled = 0x7f05000d;

    public static int lib_firebase_log_enabled = 0x7f05000e;
  }
}
