/*
 * Checks SoftIntPutKeyboard against a UnityPlayer's text input dialog. A layout pass with no input
 * open reports nothing. Opening input reports show and hides the dialog's view with id 1, and the
 * send action on the edit text with id 2 reports hide.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftIntPutKeyboardTest {

    @Test
    public void seesKeyboardShowAndHideAndHidesUnityButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer player = new UnityPlayer(activity);
        List<String> seen = new ArrayList<>();
        // Each callback appends its word to seen, so the order of show and hide can be asserted as
        // one string.
        SoftIntPutKeyboard.getInstance().initListener(player, h -> seen.add("show"), h -> seen.add("hide"),
                true, SoftIntPutKeyboard.InputSureBtnId, SoftIntPutKeyboard.InputEditTextId);
        player.getViewTreeObserver().dispatchOnGlobalLayout();
        // The layout pass came before any input was opened, so neither callback fired.
        assertEquals("[]", seen.toString());

        player.showSoftInput("abc");
        assertEquals("[show]", seen.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(1).getVisibility());

        // the keyboard's send key closes Unity's dialog
        EditText editText = dialog.findViewById(2);
        editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("[show, hide]", seen.toString());
    }
}
