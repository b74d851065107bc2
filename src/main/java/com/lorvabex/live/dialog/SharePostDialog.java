/*
 * Centered dialog that loads an image from the URL given to newInstance into ivPost with Glide.
 * Save writes the displayed bitmap to the album through SavePicToAlbumUtil. If saving fails or the
 * image is not ready, the dialog stays open so the user can try again; a successful save or cancel
 * closes it.
 */
package com.lorvabex.live.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorvabex.eshop.R;
import com.lorvabex.util.SavePicToAlbumUtil;
import com.lorvabex.util.ToastUtils;

/**
 * 分享海报：显示服务器生成的二维码海报（newInstance 传入图片地址），可保存到相册
 */
public class SharePostDialog extends DialogFragment implements View.OnClickListener {

    private static final String KEY_CONTENT = "content";

    /**
     * Kept as a field because savePost later reads the loaded image back out of it.
     */
    private ImageView ivPost;

    public static SharePostDialog newInstance(String content) {
        SharePostDialog dialog = new SharePostDialog();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_share_post, container, false);
        ivPost = v.findViewById(R.id.iv_post);
        v.findViewById(R.id.tv_save).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        String content = getArguments() == null ? null : getArguments().getString(KEY_CONTENT);
        // With an empty or missing URL nothing is loaded, and ivPost keeps whatever the layout
        // shows.
        if (!TextUtils.isEmpty(content)) {
            // asBitmap makes Glide deliver a Bitmap into the view, which is what savePost unwraps
            // from the BitmapDrawable.
            Glide.with(this).load(content).asBitmap().into(ivPost);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Any click other than save, currently cancel, dismisses the dialog.
        if (view.getId() == R.id.tv_save) {
            savePost();
        } else {
            dismiss();
        }
    }

    private void savePost() {
        Drawable drawable = ivPost.getDrawable();
        // No drawable yet, or any drawable type other than BitmapDrawable, counts as not loaded.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap == null) {
            ToastUtils.showToast(getActivity(), "海报还未加载完成");
            return;
        }
        // A null return from savePicToAlbum counts as failure. The dialog then stays open, while
        // success shows a toast and dismisses it.
        if (SavePicToAlbumUtil.getInstance().savePicToAlbum(bitmap) == null) {
            ToastUtils.showToast(getActivity(), "保存失败");
        } else {
            ToastUtils.showToast(getActivity(), "已保存到相册");
            dismiss();
        }
    }
}
