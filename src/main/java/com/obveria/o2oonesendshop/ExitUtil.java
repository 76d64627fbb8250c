/*
 * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing
 * instance, and with extra "flag" set to EXIT_APPLICATION (1).
 */
package com.obveria.o2oonesendshop;

import android.content.Context;
import android.content.Intent;

public class ExitUtil {
    private Context mContext;
    public static final int EXIT_APPLICATION = 1;

    public ExitUtil(Context context) {
        mContext = context;
    }

    public void exit() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flag", EXIT_APPLICATION);
        mContext.startActivity(intent);
    }

}
