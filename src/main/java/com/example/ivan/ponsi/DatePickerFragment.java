package com.example.ivan.ponsi;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog opened on today's date; the chosen date goes to the listener given with
 * setEscuchador (the editor that opens it).
 */
public class DatePickerFragment extends DialogFragment {
    /**
     * This is not kept if the dialog is recreated, and with no listener the chosen date is not
     * passed on.
     */
    private DatePickerDialog.OnDateSetListener escuchador;

    public void setEscuchador(DatePickerDialog.OnDateSetListener escuchador) {
        this.escuchador = escuchador;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar hoy = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as the dialog expects, so it is passed without any shift.
        return new DatePickerDialog(getActivity(), escuchador, hoy.get(Calendar.YEAR),
                hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH));
    }
}
