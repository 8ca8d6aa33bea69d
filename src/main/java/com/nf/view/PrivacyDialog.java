package com.nf.view;

/**
 * The first privacy dialog, as GameEntry.PrivacyDialog() hands it out (a new one per call). The
 * privacy web view the program shows is PrivacyDialog2.
 */
public class PrivacyDialog {
}
