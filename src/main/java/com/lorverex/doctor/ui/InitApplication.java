/*
 * Sets up process-wide services when the app starts: JPush messaging, the universal image loader,
 * and a default handler for uncaught exceptions. The handler logs the exception and shows a toast
 * from a new thread that runs its own Looper. For one kind of exception it also clears the saved
 * login flag. It then passes main-thread crashes on to the handler that was installed before it.
 */
package com.lorverex.doctor.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class InitApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //向极光平台注册用户Id
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // Builds a default configuration; ImageLoader must be initialised like this before any
        // screen asks it to display an image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        ImageLoader.getInstance().init(config);

        //收集全局异常
        final Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            //程序出现异常时触发该函数

            @Override
            public void uncaughtException(Thread thread, final Throwable e) {
                // A fresh thread is used because the crashing thread may be the main thread, which
                // can no longer process messages.
                Thread newThread = new Thread() {

                    @Override
                    public void run() {

                        // A Toast needs a Looper on the thread that shows it; loop() never
                        // returns, so this thread stays alive to keep the toast running.
                        Looper.prepare();
                        Log.e("catchException", e.toString());
                        // The comparison matches only an IllegalArgumentException with no message,
                        // because Throwable.toString appends ": message" when one is present.
                        if (e.toString().equals("java.lang.IllegalArgumentException")) {
                            SharedPreferences sharedPref = InitApplication.this.getSharedPreferences("tokenSharedPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("alreadyLogin", false);
                            editor.commit();
                        }
                        Toast.makeText(getApplicationContext(), "请检查输入或网络连接", Toast.LENGTH_LONG).show();
                        Looper.loop();
                    }

                };
                newThread.start();

                // 短暂休眠，让提示线程有时间显示
                try {
                    // The 100 ms pause gives the toast thread time to display before control goes
                    // back to the crash path.
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    Log.e("init", e1.toString());
                }
                // 主线程已停止，交给系统处理以结束进程
                if (thread == Looper.getMainLooper().getThread() && systemHandler != null) {
                    systemHandler.uncaughtException(thread, e);
                }
            }
        });
    }

}
