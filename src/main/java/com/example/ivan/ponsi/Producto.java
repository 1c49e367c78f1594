/*
 * Serves as the fertiliser record too: AbonosTest fills one with only nombre and fabricante for
 * ConsultaBD.nuevoAbono, and reads registro, materia, observaciones and foto back from
 * ConsultaBD.Abono.
 */
package com.example.ivan.ponsi;

/**
 * Plain data holder for a product or a fertiliser (abono); tipo is the position in tipo_tratamiento.
 */
public class Producto {
    /**
     * Unset strings stay null; foto holds the photo URI as text.
     */
    private String nombre, fabricante, materia, observaciones, foto;
    /**
     * registro is numeric, so the text 1234 typed in the editor comes back as the int 1234.
     */
    private int registro, tipo;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getFabricante() {
        return fabricante;
    }

    public void setFabricante(String fabricante) {
        this.fabricante = fabricante;
    }

    public String getMateria() {
        return materia;
    }

    public void setMateria(String materia) {
        this.materia = materia;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public int getRegistro() {
        return registro;
    }

    public void setRegistro(int registro) {
        this.registro = registro;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
