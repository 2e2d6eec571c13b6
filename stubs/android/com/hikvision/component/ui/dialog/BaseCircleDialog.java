// Stand-in for the UI component library's dialog: a DialogFragment showing the title, the custom view
// and the two buttons of its DialogParams, built from plain views. The buttons only call their
// listeners; the caller dismisses the dialog.
package com.hikvision.component.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class BaseCircleDialog extends DialogFragment {
    private DialogParams params;

    static BaseCircleDialog create(DialogParams params) {
        BaseCircleDialog dialog = new BaseCircleDialog();
        dialog.params = params;
        dialog.setCancelable(params.cancelable);
        // Kept over configuration changes: the params live only in this instance.
        dialog.setRetainInstance(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (params.title != null) {
            TextView title = new TextView(requireContext());
            title.setText(params.title);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 30, 0, 30);
            root.addView(title);
        }
        if (params.customView != null) {
            if (params.customView.getParent() != null) {
                ((ViewGroup) params.customView.getParent()).removeView(params.customView);
            }
            if (params.customViewLayoutParams != null) {
                root.addView(params.customView, params.customViewLayoutParams);
            } else {
                root.addView(params.customView);
            }
        }
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(buttons, params.negativeText, params.negativeListener);
        addButton(buttons, params.positiveText, params.positiveListener);
        root.addView(buttons);
        return root;
    }

    private void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
        if (text == null) {
            return;
        }
        Button button = new Button(requireContext());
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null && params.width > 0) {
            int width = (int) (getResources().getDisplayMetrics().widthPixels * params.width);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
