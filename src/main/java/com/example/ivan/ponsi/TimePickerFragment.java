package com.example.ivan.ponsi;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * 24-hour time picker dialog opened on the current time; the chosen time goes to the listener given
 * with setOnTimeSetListener.
 */
public class TimePickerFragment extends DialogFragment {
    /**
     * This is not kept if the dialog is recreated, and with no listener the chosen time goes
     * nowhere.
     */
    private TimePickerDialog.OnTimeSetListener escuchador;

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener escuchador) {
        this.escuchador = escuchador;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar ahora = Calendar.getInstance();
        // true selects the 24-hour view, so HOUR_OF_DAY (0-23) is passed rather than HOUR, and the
        // listener also gets 0-23.
        return new TimePickerDialog(getActivity(), escuchador, ahora.get(Calendar.HOUR_OF_DAY),
                ahora.get(Calendar.MINUTE), true);
    }
}
