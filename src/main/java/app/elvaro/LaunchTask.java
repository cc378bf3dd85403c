/*
 * Captures every argument needed to open a React container, so the call can be queued as a
 * Runnable and made later. run forwards all ten fields unchanged, in constructor order, to
 * ElvaRoHelper.INSTANCE.createEvviNia.
 */
package app.elvaro;

import android.app.Activity;
import android.os.Bundle;

import app.ssr.RenderMode;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * 保存打开 React 容器所需的参数，执行时转交给 ElvaRoHelper
 */
public final class LaunchTask implements Runnable {
  public final String url;
  public final String source;
  public final Bundle extras;
  public final Activity activity;
  public final RenderMode config;
  public final String title;
  public final Boolean forceFlag;
  public final String channel;
  public final String page;
  /**
   * Takes the container, two Booleans and a String, and returns Unit; it is stored as given and
   * handed to createEvviNia without being called here.
   */
  public final Function4<EvviNiaAbs, Boolean, Boolean, String, Unit> callback;

  @Override
  public final void run() {
    // All fields are final and set once, so repeated runs issue identical calls.
    ElvaRoHelper.INSTANCE.createEvviNia(this.url, this.source, this.extras, this.activity, this.config, this.title, this.forceFlag, this.channel, this.page, this.callback);
  }

  public LaunchTask(String url, String source, Bundle extras, Activity activity, RenderMode config, String title, Boolean forceFlag, String channel, String page, Function4<EvviNiaAbs, Boolean, Boolean, String, Unit> callback) {
    this.url = url;
    this.source = source;
    this.extras = extras;
    this.activity = activity;
    this.config = config;
    this.title = title;
    this.forceFlag = forceFlag;
    this.channel = channel;
    this.page = page;
    this.callback = callback;
  }
}
