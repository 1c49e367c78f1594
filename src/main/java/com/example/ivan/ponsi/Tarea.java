/*
 * Bundles one task's texts, date, tiempo and coste so that screens and storage can exchange them
 * as one object; getters return exactly what the setters stored, with no derived values.
 */
package com.example.ivan.ponsi;

/**
 * Plain data holder for a field task; fecha holds epoch milliseconds, 0 while no date is chosen.
 */
public class Tarea {
    /**
     * The six strings are null until set; alia is used as it stands.
     */
    private String nombre, alia, paraje, finca, titulo, observaciones;
    private float fecha;
    /**
     * tiempo and coste are doubles with no unit or range check here; both read 0.0 until set.
     */
    private double tiempo, coste;
    /**
     * sTiempo is a separate int that reads 0 until set, and setting tiempo does not change it.
     */
    private int sTiempo;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getAlia() {
        return alia;
    }

    public void setAlia(String alia) {
        this.alia = alia;
    }

    public String getParaje() {
        return paraje;
    }

    public void setParaje(String paraje) {
        this.paraje = paraje;
    }

    public String getFinca() {
        return finca;
    }

    public void setFinca(String finca) {
        this.finca = finca;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public float getFecha() {
        return fecha;
    }

    public void setFecha(float fecha) {
        this.fecha = fecha;
    }

    public double getTiempo() {
        return tiempo;
    }

    public void setTiempo(double tiempo) {
        this.tiempo = tiempo;
    }

    public double getCoste() {
        return coste;
    }

    public void setCoste(double coste) {
        this.coste = coste;
    }

    public int getsTiempo() {
        return sTiempo;
    }

    public void setsTiempo(int sTiempo) {
        this.sTiempo = sTiempo;
    }
}
