package com.example.ivan.ponsi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Dialog with the dias_semana day checkboxes. It is inflated with the activity's inflater so that
 * the layout's onClick handlers (Lunes...Domingo, todos, ninguno, aceptar) run in the activity,
 * whose aceptar writes the days and dismisses this dialog.
 */
public class DiesFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null root, the dialog becomes the parent and no root layout params from the
        // layout apply.
        View vista = getActivity().getLayoutInflater().inflate(R.layout.dias_semana, null);
        // No buttons are added, so the only way to close this is the layout's aceptar handler.
        return new AlertDialog.Builder(getActivity()).setView(vista).create();
    }
}
