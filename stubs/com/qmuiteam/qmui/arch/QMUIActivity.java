/*
 * Stand-in for QMUI's arch module (com.qmuiteam:arch), which no registry serves here.
 * It holds only the members this app calls; swipe-back is not part of it.
 */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Back goes through here, so a screen can run its own steps before calling super, which
     * performs the default back and finishes the screen.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
