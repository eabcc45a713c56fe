package galsalia.tv.cdtv2.framework;

import android.app.Activity;

/**
 * 基础Activity，MainActivity 与 JudgeActivity 的父类。
 * onCreate/onResume/onPause/onStop/onDestroy 保持 Activity 的 protected 声明，子类可覆写。
 */
public class BasicActivity extends Activity {
}
