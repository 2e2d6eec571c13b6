// Stand-in for the UI component library's dialog parameters: the title, width, cancelable flag,
// custom view and two buttons a BaseCircleDialog shows, set through Builder.
package com.hikvision.component.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

public class DialogParams {
    String title;
    /** Width as a fraction of the screen width. */
    float width;
    boolean cancelable = true;
    View customView;
    ViewGroup.LayoutParams customViewLayoutParams;
    String positiveText;
    View.OnClickListener positiveListener;
    String negativeText;
    View.OnClickListener negativeListener;

    public static class Builder {
        private final DialogParams params = new DialogParams();

        public Builder title(String title) {
            params.title = title;
            return this;
        }

        public Builder width(float width) {
            params.width = width;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder customView(View view, ViewGroup.LayoutParams layoutParams) {
            params.customView = view;
            params.customViewLayoutParams = layoutParams;
            return this;
        }

        public Builder positive(String text, View.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder negative(String text, View.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public BaseCircleDialog build() {
            return BaseCircleDialog.create(params);
        }
    }
}
