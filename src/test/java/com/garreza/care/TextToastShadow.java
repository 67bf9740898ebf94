package com.garreza.care;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast with the framework's view, as Toast.makeText gives an app that targets SDK 29 or
 * lower (the manifest's target); Robolectric's own toast has no view, which showToast reads.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // ShadowToast.makeText still records the text, so ShadowToast.getTextOfLatestToast keeps
        // working; only the view is added here.
        Toast toast = ShadowToast.makeText(context, text, duration);
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
