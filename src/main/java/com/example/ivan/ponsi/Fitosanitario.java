/*
 * Groups the values of one treatment entry so that a form and the database layer can pass them as
 * a single object; each setter stores its argument as given and each getter returns it unchanged.
 */
package com.example.ivan.ponsi;

/**
 * Plain data holder for a treatment row of a plant-protection task; sCantidad and sDosis are spinner positions.
 */
public class Fitosanitario {
    /**
     * All three strings are null until set.
     */
    private String nombre, motivo, materia;
    /**
     * Amounts are doubles, so fractional values such as 2.5 are kept without rounding.
     */
    private double cantidad, caldo, dosis;
    /**
     * ps and tipo are stored with no range check; like sCantidad and sDosis, they read 0 until
     * set.
     */
    private int ps, tipo, sCantidad, sDosis;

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

    public String getMateria() {
        return materia;
    }

    public void setMateria(String materia) {
        this.materia = materia;
    }

    public double getCantidad() {
        return cantidad;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public double getCaldo() {
        return caldo;
    }

    public void setCaldo(double caldo) {
        this.caldo = caldo;
    }

    public double getDosis() {
        return dosis;
    }

    public void setDosis(double dosis) {
        this.dosis = dosis;
    }

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getsCantidad() {
        return sCantidad;
    }

    public void setsCantidad(int sCantidad) {
        this.sCantidad = sCantidad;
    }

    public int getsDosis() {
        return sDosis;
    }

    public void setsDosis(int sDosis) {
        this.sDosis = sDosis;
    }
}
