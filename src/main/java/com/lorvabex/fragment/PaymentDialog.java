/*
 * Shows a bottom-sheet dialog with three choices. tv_wx and tv_zfb send pay type 1 or 2 to an
 * optional listener, and all three choices close the dialog. The window setup matches the address
 * sheet: no title, full width, pinned to the bottom, and closed by a touch outside.
 */
package com.lorvabex.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.eshop.R;

public class PaymentDialog extends DialogFragment {

    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_zfb)
    TextView tvZfb;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;

    /**
     * Optional: it stays null unless setListener is called, and a choice then only closes the
     * dialog.
     */
    private PayTypeListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.black_transparent_half);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content comes from dialog_pic_setting, which must contain tv_wx, tv_zfb and
        // tv_cancle for the bindings to resolve.
        dialog.setContentView(R.layout.dialog_pic_setting);
        dialog.setCanceledOnTouchOutside(true); // Cancel outside

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Binding follows setContentView so the three ids can be found.
        ButterKnife.bind(this,dialog);
        return dialog;
    }

    @OnClick({R.id.tv_wx, R.id.tv_zfb, R.id.tv_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_wx:
                // The listener check comes before the callback, and the dialog closes either way.
                if (listener != null) {
                    listener.onPayTypeSelected(1);
                }
                dismiss();
                break;
            case R.id.tv_zfb:
                if (listener != null) {
                    listener.onPayTypeSelected(2);
                }
                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

    /**
     * Has to be called before the user picks an option, or that choice is not reported.
     */
    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }

    /**
     * type is 1 for tv_wx and 2 for tv_zfb. Cancel never calls this.
     */
    public interface PayTypeListener {
        void onPayTypeSelected(int type);
    }
}
