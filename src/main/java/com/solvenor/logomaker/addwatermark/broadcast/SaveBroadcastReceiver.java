/*
 * Turns broadcast intents into calls on one registered SaveBroadcastListener, chosen by the
 * intent's action. Start, update, done and failed read an integer id from KEY_ID, defaulting to
 * -1, and start also reads KEY_TOTAL; finish hands over the string list stored under
 * "result_path". setBroadcastListener must be called before any of these actions arrives, because
 * onReceive calls the listener directly.
 */
package com.solvenor.logomaker.addwatermark.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SaveBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_ON_START = "action_start";
    public static final String ACTION_UPDATE ="action_update";
    public static final String ACTION_ON_DONE ="action_done";
    public static final String ACTION_ON_FAILED ="action_failed";
    public static final String ACTION_FINISH ="action_finish";

    public static final String KEY_ID ="id";
    public static final String KEY_TOTAL ="total";



    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action){
            case ACTION_ON_START:
                mCallBack.onStart(intent.getIntExtra(KEY_ID,-1),
                        intent.getIntExtra(KEY_TOTAL,-1));
                break;
            case ACTION_UPDATE:
                // For updates KEY_TOTAL defaults to 0 and reaches the listener as its complete
                // count, not as a total.
                mCallBack.onUpdate(intent.getIntExtra(KEY_ID,-1),
                        intent.getIntExtra(KEY_TOTAL,0));
                break;
            case ACTION_ON_DONE:
                mCallBack.onDone(intent.getIntExtra(KEY_ID,-1));
                break;
            case ACTION_ON_FAILED:
                mCallBack.onFailed(intent.getIntExtra(KEY_ID,-1));
                break;
            case ACTION_FINISH:
                // The extra key is a literal rather than a constant; when the extra is missing,
                // getStringArrayListExtra returns null and onFinish receives null.
                ArrayList<String> arrayList = intent.getStringArrayListExtra("result_path");
                mCallBack.onFinish(arrayList);
                break;
        }
    }

    private SaveBroadcastListener mCallBack;
    public interface SaveBroadcastListener{
      void onStart(int id,int total);
      void onUpdate(int id,int complete);
      void onDone(int id);
      void onFailed(int id);
      void onFinish(List<String> list);
    }

    public void setBroadcastListener(SaveBroadcastListener callBack){
        mCallBack = callBack;
    }
}
