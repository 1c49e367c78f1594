/*
 * Data holder for one task record, with plain getters and setters and no validation. Its fields
 * are package-private, so same-package code can bypass the accessors. Every numeric field except
 * prioridad starts at zero. A task whose priority is never set reports 1.
 */
package com.example.ivan.ponsi;

public class TareaPendiente {

    /**
     * realizada is kept as a String and not a boolean, so its value is whatever text the caller
     * stores.
     */
    String nombre, observaciones, titulo, paraje, alia, finca, realizada;
    int tipo;
    /**
     * fecha is a float, which holds whole numbers exactly only up to 16,777,216. For example,
     * storing 20,000,001 reads back as 20,000,000.
     */
    float fecha;
    float prioridad = 1;

    /**
     * Returns 1 until setPrioridad is called, because of the field initializer.
     */
    public float getPrioridad() {
        return prioridad;
    }
    public String getRealizada() {
        return realizada;
    }

    public void setRealizada(String realizada) {
        this.realizada = realizada;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
    public void setPrioridad(float prioridad) {
        this.prioridad = prioridad;
    }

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
}
