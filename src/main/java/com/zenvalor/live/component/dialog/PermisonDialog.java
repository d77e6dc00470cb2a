/*
 * Shows a non-cancelable dialog with a single OK button, choosing between two layouts by the type
 * value passed to showDialog. Tapping OK forwards the click to the supplied listener, if any, and
 * then dismisses.
 */
package com.zenvalor.live.component.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;

public class PermisonDialog extends DialogFragment {


    private int type;
    private View.OnClickListener onclickListner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = null;
        // Type 1 selects the dialog_permison_b layout; any other value, including the default 0,
        // selects dialog_permison_c.
        if (type == 1) {
            view = inflater.inflate(R.layout.dialog_permison_b, container, false);
        } else {
            view = inflater.inflate(R.layout.dialog_permison_c, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListner != null) {
                    onclickListner.onClick(v);
                }
                dismiss();
            }
        });
    }

    public static void showDialog(QLActivity activity, int type, View.OnClickListener onclickListner) {
        PermisonDialog permisonDialog = new PermisonDialog();
        permisonDialog.type = type;
        // Because it is not cancelable, back presses and outside touches do not close it; only the
        // OK button does.
        permisonDialog.setCancelable(false);
        permisonDialog.onclickListner = onclickListner;
        try {
            // FragmentManager throws IllegalStateException when showing after the activity has
            // saved its state; the dialog is then simply not shown.
            permisonDialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException ignored) {

        }
    }

}
