package com.example.npm.webview;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.kaozmuq.jshzjsuiw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "测试项";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "20.1.4";
  public static final String url = "  http://m.site.example/list/6/    ";
  public static final Integer app_id = 0;
}
