// Stand-in for com.unity3d.player.UnityPlayer, the Unity game engine's view. It keeps every
// message the platform layer sends to the game, and models the engine's text-input dialog and the
// soft keyboard that covers part of the window while the dialog is open.
package com.unity3d.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final List<String> sMessages = new ArrayList<>();

    private Dialog mSoftInputDialog;

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Delivers a message to a game object's method; here it is printed and kept as
     * "obj.method(msg)".
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = obj + "." + method + "(" + msg + ")";
        System.out.println("UnitySendMessage " + line);
        synchronized (sMessages) {
            sMessages.add(line);
        }
    }

    /**
     * The messages sent so far, oldest first, each as "obj.method(msg)".
     */
    public static List<String> getMessages() {
        synchronized (sMessages) {
            return new ArrayList<>(sMessages);
        }
    }

    public static void clearMessages() {
        synchronized (sMessages) {
            sMessages.clear();
        }
    }

    /**
     * Opens the engine's input dialog: an EditText (id 2) holding text and a confirm Button (id 1)
     * that reports the text. The keyboard then covers the lower half of the window.
     */
    public void showSoftInput(String text) {
        LinearLayout layout = new LinearLayout(getContext());
        final EditText editText = new EditText(getContext());
        editText.setId(2);
        editText.setText(text);
        Button button = new Button(getContext());
        button.setId(1);
        button.setOnClickListener(v -> reportSoftInputStr(editText.getText().toString(), 1, false));
        layout.addView(editText);
        layout.addView(button);
        mSoftInputDialog = new Dialog(getContext());
        mSoftInputDialog.setContentView(layout);
        mSoftInputDialog.show();
        getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /**
     * Closes the input dialog; the keyboard goes with it.
     */
    private void hideSoftInput() {
        if (mSoftInputDialog != null) {
            mSoftInputDialog.dismiss();
            mSoftInputDialog = null;
        }
        getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Override
    public void getWindowVisibleDisplayFrame(Rect outRect) {
        super.getWindowVisibleDisplayFrame(outRect);
        if (mSoftInputDialog != null) {
            outRect.bottom -= outRect.height() / 2;
        }
    }

    /**
     * The input dialog hands its text to the game; type 1 is the confirm action, which closes the
     * dialog unless canceled.
     */
    private void reportSoftInputStr(String str, int type, boolean canceled) {
        if (type == 1 && !canceled) {
            hideSoftInput();
        }
    }
}
