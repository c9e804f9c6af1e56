package com.melnoto.sdk;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static final int round_button = 0x7f0801b4;
  }

  public static final class id {
    private id() {}

    public static final int bannerFrame = 0x7f0a00a6;
    public static final int closeButton = 0x7f0a0139;
  }

  public static final class layout {
    private layout() {}

    public static final int fullscreen_activity = 0x7f0d0164;
  }
}
