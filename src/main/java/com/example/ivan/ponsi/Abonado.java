/*
 * Carries the values of one fertiliser row between screens and storage; each setter stores its
 * argument unchanged and each getter returns it, with no checks or conversions.
 */
package com.example.ivan.ponsi;

/**
 * Plain data holder for a fertiliser row of a task; t_cantidad stays 0 unless it is set.
 */
public class Abonado {
    /**
     * Both strings are null until set, so readers must allow for null.
     */
    private String nombre, motivo;
    /**
     * cantidad and dosis are doubles, so fractional amounts such as 0.5 are kept without rounding.
     */
    private double cantidad, dosis;
    private int sDosis, t_cantidad;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public double getCantidad() {
        return cantidad;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public double getDosis() {
        return dosis;
    }

    public void setDosis(double dosis) {
        this.dosis = dosis;
    }

    public int getsDosis() {
        return sDosis;
    }

    public void setsDosis(int sDosis) {
        this.sDosis = sDosis;
    }

    public int getT_cantidad() {
        return t_cantidad;
    }

    public void setT_cantidad(int t_cantidad) {
        this.t_cantidad = t_cantidad;
    }
}
