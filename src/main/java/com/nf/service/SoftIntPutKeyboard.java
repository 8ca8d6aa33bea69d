/*
 * Tracks soft keyboard show and hide events for a UnityPlayer view by watching how the visible
 * window height changes on each global layout pass. The optional callbacks receive the new visible
 * height. When hideBtn is set, each layout pass also reaches into Unity's private input dialog by
 * reflection. It hides that dialog's confirm button and makes the text field send its text to
 * Unity through the private reportSoftInputStr method when the IME send action fires. The
 * singleton holds the view IDs and the last measured height, which the listener reads and writes.
 */
package com.nf.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.nf.util.debug.NFDebug;

public class SoftIntPutKeyboard {
    /**
     * Defaults passed by init(); they are the view IDs looked up inside Unity's input dialog.
     */
    public static int InputSureBtnId = 1;
    public static int InputEditTextId = 2;

    int mBtnId = 1;
    int mEditTextId = 2;
    /**
     * Zero means no baseline yet, so the first layout pass only records the height.
     */
    int mLastVisibleHeight;

    @SuppressLint("StaticFieldLeak")
    private static SoftIntPutKeyboard instance;

    public static SoftIntPutKeyboard getInstance() {
        if (instance == null) {
            instance = new SoftIntPutKeyboard();
        }
        return instance;
    }

    public void init(UnityPlayer mUnityPlayer) {
        // No callbacks are given, so this form only hides the button and rewires the text field.
        initListener(mUnityPlayer, null, null, true,
                InputSureBtnId, InputEditTextId);
    }

    public void initListener(final UnityPlayer mUnityPlayer, KeyBoardCallBack showCallBack, KeyBoardCallBack hideCallBack,
                             final boolean hideBtn,
                             final int mBtnId, final int mEditTextId) {
        this.mBtnId = mBtnId;
        this.mEditTextId = mEditTextId;
        // Each call adds another listener, and all of them share mLastVisibleHeight.
        mUnityPlayer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //获取当前视窗的实际高度,每次显示或者隐藏键盘的时候，布局大小都会改变
                        Rect rect = new Rect();
                        mUnityPlayer.getWindowVisibleDisplayFrame(rect);
                        int visibleHeight = rect.height();
                        // Runs on every layout pass, the baseline pass included, so the dialog is
                        // rewired whenever it exists.
                        if (hideBtn) {
                            //这里隐藏unity原有的按钮
                            findBtnInject(mUnityPlayer);
                        }
                        //初始状态，可见高度等于UnityPlayer可见高度
                        if (mLastVisibleHeight == 0) {
                            mLastVisibleHeight = visibleHeight;
                            NFDebug.LogD("lastVisibleHeight == 0");
                            return;
                        }
                        //可见高度未变化
                        if (mLastVisibleHeight == visibleHeight) {
                            NFDebug.LogD("lastVisibleHeight == visibleHeight");
                            return;
                        }

                        //根据可见高度的变化，来确定软键盘显示状态，两次保持的可见高度大于200，我们就理解成键盘由隐藏变为了显示
                        if (mLastVisibleHeight - visibleHeight > 200) {
                            mLastVisibleHeight = visibleHeight;
                            NFDebug.LogD("\u8f6f\u952e\u76d8\u663e\u793a\u4e86");
                            if (null != showCallBack) {
                                showCallBack.onCallBack(mLastVisibleHeight);
                            }

                        } else if (visibleHeight - mLastVisibleHeight > 200) {
                            mLastVisibleHeight = visibleHeight;
                            NFDebug.LogD("\u8f6f\u952e\u76d8\u9690\u85cf\u4e86");
                            if (null != hideCallBack) {
                                hideCallBack.onCallBack(mLastVisibleHeight);
                            }
                        }
                    }
                });
    }

    /**
     * 隐藏unity原有的那个确定输入完成的按钮
     */
    private void findBtnInject(final UnityPlayer mUnityPlayer) {
        try {
            // 获取到储存了dialog的field,并取出dialog
            Field dialogField = mUnityPlayer.getClass().getDeclaredField("mSoftInputDialog");
            dialogField.setAccessible(true);
            Dialog dialog = (Dialog) dialogField.get(mUnityPlayer);
            // Null when Unity has no input dialog at that moment.
            if (dialog != null) {
                //获取到unity中调用的按钮，把它隐藏
                Button findButton = dialog.findViewById(mBtnId);
                if (findButton != null) {
                    findButton.setVisibility(View.GONE);
                }
                //unity中的 inputField 文本框
                final EditText editText = dialog.findViewById(mEditTextId);
                if (editText != null) {
                    //获取unity 调用函数的反射
                    final Class[] parameterTypes = new Class[]{String.class, int.class, boolean.class};
                    final Method reportSoftInputStr = mUnityPlayer.getClass()
                            .getDeclaredMethod("reportSoftInputStr", parameterTypes);
                    reportSoftInputStr.setAccessible(true);
                    // SEND is the action matched below, and single-line mode keeps Enter from
                    // inserting a newline.
                    editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    //设置文本框是单行显示方式
                    editText.setSingleLine(true);
                    // Set again on every layout pass, replacing the previous listener on the same
                    // field.
                    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_SEND) {
                                //把文本框内容传回给unity
                                editText.setSelection(0, 0);
                                try {
                                    reportSoftInputStr.invoke(mUnityPlayer, v.getText().toString(), 1, false);
                                } catch (IllegalAccessException e) {
                                    String message = e.toString();
                                    if (NFDebug.IsDebug()) {
                                        Log.w("nf_common_lib", message);
                                    }
                                } catch (InvocationTargetException e) {
                                    String message = e.toString();
                                    if (NFDebug.IsDebug()) {
                                        Log.w("nf_common_lib", message);
                                    }
                                }
                            }
                            // Returning false leaves the default editor action handling in place.
                            return false;
                        }
                    });
                }
            }
        } catch (Exception e) {
            String message = e.toString();
            if (NFDebug.IsDebug()) {
                Log.w("nf_common_lib", message);
            }
        }
    }
}
