// Stand-in for Croppy's entry point (see README): opens the crop screen on a request.
package com.lyrebirdstudio.croppylib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lyrebirdstudio.croppylib.main.CroppyActivity;

import app.crop.config.request.AutoCropRequest;

public final class Croppy {
    public static final Croppy INSTANCE = new Croppy();

    private Croppy() {
    }

    /** Opens CroppyActivity on the request; its result comes back under the request's code. */
    public void start(Activity activity, AutoCropRequest cropRequest) {
        Intent intent = new Intent(activity, CroppyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CroppyActivity.KEY_CROP_REQUEST, cropRequest);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, cropRequest.getRequestCode());
    }
}
