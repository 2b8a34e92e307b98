/*
 * A permission warning dialog that picks one of two layouts by warningType, looks up its views,
 * then fills them from a PermissionDialogInfo. getLayoutId and initViews both read warningType,
 * and initViews reads params through mergeParams, so values set after those run take effect only
 * if they run again. mergeParams fills blank fields of the caller's params from the inherited
 * defaultParams, or uses defaultParams outright when no params were given. bindParams then copies
 * the merged values into the views, and the positive button is offered as the focus view.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdetix.epermission.R;

import app.dialog.BaseDialog;

import permissionconfig.PermissionDialogInfo;

import dialogutils.DialogViewUtils;

public class PmsWarningDialog extends BaseDialog {
    public static final String TAG = "PmsWarningDialog";

    public TextView contentText;

    public TextView titleText;

    public TextView warningTitle;

    public TextView positiveButton;

    public ImageView iconView;

    public ImageView backgroundView;

    /**
     * 警告窗口类型
     * 0: 使用 pms_dialog_warning 布局，其他: 使用 pms_dialog_runtime_warning 布局
     */
    public int warningType = 0;

    public PermissionDialogInfo params = null;

    public PmsWarningDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Any non-zero type, negatives included, selects the runtime layout.
        return warningType == 0 ? R.layout.pms_dialog_warning : R.layout.pms_dialog_runtime_warning;
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleText = view.findViewById(R.id.pms_title_tv);
        warningTitle = view.findViewById(R.id.pms_warning_title_tv);
        contentText = view.findViewById(R.id.pms_warning_content_tv);
        // The button id must match the layout chosen in getLayoutId; both places test warningType
        // the same way, so they stay in step.
        if (warningType == 0) {
            positiveButton = view.findViewById(R.id.pms_warning_positive_btn);
        } else {
            positiveButton = view.findViewById(R.id.pms_runtime_warning_positive_btn);
        }
        iconView = view.findViewById(R.id.pms_warning_icon_iv);
        backgroundView = view.findViewById(R.id.pms_warning_bg_iv);

        // Merge must run before bind so that blank caller fields already hold defaults when they
        // are written to the views.
        mergeParams();
        bindParams();
    }

    @Nullable
    @Override
    public View getHeaderView() {
        return null;
    }

    public void setWarningType(int type) {
        this.warningType = type;
    }

    /**
     * 融合
     */
    public final void mergeParams() {
        // 如果params == null，表示没有外部传递的params，直接使用defaultParams即可
        if (defaultParams != null && params != null) {
            // 外部指定了部分参数，则合并
            if (TextUtils.isEmpty(params.title)) {
                // Writes go into the caller's own params object, so after merging it holds the
                // defaults too; an empty or null title counts as unset.
                params.title = defaultParams.title;
            }
            if (TextUtils.isEmpty(params.warningTitle)) {
                params.warningTitle = defaultParams.warningTitle;
            }
            if (TextUtils.isEmpty(params.warningContent)) {
                params.warningContent = defaultParams.warningContent;
            }
            // Drawables are checked only for null, unlike the text fields.
            if (params.icon == null) {
                params.icon = defaultParams.icon;
            }
            if (params.background == null) {
                params.background = defaultParams.background;
            }
            if (TextUtils.isEmpty(params.buttonText)) {
                params.buttonText = defaultParams.buttonText;
            }
        } else if (defaultParams != null) {
            // With no caller params, params becomes the same object as defaultParams, so later
            // writes in bindParams such as buttonColor land on defaultParams as well; if both are
            // null, params stays null and bindParams does nothing.
            params = defaultParams;
        }
    }

    public void setParams(PermissionDialogInfo params) {
        // Stores the reference as given; mergeParams later fills its blank fields in place.
        this.params = params;
    }

    public final void bindParams() {
        if (params != null) {
            // 弹框标题描述
            if (!TextUtils.isEmpty(params.title)) {
                if (titleText != null) {
                    titleText.setText(params.title);
                }
            }
            // 警告类标题描述
            if (!TextUtils.isEmpty(params.warningTitle)) {
                if (warningTitle != null) {
                    warningTitle.setText(params.warningTitle);
                }
            }
            // 警告类描述
            if (!TextUtils.isEmpty(params.warningContent)) {
                // Shown only when there is content text; otherwise the layout's visibility stays
                // unless the check below hides it.
                contentText.setText(params.warningContent);
                contentText.setVisibility(View.VISIBLE);
            }
            // 图标
            if (params.icon != null && iconView != null) {
                iconView.setImageDrawable(params.icon);
                iconView.setVisibility(View.VISIBLE);
            }
            // 不需要显示icon及描述
            if (params.icon == null && TextUtils.isEmpty(params.warningContent)) {
                // Both views are hidden only when there is neither an icon nor content text; an
                // icon without text leaves contentText as the layout set it.
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
                if (contentText != null) {
                    contentText.setVisibility(View.GONE);
                }
            }
            // 背景图
            if (params.background != null && backgroundView != null) {
                backgroundView.setImageDrawable(params.background);
            }
            // 按钮文本
            if (!TextUtils.isEmpty(params.buttonText)) {
                positiveButton.setText(params.buttonText);
            }
            // 按钮文本颜色
            if (params.buttonTextColor != 0) {
                // Zero counts as unset, so a color value of 0 can never be applied here.
                positiveButton.setTextColor(params.buttonTextColor);
            }
            // 按钮背景
            if (params.buttonBackgroundRes != 0) {
                // A background resource takes precedence over buttonColor and buttonRadius.
                DialogViewUtils.setBackgroundResource(positiveButton, params.buttonBackgroundRes);
            } else {
                if (params.buttonColor == 0) {
                    // The fallback color is stored back into params, so it stays on that object
                    // after binding.
                    params.buttonColor = Color.parseColor("#FF3097FD");
                }
                Drawable posDrawable = DialogViewUtils.createBackgroundDrawable(getContext(), params.buttonColor, params.buttonRadius, false);
                // If the helper returns null, the button keeps its layout background.
                if (posDrawable != null) {
                    positiveButton.setBackgroundDrawable(posDrawable);
                }
            }
        }
    }

    @Override
    public View getFocusView() {
        // Returns the button found in initViews, so this is null until initViews has run.
        return positiveButton;
    }
}
