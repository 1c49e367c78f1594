package com.example.ivan.ponsi;

/**
 * Plain data holder for an irrigation program; inicio and fin are times in milliseconds.
 */
public class Programa {
    private String dias;
    /**
     * These are longs because a millisecond count overflows an int after about 24.8 days
     * (2147483647 ms).
     */
    private long inicio, fin;

    public String getDias() {
        return dias;
    }

    public void setDias(String dias) {
        this.dias = dias;
    }

    public long getInicio() {
        return inicio;
    }

    public void setInicio(long inicio) {
        this.inicio = inicio;
    }

    public long getFin() {
        return fin;
    }

    public void setFin(long fin) {
        this.fin = fin;
    }
}
