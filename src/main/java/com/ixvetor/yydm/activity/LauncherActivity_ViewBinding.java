package com.ixvetor.yydm.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.b.a;

import com.ixvetor.yydm.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = a.c(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }
}
