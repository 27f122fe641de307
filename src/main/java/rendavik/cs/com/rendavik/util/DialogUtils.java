/*
 * Builds and shows a loading dialog with an animated image and tip text that is not dimmed and
 * cannot be cancelled, and dismisses a dialog only when it is showing.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rendavik.cs.com.rendavik.R;

public class DialogUtils {
    public static Dialog showProgress(Activity context, String text, DialogInterface.OnDismissListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.cs_loading_dialog, null);
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        ImageView loadingImage = v.findViewById(R.id.im_loding);
        TextView tipTextView = v.findViewById(R.id.tipTextView);
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.cs_loading_animation);
        loadingImage.startAnimation(loadingAnimation);
        tipTextView.setText(text);
        Dialog loadingDialog = new Dialog(context, R.style.cs_loading_dialog);
        loadingDialog.getWindow().setDimAmount(0.0f);
        // A back press cannot close it, so the caller has to dismiss it, for example through
        // dismiss(Dialog).
        loadingDialog.setCancelable(false);
        loadingDialog.setOnDismissListener(listener);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        loadingDialog.show();

        return loadingDialog;
    }

    public static void dismiss(Dialog dialog) {
        // A null dialog or one that is already hidden is ignored, so repeated calls have no
        // effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
