/*
 * Plain data holder with getters and setters and no checks. Its fields are package-private, so
 * code in the same package can read and write them without the accessors.
 */
package com.example.ivan.ponsi;

public class Sector {
    String nom;
    int abonadora, s_abonadora;
    /**
     * presio is a double, so it holds fractional values, unlike the int fields above.
     */
    double presio;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public int getAbonadora() {
        return abonadora;
    }

    public void setAbonadora(int abonadora) {
        this.abonadora = abonadora;
    }

    public int getS_abonadora() {
        return s_abonadora;
    }

    public void setS_abonadora(int s_abonadora) {
        this.s_abonadora = s_abonadora;
    }

    public double getPresio() {
        return presio;
    }

    public void setPresio(double presio) {
        this.presio = presio;
    }
}
