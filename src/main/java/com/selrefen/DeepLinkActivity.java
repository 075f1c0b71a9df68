package com.selrefen;

import app.ads.crypto.StringDecoderB;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.util.t1mnq7s;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import java.util.HashMap;

public class DeepLinkActivity extends Activity {
    private final String TAG = StringDecoderB.decode(new byte[]{}, 223);
    private final String TASK_DATA = StringDecoderB.decode(new byte[]{}, 65);
    private Uri intentData;
    private Bundle intentBundle;

    static {
        t1mnq7s.classes2Init0(226);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    native public void onCreate(Bundle savedInstanceState);

    native public void getActivityList();

    @Override
    native public boolean onKeyDown(int keyCode, KeyEvent event);

    @Override
    native public void onDestroy();

    @Override
    public native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    private native HashMap<String, String> parserIntentForScheme(Intent intent);

}
