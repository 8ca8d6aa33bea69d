package com.nf.google.cmp;

public final class R {
  private R() {}

  public static final class bool {
    public static int lib_google_analytics_default = 2131034127;

    private bool() {}
  }
}
